/*
 * Lets the user pick a station and a distance, then saves a StationAlarm and starts LiveService in
 * the foreground. Saved alarms are listed below with delete buttons. The station comes from a
 * StationSearch screen or from an AlarmData passed in the arguments, and setAlarm checks location
 * providers and permissions before saveAlarm runs. The list reloads from StationAlarm.getAll on
 * each view creation, after each save, and on an "UpdatedAction" local broadcast, whose receiver
 * is registered in onCreateView and unregistered in onDestroyView.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.databaseModels.StationAlarm;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.models.AlarmData;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.services.LiveService;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.Date;
import java.util.List;

public class StationAlarmFragment extends BaseFragment {


    @BindView(R.id.chooseStation)
    View chooseStation;
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;

    @BindView(R.id.adView)
    AdView adView;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.savedAlarms)
    TextView savedAlarms;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    View rootView;
    SetStationViewHolder stationViewHolder;
    Stations selectedStation;

    AlarmData alarmData;

    public static StationAlarmFragment newInstance(Bundle bundle) {
        StationAlarmFragment fragment = new StationAlarmFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public StationAlarmFragment() {
        // Required empty public constructor
    }

    /**
     * Each call builds a new adapter over a fresh list from the database. An empty list hides the
     * header and removes the adapter, so no empty rows remain.
     */
    private void loadAlarms() {
        try {
            List<StationAlarm> alarms = StationAlarm.getAll();
            if (alarms.size() == 0) {
                savedAlarms.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
            } else {
                savedAlarms.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new AlarmAdapter(alarms));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The save and the service start sit in separate try blocks, so a failed save still starts
     * LiveService and reloads the list.
     */
    private void saveAlarm() {
        try {
            StationAlarm alarm = new StationAlarm();
            // selectedStation must be non-null here; the setAlarm click path checks this before
            // calling.
            alarm.StationCode = selectedStation.StationCode;
            alarm.StationName = selectedStation.StationName;
            // The spinner position maps to 5 km steps: position 0 gives 5 km, and position 3 gives
            // (3 + 1) × 5 = 20 km.
            alarm.BeforeKM = (spinner.getSelectedItemPosition() + 1) * 5;
            alarm.Latitude = selectedStation.Latitude;
            alarm.Longitude = selectedStation.Longitude;
            alarm.CreatedDate = new Date();
            // A train number is stored only when the fragment was opened with AlarmData.
            if (alarmData != null) {
                alarm.TrainNumber = alarmData.TrainNumber;
            }
            alarm.save();


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Alarm", "Alarm");
            final Intent intent = new Intent(context, LiveService.class);
            intent.putExtras(bundle);
            // LiveService receives an "Alarm" extra and is started as a foreground service.
            ContextCompat.startForegroundService(context, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAlarms();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view and its bindings, ad and station data are set up once per fragment
        // instance; later calls only detach the cached view from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.station_alarm, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            // layout managers
            recyclerView.setLayoutManager(new LinearLayoutManager(context));


            stationViewHolder = new SetStationViewHolder(chooseStation, getString(R.string.station_name_or_code), getString(R.string.station_name_or_code));

            AppUtils.loadBannerAd(adView);
            context.loadStations(null);
            context.loadNearbyStations(null);
            trackScreen(getString(R.string.create_station_alarm));
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The key "alarmData" must hold a serialized AlarmData. Its station fields prefill
                // selectedStation, so the alarm can be set without searching.
                alarmData = (AlarmData) bundle.getSerializable("alarmData");
            }
            if (alarmData != null) {
                selectedStation = new Stations();
                selectedStation.Latitude = alarmData.Latitude;
                selectedStation.Longitude = alarmData.Longitude;
                selectedStation.StationCode = alarmData.StationCode;
                selectedStation.StationName = alarmData.StationName;
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // selectedStation may have been set by the search callback while this fragment was
        // replaced. Recreating the view on return is what shows the chosen station.
        if (selectedStation != null) {
            stationViewHolder.setText(StationSearchAdapter.getStationLabel(selectedStation));
        }
        loadAlarms();
        // Registered on every view creation and paired with the unregister in onDestroyView, so
        // each view lifetime holds exactly one registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, new IntentFilter("UpdatedAction"));

        context.setSupportActionBar(toolbar);
        ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.create_station_alarm));
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
    }

    @OnClick({R.id.chooseStation, R.id.setAlarm})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseStation:
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.or_city_or_station));
                bundle.putBoolean("alarmMode", true);
                // The search result is only stored in selectedStation; the label refreshes when
                // this fragment's view is recreated.
                MainActivity.replaceFragmentWithStyle(context, StationSearch.newInstance(bundle, new StationSearch.StationSelectListener() {
                    @Override
                    public void onStationSelected(Stations station) {
                        selectedStation = station;
                    }
                }), true, true, MainActivity.TransitionStyle.BELOW);
                break;
            case R.id.setAlarm:
                if (selectedStation == null) {
                    showMessage(getString(R.string.validation_select_station));
                    return;
                }
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                    // When no provider is enabled, a dialog offers the location settings and
                    // nothing is saved.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(getString(R.string.location_not_enabled));
                        builder.setTitle(getString(R.string.location_off));
                        builder.setPositiveButton(context.getResources().getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    context.startActivity(myIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setNegativeButton(context.getString(android.R.string.cancel), null);
                        builder.show();
                        return;
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // With the permissions already granted, the alarm is saved at once; otherwise it
                // is saved from onGranted, and a denial saves nothing.
                if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {


                    @Override
                    public void onGranted() {
                        saveAlarm();
                    }

                    @Override
                    public void onDenied() {

                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    saveAlarm();
                }
                break;
        }
    }

    /**
     * Works directly on the list from loadAlarms, so deletions from a row change the same list
     * that getItemCount reports.
     */
    public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {
        List<StationAlarm> alarms;

        public AlarmAdapter(List<StationAlarm> alarms) {
            this.alarms = alarms;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_adapter, parent, false));

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return alarms.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.stationName)
            TextView stationName;
            @BindView(R.id.beforeKM)
            TextView beforeKM;
            @BindView(R.id.deleteButton)
            View deleteButton;
            StationAlarm alarm;
            /**
             * This is the adapter position recorded at the last bind; the delete handler uses it
             * to pick the alarm to remove.
             */
            int position;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // remove returns the alarm at that position, which is then deleted
                            // from the database, so the list and the stored rows shrink together.
                            alarms.remove(position).delete();

                            notifyItemRemoved(position);
                            // Rows from the removed position onward are rebound, so their stored
                            // positions shift down. For example, deleting index 1 of 4 makes the
                            // old rows 2 and 3 rebind as 1 and 2, so a later delete targets the
                            // right alarm.
                            notifyItemRangeChanged(position, alarms.size());
                            // Only the header is hidden here; the adapter stays attached with zero
                            // items.
                            if (alarms.size() == 0) {
                                savedAlarms.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }

            public void bind(int position) {
                this.position = position;
                alarm = alarms.get(position);
                try {
                    stationName.setText(String.format("%s (%s)", alarm.StationName, alarm.StationCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, an alarm with BeforeKM set to 15 is shown as "15 km".
                beforeKM.setText(String.format("%d km", alarm.BeforeKM));

            }
        }
    }

    /**
     * Reloads the list whenever an "UpdatedAction" broadcast arrives while the view is registered.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAlarms();
        }
    };
}
