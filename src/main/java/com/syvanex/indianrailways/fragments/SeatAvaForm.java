/*
 * Shows a small form over another fragment for choosing a train's quota, class and travel date,
 * then fetches either seat availability or fares and opens the matching detail screen. The Train
 * and the AvaOption come from the arguments. Each picker edits the shared train object directly
 * and calls updateViews to redraw the three labels. Submit serializes the current train to JSON
 * and runs the request through a DataLoadTask's compute step. On success, deliver parses the JSON
 * reply into a new Train that carries over the old metaData.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.DateListener;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;

import java.io.Serializable;
import java.util.Date;

public class SeatAvaForm extends BaseFragment {
    @BindView(R.id.container)
    View container;
    @BindView(R.id.quota)
    TextView quota;
    @BindView(R.id.train_class)
    TextView train_class;
    @BindView(com.google.android.gms.R.id.date)
    TextView date;
    @BindView(R.id.dateContainer)
    View dateContainer;
    @BindView(R.id.submit)
    Button submit;
    Train train;
    /**
     * Used when no arguments are given. With arguments it is replaced by the "option" value.
     */
    AvaOption option = AvaOption.SEAT_AVAILABILITY;

    public static Fragment newInstance(Bundle bundle) {
        SeatAvaForm fragment = new SeatAvaForm();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void updateViews() {
        if (train != null) {
            quota.setText(train.Quota);
            if (train.trainClassAndFares != null) {
                // containSleeper is used as an index into trainClassAndFares. The class dialog
                // sets it to the chosen position.
                train_class.setText(train.trainClassAndFares.get(train.containSleeper).TrainClassNames);
            }
            // The date label is formatted in the MM style from AppUtils.
            date.setText(AppUtils.formatDate(train.date, AppUtils.DateFormatStyle.MM));
        }
    }

    @Override
    public void setupLayout(View parent) {
        // Passes the form's container view to the base class rather than the parent it was given.
        super.setupLayout(container);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seat_avail_from, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding before super.onViewCreated means the fields are already set when the base
        // class's onViewCreated runs.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        // Tapping outside the form closes it through the parent fragment
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseFragment) SeatAvaForm.this.getParentFragment()).onBackPressed();
            }
        });

        // Consume touches on the form so they don't reach the background
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            train = (Train) bundle.getSerializable("train");
            option = (AvaOption) bundle.getSerializable("option");
        }

        // In FARE mode the date row is hidden and the submit button reads "get fare". Any other
        // option shows the date and the availability label.
        if (option == AvaOption.FARE) {
            dateContainer.setVisibility(View.GONE);
            submit.setText(getString(R.string.get_fare));
        } else {
            dateContainer.setVisibility(View.VISIBLE);
            submit.setText(getString(R.string.get_availability));
        }
        updateViews();
    }

    public enum AvaOption implements Serializable {
        FARE, SEAT_AVAILABILITY
    }

    @OnClick({R.id.quotaContainer, R.id.classContainer, R.id.dateContainer, R.id.submit})
    public void onViewsClicked(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.quotaContainer:
                // The last argument tells the quota dialog whether the form is in fare mode.
                showQuotaDialog(train.metaData, activity, new KeyValueListener() {
                    @Override
                    public void onKeyValueSelected(DataKeyValue keyValue, int position) {
                        if (train != null) {
                            // The key is what the label shows. The value is stored as the code
                            // that is sent in the request JSON.
                            train.Quota = keyValue.key;
                            train.QuotaCode = keyValue.value;
                            updateViews();
                        }
                    }
                }, option == AvaOption.FARE);
                break;
            case R.id.classContainer:
                if (train != null && train.trainClassAndFares != null) {
                    showClassDialog(train.metaData, new KeyValueListener() {
                        @Override
                        public void onKeyValueSelected(DataKeyValue keyValue, int position) {
                            // The chosen position becomes the index updateViews uses to pick the
                            // class name.
                            train.containSleeper = position;
                            updateViews();
                        }
                    }, train.trainClassAndFares);
                }
                break;
            case R.id.dateContainer:
                showDatePicker(new DateListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        train.date = date;
                        updateViews();
                    }
                }, train.date);
                break;
            case R.id.submit:
                executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                    @Override
                    public Pair<String, String> compute() {
                        return fetchData();
                    }

                    @Override
                    public void deliver(Pair<String, String> stringStringPair) {
                        // The result is dropped if the fragment is no longer visible, or if
                        // fetchData returned null after an exception.
                        if (isVisible() && stringStringPair != null) {
                            // A non-empty first element is an error message to show. Otherwise the
                            // second element holds the train JSON.
                            if (!TextUtils.isEmpty(stringStringPair.first)) {
                                showMessage(stringStringPair.first);
                            } else {
                                activity.showInterstitialAd();
                                Bundle bundle = new Bundle();
                                Train resultTrain = new Gson().fromJson(stringStringPair.second, Train.class);
                                // Copies the current train's metaData onto the parsed result
                                // before it goes to the detail screen.
                                resultTrain.metaData = train.metaData;
                                bundle.putSerializable("train", resultTrain);
                                // Availability mode opens AvailabilityDetail and fare mode opens
                                // FareDetail, both with the parsed train under "train".
                                Fragment fragment = option == AvaOption.SEAT_AVAILABILITY ?
                                        AvailabilityDetail.newInstance(bundle) : FareDetail.newInstance(bundle);
                                MainActivity.replaceFragment(activity, fragment, true);
                            }
                        }
                    }

                    // Sends the whole current train as JSON. The reply is a pair of error text and
                    // result JSON, and an exception is turned into null.
                    public Pair<String, String> fetchData() {
                        try {
                            if (option == AvaOption.SEAT_AVAILABILITY) {
                                return MyApplication.getApiManager(activity).
                                        getApiHelper().fetchTrainInfo(new Gson().toJson(train));
                            } else {
                                return MyApplication.getApiManager(activity).
                                        getApiHelper().fetchFareFromAllSources(new Gson().toJson(train));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }));
                break;
        }
    }
}
