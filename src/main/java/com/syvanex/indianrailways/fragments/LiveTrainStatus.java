/*
 * Shows the live-train-status search screen: the user picks a train through a separate search
 * fragment, submits it to fetch live status, or reopens one of the saved offline status records
 * listed below. The chosen train is kept in a field and persisted as JSON in search history, so
 * onCreateView can restore and display it when the screen is built. The root view is inflated once
 * and reused on later onCreateView calls, while onViewCreated reloads the saved-record list each
 * time. An inner adapter lists those records, parsing each record's stored JSON lazily, and lets a
 * row be deleted or opened.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.LiveTrainFetcher;

import java.util.List;

public class LiveTrainStatus extends BaseFragment {
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.offlineStatus)
    TextView offlineStatus;

    @BindView(R.id.stationContainer)
    View stationContainer;

    /**
     * Currently selected train; null until one is restored from history or chosen in the search
     * screen, and submit refuses to fetch while it is null.
     */
    Train train;
    SetStationViewHolder stationViewHolder;

    /**
     * Arguments are attached only when data is non-null, so a null bundle leaves the fragment
     * without arguments.
     */
    public static Fragment newInstance(Bundle data) {
        LiveTrainStatus fragment = new LiveTrainStatus();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    android.view.View rootView;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        // The first call inflates, binds and runs the one-time setup; later calls, such as on
        // returning from the back stack, reuse the same view tree and its bindings.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_train_status, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            stationViewHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));
            AppUtils.loadBannerAd(adView);
            try {
                // The last train is stored under the live-train key as JSON; a read or parse
                // failure is logged and leaves train null instead of failing the screen.
                String json = SearchHistory.setSearchHistoryText(getString(R.string.live_train_train));
                if (!TextUtils.isEmpty(json)) {
                    train = new Gson().fromJson(json, Train.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.loadTrains(null);

            trackScreen("Live Train Status");
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            LiveOffline.deleteExpired();
        } else {
            // A reused view may still be attached to its previous container, and handing back a
            // view that already has a parent would make the framework throw when it adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on every call, so a train picked in the search screen appears here when this
        // fragment's view is created again; a formatting failure is only logged.
        try {
            if (train != null) {
                stationViewHolder.setText(TrainSearchAdapter.formatTrainLabel(train));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reinstalled on each call, including reuse, so the activity's action bar uses this
        // fragment's toolbar whenever its view is shown.
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.live_train_status));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after each onCreateView, so the records are reloaded and a fresh adapter
        // installed even when the root view is reused; with null or empty records no adapter is
        // set and the offline label stays hidden.
        List<LiveOffline> offlines = LiveOffline.getLiveOfflines();
        offlineStatus.setVisibility(View.GONE);
        if (offlines != null && offlines.size() > 0) {
            recyclerView.setAdapter(new LiveTrainHistorAdapter(offlines));
            offlineStatus.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.submit, R.id.stationContainer})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Without a chosen train only a message is shown, and nothing is fetched or saved.
                if (train == null) {
                    showMessage(getString(R.string.enter_valid_train_number));
                } else {
                    train.getTrainNumber();
                    // The fetch runs with this fragment as its host, and the train is then saved
                    // under the same key that onCreateView reads back.
                    new LiveTrainFetcher(this, train.TrainNumber);
                    SearchHistory.saveSearchHistoryText(getString(R.string.live_train_train), new Gson().toJson(train));
                }
                break;
            case R.id.stationContainer:
                // Opens the train search with a hint; the callback only stores the pick and
                // records it as recent, leaving the label to be refreshed by the next
                // onCreateView.
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.train_no_name));
                Fragment fragment = TrainSearch.newInstance(bundle, new TrainSearch.TrainSelectionListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        LiveTrainStatus.this.train = train;
                      AppUtils.saveRecentTrain(train);
                    }
                });
                MainActivity.replaceFragmentWithStyle(activity, fragment, true, true, MainActivity.TransitionStyle.BELOW);
                break;
        }
    }

    /**
     * Non-static so rows can reach the fragment's offlineStatus label and start fetches with the
     * fragment as host; it shares the list passed in, so removals here change that list.
     */
    public class LiveTrainHistorAdapter extends RecyclerView.Adapter {
        List<LiveOffline> offlines;

        public LiveTrainHistorAdapter(List<LiveOffline> offlines) {
            this.offlines = offlines;
        }

        public ViewHolder makeViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_history_adapter, parent, false));
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.bindPosition(position);
        }

        @Override
        public int getItemCount() {
            return offlines.size();
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return makeViewHolder(parent, viewType);
        }

        public class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
            @BindView(R.id.trainNumberName) TextView trainNumberName;
            @BindView(R.id.crossContainer) View crossContainer;
            /**
             * Last position passed to bindPosition; both click listeners read it, which is why
             * removals must rebind the rows that shift.
             */
            int position;

            public ViewHolder(android.view.View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                crossContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Removes the entry from the list and deletes the stored record that
                            // remove returns.
                            offlines.remove(position).delete();

                            // Later rows must rebind to pick up their new positions; for example,
                            // with rows 0 to 2 and row 1 removed, the list holds two entries and
                            // notifyItemRangeChanged(1, 2) rebinds from index 1, so the old row 2
                            // now stores position 1.
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, offlines.size());


                            // Hides the offline label once the last record is gone, the same rule
                            // onViewCreated applies.
                            if (offlines.size() == 0) {
                                offlineStatus.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the whole list is redrawn so the rows match the list
                            // again.
                            notifyDataSetChanged();
                        }
                    }
                });


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parses the stored JSON only on first use and caches the model on the
                        // record, then fetches live status for its train number.
                        LiveOffline offline = offlines.get(position);
                        if (offline.liveTrainModel == null) {
                            offline.liveTrainModel = new Gson().fromJson(offline.Data, LiveTrainModel.class);
                        }
                        new LiveTrainFetcher(LiveTrainStatus.this, offline.liveTrainModel.train.TrainNumber);
                    }
                });
            }

            public void bindPosition(int position) {
                this.position = position;
                // Only JsonSyntaxException is caught; when parsing fails the model stays null and
                // the row keeps whatever text it showed before.
                try {
                    LiveOffline offline = offlines.get(position);
                    if (offline.liveTrainModel == null) {
                        offline.liveTrainModel = new Gson().fromJson(offline.Data, LiveTrainModel.class);
                    }
                    // The row shows the train number and name joined by " - ".
                    trainNumberName.setText(String.format("%s - %s", offline.liveTrainModel.train.TrainNumber, offline.liveTrainModel.train.TrainName));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
