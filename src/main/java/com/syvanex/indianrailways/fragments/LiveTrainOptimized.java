/*
 * Shows a train's running status as a station list in a sliding panel over a map. The data comes
 * either from fetched live rake data (INTERNET mode) or from the timetable plus the device
 * location (GPS mode). buildRakeData or buildModel turn trainData into route models in dateModels;
 * selectJourneyDate then picks routeModel, and populateView builds the adapter, status line and
 * map from it. In GPS mode, location callbacks reach updateMarker and updateCurrentStation, which
 * match the position against StationPoint boxes and corridors, record reached stations in
 * passedStations and derive delays. The offline switch selects the mode: checked is INTERNET,
 * unchecked is GPS.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.indiantrainlivestatus.railwayapp.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.adapter.LiveTrainOptimizeAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.databaseModels.StationAlarm;
import com.syvanex.indianrailways.models.AlarmData;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.LiveOptimizedModel;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LiveTrainOptimized extends BaseFragment2 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Formats times as 24-hour hours and minutes for the status line and the map info windows; the
     * fixed UK locale keeps the output independent of the device's default locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.dragView)
    View dragView;
    @BindView(R.id.mapType)
    RadioGroup mapType;
    @BindView(R.id.offlineSwitch)
    SwitchCompat offlineSwitch;
    @BindView(R.id.runsOn)
    TextView runsOn;
    @BindView(R.id.trainSpeed)
    TextView trainSpeed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.refreshStatus)
    View refreshStatus;
    @BindView(R.id.dateTextView)
    TextView dateTextView;
    @BindView(R.id.lastSyncTime)
    TextView lastSyncTime;
    @BindView(R.id.trainName)
    TextView trainName;
    @BindView(R.id.lastStatus)
    TextView lastStatus;
    @BindView(R.id.lastStatusContainer)
    View lastStatusContainer;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @BindView(R.id.progressIndicator)
    View progressIndicator;
    @BindView(R.id.backButton)
    View backButton;
    @BindView(R.id.showMap)
    View showMap;
    @BindView(R.id.actionBar)
    View actionBar;

    /**
     * Stays null until the map fragment delivers it through getMapAsync in populateView, so every
     * map-drawing path checks it first and the first drawRoute happens inside onMapReady.
     */
    private GoogleMap map;

    /**
     * Current data source; setMode changes it, and the status text, marker icons, delay
     * calculations and info windows all branch on it.
     */
    public Mode mode = Mode.INTERNET;
    /**
     * Each pair is a selectable journey date with the route model shown for it. buildRakeData
     * pairs every rake's StartDate with that rake's own model, while buildModel pairs every
     * running date with one shared timetable model, so in GPS mode changing the date only changes
     * the date used for schedule lookups.
     */
    public List<Pair<Date, LiveOptimizedModel>> dateModels;
    /**
     * Holds the static timetable in train and the live runs in rakes; read from the
     * "liveTrainModel" argument and replaced only when a fetch returns a model whose message is
     * empty.
     */
    LiveTrainModel trainData;
    LiveTrainOptimizeAdapter adapter;
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    Location currentLocation;
    /**
     * Bound to the thread that creates the fragment; it runs the delayed scroll and panel-height
     * steps and carries the station-alarm codes from the background thread back to the adapter.
     */
    Handler handler = new Handler();
    /**
     * Starts as the current moment and is replaced by the exact date object from dateModels when
     * selectJourneyDate finds a same-day match; GPS-mode schedule lookups through getCurrentSchArr
     * and getCurrentSchDep, and the info-window dates, are taken relative to it.
     */
    public Date journeyDate = Calendar.getInstance().getTime();
    /**
     * Rebuilt from scratch by each drawRoute after map.clear(), so it only holds markers currently
     * on the map; InfoAdapter uses it to find the model behind a tapped marker.
     */
    Map<Marker, LiveOptimizedModel> markerModels;
    /**
     * Set as a side effect of InfoAdapter building an info window and cleared on any map click;
     * drawRoute(true) reopens the info window of the marker whose station code matches it.
     */
    LiveOptimizedModel selectedModel;
    /**
     * The device-position pin shown in GPS mode, replaced on each updateMarker call.
     */
    Marker currentMarker;

    /**
     * Every main station and intermediate halt of the timetable in route order, built by
     * buildModel. Each StationPoint's index equals its position in this list, which
     * findClosestStop, computeBounds and updateCurrentStation rely on when they read index + 1 or
     * index - 1.
     */
    List<StationPoint> stationPoints;
    /**
     * Stations reached in GPS mode, keyed by lower-case station code and only filled by
     * markPassed. markPassed drops entries whose index lies beyond the station it records, and
     * lastPassedStation returns the entry with the highest index.
     */
    Map<String, StationPoint> passedStations = new HashMap<>();

    /**
     * Model of the selected journey date; the adapter, the map, the status line and the GPS
     * estimate all read and modify this same object.
     */
    LiveOptimizedModel routeModel;
    /**
     * Station alarm passed in the arguments; when present, initData uses its coordinates as the
     * first location and goes towards GPS mode instead of fetching.
     */
    AlarmData alarmData;
    /**
     * Set when GPS mode is entered; the next updateMarker with both a map and a location centres
     * the camera on the device and clears it, so later fixes do not move the camera there again.
     */
    boolean autoCenterPending;
    LinearLayoutManager layoutManager;
    /**
     * Null when there were no arguments, otherwise the "gottedFromCache" flag; initData passes
     * first=true to fetchTrainData unless it is true.
     */
    Boolean fromCache;
    /**
     * Limits the "inside the train" question to one showing per GPS session; setMode resets it
     * when INTERNET mode is entered.
     */
    boolean insideTrainPromptShown;

    /**
     * Throttles onLocationChanged. Starting at 10 makes the first fix call updateMarker at once,
     * after which the counter is reset to 1 and incremented. Traced: fix 1 updates (counter 2),
     * fixes 2 and 3 only count (3, 4), fix 4 updates again, so fixes 1, 4, 7 and so on redraw.
     */
    int locationUpdateCounter = 10;

    /**
     * Attaches the bundle only when it is not null; onCreateView reads the keys "liveTrainModel",
     * "gottedFromCache" and "alarmData" from it.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new LiveTrainOptimized();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Picks the route segment the device is travelling along from the corridor matches. Each
     * segment runs from a station to the next entry of stationPoints. It qualifies when the device
     * projects onto it, and qualifying segments are ranked by perpendicular distance. Returns the
     * nearest one not behind lastPassedStation; the first input station when none qualifies; and
     * null for an empty list or when every qualifying segment lies behind.
     */
    private StationPoint findClosestStop(List<StationPoint> stations) {
        if (stations.size() > 0) {
            List<Pair<Double, StationPoint>> candidates = new ArrayList<>();
            for (StationPoint station : stations) {
                try {
                    LatLng latA = station.position;
                    // The last point has no index + 1 and throws, and a next point without
                    // coordinates fails the null check below; in both cases that station is
                    // skipped.
                    LatLng latB = stationPoints.get(station.index + 1).position;
                    if (latA != null && latB != null) {
                        Location p1 = new Location("Point A");
                        Location p2 = new Location("Point B");
                        // Callers reach this only with currentLocation set; the distances below
                        // are in metres.
                        Location p3 = currentLocation;

                        p1.setLatitude(latA.latitude);
                        p1.setLongitude(latA.longitude);
                        p2.setLatitude(latB.latitude);
                        p2.setLongitude(latB.longitude);

                        // triangle formed by the segment start, segment end and the current location
                        float a = p1.distanceTo(p2);
                        float b = p2.distanceTo(p3);
                        float c = p3.distanceTo(p1);
                        float s = (a + b + c) / 2;

                        // Heron's formula gives the triangle's area, and twice the area divided by
                        // the segment length a is the height over a, i.e. the perpendicular
                        // distance from the device to the line. Example: a 1000 m segment with the
                        // device 300 m off its midpoint has an area of 150000, so alti = 300000 /
                        // 1000 = 300.
                        double alti = 2 * Math.sqrt(s * (s - a) * (s - b) * (s - c));
                        alti = alti / a;

                        // Law of cosines: r1 is the angle at the segment end (between a and b) and
                        // r2 is the angle at the segment start (between c and a). When both are at
                        // most 91 degrees, the foot of the perpendicular falls on the segment,
                        // with one degree of slack. In the midpoint example, cos = 1000² / (2 ×
                        // 1000 × 583.1) ≈ 0.8575, so both angles are about 31 degrees.
                        double r1 = Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2);
                        r1 = r1 / (2 * a * b);
                        r1 = Math.toDegrees(Math.acos(r1));

                        double r2 = Math.pow(c, 2) + Math.pow(a, 2) - Math.pow(b, 2);
                        r2 = r2 / (2 * c * a);
                        r2 = Math.toDegrees(Math.acos(r2));

                        if (r1 <= 91 && r2 <= 91) {
                            candidates.add(new Pair<Double, StationPoint>(alti, station));
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Sorts ascending by perpendicular distance, so the closest segment is tried first.
            Collections.sort(candidates, new Comparator<Pair<Double, StationPoint>>() {
                @Override
                public int compare(Pair<Double, StationPoint> o1, Pair<Double, StationPoint> o2) {
                    return (int) (o1.first - o2.first);
                }
            });
            if (candidates.size() > 0) {
                // Segments starting before the last recorded station are skipped, so this choice
                // does not move backwards along the route once a station has been reached.
                StationPoint lastPoint = lastPassedStation();
                for (Pair<Double, StationPoint> candidate : candidates) {
                    if (lastPoint == null || candidate.second.index >= lastPoint.index) {
                        return candidate.second;
                    }
                }
            } else {
                // When no segment qualifies, falls back to the first corridor match, which is the
                // earliest in route order because the caller fills the list by walking
                // stationPoints.
                return stations.get(0);
            }
        }
        return null;
    }

    /**
     * Records that the device is at stationPoint. Entries beyond its index are removed first, so a
     * position that falls back to an earlier station discards the later ones. A new station is
     * stored with an arrival time of now. A station already stored gets stationPoint's model
     * restamped as a fresh arrival with departure cleared, but only when later entries were just
     * removed or it already had a departure; otherwise the first arrival time is kept.
     */
    private void markPassed(StationPoint stationPoint) {
        boolean entriesCleared = false;
        List<String> toBeRemoved = new ArrayList<>();
        for (Map.Entry<String, StationPoint> entry : passedStations.entrySet()) {
            if (entry.getValue().index > stationPoint.index) {
                toBeRemoved.add(entry.getKey());
            }
        }
        for (String removeTmp : toBeRemoved) {
            passedStations.remove(removeTmp);
            entriesCleared = true;
        }
        // Codes are lower-cased, as in every passedStations lookup, so matches do not depend on
        // letter case.
        String stationcode = stationPoint.model.StationCode.toLowerCase();
        if (passedStations.containsKey(stationcode)) {
            StationPoint old = passedStations.get(stationcode);
            if (entriesCleared || old.model.ExpDeparture != null) {
                stationPoint.model.ExpArrival = Calendar.getInstance().getTime();
                stationPoint.model.ExpDeparture = null;
            }
        } else {
            stationPoint.model.ExpArrival = Calendar.getInstance().getTime();
            passedStations.put(stationcode, stationPoint);
        }
    }

    /**
     * INTERNET rebuilds the rows from the fetched rakes and shows the refresh button. GPS arms
     * autoCenterPending, rebuilds from the timetable through buildModel (which skips its rakes
     * branch outside INTERNET mode) and hides the refresh button.
     */
    @SuppressLint("MissingPermission")
    private void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.INTERNET) {
            buildRakeData();
            if (map != null) {
                AppUtils.hasLocationPermission(context);
            }
            insideTrainPromptShown = false;
            refreshStatus.setVisibility(View.VISIBLE);
        } else {
            autoCenterPending = true;
            buildModel();
            refreshStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the dateModels entry on the same day as date, adopts its exact date object and route
     * model, updates the date text and rebuilds the view through populateView. With no matching
     * day, or no dateModels yet, nothing changes.
     */
    private void selectJourneyDate(Date date) {
        if (dateModels == null) return;
        for (Pair<Date, LiveOptimizedModel> datePair : dateModels) {
            if (AppUtils.isSameDay(datePair.first, date)) {
                journeyDate = datePair.first;
                routeModel = datePair.second;
                this.date.setText(AppUtils.formatDate(journeyDate, AppUtils.DateFormatStyle.DD_MM_YYYY));
                populateView();
                break;
            }
        }
    }

    /**
     * Starts a background fetch of live status. The train number comes from trainNo, otherwise
     * from the timetable's TrainNumber; without either nothing happens. While progressBar is
     * visible no new request starts; the task callbacks below switch it and progressIndicator on
     * and off.
     */
    private void fetchTrainData(final boolean first) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        String trainNumber = null;
        if (trainData != null) {
            if (!TextUtils.isEmpty(trainData.trainNo)) {
                trainNumber = trainData.trainNo;
            } else if (trainData.train != null) {
                trainNumber = trainData.train.TrainNumber;
            }
        }
        if (trainNumber != null) {
            final String tTrainNo = trainNumber;
            DataLoadTask task = new DataLoadTask(context, new AsyncTaskBase() {
                @Override
                public Object compute() {
                    return fetchTrainPair();
                }

                @Override
                public void deliver(Object result) {
                    showResult((Pair<String, String>) result);
                }

                @Override
                public void onPostExecute() {
                    super.onPostExecute();
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        // progressIndicator appears only when trainData has no rakes yet;
                        // otherwise only progressBar is shown.
                        if (trainData == null || trainData.rakes == null || trainData.rakes.size() <= 0) {
                            progressIndicator.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                    try {
                        progressBar.setVisibility(View.GONE);
                        progressIndicator.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Sends a Train holding only the number, serialised by Gson, and passes first
                // through to fetchLiveStatusCached; any exception becomes a null result.
                public Pair<String, String> fetchTrainPair() {
                    Train train = new Train();
                    train.TrainNumber = tTrainNo;
                    try {
                        String json = new Gson().toJson(train);
                        return MyApplication.getApiManager(context).getApiHelper().fetchLiveStatusCached(json, first);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }

                // A non-empty first element, or a message in the parsed model, counts as an error:
                // it is shown only in INTERNET mode and trainData stays unchanged. Otherwise the
                // new model replaces trainData. The rows are rebuilt at once only in INTERNET
                // mode; in GPS mode the new rakes are used when switchToInternet later runs
                // buildRakeData.
                public void showResult(Pair<String, String> dataPair) {
                    // Stops once the fragment is no longer visible, so a late result does not
                    // update views the user has left.
                    if (!LiveTrainOptimized.this.isVisible()) return;
                    if (!TextUtils.isEmpty(dataPair.first)) {
                        if (mode == Mode.INTERNET) {
                            LiveTrainOptimized.this.showMessage(dataPair.first);
                        }
                        return;
                    }
                    LiveTrainModel freshModel = new Gson().fromJson(dataPair.second, LiveTrainModel.class);
                    if (!TextUtils.isEmpty(freshModel.message)) {
                        if (mode == Mode.INTERNET) {
                            LiveTrainOptimized.this.showMessage(freshModel.message);
                        }
                        return;
                    }
                    trainData = freshModel;
                    if (mode == Mode.INTERNET) {
                        buildRakeData();
                    }
                    // A request made with first set is followed by a second one with first false,
                    // so an initial load delivers two results in turn.
                    if (first) {
                        LiveTrainOptimized.this.fetchTrainData(false);
                    }
                }
            }, true, true);
            executeTask(task);
        }
    }
    /**
     * Sorts the stations in place by straight-line distance from the device to the centre of each
     * stationArea and returns the closest; the only caller passes a non-empty list.
     */
    private StationPoint findNearestByCenter(List<StationPoint> areas){
        Collections.sort(areas, new Comparator<StationPoint>() {
            @Override
            public int compare(StationPoint o1, StationPoint o2) {
                LatLng latLngA = o1.stationArea.getCenter();
                Location locationA = new Location("Point");
                locationA.setLatitude(latLngA.latitude);
                locationA.setLongitude(latLngA.longitude);
                float distanceA = currentLocation.distanceTo(locationA);

                LatLng latLngB = o2.stationArea.getCenter();
                Location locationB = new Location("Point");
                locationB.setLatitude(latLngB.latitude);
                locationB.setLongitude(latLngB.longitude);
                float distanceB = currentLocation.distanceTo(locationB);

                return (int) (distanceA - distanceB);
            }
        });
        return areas.get(0);
    }


    /**
     * Shows the weekday of the first visible row. INTERNET mode uses the row's JourneyDate from
     * live data; GPS mode lets setRouteJourneyDate derive routeJourneyDate from journeyDate. A
     * missing date leaves the label unchanged, and exceptions are only logged.
     */
    private void updateDayLabel(LiveOptimizedModel currentModel) {
        try {
            String label = "";
            if (mode == Mode.INTERNET) {
                if (currentModel.JourneyDate == null) return;
                label = AppUtils.formatDate(currentModel.JourneyDate, AppUtils.DateFormatStyle.EEEE);
                dateTextView.setText(label);
            } else {
                currentModel.setRouteJourneyDate(journeyDate);
                if (currentModel.routeJourneyDate == null) return;
                label = AppUtils.formatDate(currentModel.routeJourneyDate, AppUtils.DateFormatStyle.EEEE);
                dateTextView.setText(label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the map for routeModel: clears it, adds one marker per main station, joins reached
     * and remaining points into two polylines, and moves the camera to a focus point. With
     * selectPassSation false, the focus is the station after the current one and its marker's info
     * window opens. With true (the GPS paths), the camera stays put and the info window of
     * selectedModel reopens instead.
     */
    private void drawRoute(boolean selectPassSation) {
        try {
            if (map == null) return;
            if (routeModel == null) return;
            map.clear();
            markerModels = new HashMap<>();
            Map<LiveOptimizedModel, LatLng> modelMap = new HashMap<>();

            List<LiveOptimizedModel> processModel = routeModel.liveOptimizedModels;
            List<LatLng> grayList = new ArrayList<>();
            List<LatLng> blueList = new ArrayList<>();

            List<Pair<MarkerOptions, LiveOptimizedModel>> markerOptions = new ArrayList<>();
            LiveOptimizedModel routeitem = null;
            LatLng focusLatLng = null;

            for (LiveOptimizedModel model : processModel) {
                try {
                    // Rows with a parent are intermediates that populateView may have inserted
                    // into the list when expanding. They are drawn through their parent's
                    // intermediateModels below, so skipping them here avoids drawing them twice.
                    if (model.parentOptimizedModel != null) continue;
                    double lat = Double.parseDouble(model.Latitude);
                    double lon = Double.parseDouble(model.Longitude);
                    LatLng latLng = new LatLng(lat, lon);
                    MarkerOptions markerOptions1 = new MarkerOptions();
                    markerOptions1.position(latLng);
                    modelMap.put(model, latLng);
                    // A point counts as reached when it was both arrived at and departed, when it
                    // is the destination and was arrived at, or when it is the source and was
                    // departed. Reached points go to grayList, the rest to blueList, both in route
                    // order.
                    if ((model.arr && model.dep) || (model.arr && model.isDestination) || (model.dep && model.isSource)) {
                        grayList.add(latLng);
                        markerOptions1.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gray_circle));
                    } else {
                        blueList.add(latLng);
                        markerOptions1.icon(BitmapDescriptorFactory.fromResource(R.mipmap.blue_circle));
                    }
                    // Later icon choices override earlier ones: the start and end flags replace
                    // the circles, and in INTERNET mode the current station's train pin replaces
                    // both. In GPS mode the device pin added by updateMarker marks the train
                    // instead.
                    if (model.isSource) {
                        markerOptions1.icon(BitmapDescriptorFactory.fromResource(R.mipmap.flag_start));
                    } else if (model.isDestination) {
                        markerOptions1.icon(BitmapDescriptorFactory.fromResource(R.mipmap.flag_end));
                    }
                    if (model.currentStationAnimation) {
                        if (mode == Mode.INTERNET) {
                            markerOptions1.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_train));
                        }
                        routeitem = model;
                        focusLatLng = latLng;
                    }
                    markerOptions.add(new Pair<MarkerOptions, LiveOptimizedModel>(markerOptions1, model));
                    // Intermediates feed only the polylines, except the current one, which becomes
                    // the focus and, in INTERNET mode, gets its own pin marker. Coordinates equal
                    // to zero are left out of the lines, and for intermediates only arr together
                    // with dep counts as reached.
                    if (model.intermediateModels != null && model.intermediateModels.size() > 0) {
                        for (LiveOptimizedModel intermed : model.intermediateModels) {
                            try {
                                double tLat = Double.parseDouble(intermed.Latitude);
                                double tLon = Double.parseDouble(intermed.Longitude);
                                LatLng tLatLng = new LatLng(tLat, tLon);
                                if (Double.parseDouble(intermed.Latitude) != 0 && Double.parseDouble(intermed.Longitude) != 0) {
                                    if (intermed.arr && intermed.dep) {
                                        grayList.add(tLatLng);
                                    } else {
                                        blueList.add(tLatLng);
                                    }
                                    if (intermed.currentStationAnimation) {
                                        focusLatLng = tLatLng;
                                        MarkerOptions interMarker = new MarkerOptions().position(focusLatLng);
                                        modelMap.put(intermed, focusLatLng);
                                        if (mode == Mode.INTERNET) {
                                            interMarker.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_train));
                                            markerOptions.add(new Pair<MarkerOptions, LiveOptimizedModel>(interMarker, intermed));
                                        }
                                        routeitem = intermed;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // GPS paths redraw repeatedly through updateMarker, so they neither move the camera
            // nor choose the current station's info window.
            if (selectPassSation) {
                routeitem = null;
                focusLatLng = null;
            }
            // focus on the station that follows the current one
            try {
                // The source and destination keep their own position as focus. For an
                // intermediate, the parent row is used. When that parent is expanded, its
                // intermediates sit right after it, so the next main station is at positionInList
                // plus their count plus one; for example, a parent at 5 with 3 expanded
                // intermediates gives 9. The focus only moves if that station has a marker
                // position in modelMap.
                if (routeitem != null && !routeitem.isDestination && !routeitem.isSource) {
                    if (routeitem.parentOptimizedModel != null) {
                        routeitem = routeitem.parentOptimizedModel;
                    }
                    int nextIndex = routeitem.positionInList;
                    if (routeitem.isExpanded) {
                        nextIndex = nextIndex + routeitem.intermediateModels.size();
                    }
                    LiveOptimizedModel nextModel = processModel.get(nextIndex + 1);
                    if (modelMap.containsKey(nextModel)) {
                        focusLatLng = modelMap.get(nextModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (focusLatLng != null) {
                    // Zooming first makes the projection read below describe the final zoom level
                    // before the offset is measured.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(focusLatLng, 9));
                    // shift the camera so the focused point sits below the centre of the map
                    double centerLatitude = map.getCameraPosition().target.latitude;
                    // The new target lies south of the focus by a quarter of the span from the
                    // camera centre to the north edge. Example: with 0.4 degrees from centre to
                    // top, the target ends up 0.1 degrees south of the focus point.
                    double latitudeOffset = (map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude - centerLatitude) * 1.0 / 4.0;
                    CameraUpdate shifted = CameraUpdateFactory.newLatLng(new LatLng(focusLatLng.latitude - latitudeOffset, focusLatLng.longitude));
                    map.animateCamera(shifted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The last reached point is put at the start of the remaining line, so the two
                // polylines meet instead of leaving a gap between them.
                if (grayList.size() > 0 && blueList.size() > 0) {
                    blueList.add(0, grayList.get(grayList.size() - 1));
                }
                // A polyline needs at least two points, so a route lying entirely on one side
                // draws only that side's line.
                if (grayList.size() > 1) {
                    LatLng[] itemss = new LatLng[grayList.size()];
                    itemss = grayList.toArray(itemss);

                    map.addPolyline(new PolylineOptions().add(itemss)
                            .width(12)
                            .color(Color.parseColor("#898989")));
                }

                if (blueList.size() > 1) {
                    LatLng[] itemss = new LatLng[blueList.size()];
                    itemss = blueList.toArray(itemss);

                    map.addPolyline(new PolylineOptions().add(itemss)
                            .width(12)
                            .color(Color.parseColor("#2473C7")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Marker baseMarker = null;
            try {
                for (Pair<MarkerOptions, LiveOptimizedModel> item : markerOptions) {
                    Marker pointer = map.addMarker(item.first);
                    try {
                        // Compared with ==, so the match relies on the marker options holding the
                        // same LatLng object that was stored as focusLatLng or in modelMap.
                        if (!selectPassSation && focusLatLng != null && item.first.getPosition() == focusLatLng) {
                            baseMarker = pointer;
                        }
                        // baseMarker is overwritten by later matches, so the last matching marker
                        // added is the one whose info window opens.
                        if (selectPassSation && selectedModel != null && item.second.StationCode.equals(selectedModel.StationCode)) {
                            baseMarker = pointer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Every marker is registered, including those without an open info window, so
                    // tapping any of them shows its details through InfoAdapter.
                    markerModels.put(pointer, item.second);
                }
                if (baseMarker != null) {
                    baseMarker.showInfoWindow();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the permission, a connected client and the request built in onConnected, so before
     * onConnected it does nothing. onConnected calls it itself, which means updates start after
     * both onResume and the connection have happened, in either order.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (AppUtils.hasLocationPermission(context)) {
            if (apiClient != null && apiClient.isConnected() && locationRequest != null) {
                try {
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from onPause; updates start again from onResume or from the next onConnected.
     */
    private void stopLocationUpdates() {
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    /**
     * Rebuilds from the rakes already held, and fetches only when trainData exists but has no
     * rakes.
     */
    private void switchToInternet() {
        setMode(Mode.INTERNET);
        if (trainData != null && (trainData.rakes == null || trainData.rakes.size() == 0)) {
            fetchTrainData(false);
        }
    }

    /**
     * Warns about disabled location, asks for both location permissions and enters GPS mode
     * straight away. onGranted enters it again, so the rows and the location client are rebuilt
     * once the permission arrives.
     */
    private void switchToGps() {
        checkLocationEnabled();
        context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                setMode(Mode.GPS);
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        setMode(Mode.GPS);
    }

    /**
     * Online and not opened from an alarm: shows what trainData already holds (buildModel uses the
     * rakes in INTERNET mode when there are any, else the timetable), offers the date choice and
     * fetches fresh data. Otherwise it starts from the alarm coordinates when present, unchecks
     * the switch (whose listener enters GPS mode if the state changes) and asks for location
     * permission.
     */
    private void initData() {
        if (isNetworkAvailable() && alarmData == null) {
            buildModel();
            showDatePicker();
            fetchTrainData(fromCache == null || !fromCache);
        } else {
            if (alarmData != null) {
                currentLocation = new Location("GPSS");
                currentLocation.setLatitude(Double.parseDouble(alarmData.Latitude));
                currentLocation.setLongitude(Double.parseDouble(alarmData.Longitude));
            }
            offlineSwitch.setChecked(false);
            showDatePicker();
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        if (!AppUtils.hasLocationPermission(context)) {
            context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    offlineSwitch.setChecked(false);
                }

                @Override
                public void onDenied() {

                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Stores the timetable part of trainData on a background thread, one LiveOffline row per train
     * number. A new row expires ten days from now; an existing row keeps its expiry and gets
     * setmId(null) before saving. The live rakes are not written, because only rightModel.train is
     * set.
     */
    private void saveOfflineData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (trainData != null && trainData.train != null) {
                        LiveOffline liveOffline = new Select().from(LiveOffline.class).where("TrainNumber=?", trainData.train.TrainNumber).executeSingle();
                        if (liveOffline == null) {
                            liveOffline = new LiveOffline();
                            liveOffline.TrainNumber = trainData.train.TrainNumber;
                            // expires after ten days
                            liveOffline.ExpiryDate = new Date(new Date().getTime() + 864000000L);
                        } else {
                            liveOffline.setmId(null);
                        }
                        LiveTrainModel rightModel = new LiveTrainModel();
                        rightModel.train = trainData.train;

                        String dataOffline = new Gson().toJson(rightModel);

                        liveOffline.Data = dataOffline;
                        liveOffline.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sets the collapsed panel to the drag view's height. Before layout that height is under 10,
     * so the view is measured with an unspecified size (a spec of 0 is UNSPECIFIED with size 0)
     * and its requested height is used instead.
     */
    private void updatePanelHeight() {
        int hight = dragView.getHeight();
        if (hight < 10) {
            dragView.measure(0, 0);
            hight = dragView.getMeasuredHeight();
        }
        sliding_layout.setPanelHeight(hight);
    }

    /**
     * Returns the dateModels entry on the same day as journeyDate, else the last entry, else
     * journeyDate itself when there are no dateModels. Example: with entries for yesterday and
     * today, a journeyDate of today 15:00 returns today's entry object, whose time of day may
     * differ.
     */
    private Date findCurrentDate() {
        Date runningDate = journeyDate;
        if (dateModels != null) {
            for (Pair<Date, LiveOptimizedModel> modelPair : dateModels) {
                runningDate = modelPair.first;
                if (AppUtils.isSameDay(runningDate, journeyDate)) {
                    return runningDate;
                }
            }
        }
        return runningDate;
    }

    /**
     * Shows routeModel when it has rows. If the current station is an intermediate under a
     * collapsed parent, that parent is expanded first: its intermediates are inserted after it and
     * refreshPosition is called, so the current row exists in the list. Then the adapter, status,
     * titles and map are rebuilt and station alarms reloaded. Two deferred steps follow: scrolling
     * to the current row after two chained 400 ms posts (about 800 ms), and recalculating the
     * panel height after 1 s.
     */
    private void populateView() {
        if (routeModel != null && routeModel.liveOptimizedModels.size() > 0) {
            routeModel.checkForIntermediateAdded();
            if (routeModel.currentStationInterParent != null) {
                if (!routeModel.currentStationInterParent.isExpanded) {
                    routeModel.currentStationInterParent.isExpanded = true;
                    routeModel.liveOptimizedModels.addAll(routeModel.currentStationInterParent.positionInList + 1, routeModel.currentStationInterParent.intermediateModels);
                    routeModel.refreshPosition();
                }
            }

            adapter = new LiveTrainOptimizeAdapter(routeModel, this);
            recyclerView.setAdapter(adapter);
            updateStatus();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int i = 0;
                                for (LiveOptimizedModel liveOptimizedModel : routeModel.liveOptimizedModels) {
                                    if (liveOptimizedModel.currentStationAnimation) {
                                        // Scrolls the first row with currentStationAnimation to
                                        // the top with a 4 pixel offset; with no such row nothing
                                        // scrolls.
                                        layoutManager.scrollToPositionWithOffset(i, 4);
                                        return;
                                    }

                                    i++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400);
                }
            }, 400);
            try {
                trainName.setText(routeModel.TrainNumber + " - " + routeModel.TrainName);

                // The running-days line comes from the timetable, so it is set only when trainData
                // holds one.
                if (trainData.train != null) {
                    runsOn.setText(AppUtils.htmlToSpanned("<font color='#ffffff'>" + getString(R.string.runs_on) + "&nbsp;-</font>&nbsp;" + trainData.train.getRunningHtmlString(true, "#ffffff", "#035AB7")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The map is requested only once; later calls redraw directly, and the first drawing
            // happens in onMapReady, by which time routeModel is already set.
            if (map == null) {
                try {
                    SupportMapFragment mapFragment = (SupportMapFragment) LiveTrainOptimized.this.getChildFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            LiveTrainOptimized.this.map = googleMap;
                            // The info adapter, the click listener that clears selectedModel, and
                            // the my-location layer (when permission is already granted) are
                            // installed here once per map.
                            map.setTrafficEnabled(true);
                            map.setInfoWindowAdapter(new InfoAdapter());
                            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                                @Override
                                public void onMapClick(LatLng latLng) {
                                    selectedModel = null;
                                }
                            });
                            if (AppUtils.hasLocationPermission(context)) {
                                map.setMyLocationEnabled(true);
                            }
                            drawRoute(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                drawRoute(false);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePanelHeight();
                }
            }, 1000);
            loadStationAlarms();
        }
    }

    /**
     * Reads all station alarms on a background thread and posts their codes to the adapter through
     * handler. When there are none, an empty set is posted so earlier codes are replaced. The
     * adapter field is read when the post runs, so the newest adapter receives the codes.
     */
    private void loadStationAlarms() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<StationAlarm> stationAlarms = StationAlarm.getAll();
                    if (stationAlarms != null && stationAlarms.size() > 0) {
                        final Set<String> stationCodes = new HashSet<>();
                        for (StationAlarm stationAlarm : stationAlarms) {
                            stationCodes.add(stationAlarm.StationCode);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adapter != null) {
                                        adapter.setAlarmStationCodes(stationCodes);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adapter != null) {
                                        adapter.setAlarmStationCodes(new HashSet<String>());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the rows. In INTERNET mode with rakes, it delegates to buildRakeData and connects the
     * location client. Otherwise it builds a timetable model: one row per route entry with
     * intermediates attached to their parent, and a StationPoint for every main and intermediate
     * station in order. It then adds corridor bounds, running dates and location tracking. Without
     * a timetable in trainData nothing happens.
     */
    @SuppressLint("MissingPermission")
    private void buildModel() {
        if (trainData == null || trainData.train == null) return;
        if (mode == Mode.INTERNET) {
            if (trainData.rakes != null && trainData.rakes.size() > 0) {
                buildRakeData();

                if (AppUtils.hasLocationPermission(context)) {
                    connectApiClient();
                }
                return;
            }
        }

        stationPoints = new ArrayList<>();

        // This local model shadows the field; the field is set only when selectJourneyDate adopts
        // it below.
        LiveOptimizedModel routeModel = new LiveOptimizedModel();
        routeModel.TrainName = trainData.train.TrainName;
        routeModel.TrainNumber = trainData.train.TrainNumber;

        routeModel.liveOptimizedModels = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.UK);
        // Index of the last main station. positionInList counts main stations only, while
        // pointIndex also counts intermediates.
        int totalRecord = trainData.train.routes.size() - 1;
        // day keeps the last Day that parsed, which is the final station's day when all parse; it
        // is passed to getTrainRunningDates.
        int day = 1;
        int positionIndex = 0;
        int pointIndex = 0;
        for (TrainRoute.Route route : trainData.train.routes) {
            try {
                LiveOptimizedModel model = new LiveOptimizedModel();
                model.StationName = route.StationName;
                if (model.StationName == null) {
                    model.StationName = route.StationCode;
                }
                model.StationCode = route.StationCode;
                try {
                    // Keeps the whole part of the distance; for example "123.5" becomes "123".
                    model.distance = route.Distance.split("\\.")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    day = Integer.parseInt(route.Day);
                    // Parsing "HH:mm" yields that time on 1 January 1970, and Day - 1 whole days
                    // of 86400000 ms are added. Example: "23:40" on Day 2 gives 2 January 1970
                    // 23:40, so times on later days stay ordered after earlier ones.
                    long dateMilli = sdf.parse(route.ArrivalTime).getTime() + (day - 1) * 86400000L;
                    model.SchArrival = new Date(dateMilli);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    long dateMilli = sdf.parse(route.DepartureTime).getTime() + (Integer.parseInt(route.Day) - 1) * 86400000L;
                    model.SchDeparture = new Date(dateMilli);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.platform = route.PF;
                model.halt = route.Halt;
                model.Latitude = route.Latitude;
                model.Longitude = route.Longitude;
                model.Wifi = route.Wifi;
                model.positionInList = positionIndex;
                model.Day = route.Day;
                // The first row is the source and the row at totalRecord is the destination; a
                // one-entry route becomes a source only, because the destination test is an else
                // branch.
                if (positionIndex == 0) {
                    model.isSource = true;
                } else if (positionIndex == totalRecord) {
                    model.isDestination = true;
                }
                routeModel.liveOptimizedModels.add(model);
                // pointIndex also counts intermediates, so StationPoint.index matches the position
                // in stationPoints rather than the row position.
                stationPoints.add(new StationPoint(model, pointIndex++));

                if (route.IntermediateRoutes != null) {
                    int totalIntermediate = route.IntermediateRoutes.size() - 1;
                    int iterationCount = 0;
                    model.intermediateModels = new ArrayList<>();
                    for (TrainRoute.IntermediateRoutes intermediateRoutes : route.IntermediateRoutes) {
                        try {
                            LiveOptimizedModel intermediateModel = new LiveOptimizedModel();
                            intermediateModel.StationName = intermediateRoutes.StationName;
                            if (intermediateModel.StationName == null) {
                                intermediateModel.StationName = intermediateRoutes.StationCode;
                            }
                            intermediateModel.StationCode = intermediateRoutes.StationCode;
                            intermediateModel.distance = intermediateRoutes.Distance;

                            try {
                                long dateMilli = sdf.parse(intermediateRoutes.ArrivalTime).getTime() + (Integer.parseInt(intermediateRoutes.Day) - 1) * 86400000L;
                                intermediateModel.SchArrival = new Date(dateMilli);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            intermediateModel.intermediateArrivalTime = intermediateRoutes.ArrivalTime;
                            try {
                                long dateMilli = sdf.parse(intermediateRoutes.DepartureTime).getTime() + (Integer.parseInt(intermediateRoutes.Day) - 1) * 86400000L;
                                intermediateModel.SchDeparture = new Date(dateMilli);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            intermediateModel.Latitude = intermediateRoutes.Latitude;
                            intermediateModel.Longitude = intermediateRoutes.Longitude;
                            intermediateModel.parentOptimizedModel = model;
                            intermediateModel.Day = intermediateRoutes.Day;
                            stationPoints.add(new StationPoint(intermediateModel, pointIndex++));
                            // With a single intermediate only firstIntermediate is set, since the
                            // last-intermediate test is an else branch.
                            if (iterationCount == 0) {
                                intermediateModel.firstIntermediate = true;
                            } else if (iterationCount == totalIntermediate) {
                                intermediateModel.lastIntermediate = true;
                            }
                            model.intermediateModels.add(intermediateModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iterationCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            positionIndex++;
        }
        // Corridors are built for all points except the destination; a point with no located point
        // among the next three keeps headingBounds null.
        int pointSize = stationPoints.size();
        for (StationPoint stationPoint : stationPoints){
            if(stationPoint.model.isDestination == false) {
                stationPoint.computeBounds(pointSize);
            }
        }
        // Every running date is paired with the same timetable model, and selecting the current
        // date populates the view.
        List<Date> dates = trainData.train.getTrainRunningDates(day);
        if (dates.size() > 0) {
            dateModels = new ArrayList<>();
            for (Date dateMod : dates) {
                dateModels.add(new Pair<Date, LiveOptimizedModel>(dateMod, routeModel));
            }
            selectJourneyDate(findCurrentDate());
        }
        // Location tracking starts once the rows exist; a location already known, such as an
        // alarm's coordinates, is applied at once.
        if (AppUtils.hasLocationPermission(context)) {
            connectApiClient();
        }
        if (currentLocation != null) {
            updateMarker();
        }
    }

    /**
     * Creates the client on first use, connects it unless already connected (onConnected then
     * starts updates) and turns on the map's location layer when the map and permission exist.
     */
    @SuppressLint("MissingPermission")
    private void connectApiClient() {
        createApiClient();
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        if (map != null && AppUtils.hasLocationPermission(context)) {
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * Turns each rake of the live data into its own route model paired with the rake's StartDate,
     * then selects the date matching journeyDate. Live stations are matched to timetable stations
     * by code, after readyRouteMap prepares the lookups. A live entry that is an intermediate of
     * an earlier main station updates that intermediate instead of adding a row. The current
     * station is flagged, and an arrival marks earlier rows as passed.
     */
    private void buildRakeData() {
        try {
            trainSpeed.setVisibility(View.GONE);
            if (trainData == null) return;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.UK);
            if (trainData.rakes != null && trainData.rakes.size() > 0) {
                trainData.readyRouteMap();
                dateModels = new ArrayList<>();
                for (LiveTrainModel.RakeData rakeData : trainData.rakes) {
                    LiveOptimizedModel routeModel = new LiveOptimizedModel();
                    routeModel.TrainName = trainData.trainName;
                    routeModel.TrainNumber = trainData.trainNo;
                    routeModel.LastUpdated = rakeData.LastUpdated;
                    routeModel.liveOptimizedModels = new ArrayList<>();
                    // size starts as the last live index and drops by one for each folded
                    // intermediate; pos counts only added rows, because continue skips its
                    // increment. Example: 10 live stations with 2 folded intermediates give rows 0
                    // to 7 and a size of 7, so the destination flag lands on the last row when the
                    // folded entries come before it.
                    int size = rakeData.stations.size() - 1;
                    int stationCount = rakeData.stations.size();
                    int pos = 0;
                    Map<String, LiveOptimizedModel> intermediateModelMap = new HashMap<>();
                    for (LiveTrainModel.Stations station : rakeData.stations) {
                        try {
                            TrainRoute.Route routeOb = trainData.getRouteObFromCode(station.stnCode);
                            if (routeOb == null) {
                                Map<TrainRoute.IntermediateRoutes, TrainRoute.Route> item = trainData.getIntermediateObFromCode(station.stnCode);
                                if (item != null) {
                                    String code = item.keySet().iterator().next().StationCode.toLowerCase();
                                    // Only intermediates already created under an earlier main
                                    // station are folded; an intermediate whose code appears
                                    // before its parent falls through and becomes a row of its
                                    // own.
                                    if (intermediateModelMap.containsKey(code)) {
                                        // Only the current station's live data is copied into the
                                        // intermediate; other folded entries are skipped without
                                        // updating it.
                                        if (rakeData.curStn.equalsIgnoreCase(station.stnCode)) {
                                            LiveOptimizedModel interMdl = intermediateModelMap.get(code);
                                            interMdl.arr = station.arr;
                                            interMdl.dep = station.dep;
                                            interMdl.distance = station.distance;
                                            interMdl.SchArrival = station.SchArrTime;
                                            interMdl.ExpArrival = station.ActArr;
                                            interMdl.SchDeparture = station.SchDepTime;
                                            interMdl.ExpDeparture = station.ActDep;
                                            interMdl.platform = station.pfNo;
                                            interMdl.JourneyDate = station.JourneyDate;
                                            interMdl.Day = station.dayCnt;
                                            interMdl.StationCode = station.stnCode;
                                            interMdl.currentStationAnimation = true;

                                            LiveOptimizedModel interParent = interMdl.parentOptimizedModel;
                                            interParent.intermediateAnimation = true;
                                            interMdl.dep = rakeData.departed;
                                            routeModel.currentStation = interMdl;
                                            routeModel.currentStationInterParent = interParent;
                                            boolean arrValue = true;
                                            // Siblings before the current intermediate are marked
                                            // passed and those after it not yet reached. Example:
                                            // for X, Y, Z with Y current, X gets arr and dep true
                                            // and Z gets false.
                                            for (LiveOptimizedModel subModel : interParent.intermediateModels) {
                                                if (subModel.currentStationAnimation) {
                                                    arrValue = false;
                                                    continue;
                                                }
                                                subModel.arr = subModel.dep = arrValue;
                                            }
                                        }
                                        size--;
                                        continue;
                                    }
                                }
                            }
                            LiveOptimizedModel model = new LiveOptimizedModel();
                            model.arr = station.arr;
                            model.dep = station.dep;
                            model.distance = station.distance;
                            model.JourneyDate = station.JourneyDate;
                            model.SchArrival = station.SchArrTime;
                            model.ExpArrival = station.ActArr;
                            model.SchDeparture = station.SchDepTime;
                            model.ExpDeparture = station.ActDep;
                            model.platform = station.pfNo;
                            model.StationCode = station.stnCode;

                            if (routeOb != null) {
                                model.StationName = routeOb.StationName;
                                model.Latitude = routeOb.Latitude;
                                model.Longitude = routeOb.Longitude;
                                model.Wifi = routeOb.Wifi;
                            }
                            if (model.StationName == null) {
                                model.StationName = station.stnCode;
                            }
                            model.positionInList = pos;
                            model.Day = station.dayCnt;
                            if (pos == 0) {
                                model.isSource = true;
                            } else if (pos == size) {
                                model.isDestination = true;
                            }
                            // The current station's departure flag comes from the rake's departed
                            // value rather than from the station entry.
                            if (rakeData.curStn.equalsIgnoreCase(station.stnCode)) {
                                model.currentStationAnimation = true;
                                model.dep = rakeData.departed;
                                routeModel.currentStation = model;
                            }
                            routeModel.liveOptimizedModels.add(model);
                            if (routeOb != null && routeOb.IntermediateRoutes != null) {
                                int subSize = routeOb.IntermediateRoutes.size() - 1;
                                int subcnt = 0;
                                boolean grayFlag = false;
                                // intermediates are passed when the next main station has been reached
                                try {
                                    // grayFlag copies the arr flag of the next live entry that is
                                    // not an intermediate, looking at most 100 entries ahead, so a
                                    // station's intermediates count as passed once the following
                                    // main station was reached.
                                    if (!station.isDestination && !model.intermediateAnimation) {
                                        for (int i = 0; i < 100; i++) {
                                            int nextIndex = station.positionInList + 1 + i;
                                            if (nextIndex < stationCount) {
                                                LiveTrainModel.Stations station1 = rakeData.stations.get(nextIndex);
                                                if (trainData.getIntermediateObFromCode(station1.stnCode) == null) {
                                                    grayFlag = station1.arr;
                                                    break;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                model.intermediateModels = new ArrayList<>();
                                for (TrainRoute.IntermediateRoutes intermediateRoutes : routeOb.IntermediateRoutes) {
                                    try {
                                        LiveOptimizedModel intermediateModel = new LiveOptimizedModel();
                                        intermediateModel.StationName = intermediateRoutes.StationName;
                                        if (intermediateModel.StationName == null) {
                                            intermediateModel.StationName = intermediateRoutes.StationCode;
                                        }
                                        intermediateModel.StationCode = intermediateRoutes.StationCode;
                                        intermediateModel.distance = intermediateRoutes.Distance;
                                        try {
                                            intermediateModel.SchArrival = sdf.parse(intermediateRoutes.ArrivalTime);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        intermediateModel.intermediateArrivalTime = intermediateRoutes.ArrivalTime;
                                        try {
                                            intermediateModel.SchDeparture = sdf.parse(intermediateRoutes.DepartureTime);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        intermediateModel.Latitude = intermediateRoutes.Latitude;
                                        intermediateModel.Longitude = intermediateRoutes.Longitude;
                                        intermediateModel.parentOptimizedModel = model;
                                        intermediateModel.Day = intermediateRoutes.Day;
                                        if (subcnt == 0) {
                                            intermediateModel.firstIntermediate = true;
                                        } else if (subcnt == subSize) {
                                            intermediateModel.lastIntermediate = true;
                                        }
                                        if (grayFlag) {
                                            intermediateModel.arr = true;
                                            intermediateModel.dep = true;
                                        }
                                        // Keyed in lower case so that later live entries can find
                                        // it in the folding step above.
                                        intermediateModelMap.put(intermediateRoutes.StationCode.toLowerCase(), intermediateModel);
                                        model.intermediateModels.add(intermediateModel);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    subcnt++;
                                }
                            }
                            // An arrival here means everything before it was passed. Walking back,
                            // each earlier row gets arr and dep true until one already has both.
                            // Intermediates are also marked passed, except those of the immediate
                            // predecessor (which keep their grayFlag state) and those of a row
                            // holding the current intermediate. Example: rows 0 to 4 with row 2
                            // done; arriving at 4 marks row 3, then row 2's intermediates, and
                            // stops at row 2.
                            if (model.arr) {
                                try {
                                    for (int i = model.positionInList - 1; i >= 0; i--) {
                                        LiveOptimizedModel prev = routeModel.liveOptimizedModels.get(i);
                                        if (i != model.positionInList - 1 && !prev.intermediateAnimation) {
                                            for (LiveOptimizedModel subModel : prev.intermediateModels) {
                                                subModel.arr = subModel.dep = true;
                                            }
                                        }
                                        if (prev.arr && prev.dep) {
                                            break;
                                        }
                                        prev.arr = prev.dep = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pos++;
                    }

                    dateModels.add(new Pair<Date, LiveOptimizedModel>(rakeData.StartDate, routeModel));
                }
                selectJourneyDate(findCurrentDate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two-line HTML status: what the train did at the current station, then the delay
     * and platform at the next one. It also shows the time since the live data was updated and
     * resizes the panel to fit.
     */
    private void updateStatus() {
        try {
            lastStatus.setText("");
            lastSyncTime.setText("");
            LiveOptimizedModel currentModel = routeModel.currentStation;
            Date date = currentModel.ExpDeparture;

            // When gpsDelay is set (GPS mode) and no departure was recorded, a positive delay
            // shifts the scheduled departure; an early, negative delay leaves the scheduled time.
            if (currentModel.gpsDelay != 0 && date == null && currentModel.SchDeparture != null) {
                Date schDep = currentModel.getCurrentSchDep(journeyDate);
                date = new Date(schDep.getTime() + (currentModel.gpsDelay > 0 ? currentModel.gpsDelay : 0));
            }
            LiveOptimizedModel nextModel = null;
            // The next station is the row after the current main station, and after its
            // intermediates when it is expanded, matching drawRoute's focus; the destination has
            // no next station.
            if (!currentModel.isDestination) {
                LiveOptimizedModel temp;
                if (currentModel.parentOptimizedModel != null) {
                    temp = currentModel.parentOptimizedModel;
                } else {
                    temp = currentModel;
                }
                int nextindex = temp.positionInList;
                if (temp.isExpanded) {
                    nextindex = nextindex + temp.intermediateModels.size();
                }
                nextindex = nextindex + 1;
                nextModel = routeModel.liveOptimizedModels.get(nextindex);
            }
            String statusLine = "";
            if (currentModel.dep) {
                if ((currentModel.isDestination)) {
                    statusLine = "<b><font color='#A8A8A8'>" + getString(R.string.reached_destination) + "</font> " + currentModel.getStationNameWithCode();
                } else {
                    if (currentModel.isSource) {
                        statusLine = "<b><font color='#A8A8A8'>" + getString(R.string.started_from) + "</font> " + currentModel.getStationNameWithCode();
                        if (date != null) {
                            statusLine = statusLine + " " + "<font color='#A8A8A8'>" + getString(R.string.at) + "</font>" + " " + timeFormat.format(date);
                        }
                    } else {
                        statusLine = "<b><font color='#A8A8A8'>" + getString(R.string.crossed) + "</font> " + currentModel.getStationNameWithCode();
                        if (date != null) {
                            statusLine = statusLine + " " + "<font color='#A8A8A8'>" + getString(R.string.at) + "</font>" + " " + timeFormat.format(date);
                        }
                    }
                }
            } else {
                if (currentModel.isSource) {
                    // Before the source departs, the delay line reports on the source itself.
                    nextModel = currentModel;
                    statusLine = "<b><font color='#A8A8A8'>" + getString(R.string.yet_to_start) + "</font> (" + currentModel.StationName + ") ";
                    if (date != null) {
                        statusLine = statusLine + "<font color='#A8A8A8'>" + getString(R.string.at) + "</font> " + timeFormat.format(date);
                    }
                } else {
                    if (!currentModel.isDestination) {
                        statusLine = "<b><font color='#A8A8A8'>" + getString(R.string.train_is_here) + "</font> (" + currentModel.StationName + ") ";
                        if (date != null) {
                            statusLine = statusLine + "<font color='#A8A8A8'>" + getString(R.string.and_will_depart) + "</font>" + " " + timeFormat.format(date);
                        }
                    } else {
                        statusLine = "<b><font color='#A8A8A8'>" + getString(R.string.reached_destination) + "</font> " + currentModel.getStationNameWithCode();
                    }
                }
            }
            statusLine = statusLine + "</b>";
            if (nextModel != null) {
                Pair<Boolean, String> pair;
                // GPS mode has no live times, so missing expected times are the schedule on
                // journeyDate shifted by gpsDelay; INTERNET mode uses the model's own fields.
                if (mode == Mode.GPS) {
                    Date expArrival = nextModel.ExpArrival;
                    Date expDeparture = nextModel.ExpDeparture;
                    Date schArrival = nextModel.getCurrentSchArr(journeyDate);
                    Date schDeparture = nextModel.getCurrentSchDep(journeyDate);

                    if (nextModel.gpsDelay != 0) {
                        if (expArrival == null && schArrival != null) {
                            expArrival = new Date(schArrival.getTime() + nextModel.gpsDelay);
                        }
                        if (expDeparture == null && schDeparture != null) {
                            expDeparture = new Date(schDeparture.getTime() + nextModel.gpsDelay);
                        }
                    }
                    pair = nextModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, expArrival, expDeparture, schArrival, schDeparture, mode);
                } else {
                    pair = nextModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, mode);
                }
                if (pair != null) {
                    if (pair.first) {
                        statusLine = statusLine + "<br/><font color='#D21608'>" + pair.second + "</font> at " + nextModel.StationName;
                    } else {
                        statusLine = statusLine + "<br/><font color='#03BA59'>" + pair.second + "</font> at " + nextModel.StationName;
                    }
                    // Platform "0" is treated as unknown and left out.
                    if (!TextUtils.isEmpty(nextModel.platform) && !nextModel.platform.equals("0")) {
                        statusLine = statusLine + "<b> (PF " + nextModel.platform + ")</b>";
                    }
                }
            }
            if (!TextUtils.isEmpty(statusLine)) {
                lastStatus.setText(AppUtils.htmlToSpanned(statusLine));
            }
            if (routeModel.LastUpdated != null) {
                // Splits the age into days, hours and minutes. Example: 1500 minutes gives dayDiff
                // 1, hourDiff 25 (shown as 25 % 24 = 1) and minDiff 0, so "1d 1h " followed by the
                // ago text. Under one minute shows the just-now text.
                long minutesAgo = TimeUnit.MILLISECONDS.toMinutes(Calendar.getInstance().getTimeInMillis() - routeModel.LastUpdated.getTime());
                long dayDiff = ((minutesAgo) / 24) / 60;
                long hourDiff = minutesAgo / 60;
                long minDiff = minutesAgo % 60;
                String timeDifference = "";
                if (dayDiff != 0) {
                    timeDifference = dayDiff + "d ";
                    timeDifference = timeDifference + (hourDiff % 24) + "h ";
                } else if (hourDiff != 0) {
                    timeDifference = hourDiff + "h ";
                }
                if (minDiff != 0) {
                    timeDifference = timeDifference + minDiff + "m ";
                }
                if (TextUtils.isEmpty(timeDifference)) {
                    timeDifference = getString(R.string.just_now);
                } else {
                    timeDifference = timeDifference + getString(R.string.ago);
                }
                lastSyncTime.setText(getString(R.string.updated) + " " + timeDifference);
            }
            updatePanelHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the journey dates as weekday names in dateModels order, so the picked position indexes
     * dateModels directly. In GPS mode the choice also reruns the station estimate and redraws the
     * map.
     */
    private void showDatePicker() {
        try {
            if (dateModels == null) return;
            List<String> dateLabels = new ArrayList<>();
            for (Pair<Date, LiveOptimizedModel> modelPair : dateModels) {
                dateLabels.add(AppUtils.formatDate(modelPair.first, AppUtils.DateFormatStyle.EEEE));
            }

            showSelectionDialog(new KeyValueListener() {
                @Override
                public void onKeyValueSelected(DataKeyValue keyValue, int position) {
                    try {
                        Pair<Date, LiveOptimizedModel> datePair = dateModels.get(position);
                        selectJourneyDate(datePair.first);
                        if (mode == Mode.GPS) {
                            updateCurrentStation();
                            drawRoute(true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, dateLabels, getString(R.string.train_travel_date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Warns only when both the GPS and network providers are off; the positive button opens the
     * system location settings and the negative one just closes the dialog.
     */
    private void checkLocationEnabled() {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) && !(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getString(R.string.location_not_enabled));
                builder.setTitle(getString(R.string.location_off));
                builder.setPositiveButton(context.getResources().getString(R.string.open_settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    context.startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                builder.setNegativeButton(context.getString(android.R.string.cancel), null);
                builder.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * GPS mode only: recomputes the current station, redraws the route (map.clear inside drawRoute
     * also removes the old pin) and adds a new pin at the device position. The first such call
     * after GPS mode starts also centres the camera there at zoom 9.
     */
    private void updateMarker() {
        try {
            if (mode == Mode.GPS) {
                updateCurrentStation();
                drawRoute(true);
                if (currentMarker != null) {
                    currentMarker.remove();
                }
                if (map != null && currentLocation != null) {
                    LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_train));
                    currentMarker = map.addMarker(markerOptions);
                    if (autoCenterPending) {
                        autoCenterPending = false;
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9));
                        CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
                        map.animateCamera(center);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Estimates where the train is from the device position, and how late it runs. A station whose
     * 1 km box holds the device means "at the station"; a segment whose corridor holds it means
     * "between stations". The chosen point is recorded in passedStations, departures are stamped
     * as the device moves on, a delay is derived, and every point is reset to passed or not by its
     * index.
     */
    private void updateCurrentStation() {
        if(currentLocation == null || stationPoints == null) return;
        if (mode != Mode.GPS) {
            return;
        }
        List<StationPoint> corridorMatches = new ArrayList<>();
        List<StationPoint> boxMatches = new ArrayList<>();
        for (StationPoint stationPoint : stationPoints) {
            boolean passed = false;
            // passed records that the device lies both in this station's box and in the corridor
            // leading out of it towards the next point.
            if (stationPoint.headingBounds != null && stationPoint.headingBounds.contains(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))) {
                corridorMatches.add(stationPoint);
                passed = true;
            }
            if (stationPoint.stationArea != null && stationPoint.stationArea.contains(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))) {
                stationPoint.passed = passed;
                boxMatches.add(stationPoint);
            }
        }

        StationPoint nearestBoxStation = null;
        if(boxMatches.size() > 0){
            nearestBoxStation = findNearestByCenter(boxMatches);
        }

        // The device matches nothing on the route. Before any station is recorded, the user is
        // asked once whether they are on the train, and answering no checks the switch to enter
        // INTERNET mode.
        if (corridorMatches.size() == 0 && nearestBoxStation == null) {
            if (passedStations.size() == 0 && !insideTrainPromptShown) {
                insideTrainPromptShown = true;
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.are_you_inside_train))
                        .setPositiveButton(getString(R.string.yes), null)
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                offlineSwitch.setChecked(true);
                            }
                        })
                        .create().show();
            }
            return;
        }

        // A box match wins over corridor matches. When the device is also in that station's
        // outgoing corridor, corridor matches after it are dropped from the end; for example,
        // corridors A, B, C with box B leave A, B.
        if (nearestBoxStation != null) {
            markPassed(nearestBoxStation);
            if (nearestBoxStation.passed) {
                for (int i = corridorMatches.size() - 1; i >= 0; i--) {
                    if (corridorMatches.get(i) == nearestBoxStation) {
                        break;
                    }
                    corridorMatches.remove(i);
                }
            }

        }

        if(corridorMatches.size() <= 0 && nearestBoxStation == null) return;

        StationPoint stationPoint = findClosestStop(corridorMatches);

        if(stationPoint == null && nearestBoxStation == null) return;

        if(nearestBoxStation != null){
            stationPoint = nearestBoxStation;
        }

        // Departures are stamped here. Between stations, the segment's start station gets a
        // departure time of now when it is the last recorded one, has an arrival but no departure,
        // and lies within 3 km. At a station, the same is done for the point just before it.
        StationPoint lastpassed = lastPassedStation();
        try {
            if(nearestBoxStation == null) {
                String crrnt = stationPoint.model.StationCode.toLowerCase();
                if (lastpassed != null && lastpassed.model.StationCode.toLowerCase().equals(crrnt)) {
                    if (lastpassed.model.ExpDeparture == null && lastpassed.model.ExpArrival != null) {
                        if(lastpassed.isNearby()) {
                            lastpassed.model.ExpDeparture = Calendar.getInstance().getTime();
                        }
                    }
                }
            }else{
                if(stationPoint.model.isSource == false){
                    String previous = stationPoints.get(stationPoint.index - 1).model.StationCode.toLowerCase();
                    if (passedStations.containsKey(previous)) {
                        StationPoint passed = passedStations.get(previous);
                        if (passed.model.ExpDeparture == null && passed.model.ExpArrival != null){
                            if(passed.isNearby()) {
                                passed.model.ExpDeparture = Calendar.getInstance().getTime();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String current = stationPoint.model.StationCode.toLowerCase();
        int gpsFactorIndex = 0;
        long timeDiff = 0;
        // When the current segment starts at the last recorded station, its real times give the
        // delay: departure against scheduled departure, or arrival against scheduled arrival plus
        // any overstay. Example: scheduled 10:00 to 10:10, arrived 10:05, no departure yet, now
        // 10:20, gives 5 min + (10:20 − 10:15) = 10 min. At an undeparted source the delay is now
        // minus the scheduled departure; a negative value becomes 100 with gpsFactorIndex 0.
        if (lastpassed != null && lastpassed.model.StationCode.toLowerCase().equals(current)) {
            try {
                if (lastpassed.model.ExpDeparture != null && lastpassed.model.SchDeparture != null) {
                    timeDiff = lastpassed.model.ExpDeparture.getTime() - lastpassed.model.getCurrentSchDep(journeyDate).getTime();
                    gpsFactorIndex = lastpassed.index;
                } else if (lastpassed.model.ExpArrival != null && lastpassed.model.SchArrival != null) {
                    timeDiff = lastpassed.model.ExpArrival.getTime() - lastpassed.model.getCurrentSchArr(journeyDate).getTime();
                    gpsFactorIndex = lastpassed.index;
                    if (lastpassed.model.SchDeparture != null) {
                        long nowTime = Calendar.getInstance().getTimeInMillis();
                        long pastTime = lastpassed.model.getCurrentSchDep(journeyDate).getTime() + timeDiff;
                        if (nowTime > pastTime) {
                            timeDiff += nowTime - pastTime;
                        }
                    }
                } else if(lastpassed.model.isSource && lastpassed.model.SchDeparture != null){
                    timeDiff = Calendar.getInstance().getTimeInMillis() - lastpassed.model.getCurrentSchDep(journeyDate).getTime();
                    if(timeDiff < 0) {
                        timeDiff = 100;
                        gpsFactorIndex = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without recorded times, the arrival at the next located point is projected from the
        // remaining straight-line distance at the scheduled pace. Example: a 50 km stretch
        // scheduled for 60 min with 10 km left gives 12 min, so the expected arrival is now plus
        // 12 min, and the delay is that minus the scheduled arrival. The timetable distances are
        // kilometres, hence the factor 1000.
        if(timeDiff == 0){
            // estimate the delay from the remaining distance to the next located station
            try {
                int stationsize = stationPoints.size();
                StationPoint nextItem = null;
                for(int i = 0; i < 3; i++){
                    int nextpos = stationPoint.index + 1 + i;
                    if(nextpos < stationsize) {
                        nextItem = stationPoints.get(nextpos);
                        if(nextItem.position != null){
                            break;
                        }
                    }
                }

                if(nextItem != null && nextItem.position != null){
                    double totalDistance = Double.parseDouble(stationPoint.model.distance);
                    totalDistance = Double.parseDouble(nextItem.model.distance) - totalDistance;
                    totalDistance = totalDistance * 1000;

                    long totalTimeMilli = nextItem.model.SchArrival.getTime() - stationPoint.model.SchDeparture.getTime();

                    Location nextLocation = new Location("Local");
                    nextLocation.setLatitude(nextItem.position.latitude);
                    nextLocation.setLongitude(nextItem.position.longitude);

                    float currentLocationDistance = currentLocation.distanceTo(nextLocation);
                    double myTimeMilli = (currentLocationDistance * totalTimeMilli)/totalDistance;

                    totalTimeMilli = Calendar.getInstance().getTimeInMillis() + (long)myTimeMilli;
                    timeDiff = totalTimeMilli - nextItem.model.getCurrentSchArr(journeyDate).getTime();
                    gpsFactorIndex = nextItem.index;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Points up to the chosen one count as passed and later ones as not. Times recorded in
        // passedStations are copied onto every point with the same code, and gpsDelay goes to
        // points from gpsFactorIndex on. A negative delay is applied up to and including the first
        // main station that receives it; after that, 100 is used instead.
        boolean arrivalFlag = true;
        for (StationPoint point : stationPoints) {
            point.model.currentStationAnimation = false;
            point.model.intermediateAnimation = false;
            if (point.index > stationPoint.index) {
                arrivalFlag = false;
            }
            point.model.arr = arrivalFlag;
            point.model.dep = arrivalFlag;
            point.model.gpsDelay = 0;
            String pointCode = point.model.StationCode.toLowerCase();

            if (passedStations.containsKey(pointCode)) {
                StationPoint old = passedStations.get(pointCode);
                point.model.ExpArrival = old.model.ExpArrival;
                point.model.ExpDeparture = old.model.ExpDeparture;
            }
            if (timeDiff != 0 && point.index >= gpsFactorIndex) {
                point.model.gpsDelay = timeDiff;
                if(timeDiff < 0 && point.model.parentOptimizedModel == null){
                    timeDiff = 100;
                }
            }
        }
        stationPoint.model.currentStationAnimation = true;
        routeModel.currentStation = stationPoint.model;
        routeModel.currentStationInterParent = null;
        if (stationPoint.model.parentOptimizedModel != null) {
            stationPoint.model.parentOptimizedModel.intermediateAnimation = true;
            routeModel.currentStationInterParent = stationPoint.model.parentOptimizedModel;
        }
        // The device is at this station, so it shows as arrived but not departed.
        if(nearestBoxStation != null) {
            nearestBoxStation.model.dep = false;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateStatus();
    }

    /**
     * Returns the recorded station with the highest index, or null when none is recorded.
     */
    private StationPoint lastPassedStation() {
        List<StationPoint> passedList = new ArrayList<>();
        for (Map.Entry<String, StationPoint> entry : passedStations.entrySet()) {
            passedList.add(entry.getValue());
        }

        Collections.sort(passedList, new Comparator<StationPoint>() {
            @Override
            public int compare(StationPoint o1, StationPoint o2) {
                return -(o1.index - o2.index);
            }
        });
        if (passedList.size() > 0) {
            return passedList.get(0);
        }
        return null;
    }

    /**
     * Opens the station alarm screen for a row, passing its code, name, coordinates and the train
     * number; without a train number nothing happens.
     */
    public void openStationAlarm(LiveOptimizedModel liveOptimizedModel) {
        String trainnumber = null;
        if (trainData != null) {
            if (!TextUtils.isEmpty(trainData.trainNo)) {
                trainnumber = trainData.trainNo;
            } else if (trainData.train != null) {
                trainnumber = trainData.train.TrainNumber;
            }
        }
        if (trainnumber != null) {
            AlarmData alarmData = new AlarmData();
            alarmData.StationCode = liveOptimizedModel.StationCode;
            alarmData.StationName = liveOptimizedModel.StationName;
            alarmData.Latitude = liveOptimizedModel.Latitude;
            alarmData.Longitude = liveOptimizedModel.Longitude;
            alarmData.TrainNumber = trainnumber;
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmData", alarmData);
            context.showInterstitialAd();
            MainActivity.replaceFragment(context, StationAlarmFragment.newInstance(bundle), true);
        }
    }

    /**
     * Builds the client once, with this fragment receiving its connection callbacks and the
     * location API added; later calls reuse it.
     */
    protected synchronized void createApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    public void openWifiSettings() {
        context.showInterstitialAd();
        MainActivity.replaceFragment(context, EnableWifi.newInstance(null), true);
    }

    /**
     * Location updates are requested every second at balanced power accuracy. The last known
     * location fills currentLocation only when none is set, so alarm coordinates are not
     * overwritten, and it triggers one marker update; then updates start.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        checkLocationEnabled();
        if (AppUtils.hasLocationPermission(context)) {
            context.locationClient.getLastLocation()
                    .addOnSuccessListener(context, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                if (currentLocation == null) {
                                    currentLocation = location;
                                }
                                updateMarker();
                            }
                        }
                    });
        }
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Arguments are read only while trainData is still null, so a recreated view keeps data
     * fetched earlier. When an adapter already exists, the mode is restored by setting the switch,
     * which fires its listener only on a change. If the switch already shows the wanted state,
     * switchToGps or switchToInternet is called directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_train_page_new, container, false);
        ButterKnife.bind(this, view);

        if (trainData == null) {
            Bundle bundle = getArguments();
            fromCache = null;
            if (bundle != null) {
                trainData = (LiveTrainModel) bundle.getSerializable("liveTrainModel");
                fromCache = bundle.getBoolean("gottedFromCache");
                alarmData = (AlarmData) bundle.getSerializable("alarmData");
            }
        }
        setHasOptionsMenu(true);
        AppUtils.loadBannerAd(adView);
        sliding_layout.setShadowHeight(0);
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                System.out.println(v + "");
                // Below 0.7 the back button is hidden. Above it, the slide offset range 0.7 to 1
                // is stretched to 0 to 1 by (v − 0.7) × 3.333, so 0.85 gives 0.5, while exactly 1
                // is kept as 1.
                if (v < 0.7) {
                    backButton.setAlpha(0);
                } else {
                    if(v != 1){
                        v = (float) ((v - 0.7) * 3.333);
                    }
                    backButton.setAlpha(v);
                    showMap.setAlpha(v);
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState oldState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        updatePanelHeight();
        backButton.setAlpha(0);
        showMap.setAlpha(0);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        progressBar.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The first visible row sets the weekday label; the -1 returned for an empty
                    // list throws, and the exception is only logged.
                    LiveOptimizedModel liveOptimizedModel = routeModel.liveOptimizedModels.get(layoutManager.findFirstVisibleItemPosition());
                    updateDayLabel(liveOptimizedModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mapType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (map != null) {
                    // Any checked button other than normal selects the hybrid map.
                    int mapItem = group.getCheckedRadioButtonId() == R.id.normal ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID;
                    map.setMapType(mapItem);
                }
            }
        });
        trainSpeed.setVisibility(View.GONE);
        offlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means INTERNET mode, unchecked means GPS mode.
                if (isChecked) {
                    switchToInternet();
                } else {
                    switchToGps();
                }
            }
        });
        trackScreen("Live Train New");
        // On first creation the data is loaded and saved for offline use; a recreated view
        // restores the previous mode instead.
        if (adapter == null) {
            initData();
            saveOfflineData();
        } else {
            if (mode == Mode.GPS) {
                if (offlineSwitch.isChecked())
                    offlineSwitch.setChecked(false);
                else {
                    switchToGps();
                }
            } else {
                if (offlineSwitch.isChecked())
                    switchToInternet();
                else offlineSwitch.setChecked(true);
            }
        }
        return view;
    }

    /**
     * currentLocation changes on every fix, while the heavier redraw goes through the counter.
     * Speed in m/s is converted to km/h, so 20 m/s shows "72.0 km/h"; a fix without speed leaves
     * the last value shown.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;

        if (locationUpdateCounter >= 4) {
            locationUpdateCounter = 1;
            updateMarker();
        }
        locationUpdateCounter++;

        if (currentLocation != null && mode == Mode.GPS) {
            if (currentLocation.hasSpeed()) {
                float speedKmph = currentLocation.getSpeed() * 3600 / 1000;
                trainSpeed.setVisibility(View.VISIBLE);
                trainSpeed.setText(String.format("%s km/h", String.format(Locale.UK, "%.1f", speedKmph)));
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    /**
     * Reconnects only a client created earlier, and only with permission; onConnected then
     * restarts the updates.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (apiClient != null && !apiClient.isConnected() && AppUtils.hasLocationPermission(context)) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * Refresh in GPS mode first checks the switch to enter INTERNET mode, then fetches. Share
     * takes the screenshot directly when checkAndRequestPermissions returns true, otherwise from
     * onGranted.
     */
    @OnClick({R.id.refreshStatus, R.id.backButton, R.id.dateContainer, R.id.share, R.id.showMap, R.id.offlineContainer, R.id.internetMode})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.dateContainer:
                showDatePicker();
                break;
            case R.id.refreshStatus:
                if (mode == Mode.GPS) {
                    offlineSwitch.setChecked(true);
                }
                fetchTrainData(false);
                break;
            case R.id.backButton:
                MainActivity.popToRoot(context);
                break;
            case R.id.showMap:
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.offlineContainer:
                offlineSwitch.setChecked(false);
                break;
            case R.id.internetMode:
                offlineSwitch.setChecked(true);
                break;
            case R.id.share:
                if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        AppUtils.shareWindowScreenshot(context);
                    }

                    @Override
                    public void onDenied() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AppUtils.shareWindowScreenshot(context);
                }
                break;
        }
    }

    /**
     * Returning null from getInfoWindow keeps the map's default window frame, filled by
     * getInfoContents. Building the contents also records selectedModel; markers missing from
     * markerModels get no custom contents.
     */
    class InfoAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (markerModels.containsKey(marker)) {
                selectedModel = markerModels.get(marker);
                return new InfoWindowViewHolder().bindModel(selectedModel);
            }
            return null;
        }
    }

    public enum Mode {
        INTERNET, GPS
    }

    /**
     * A fresh view is inflated for each info window, and bindModel resets every field first.
     */
    public class InfoWindowViewHolder {
        @BindView(R.id.stationNameLabel)
        TextView stationNameLabel;
        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.departureLabel)
        TextView departureLabel;
        @BindView(R.id.departure)
        TextView departure;
        @BindView(R.id.arrivalLabel)
        TextView arrivalLabel;
        @BindView(R.id.arrival)
        TextView arrival;
        @BindView(R.id.delayHint)
        TextView delayHint;
        @BindView(R.id.departureContainer)
        View departureContainer;
        @BindView(R.id.arrivalContainer)
        View arrivalContainer;
        View view;

        public InfoWindowViewHolder() {
            view = LayoutInflater.from(context).inflate(R.layout.live_info_window, null);
            ButterKnife.bind(this, view);
        }

        public View bindModel(LiveOptimizedModel infoModel) {
            stationNameLabel.setText("");
            stationName.setText("");
            departureLabel.setText("");
            departure.setText("");
            arrivalLabel.setText("");
            arrival.setText("");
            delayHint.setText("");
            arrivalContainer.setVisibility(View.VISIBLE);
            departureContainer.setVisibility(View.VISIBLE);

            // In GPS mode, the schedule on journeyDate is shifted by gpsDelay where nothing was
            // recorded, and rows without a time are hidden. In INTERNET mode, the model's live
            // times are formatted with its JourneyDate; a missing time leaves the row blank
            // because the exception is only logged.
            Date expArrival = infoModel.ExpArrival;
            Date expDeparture = infoModel.ExpDeparture;
            Pair<Boolean, String> delaypair;
            if (mode == Mode.GPS) {
                Date schArrival = infoModel.getCurrentSchArr(journeyDate);
                Date schDeparture = infoModel.getCurrentSchDep(journeyDate);

                if (infoModel.gpsDelay != 0) {
                    if (expArrival == null && schArrival != null) {
                        expArrival = new Date(schArrival.getTime() + infoModel.gpsDelay);
                    }
                    if (expDeparture == null && schDeparture != null) {
                        expDeparture = new Date(schDeparture.getTime() + infoModel.gpsDelay);
                    }
                }

                delaypair = infoModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, expArrival, expDeparture, schArrival, schDeparture, mode);
            } else {
                delaypair = infoModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, mode);
            }
            String fainalDepartureLabel = "";
            String fainalArrivalLabel = "";
            // Uses the same reached rule as drawRoute: reached points get the actual labels, all
            // others the expected ones.
            if ((infoModel.arr && infoModel.dep) || (infoModel.arr && infoModel.isDestination) || (infoModel.dep && infoModel.isSource)) {
                fainalDepartureLabel = getString(R.string.actual_departure);
                fainalArrivalLabel = getString(R.string.actual_Arrival);
            } else {
                fainalDepartureLabel = getString(R.string.expected_departure);
                fainalArrivalLabel = getString(R.string.expected_Arrival);
            }
            departureLabel.setText(fainalDepartureLabel);
            arrivalLabel.setText(fainalArrivalLabel);
            stationName.setText(infoModel.StationName);
            if (mode == Mode.GPS) {
                if (expArrival != null) {
                    try {
                        arrival.setText(String.format("%s %s", AppUtils.formatDate(journeyDate, AppUtils.DateFormatStyle.DD), timeFormat.format(expArrival)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    arrivalContainer.setVisibility(View.GONE);
                }
                if (expDeparture == null) {
                    departureContainer.setVisibility(View.GONE);
                } else {
                    try {
                        departure.setText(String.format("%s %s", AppUtils.formatDate(journeyDate, AppUtils.DateFormatStyle.DD), timeFormat.format(expDeparture)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                try {
                    arrival.setText(String.format("%s %s", AppUtils.formatDate(infoModel.JourneyDate, AppUtils.DateFormatStyle.DD), timeFormat.format(expArrival)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    departure.setText(String.format("%s %s", AppUtils.formatDate(infoModel.JourneyDate, AppUtils.DateFormatStyle.DD), timeFormat.format(expDeparture)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The source has no arrival row and the destination no departure row.
            if (infoModel.isSource) {
                stationNameLabel.setText(getString(R.string.train_source));
                arrivalContainer.setVisibility(View.GONE);
            } else if (!infoModel.isDestination) {
                stationNameLabel.setText(getString(R.string.station));
            } else {
                stationNameLabel.setText(getString(R.string.destination));
                departureContainer.setVisibility(View.GONE);
            }
            if (delaypair != null) {
                // delaypair.first chooses the colour, #D21608 when true and #03BA59 when false,
                // the same pair updateStatus uses.
                String delayText = getString(R.string.delay) + "&nbsp;<font color='#" + (delaypair.first ? "D21608" : "03BA59") + "'>" + delaypair.second;
                delayHint.setText(AppUtils.htmlToSpanned(delayText));
            }
            return view;
        }
    }

    /**
     * One route point for GPS matching. index is its position in stationPoints; position is null
     * when the latitude is missing or zero. stationArea is the box through points 1 km north,
     * east, south and west, about 2 km across. headingBounds is the corridor to the next located
     * point, set by computeBounds.
     */
    private class StationPoint {
        int index;
        public LiveOptimizedModel model;
        LatLng position;
        LatLng leftStart;
        LatLng rightStart;
        LatLng leftEnd;
        LatLng rightEnd;
        boolean passed;

        public LatLngBounds headingBounds;
        public LatLngBounds stationArea;

        StationPoint(LiveOptimizedModel model, int pointIndex) {
            try {
                index = pointIndex;
                this.model = model;
                if(TextUtils.isEmpty(model.Latitude)) return;
                double lat = Double.parseDouble(model.Latitude);
                if(lat == 0) return;
                position = new LatLng(lat, Double.parseDouble(model.Longitude));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(SphericalUtil.computeOffset(position, 1000, 0));
                builder.include(SphericalUtil.computeOffset(position, 1000, 90));
                builder.include(SphericalUtil.computeOffset(position, 1000, 180));
                builder.include(SphericalUtil.computeOffset(position, 1000, 270));
                stationArea = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the corridor from this point to the next point with coordinates within three
         * places ahead. The four corners lie 4 km to either side of both ends, at right angles to
         * the heading. The bounds are the latitude-longitude box around those corners, so a
         * diagonal stretch covers a wider area than 8 km. Headings are normalised: −30 becomes
         * 330, with left 240 and right 420 − 360 = 60.
         */
        public void computeBounds(int stationsize){
            StationPoint nextItem = null;
            for(int i = 0; i < 3; i++){
                int nextpos = index + 1 + i;
                if(nextpos < stationsize) {
                    nextItem = stationPoints.get(nextpos);
                    if(nextItem.position != null){
                        break;
                    }
                }
            }
            if(position == null || nextItem == null || nextItem.position == null) return;
            double heading = SphericalUtil.computeHeading(position, nextItem.position);
            if (heading < 0) {
                heading += 360;
            }
            double leftHeading = heading - 90;
            if (leftHeading < 0) {
                leftHeading = leftHeading + 360;
            }
            double rightHeading = heading + 90;
            if (rightHeading > 360) {
                rightHeading = rightHeading - 360;
            }

            leftStart = SphericalUtil.computeOffset(position, 4000, leftHeading);
            rightStart = SphericalUtil.computeOffset(position, 4000, rightHeading);
            leftEnd = SphericalUtil.computeOffset(nextItem.position, 4000, leftHeading);
            rightEnd = SphericalUtil.computeOffset(nextItem.position, 4000, rightHeading);

            LatLngBounds.Builder fullbuilder = new LatLngBounds.Builder();
            fullbuilder.include(leftStart);
            fullbuilder.include(leftEnd);
            fullbuilder.include(rightEnd);
            fullbuilder.include(rightStart);
            headingBounds = fullbuilder.build();
        }

        /**
         * True when the device is within 3 km of this point; false when the point has no
         * coordinates.
         */
        boolean isNearby(){
            if(position == null) return false;
            Location locationA = new Location("Cell");
            locationA.setLatitude(position.latitude);
            locationA.setLongitude(position.longitude);

            double distance = currentLocation.distanceTo(locationA);

            if(distance <= 3000){
                return true;
            }
            return false;
        }
    }

    /**
     * Handles the two buttons of a mode dialog by dismissing it and setting owner's switch.
     * Internet checks the switch. GPS unchecks it when checkAndRequestPermissions returns true, or
     * later from onGranted. owner and dialog must be assigned before a click arrives.
     */
    public class ModeSelector {
        LiveTrainOptimized owner;
        AlertDialog dialog;

        @OnClick({R.id.internetMode, R.id.gpsMode})
        public void onViewsClicked(View view) {
            dialog.dismiss();
            switch (view.getId()) {
                case R.id.internetMode:
                    owner.offlineSwitch.setChecked(true);
                    break;
                case R.id.gpsMode:

                    if (owner.context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            owner.offlineSwitch.setChecked(false);
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        owner.offlineSwitch.setChecked(false);
                    }
                    break;
            }
        }

    }
}
