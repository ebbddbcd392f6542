/*
 * Shows a train's route and fetches live status for a stop when its row is tapped, for a day
 * picked from three choices. The Train arrives in the arguments. loadDates fills the date list and
 * selects the middle entry, and setupRoutes wires each row click to a background request that uses
 * the current selectedDate. The reply's stop is matched by station code, and its live statuses are
 * copied onto the adapter's routes before the list is refreshed.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.adapter.LiveTrainDetailAdapter;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveTrainDetails extends BaseFragment2 {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.date)
    Button date;
    @BindView(R.id.adView)
    AdView adView;
    LiveTrainDetailAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Always three entries, one day apart, built by loadDates; the date dialog indexes into this
     * list.
     */
    List<Date> dates;
    /**
     * Sent with every status request; it changes only through setSelectedDate, which also updates
     * the button text.
     */
    Date selectedDate;
    Train train;

    public static Fragment newInstance(Bundle data) {
        Fragment fragment = new LiveTrainDetails();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    private void setSelectedDate(Date date) {
        selectedDate = date;
        this.date.setText(AppUtils.formatDate(selectedDate, AppUtils.DateFormatStyle.DD));
    }

    /**
     * Walks one Calendar from one day back to one day ahead, so the list holds yesterday, today
     * and tomorrow at indices 0, 1 and 2. Today, index 1, is selected by default.
     */
    private void loadDates() {
        Calendar c = Calendar.getInstance();
        dates = new ArrayList<>();
        c.add(Calendar.DAY_OF_MONTH, -1);
        dates.add(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        dates.add(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        dates.add(c.getTime());
        setSelectedDate(dates.get(1));
    }

    /**
     * Without a Train nothing is bound, so the list stays empty.
     */
    private void setupRoutes() {
        if (train != null) {
            recyclerView.setAdapter(adapter = new LiveTrainDetailAdapter(train.routes, new ItemViewCallback() {
                @Override
                public void onItemView(final int position, View view) {
                    executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                        @Override
                        public Pair<String, String> compute() {
                            // The route is read from the adapter at run time inside compute, using
                            // the tapped position.
                            final TrainRoute.Route route = adapter.routes.get(position);
                            try {
                                // Looked up by name since the API object's type is not referenced directly
                                Method method = MyApplication.apiManager.getClass().getMethod("getTrainLiveStatus", String.class, String.class, Date.class);
                                // Passes the train and the tapped route as JSON along with
                                // selectedDate. Any failure, including a reflection error, returns
                                // null.
                                return (Pair<String, String>) method.invoke(MyApplication.apiManager, new Gson().toJson(train), new Gson().toJson(route), selectedDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }

                        @Override
                        public void deliver(Pair<String, String> result) {
                            // Nothing happens if the fragment is hidden or the request failed. A
                            // non-empty first element is an error message. Otherwise the second
                            // element is the live route.
                            if (isVisible() && result != null) {
                                if (!TextUtils.isEmpty(result.first)) {
                                    showMessage(result.first);
                                } else {
                                    TrainRoute.Route liveRoute = new Gson().fromJson(result.second, TrainRoute.Route.class);
                                    int matchedIndex = 0, index = 0;
                                    // Only the stop whose StationCode matches the response keeps
                                    // live statuses, and all the others are cleared. When nothing
                                    // matches, matchedIndex stays 0. With duplicate codes, the last match
                                    // wins.
                                    for (TrainRoute.Route route : adapter.routes) {
                                        route.liveStatuses = null;
                                        if (route.StationCode.equals(liveRoute.StationCode)) {
                                            route.liveStatuses = liveRoute.liveStatuses;
                                            matchedIndex = index;
                                        }
                                        index++;
                                    }

                                    // For example, with routes X, Y, Z and a reply for Y, only Y
                                    // keeps statuses and the list scrolls to index 1.
                                    adapter.notifyDataSetChanged();
                                    // When routes is empty, matchedIndex is 0 and the size is 0, so no scroll
                                    // is attempted.
                                    if (matchedIndex < adapter.routes.size()) {
                                        recyclerView.smoothScrollToPosition(matchedIndex);
                                    }
                                }
                            }
                        }
                    }, false, true));
                }
            }));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_train_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills date and recyclerView, which loadDates and setupRoutes then use, so it
        // must come first.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        AppUtils.loadBannerAd(adView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        Bundle bundle = getArguments();
        if (bundle != null) {
            train = (Train) bundle.getSerializable("train");
        }

        // Dates are loaded before routes are set up so selectedDate is already set when a row is
        // tapped.
        loadDates();
        setupRoutes();

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_train_status));
    }

    /**
     * Dialog entries are built in the same order as dates, so the selected index maps straight
     * back to a date.
     */
    @OnClick(R.id.date)
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.date:
                List<String> items = new ArrayList<>();
                for (Date date : dates) {
                    items.add(AppUtils.formatDate(date, AppUtils.DateFormatStyle.DD));
                }
                showSelectionDialog(new KeyValueListener() {
                    @Override
                    public void onKeyValueSelected(DataKeyValue dataKeyValue, int index) {
                        setSelectedDate(dates.get(index));
                    }
                }, items);
                break;
        }
    }
}
