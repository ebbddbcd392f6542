/*
 * Shows a list of rescheduled or diverted trains for a chosen date, picked by the serialized
 * "type" argument. onCreateView inflates and binds the layout once, caches it in rootView and
 * starts fetchTrains. The background task sends the current trainModel as JSON to the matching API
 * call, parses the reply back into trainModel, and refreshContent then renders it. The date button
 * opens a picker over trainModel.dates; choosing another date sets selectedDate and fetches again,
 * so each request carries the last returned model with the new date. Row buttons start live-status
 * or route lookups for the tapped train.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.models.CancelledTrainModel;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemViewCallback;
import com.syvanex.indianrailways.utils.LiveTrainFetcher;
import com.syvanex.indianrailways.utils.RouteFetcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RescheduledTrains extends BaseFragment3 {
    View rootView;

    /**
     * Stays null when no arguments were given; in that case the title stays on diverted trains and
     * fetchData takes the diverted branch.
     */
    CancelledTrainAdapter.TrainEventType type;
    @BindView(com.google.android.gms.R.id.date)
    Button date;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    CancelledTrainAdapter adapter;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    String title;
    @BindView(R.id.errorText)
    AppCompatTextView errorText;
    @BindView(R.id.searchErrorText)
    TextView searchErrorText;
    /**
     * Holds the server's last reply and is also the request body for the next fetch. It is null
     * until the first successful delivery, so the first request is built from a null model.
     */
    CancelledTrainModel trainModel;

    public static Fragment newInstance(Bundle b) {
        RescheduledTrains f = new RescheduledTrains();
        if (b != null) {
            f.setArguments(b);
        }
        return f;
    }

    private void showSelectedDate(Date date) {
        // Does nothing until data has loaded, so a null model or null date leaves the button label
        // unchanged.
        if (trainModel != null && date != null) {
            trainModel.selectedDate = date;
            this.date.setText(AppUtils.formatDate(trainModel.selectedDate, AppUtils.DateFormatStyle.DD));
        }
    }

    private void refreshContent() {
        if (trainModel != null) {
            heading.setText(trainModel.Heading);
            // Passing the model's own date writes back the same value and only redraws the button
            // label.
            showSelectedDate(trainModel.selectedDate);
            if (trainModel.cancelledTrainModels != null && trainModel.cancelledTrainModels.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                // The adapter is assigned inline so that the click callback can read
                // adapter.trains; the position it receives indexes into that list.
                recyclerView.setAdapter(adapter = new CancelledTrainAdapter(trainModel.cancelledTrainModels, type, new ItemViewCallback() {
                    @Override
                    public void onItemView(int position, View v) {
                        try {
                            if (adapter != null) {
                                int id = v.getId();
                                // This local shadows the field: it is the tapped row, not the
                                // page-level model.
                                CancelledTrainModel trainModel = adapter.trains.get(position);
                                // Rows without a train number ignore both the live-status and the
                                // route button.
                                if (!TextUtils.isEmpty(trainModel.TrainNumber)) {
                                    if (id == R.id.getLiveStatus) {
                                        new LiveTrainFetcher(RescheduledTrains.this, trainModel.TrainNumber);
                                    } else if (id == R.id.getRoute) {
                                        Train train = new Train();
                                        train.TrainNumber = trainModel.TrainNumber;
                                        new RouteFetcher(RescheduledTrains.this, train);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

                // Hands setupSearch the same list and the TrainName field name, with
                // searchErrorText for its messages.
                setupSearch(recyclerView, searchErrorText, trainModel.cancelledTrainModels, new String[]{"TrainName"}, getString(R.string.train_number_name));
            } else {
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                // A null or empty list hides the list and shows the error text that the server
                // returned in the same model.
                errorText.setText(trainModel.DivertedReshError);
            }
        }
    }

    private void fetchTrains() {
        executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
            @Override
            public void deliver(Pair<String, String> result) {
                // A reply that arrives while the fragment is not visible is dropped whole, so
                // trainModel keeps its old value and no views are touched.
                if (!isVisible()) {
                    return;
                }
                // The pair carries an error message in first and the JSON body in second; a
                // non-empty message wins, and the current model stays.
                if (!TextUtils.isEmpty(result.first)) {
                    showMessage(result.first);
                } else {
                    // Replaces the whole model, including dates and selectedDate, with the
                    // server's version.
                    trainModel = new Gson().fromJson(result.second, CancelledTrainModel.class);
                    refreshContent();
                }
            }

            @Override
            public Pair<String, String> compute() {
                return fetchData();
            }

            public Pair<String, String> fetchData() {
                try {
                    // Any type other than RESCHEDULED, null included, goes to the diverted-trains
                    // call.
                    if (type == CancelledTrainAdapter.TrainEventType.RESCHEDULED) {
                        return MyApplication.getApiManager(activity).getApiHelper().fetchRescheduledTrainsWithRetry(new Gson().toJson(trainModel));
                    } else {
                        return MyApplication.getApiManager(activity).getApiHelper().fetchDivertedTrainsWithRetry(new Gson().toJson(trainModel));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after an exception has been caught and printed.
                return null;
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached on the fragment, so binding, the ad load and the first fetch happen
        // once per instance. A recreated view reuses it after detaching it from its old parent,
        // which addView would otherwise reject.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rescheduled_trains, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            AppUtils.loadBannerAd(adView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            title = getString(R.string.diverted_trains);

            Bundle b = getArguments();
            if (b != null) {
                type = (CancelledTrainAdapter.TrainEventType) b.getSerializable("type");
                // Example: a RESCHEDULED type gives the rescheduled title, while any other value,
                // null included, keeps the diverted title.
                title = getString((type == CancelledTrainAdapter.TrainEventType.RESCHEDULED ? R.string.rescheduled_trains : R.string.diverted_trains));
            }
            fetchTrains();
            trackScreen("Rescheduled Trains");
        } else {
            // Reuse the cached view after detaching it from its previous parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        onViewAttached();

        // Runs on every call, because the activity's action bar must point at this fragment's
        // toolbar again. A null action bar makes the next call throw, and that exception is caught
        // and printed.
        try {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @OnClick(com.google.android.gms.R.id.date)
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case com.google.android.gms.R.id.date:
                // The picker opens only after a reply with a date list has arrived.
                if (trainModel != null && trainModel.dates != null) {
                    // Labels are built in the same order and DD style as trainModel.dates, so a
                    // dialog position maps straight back to a date.
                    List<String> dates = new ArrayList<>();
                    for (Date date : trainModel.dates) {
                        dates.add(AppUtils.formatDate(date, AppUtils.DateFormatStyle.DD));
                    }
                    showSelectionDialog(new KeyValueListener() {
                        @Override
                        public void onKeyValueSelected(DataKeyValue value, int position) {
                            try {
                                // Picking the date that is already selected does nothing and
                                // avoids a repeat request.
                                if (trainModel.dates.get(position).compareTo(trainModel.selectedDate) != 0) {
                                    showSelectedDate(trainModel.dates.get(position));
                                    // Must come after showSelectedDate, so the JSON sent carries
                                    // the newly chosen selectedDate.
                                    fetchTrains();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, dates);
                }
                break;
        }
    }
}
