/*
 * Shows the trains cancelled on a chosen date, either fully or partially, using one model object
 * that is both the request and the response. onCreateView inflates and binds the layout once and
 * starts the first fetch. fetchCancelledTrains sends the whole model as JSON and replaces it with
 * the parsed reply. showCancelledTrains then redraws the heading, date and list, or an error text.
 * Changing the radio group or picking another date edits the model and fetches again. Each row's
 * buttons open the live status or the route for that row's train number.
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
import android.widget.RadioGroup;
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

public class CancelledTrains extends BaseFragment3 {

    /**
     * Kept across onCreateView calls, so the inflated layout, its bindings and the loaded list
     * survive when the fragment's view is rebuilt.
     */
    View rootView;

    @BindView(R.id.date)
    Button date;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.heading)
    TextView heading;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * A new adapter is made on every successful load, and the row callback reads rows through this
     * field, so a click position always indexes the list now on screen.
     */
    CancelledTrainAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.errorText)
    AppCompatTextView errorText;
    @BindView(R.id.searchErrorText)
    TextView searchErrorText;

    /**
     * Sent whole as the request and replaced by each parsed reply, so it carries the heading, the
     * dates on offer, the selected date, the cancel type and the train list.
     */
    CancelledTrainModel cancelledModel;

    public static Fragment newInstance(Bundle bundle) {
        CancelledTrains fragment = new CancelledTrains();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * Does nothing unless both the model and the date are non-null. It stores the date in the
     * model first, so the next fetch sends it, then shows it on the button in DD style.
     */
    private void updateDate(Date d) {
        if (cancelledModel != null && d != null) {
            cancelledModel.selectedDate = d;
            date.setText(AppUtils.formatDate(cancelledModel.selectedDate, AppUtils.DateFormatStyle.DD));
        }
    }

    /**
     * Called after each reply is parsed. It passes the model's own selected date back through
     * updateDate only to refresh the button text.
     */
    private void showCancelledTrains() {
        if (cancelledModel != null) {

            heading.setText(cancelledModel.Heading);
            updateDate(cancelledModel.selectedDate);

            if (cancelledModel.cancelledTrainModels != null && cancelledModel.cancelledTrainModels.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                adapter = new CancelledTrainAdapter(cancelledModel.cancelledTrainModels, CancelledTrainAdapter.TrainEventType.CANCELLED, new ItemViewCallback() {
                    @Override
                    public void onItemView(int position, View v) {
                        try {
                            if (adapter != null) {
                                int id = v.getId();
                                // Looks up the clicked row through the adapter rather than the
                                // captured list, and any exception from a stale position is caught
                                // and printed.
                                CancelledTrainModel clickedModel = adapter.trains.get(position);
                                // Rows with an empty train number ignore both buttons; the route
                                // fetcher gets a bare Train holding only that number.
                                if (!TextUtils.isEmpty(clickedModel.TrainNumber)) {
                                    if (id == R.id.getLiveStatus) {
                                        new LiveTrainFetcher(CancelledTrains.this, clickedModel.TrainNumber);
                                    } else if (id == R.id.getRoute) {
                                        Train train = new Train();
                                        train.TrainNumber = clickedModel.TrainNumber;
                                        new RouteFetcher(CancelledTrains.this, train);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                recyclerView.setAdapter(adapter);

                // Searching filters the same list the adapter shows, matching on the TrainName
                // field.
                setupSearch(recyclerView, searchErrorText, cancelledModel.cancelledTrainModels,
                        new String[]{"TrainName"}, getString(R.string.train_number_name));

            } else {
                // A null or empty list hides the RecyclerView and shows the reply's own error text
                // instead.
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(cancelledModel.DivertedReshError);
            }
        }
    }

    /**
     * Each call starts a new task. The current model is serialized when compute runs, so any type
     * or date changes made before the call go into the request.
     */
    private void fetchCancelledTrains() {
        executeTask(new DataLoadTask(context, new AsyncTaskBase<Pair<String, String>>() {
            @Override
            public Pair<String, String> compute() {
                try {
                    Gson gson = new Gson();
                    // On the first call the model is still null, and Gson turns null into the
                    // string "null".
                    return MyApplication.getApiManager(context).getApiHelper()
                        .fetchCancelledTrains(gson.toJson(cancelledModel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void deliver(Pair<String, String> result) {
                // Results are dropped once the fragment is no longer visible, and also when
                // compute caught an exception and returned null.
                if (isVisible() && result != null) {
                    // first holds an error message, second the JSON response
                    if (!TextUtils.isEmpty(result.first)) {
                        showMessage(result.first);
                    } else {
                        Gson gson = new Gson();
                        // The reply replaces the whole model, so the date and cancel type it holds
                        // afterwards are whatever the reply contains.
                        cancelledModel = gson.fromJson(result.second, CancelledTrainModel.class);
                        showCancelledTrains();
                    }
                }
            }
        }));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this branch runs only on the first call; later calls reuse the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cancelled_trains, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            AppUtils.loadBannerAd(adView);

            fetchCancelledTrains();
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Radio changes are ignored until a reply has set a cancel type, so taps made
                    // before the first load finishes never refetch.
                    if (cancelledModel != null && !TextUtils.isEmpty(cancelledModel.CancelType)) {
                        if (checkedId == R.id.fully) {
                            // The case-insensitive check skips a refetch when the type is already
                            // set, so a stored "ec" with Fully tapped returns at once.
                            if (cancelledModel.CancelType.equalsIgnoreCase("ec")) {
                                return;
                            }
                            cancelledModel.CancelType = "EC";
                            fetchCancelledTrains();
                        } else if (checkedId == R.id.partially) {
                            if (cancelledModel.CancelType.equalsIgnoreCase("epc")) {
                                return;
                            }
                            cancelledModel.CancelType = "EPC";
                            fetchCancelledTrains();
                        }

                    }
                }
            });
            trackScreen("Cancelled Trains");
        } else {
            // A View can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call, not only the first one, as does the toolbar setup below.
        onViewAttached();
        // Any failure in the action bar setup, such as a null action bar, is caught so the view is
        // still returned.
        try {
            context.setSupportActionBar(toolbar);
            ActionBar actionBar = context.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.cancelled_trains));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @OnClick({R.id.date})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.date:
                // The labels are built in the same order as model.dates, so the dialog position
                // indexes straight into that list.
                if (cancelledModel != null && cancelledModel.dates != null) {
                    List<String> dateList = new ArrayList<>();
                    for (Date d : cancelledModel.dates) {
                        dateList.add(AppUtils.formatDate(d, AppUtils.DateFormatStyle.DD));
                    }

                    showSelectionDialog(new KeyValueListener() {
                        @Override
                        public void onKeyValueSelected(DataKeyValue dataKeyValue, int position) {
                            try {
                                // Picking the date already selected does nothing; any other date
                                // is stored first and then fetched.
                                if (cancelledModel.dates.get(position).compareTo(cancelledModel.selectedDate) != 0) {
                                    updateDate(cancelledModel.dates.get(position));
                                    fetchCancelledTrains();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, dateList);
                }
                break;
        }
    }
}
