/*
 * Builds the home screen as a three-column grid of feature tiles. Each tile is a MainOptionModel
 * holding an icon, a label and an ActionListener, and tapping it opens another fragment through
 * MainActivity.replaceFragment. onViewCreated binds the views, sets up the grid and hands the list
 * from buildOptions to MainOptionAdapter. Some tiles put a serializable enum into a Bundle under
 * "option" or "type", so one fragment class can serve several features. Some tiles show an
 * interstitial ad, and three of them open their fragment only when the network is available.
 */
package com.syvanex.indianrailways.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.callbacks.ActionListener;
import com.syvanex.indianrailways.callbacks.IndexListener;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.adapter.MainOptionAdapter;
import com.syvanex.indianrailways.models.MainOptionModel;
import com.syvanex.indianrailways.models.WebViewOption;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.BookTicketDialog;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onViewCreated, so it is null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in buildOptions. The listeners read it later, at tap time, for the no-network message.
     */
    Resources resources;

    public MainFragment() {
    }

    /**
     * Arguments are set only for a non-null bundle. Callers here pass null for most screens, which
     * leaves those fragments without arguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        MainFragment fragment = new MainFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // There are 13 tiles in three columns: four full rows of three hold 12 tiles, and the
        // thirteenth sits alone on a fifth row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        recyclerView.setNestedScrollingEnabled(false);

        // show List of features.....
        recyclerView.setAdapter(new MainOptionAdapter(buildOptions()));
    }

    /**
     * The order of the add calls is the order of the tiles in the grid. The listeners run only
     * when a tile is tapped, so they read the network state and MyApplication.baseUrl at that
     * moment, not when the list is built.
     */
    private List<MainOptionModel> buildOptions() {
        List<MainOptionModel> options = new ArrayList<>();
        resources = getResources();
        options.add(new MainOptionModel(R.mipmap.train_bt_stations, resources.getString(R.string.train_between_station), new ActionListener() {
            @Override
            public void onAction() {
                Bundle bundle = new Bundle();
                // TrainBetweenStation is opened by four tiles that differ only in the TrainOption
                // under "option": FIND_TRAIN, SEAT_AVAILABILITY, FARE_ENQUIRY and BOOK_TICKET.
                bundle.putSerializable("option", TrainBetweenStation.TrainOption.FIND_TRAIN);
                MainActivity.replaceFragment(activity, TrainBetweenStation.newInstance(bundle), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.train_shedule, resources.getString(R.string.train_schedule), new ActionListener() {
            @Override
            public void onAction() {
                MainActivity.replaceFragment(activity, TrainSchedule.newInstance(null), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.pnr_status, resources.getString(R.string.pnr_status), new ActionListener() {
            @Override
            public void onAction() {
                // TextUtils.isEmpty is true for both null and "". With no base URL the PNR form
                // fragment opens; otherwise the status page opens in a web view at that URL.
                if (TextUtils.isEmpty(MyApplication.baseUrl)) {
                    MainActivity.replaceFragment(activity, PNRForm.newInstance(null), true);
                } else {
                    openPnrStatus(MyApplication.baseUrl);
                }
            }
        }));

        options.add(new MainOptionModel(R.mipmap.seat_avalibility, resources.getString(R.string.seat_availability), new ActionListener() {
            @Override
            public void onAction() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("option", TrainBetweenStation.TrainOption.SEAT_AVAILABILITY);
                MainActivity.replaceFragment(activity, TrainBetweenStation.newInstance(bundle), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.live_train, resources.getString(R.string.live_train_status), new ActionListener() {
            @Override
            public void onAction() {
                MainActivity.replaceFragment(activity, LiveTrainStatus.newInstance(null), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.live_station, resources.getString(R.string.live_station_info), new ActionListener() {
            @Override
            public void onAction() {
                MainActivity.replaceFragment(activity, LiveStation.newInstance(null), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.seat_map, resources.getString(R.string.seat_map), new ActionListener() {
            @Override
            public void onAction() {
                MainActivity.replaceFragment(activity, SeatMap.newInstance(null), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.fare_enquiry, resources.getString(R.string.fare_enquiry), new ActionListener() {
            @Override
            public void onAction() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("option", TrainBetweenStation.TrainOption.FARE_ENQUIRY);
                MainActivity.replaceFragment(activity, TrainBetweenStation.newInstance(bundle), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.book_cancel_tickets, resources.getString(R.string.book_ticket), new ActionListener() {
            @Override
            public void onAction() {
                // The dialog reports the chosen option as a view id, so the switch compares
                // against layout ids. Any other id does nothing.
                new BookTicketDialog().setListener(new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        switch (index) {
                            case R.id.bookTickets:
                                Bundle bundle = new Bundle();
                                // This is the same fragment as the train-between-stations tile,
                                // selected here with BOOK_TICKET.
                                bundle.putSerializable("option", TrainBetweenStation.TrainOption.BOOK_TICKET);
                                MainActivity.replaceFragment(activity, TrainBetweenStation.newInstance(bundle), true);
                                break;

                            // The cancel choice leaves the app's screens and goes to
                            // AppUtils.openPlayStore instead of replacing a fragment.
                            case R.id.cancelBookTickets:
                                AppUtils.openPlayStore(activity);
                                break;
                        }

                    }
                }).show(activity.getSupportFragmentManager(), "BookTicketDialog");
            }
        }));
        options.add(new MainOptionModel(R.mipmap.station_alarm, resources.getString(R.string.station_alarm), new ActionListener() {
            @Override
            public void onAction() {
                //showing Interstitial ad...
                activity.showInterstitialAd();
                MainActivity.replaceFragment(activity, StationAlarmFragment.newInstance(null), true);
            }
        }));
        options.add(new MainOptionModel(R.mipmap.cancelled_train, resources.getString(R.string.cancelled_trains), new ActionListener() {
            @Override
            public void onAction() {
                // With no network the tile shows the internet message and does not navigate at
                // all.
                if (isNetworkAvailable()) {
                    //showing Interstitial ad...
                    activity.showInterstitialAd();
                    MainActivity.replaceFragment(activity, CancelledTrains.newInstance(null), true);
                } else
                    showMessage(resources.getString(R.string.internet_message));

            }
        }));
        options.add(new MainOptionModel(R.mipmap.rescheduled_train, resources.getString(R.string.rescheduled_trains), new ActionListener() {
            @Override
            public void onAction() {
                if (isNetworkAvailable()) {
                    //showing Interstitial ad...
                    activity.showInterstitialAd();
                    Bundle bundle = new Bundle();
                    // The rescheduled and diverted tiles both open RescheduledTrains. They differ
                    // only in the TrainEventType passed under "type".
                    bundle.putSerializable("type", CancelledTrainAdapter.TrainEventType.RESCHEDULED);
                    MainActivity.replaceFragment(activity, RescheduledTrains.newInstance(bundle), true);
                } else
                    showMessage(resources.getString(R.string.internet_message));
            }
        }));
        options.add(new MainOptionModel(R.mipmap.divresion_train, resources.getString(R.string.diverted_trains), new ActionListener() {
            @Override
            public void onAction() {
                if (isNetworkAvailable()) {
                    //showing Interstitial ad...
                    activity.showInterstitialAd();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", CancelledTrainAdapter.TrainEventType.DIVERTED);
                    MainActivity.replaceFragment(activity, RescheduledTrains.newInstance(bundle), true);
                } else
                    showMessage(resources.getString(R.string.internet_message));
            }
        }));
        return options;
    }

    /**
     * Wraps the title and URL in a WebViewOption, stores it under "webViewOption", adds the
     * "adViewShow" key, opens WebViewFragment and then requests an interstitial ad.
     */
    private void openPnrStatus(String baseUrl) {
        WebViewOption option = new WebViewOption();
        option.title = getString(R.string.pnr_status);
        option.url = baseUrl;
        Bundle bundle = new Bundle();
        bundle.putSerializable("webViewOption", option);
        // The value is the same string as its key.
        bundle.putString("adViewShow", "adViewShow");
        MainActivity.replaceFragment(activity, WebViewFragment.newInstance(bundle), true);
        activity.showInterstitialAd();
    }
}
