/*
 * Asks the API for current availability from one chosen station, then opens CurrentAvaDetail with
 * the parsed result. The station comes from the field's tag, not its typed text, and submit with
 * no tag prompts the user instead. The request is a Train holding only the upper-cased station
 * code and name, serialized to JSON. It is passed to getCurrentAvailability, which is found by
 * reflection on MyApplication.apiManager. A non-empty first value in the result pair is shown as a
 * message; otherwise second is parsed and sent to the detail screen.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.CurrentAvailabilityModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.EditTextWithCross;

import java.lang.reflect.Method;

public class CurrentAvailability extends BaseFragment {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.station)
    EditTextWithCross station;

    @BindView(R.id.adView)
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.current_availability, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);


        // The cross icon clears the typed text only; this code leaves the view's tag alone.
        station.setMaskIconCallback(new EditTextWithCross.CrossClickListener() {
            @Override
            public void onCrossClick() {
                station.getText().clear();
            }
        });

        AppUtils.loadBannerAd(adView);

        context.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.current_availability));

    }


    @OnClick({R.id.submit})
    public void onViewsClicked(View view) {

        switch (view.getId()) {
            case R.id.submit:
                // The chosen station is carried as the view's tag; a null tag means none was
                // picked.
                final Stations stationObj = (Stations) station.getTag();
                if (stationObj == null) {
                    showMessage(getString(R.string.enter_source));
                    station.requestFocus();
                } else {

                    final Train train = new Train();
                    // Only these two fields of the Train are filled. For example, code "ndls" is
                    // sent as "NDLS".
                    train.StationFromCode = stationObj.StationCode.toUpperCase();
                    train.FromStation = stationObj.StationName.toUpperCase();

                    executeTask(new DataLoadTask(context, new AsyncTaskBase() {


                        public Pair<String, String> fetchAvailability() {
                            try {
                                // The API method is looked up by name at runtime
                                Method method = MyApplication.apiManager.getClass().getMethod("getCurrentAvailability", String.class);
                                return (Pair<String, String>) method.invoke(MyApplication.apiManager, new Gson().toJson(train));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        public void deliver(Object response) {
                            handleResult((Pair<String, String>) response);
                        }

                        public void handleResult(Pair<String, String> response) {
                            // A result arriving after the fragment stops being visible is dropped,
                            // so no message or navigation happens from a hidden screen.
                            if (isVisible()) {
                                // A non-empty first value is an error text; only when it is empty
                                // is second parsed as the model.
                                if (!TextUtils.isEmpty(response.first)) {
                                    showMessage(response.first);
                                } else {
                                    Bundle args = new Bundle();
                                    // Stored under the same key that CurrentAvaDetail reads in
                                    // onViewCreated.
                                    args.putSerializable("currentAvailabilityModel", new Gson().fromJson(response.second, CurrentAvailabilityModel.class));
                                    MainActivity.replaceFragment(context, CurrentAvaDetail.newInstance(args), true);
                                }
                            }
                        }

                        @Override
                        public Object compute() {
                            return fetchAvailability();
                        }
                    }));
                }
                break;
        }
    }

}
