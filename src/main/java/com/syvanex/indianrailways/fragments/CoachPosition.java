/*
 * Lets the user pick a train, then loads that train's details and the seat map data side by side,
 * and opens CoachDetail when both arrive and the train has coaches. The view is inflated once and
 * cached in rootView. Later onCreateView calls detach and reuse it, so the selected train and its
 * label survive back navigation. Tapping the station container opens TrainSearch, whose listener
 * sets selectedTrain and the label. Submit requires a selected train and runs a DataLoadTask. That
 * task's compute fills two result fields, which handleResult then checks.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;

public class CoachPosition extends BaseFragment {

    /**
     * Cached across view recreations; null only before the first onCreateView of this fragment
     * instance.
     */
    View rootView;

    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.stationContainer)
    View stationContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Set only by the TrainSearch listener; while null, submit shows a prompt instead of loading
     * anything.
     */
    Train selectedTrain;
    /**
     * Shows the chosen train's label inside stationContainer; built once, with the train_no_name
     * string passed for both text arguments.
     */
    SetStationViewHolder stationViewHolder;


    /**
     * The bundle is attached only when non-null; this class itself never reads its arguments.
     */
    public static Fragment newInstance(Bundle bundle) {
        CoachPosition fragment = new CoachPosition();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binding, the ad load, loadTrains(null) and screen tracking run once per fragment
        // instance, because later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.coach_position, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            stationViewHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));
            AppUtils.loadBannerAd(adView);
            context.loadTrains(null);
            trackScreen("Coach Position");
        } else {
            // A View can have only one parent, so the cached view must leave its old container
            // before being returned, or adding it to the new container would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }


        // Runs on every onCreateView, in both branches, so the toolbar is installed again after
        // returning from another screen.
        context.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.rake_coach_position));

        return rootView;
    }


    /**
     * One handler serves both clickable views, told apart by their view id.
     */
    @OnClick({R.id.submit, R.id.stationContainer})
    public void onViewsClicked(View view) {

        switch (view.getId()) {
            case R.id.submit:
                if (selectedTrain != null) {
                    // Each submit builds a fresh AsyncTaskBase, so the two result fields start
                    // null on every attempt. handleResult ignores its argument and reads those
                    // fields instead.
                    executeTask(new DataLoadTask(context, new AsyncTaskBase() {


                        // Both pairs are used the same way: first holds an error message, second
                        // holds JSON. trainResult is written by the worker thread and
                        // coachesResult by the thread running compute.
                        Pair<String, String> trainResult;
                        Pair<String, String> coachesResult;

                        public Pair<String, String> loadTrainAndCoaches() {
                            // Train details are fetched on a second thread while the coach list loads here
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        trainResult = MyApplication.getApiManager(context).getApiHelper().fetchTrainDetail(selectedTrain.TrainNumber);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            // Started before the seat map request so both network calls overlap.
                            thread.start();

                            try {
                                // On an exception coachesResult stays null, which handleResult
                                // reports as a failure.
                                coachesResult = MyApplication.getApiManager(context).getApiHelper().fetchSeatMapData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // join makes the worker's write to trainResult complete and
                                // visible here; without it handleResult could see null and report
                                // a failure even though the request succeeded.
                                thread.join();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The results are left in the fields, not returned.
                            return null;
                        }

                        @Override
                        public void deliver(Object response) {
                            handleResult((Pair<String, String>) response);
                        }

                        public void handleResult(Pair<String, String> response) {
                            try {

                                // Any missing pair or JSON body counts as failure. Only
                                // trainResult's message is ever shown. For example, ("Invalid
                                // train", null) shows "Invalid train", while a null trainResult or
                                // an empty message falls back to server_busy.
                                if (coachesResult == null || trainResult == null || coachesResult.second == null || trainResult.second == null) {
                                    String failure;
                                    if (trainResult != null && !TextUtils.isEmpty(trainResult.first)) {
                                        failure = trainResult.first;
                                    } else {
                                        failure = getString(R.string.server_busy);
                                    }
                                    showMessage(failure);
                                } else {
                                    // A malformed body throws here and is caught below, which
                                    // shows server_busy.
                                    Train train = new Gson().fromJson(trainResult.second, Train.class);
                                    Coaches coaches = new Gson().fromJson(coachesResult.second, Coaches.class);

                                    Bundle args = new Bundle();
                                    args.putSerializable("train", train);
                                    args.putSerializable("coaches", coaches);
                                    // Navigation needs a parsed train with at least one coach and
                                    // a parsed Coaches object. For example, JSON with "coaches":
                                    // [] gives size 0, so rake_not_available is shown.
                                    if (train != null && train.coaches != null && train.coaches.size() > 0 && coaches != null) {
                                        context.showInterstitialAd();
                                        MainActivity.replaceFragment(context, CoachDetail.newInstance(args), true);
                                    } else {
                                        showMessage(getString(R.string.rake_not_available));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showMessage(getString(R.string.server_busy));
                            }

                        }

                        @Override
                        public Object compute() {
                            return loadTrainAndCoaches();
                        }
                    }));
                } else {
                    // No train chosen yet, so the user is prompted to pick one first.
                    showMessage(getString(R.string.select_train_coach));
                }

                break;


            case R.id.stationContainer:
                Bundle args = new Bundle();
                // The hint string is passed to TrainSearch under the key "hint".
                args.putString("hint", getString(R.string.train_no_name));
                MainActivity.replaceFragmentWithStyle(context, TrainSearch.newInstance(args, new TrainSearch.TrainSelectionListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        try {
                            // The train is stored before the label is set. If formatting throws,
                            // the exception is swallowed, the selection still holds, and
                            // saveRecentTrain is skipped.
                            selectedTrain = train;

                            stationViewHolder.setText(TrainSearchAdapter.formatTrainLabel(train));
                            AppUtils.saveRecentTrain(train);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }), true, true, MainActivity.TransitionStyle.BELOW);
                break;


        }
    }

}
