/*
 * Shows the live running status of one train for a chosen date: a station list, a status line with
 * delay and time since the last sync, and a map. The map draws the route as grey (covered) and
 * blue (upcoming) polylines with station markers. loadRakeData builds the rake data for
 * selectedDate and links each station to its route entry. refreshView then pushes that data into
 * the list, the status text and the map, and drawRoute redraws the map from the same rake data.
 * onCreateView loads the data on a background thread and posts the UI work to the main-thread
 * handler; the refresh button replaces liveTrainModel with freshly fetched data and reruns
 * refreshView.
 */
package com.syvanex.indianrailways.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.adapter.LiveTrainPageAdapter;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LiveTrainPageNew extends BaseFragment2 {


    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date)
    Button date;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lastStatus)
    TextView lastStatus;
    @BindView(R.id.lastSyncTime)
    TextView lastSyncTime;
    @BindView(R.id.runsOn)
    TextView runsOn;
    /**
     * Source of every view here; refreshView and the startup thread do nothing while it is null,
     * and the refresh button swaps in a newly parsed instance.
     */
    LiveTrainModel liveTrainModel;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.dateTextView)
    TextView dateTextView;
    /**
     * The run date being shown; it is passed to getCurrentRakeData and changed only from the date
     * picker callback.
     */
    Date selectedDate;
    private GoogleMap map;
    LinearLayoutManager layoutManager;
    LiveTrainPageAdapter adapter;
    /**
     * Bound to the main looper so the background loader in onCreateView and the delayed scrolls in
     * refreshView touch views only on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Links each marker on the map to the station its info window describes; drawRoute rebuilds it
     * on every draw and MarkerInfoWindowAdapter reads it.
     */
    Map<Marker, LiveTrainModel.Stations> markerStations;

    /**
     * Redraws the whole map from rakeData.clonedStations: station and intermediate points are
     * sorted into grey and blue point lists, markers are collected with their stations, the camera
     * is centred on the current position, and then polylines and markers are added.
     */
    private void drawRoute(LiveTrainModel.RakeData rakeData) {
        try {
            // Until getMapAsync delivers the map this does nothing; the onMapReady callback in
            // refreshView calls this method again once it arrives.
            if (map == null) return;
            // Removes the previous markers and polylines so that a redraw for another date or for
            // refreshed data does not stack on the old drawing.
            map.clear();
            markerStations = new HashMap<>();
            List<LiveTrainModel.Stations> allStations = rakeData.clonedStations;
            List<LatLng> grey = new ArrayList<>();
            List<LatLng> blue = new ArrayList<>();
            // Markers are added to the map only after the polylines, so the MarkerOptions are kept
            // here paired with their station and turned into markerStations entries later.
            List<Pair<MarkerOptions, LiveTrainModel.Stations>> markers = new ArrayList<>();
            // Records each station's point so that the camera step below can look up the point of
            // the station after the current one.
            Map<LiveTrainModel.Stations, LatLng> positions = new HashMap<>();

            LiveTrainModel.Stations currStn = null;
            LatLng latLngCurrStn = null;
            for (LiveTrainModel.Stations stations : allStations) {
                // A station whose coordinates fail to parse, or whose route is null, lands in the
                // catch below and is skipped whole: it gets no marker and no line point.
                try {
                    double lat = Double.parseDouble(stations.route.Latitude);
                    double log = Double.parseDouble(stations.route.Longitude);

                    LatLng latLng = new LatLng(lat, log);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    positions.put(stations, latLng);

                    // Covered means the station was both arrived at and departed from, reached as
                    // the destination, or left as the source; covered points go on the grey line
                    // and the rest go on the blue line.
                    if ((stations.arr && stations.dep) || (stations.arr && stations.isDestination) || (stations.dep && stations.isSource)) {
                        grey.add(latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gray_circle));
                    } else {
                        blue.add(latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.blue_circle));
                    }

                    // The start and end flags replace the coloured dot. The train pin set below
                    // replaces both, so a current station that is also the source shows the pin.
                    if (stations.isSource) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.flag_start));
                    } else if (stations.isDestination) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.flag_end));
                    }

                    // The current station becomes the provisional camera focus; the step after the
                    // loop may move that focus to the next station.
                    if (stations.currStnAnimation) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_train));
                        currStn = stations;
                        latLngCurrStn = latLng;
                    }

                    markers.add(new Pair<>(markerOptions, stations));

                    // Stations with no intermediate points contribute only their own point to the
                    // lines.
                    if (stations.route.IntermediateRoutes == null) {
                        continue;
                    }

                    // intTmp holds the index of the last intermediate point seen so far that is
                    // linked to a station. For points 0, 1, 2 (linked) and 3, points 0 and 1
                    // (intTmp still -1) and point 2 take the parent's colour, and point 3 goes
                    // blue.
                    int intTmp = -1;
                    int index = 0;
                    for (TrainRoute.IntermediateRoutes intermediateRoutes : stations.route.IntermediateRoutes) {
                        try {
                            latLng = new LatLng(Double.parseDouble(intermediateRoutes.Latitude), Double.parseDouble(intermediateRoutes.Longitude));
                            // Points with a zero latitude or longitude are left off the lines, but
                            // index still advances so that it keeps matching the position in the
                            // list.
                            if (Double.parseDouble(intermediateRoutes.Latitude) == 0 || Double.parseDouble(intermediateRoutes.Longitude) == 0) {
                                index++;
                                continue;
                            }
                            if (intermediateRoutes.stations != null) {
                                intTmp = index;
                            }
                            // Every intermediate point after the station marked current is drawn
                            // blue, because the train has not covered that stretch yet.
                            if (stations.currStnAnimation) {
                                blue.add(latLng);
                            } else if (intTmp == -1 || index <= intTmp) {
                                if ((stations.arr && stations.dep) || (stations.arr && stations.isDestination) || (stations.dep && stations.isSource)) {
                                    grey.add(latLng);
                                } else {
                                    blue.add(latLng);
                                }
                            } else {
                                blue.add(latLng);
                            }

                            // Only when the parent holds the current station inside its
                            // intermediate list does a linked point get a train-pin marker and
                            // become the focus; the last such point seen wins.
                            if (intermediateRoutes.stations != null) {
                                markerOptions = new MarkerOptions().position(latLng);
                                if (stations.currStnInsideIntermediate) {
                                    currStn = intermediateRoutes.stations;
                                    latLngCurrStn = latLng;
                                    positions.put(currStn, latLng);
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_train));
                                    markers.add(new Pair<>(markerOptions, intermediateRoutes.stations));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        index++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            try {
                // Moves the focus to the next station's point when one was drawn. For a current
                // station at positionInList 4, the focus becomes the point of station 5; if there
                // is no next entry, the get call throws, the exception is caught and the focus
                // stays unchanged.
                if ((currStn != null) && !currStn.isDestination && !currStn.isSource) {
                    LiveTrainModel.Stations nextStn = allStations.get(currStn.positionInList + 1);
                    if (positions.containsKey(nextStn)) {
                        latLngCurrStn = positions.get(nextStn);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (latLngCurrStn != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngCurrStn, 9));
                    // Shift the camera north so the focused station sits in the lower part of the map
                    double latLeft = (map.getCameraPosition().target.latitude - map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude) * 3.0 / 4.0;
                    // For example, if the camera centres on latitude 20.0 and the south edge is at
                    // 19.6 after the zoom, latLeft is 0.3. The new centre is 20.3, so the station
                    // sits three quarters of the way from the centre down to the bottom edge.
                    double lat = latLngCurrStn.latitude + latLeft;
                    double lon = latLngCurrStn.longitude;
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(lat, lon));
                    map.animateCamera(cameraUpdate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Prepending the last grey point to the blue list makes the blue line start where
                // the grey line ends, so the two lines join without a gap.
                if (grey.size() > 0 && blue.size() > 0) {
                    blue.add(0, grey.get(grey.size() - 1));
                }

                // A polyline needs at least two points, so a single point is not drawn as a line.
                if (grey.size() > 1) {
                    map.addPolyline(new PolylineOptions().add(grey.toArray(new LatLng[grey.size()])).width(12).color(Color.parseColor("#898989")));
                }

                if (blue.size() > 1) {
                    map.addPolyline(new PolylineOptions().add(blue.toArray(new LatLng[blue.size()])).width(12).color(Color.parseColor("#2473C7")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Marker markerToBeReadyByDefault = null;
                for (Pair<MarkerOptions, LiveTrainModel.Stations> markerOptionsStationsPair : markers) {
                    Marker marker = map.addMarker(markerOptionsStationsPair.first);
                    if (latLngCurrStn != null) {
                        try {
                            // Picks the marker placed at the camera focus point, matched by
                            // reference, so that its info window opens without a tap.
                            if (markerOptionsStationsPair.first.getPosition() == latLngCurrStn) {
                                markerToBeReadyByDefault = marker;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every marker is registered here, so any tapped marker can show the
                    // station-details window.
                    markerStations.put(marker, markerOptionsStationsPair.second);
                }

                if (markerToBeReadyByDefault != null) {
                    markerToBeReadyByDefault.showInfoWindow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the weekday-style date of the station's journey in the header; refreshView calls it
     * for the first station and the scroll listener calls it for the first visible row.
     */
    private void setDateText(LiveTrainModel.Stations stations) {
        try {
            dateTextView.setText(AppUtils.formatDate(stations.JourneyDate, AppUtils.DateFormatStyle.EEEE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares rakeData.clonedStations for display. It marks the current station, attaches route
     * data (coordinates and name) to each station either from routeMap or as an intermediate point
     * of an earlier parent station, and fills in the arrival and departure flags of stations the
     * train has already passed. The flags and links set here drive drawRoute, updateStatus and the
     * info windows.
     */
    private void linkStationRoutes(LiveTrainModel.RakeData rakeData) {
        Map<String, LiveTrainModel.Stations> stationsByCode = new HashMap<>();
        boolean userDaySelection = false;
        // Clears the station links left on intermediate routes by an earlier call, for example for
        // another date, before new links are made below.
        for (Map.Entry<String, Map<TrainRoute.IntermediateRoutes, TrainRoute.Route>> entry : liveTrainModel.pairMap.entrySet()) {
            for (Map.Entry<TrainRoute.IntermediateRoutes, TrainRoute.Route> routeEntry : entry.getValue().entrySet()) {
                routeEntry.getKey().stations = null;
            }
        }
        for (LiveTrainModel.Stations stations : rakeData.clonedStations) {
            // Station codes are matched in lower case; routeMap and pairMap lookups use this key.
            String location = stations.stnCode.toLowerCase();
            stationsByCode.put(location, stations);

            // The station matching curStn is the current one: its departed flag is copied from the
            // rake data and the list will scroll to it.
            if (!TextUtils.isEmpty(rakeData.curStn) && stations.stnCode.equalsIgnoreCase(rakeData.curStn)) {
                stations.currStnAnimation = true;
                stations.dep = rakeData.departed;
                rakeData.scrollStationPosition = stations.positionInList;
                userDaySelection = true;
            }

            // Main route stations take their route and name straight from routeMap; any other
            // station is looked up as an intermediate point of a parent station in pairMap.
            if (liveTrainModel.routeMap != null && liveTrainModel.routeMap.containsKey(location)) {
                stations.route = liveTrainModel.routeMap.get(location);
                stations.stationName = stations.route.StationName;
            } else if (liveTrainModel.pairMap != null && liveTrainModel.pairMap.containsKey(location)) {
                try {
                    // Only the first parent entry is used. The link is made only when the stored
                    // index is inside the parent's intermediate list and the code at that index
                    // matches this station.
                    Map.Entry<TrainRoute.IntermediateRoutes, TrainRoute.Route> routeEntry = liveTrainModel.pairMap.get(location).entrySet().iterator().next();
                    String routeLocation = routeEntry.getValue().StationCode.toLowerCase();
                    // stationsByCode only holds stations already visited, so the parent must come earlier in
                    // clonedStations.
                    if (stationsByCode.containsKey(routeLocation)) {
                        LiveTrainModel.Stations stations1 = stationsByCode.get(routeLocation);
                        if (stations1.route != null && stations1.route.IntermediateRoutes != null && (routeEntry.getKey().positionInList < stations1.route.IntermediateRoutes.size())) {
                            TrainRoute.IntermediateRoutes intermediateRoutes = stations1.route.IntermediateRoutes.get(routeEntry.getKey().positionInList);
                            if (intermediateRoutes.StationCode.equalsIgnoreCase(location)) {
                                intermediateRoutes.stations = stations;
                                stations.stationName = intermediateRoutes.StationName;
                                // When the current station is an intermediate point, the scroll
                                // target, the expanded row and the intermediate position are all
                                // moved onto the parent station, and the flags on both stations
                                // and on rakeData let drawRoute and refreshView tell this case
                                // apart.
                                if (stations.currStnAnimation) {
                                    stations.curStnButInIntermediate = true;
                                    stations1.currStnInsideIntermediate = true;
                                    rakeData.scrollStationPosition = stations1.positionInList;
                                    stations1.currentStnPositionInIntermediateRoute = intermediateRoutes.positionInList;
                                    rakeData.currStnInsideIntermediate = true;
                                    stations1.expanded = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // A station that was both arrived at and departed from implies that all earlier
                // ones were passed too. The loop walks backwards, marking each station, until it
                // meets one already marked. If stations 1 and 3 are marked, reaching 3 marks 2 and
                // stops at 1.
                if (stations.arr && stations.dep) {
                    for (int i = stations.positionInList - 1; i >= 0; i--) {
                        LiveTrainModel.Stations stations1 = rakeData.clonedStations.get(i);
                        if (stations1.arr && stations1.dep) {
                            break;
                        } else {
                            stations1.arr = true;
                            stations1.dep = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a current station, the first row is expanded by default.
        if (!userDaySelection && (rakeData.clonedStations.size() > 0)) {
            rakeData.clonedStations.get(0).expanded = true;
        }
    }

    /**
     * Builds the rake data for selectedDate and links its stations. It runs off the main thread
     * from onCreateView and on the main thread from refreshView when that method is given no rake
     * data.
     */
    private LiveTrainModel.RakeData loadRakeData() {
        liveTrainModel.readyRouteMap();
        LiveTrainModel.RakeData rakeData = liveTrainModel.getCurrentRakeData(selectedDate);
        linkStationRoutes(rakeData);
        return rakeData;
    }

    /**
     * Fills lastStatus with an HTML line describing where the train is and the delay at the next
     * station, and fills lastSyncTime with how long ago the data was updated; any exception leaves
     * the text as far as it got.
     */
    private void updateStatus(LiveTrainModel.RakeData rakeData) {
        try {
            lastStatus.setText("");
            LiveTrainModel.Stations recentStationLink = rakeData.getCurrentStationFromStations();
            LiveTrainModel.Stations stations = null;
            // The delay is reported for the station after the most recent one; a destination has
            // no next station, so no delay line is added.
            if (!recentStationLink.isDestination) {
                stations = rakeData.clonedStations.get(recentStationLink.positionInList + 1);
            }

            String status;
            if (rakeData.departed) {
                if (recentStationLink.isDestination) {
                    status = "<b>" + "<font color='#A8A8A8'>" + getString(R.string.reached_destination) + "</font>" + " " + recentStationLink.getStationNameWithCode();
                } else if (recentStationLink.isSource) {
                    status = "<b>" + "<font color='#A8A8A8'>" + getString(R.string.started_from) + "</font>" + " " + recentStationLink.getStationNameWithCode() + " " + "<font color='#A8A8A8'>" + getString(R.string.at) + "</font>" + " " + recentStationLink.actDep;
                } else {
                    status = "<b>" + "<font color='#A8A8A8'>" + getString(R.string.crossed) + "</font>" + " " + recentStationLink.getStationNameWithCode() + " " + "<font color='#A8A8A8'>" + getString(R.string.at) + "</font>" + " " + recentStationLink.actDep;
                }
            } else {
                // A train that has not left its source reports the source's own delay instead of
                // the next station's.
                if (recentStationLink.isSource) {
                    stations = recentStationLink;
                    status = "<b>" + "<font color='#A8A8A8'>" + getString(R.string.yet_to_start) + "</font> (" + recentStationLink.getStationName() + ") " + "<font color='#A8A8A8'>" + getString(R.string.at) + "</font> " + recentStationLink.actDep;
                } else if (recentStationLink.isDestination) {
                    status = "<b>" + "<font color='#A8A8A8'>" + getString(R.string.reached_destination) + "</font>" + " " + recentStationLink.getStationNameWithCode();
                } else {
                    status = "<b>" + "<font color='#A8A8A8'>" + getString(R.string.train_is_here) + "</font>" + " (" + recentStationLink.getStationName() + ") " + "<font color='#A8A8A8'>" + getString(R.string.and_will_depart) + "</font> " + recentStationLink.actDep;
                }
            }
            status = status + "</b>";
            if (stations != null) {
                // getDelayTime gives a flag and a text; a true flag is shown in red, otherwise
                // green, followed by the station name and the platform number when it is set and
                // not "0".
                Pair<Boolean, String> pair = stations.getDelayTime(LiveTrainModel.DelayTime.DELAY);
                if (pair != null) {
                    if (pair.first) {
                        status = status + "<br/><font color='#D21608'>" + pair.second + "</font> at " + stations.getStationName();
                    } else {
                        status = status + "<br/><font color='#03BA59'>" + pair.second + "</font> at " + stations.getStationName();
                    }

                    if (!TextUtils.isEmpty(stations.pfNo) && !stations.pfNo.equals("0")) {
                        status = status + "<b> (PF " + stations.pfNo + ")</b>";
                    }
                }
            }

            if (!TextUtils.isEmpty(status)) {
                lastStatus.setText(AppUtils.htmlToSpanned(status));
            }

            if (rakeData.LastUpdated != null) {
                // Turns the age into days, hours and minutes. For 1575 minutes: day = 1575 / 24 /
                // 60 = 1, hour = 26 % 24 = 2, min = 15, giving "1d 2h 15m" plus the "ago" string.
                // Under a day, 135 minutes gives "2h 15m"; 0 minutes gives the "just now" string.
                long diff = Calendar.getInstance().getTimeInMillis() - rakeData.LastUpdated.getTime();
                long minutesDiff = TimeUnit.MILLISECONDS.toMinutes(diff);
                String time = "";
                long hour;
                long day = (((minutesDiff) / 24) / 60);
                if (day != 0) {
                    time += day + "d ";
                    hour = ((minutesDiff) / 60) % 24;
                    time += hour + "h ";
                } else {
                    hour = ((minutesDiff) / 60);
                    if (hour != 0) {
                        time += hour + "h ";
                    }
                }

                long min = (minutesDiff) % 60;
                if (min != 0) {
                    time += min + "m ";
                }

                if (TextUtils.isEmpty(time)) {
                    time = getString(R.string.just_now);
                } else {
                    time += getString(R.string.ago);
                }

                lastSyncTime.setText(getString(R.string.updated) + " " + time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Offers the model's dates as labels. The label list is built in the same order as dates, so
     * the chosen position indexes straight back into dates.
     */
    private void showDatePicker() {

        try {
            if (liveTrainModel != null) {
                List<String> keyValueList = new ArrayList<>();
                final List<Date> dates = liveTrainModel.getDates();
                for (Date date : dates) {
                    keyValueList.add(AppUtils.formatDate(date, AppUtils.DateFormatStyle.EEEE));
                }
                showSelectionDialog(new KeyValueListener() {
                    @Override
                    public void onKeyValueSelected(DataKeyValue dataKeyValue, int position) {
                        // Clearing rakeData in the refreshView call forces the data for the new
                        // date to be rebuilt through loadRakeData.
                        selectedDate = dates.get(position);
                        refreshView(null, null);
                    }
                }, keyValueList, getString(R.string.train_travel_date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the whole page from rakeData, or from freshly loaded data when it is null. It
     * recreates the list adapter, updates status and headers, and schedules the list scroll. On
     * first use it obtains the map asynchronously and draws the route there; later calls draw at
     * once. selectedStation, when given, overrides the scroll target.
     */
    public void refreshView(LiveTrainModel.Stations selectedStation, LiveTrainModel.RakeData rakeData) {

        if (liveTrainModel != null) {
            if (rakeData == null) {
                rakeData = loadRakeData();
            }

            date.setText(AppUtils.formatDate(selectedDate, AppUtils.DateFormatStyle.DD));

            try {
                if (liveTrainModel.train != null) {
                    runsOn.setText(AppUtils.htmlToSpanned("<font color='#000000'>" + getString(R.string.runs_on) + "&nbsp;-</font>&nbsp;" + liveTrainModel.train.getRunningHtmlString(true, null, null)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is created on each refresh so the list always reflects the rake data
            // just built.
            adapter = new LiveTrainPageAdapter(rakeData, liveTrainModel);
            recyclerView.setAdapter(adapter);
            updateStatus(rakeData);
            try {
                if ((rakeData.clonedStations != null) && (rakeData.clonedStations.size() > 0)) {
                    setDateText(rakeData.clonedStations.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectedStation != null) {
                int position = selectedStation.positionInList;
                // For a current station that is an intermediate point, the scroll target is one
                // row earlier.
                if (selectedStation.curStnButInIntermediate) {
                    position--;
                }
                rakeData.scrollStationPosition = position;
            }

            final LiveTrainModel.RakeData finalRakeData = rakeData;
            // Scrolls twice, at 400 ms and again 400 ms later, so the list still reaches the
            // target if it was not laid out in time for the first scroll. The bound check skips a
            // position past the end.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalRakeData.scrollStationPosition < finalRakeData.clonedStations.size()) {
                        recyclerView.smoothScrollToPosition(finalRakeData.scrollStationPosition);
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finalRakeData.scrollStationPosition < finalRakeData.clonedStations.size()) {
                                recyclerView.smoothScrollToPosition(finalRakeData.scrollStationPosition);
                            }
                        }
                    }, 400);
                }
            }, 400);
            // The first call only requests the map; once it is ready, traffic and the custom info
            // window are set and the route is drawn with the rake data captured for this call.
            if (map == null) {
                try {
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            map = googleMap;
                            map.setTrafficEnabled(true);
                            map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
                            drawRoute(finalRakeData);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                drawRoute(rakeData);
            }
        }
    }


    /**
     * Inflates the live_info_window layout and fills it for one station; MarkerInfoWindowAdapter
     * creates a new holder on each info-window request.
     */
    public class InfoWindowViewHolder {
        @BindView(R.id.stationNameLabel)
        TextView stationNameLabel;
        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.arrivalLabel)
        TextView arrivalLabel;
        @BindView(R.id.arrival)
        TextView arrival;
        @BindView(R.id.departureLabel)
        TextView departureLabel;
        @BindView(R.id.departure)
        TextView departure;
        @BindView(R.id.departureContainer)
        View departureContainer;
        @BindView(R.id.arrivalContainer)
        View arrivalContainer;
        @BindView(R.id.delayHint)
        TextView delayHint;
        View infoView;

        public InfoWindowViewHolder() {
            // Inflated without a parent, because the map uses the returned view as info-window
            // contents.
            infoView = LayoutInflater.from(activity).inflate(R.layout.live_info_window, null);
            ButterKnife.bind(this, infoView);
        }

        /**
         * Clears every field and shows both containers first, then fills them, so no value or
         * hidden state carries over between stations.
         */
        public View bindStation(LiveTrainModel.Stations stations) {
            stationNameLabel.setText("");
            stationName.setText("");
            departureLabel.setText("");
            departure.setText("");
            arrivalLabel.setText("");
            arrival.setText("");
            delayHint.setText("");
            arrivalContainer.setVisibility(View.VISIBLE);
            departureContainer.setVisibility(View.VISIBLE);

            String departureLabelText;
            String arrivalLabelText;
            // Uses the same covered test as drawRoute: covered stations get "actual" labels and
            // the rest get "expected" labels.
            if ((stations.arr && stations.dep) || (stations.arr && stations.isDestination) || (stations.dep && stations.isSource)) {
                departureLabelText = getString(R.string.actual_departure);
                arrivalLabelText = getString(R.string.actual_Arrival);
            } else {
                departureLabelText = getString(R.string.expected_departure);
                arrivalLabelText = getString(R.string.expected_Arrival);
            }


            departureLabel.setText(departureLabelText);
            arrivalLabel.setText(arrivalLabelText);

            stationName.setText(stations.getStationName());
            try {
                // Both times are prefixed with the journey date; if formatting throws, that field
                // stays blank.
                arrival.setText(String.format("%s %s", AppUtils.formatDate(stations.JourneyDate, AppUtils.DateFormatStyle.DD), stations.actArr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                departure.setText(String.format("%s %s", AppUtils.formatDate(stations.JourneyDate, AppUtils.DateFormatStyle.DD), stations.actDep));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A source station has no arrival and a destination has no departure, so the matching
            // row is hidden.
            if (stations.isSource) {
                stationNameLabel.setText(getString(R.string.train_source));
                arrivalContainer.setVisibility(View.GONE);
            } else if (stations.isDestination) {
                stationNameLabel.setText(getString(R.string.destination));
                departureContainer.setVisibility(View.GONE);
            } else {
                stationNameLabel.setText(getString(R.string.station));
            }

            Pair<Boolean, String> pair = stations.getDelayTime(LiveTrainModel.DelayTime.DELAY);
            if (pair != null) {
                // The delay text is red when getDelayTime's flag is true and green otherwise.
                delayHint.setText(AppUtils.htmlToSpanned(getString(R.string.delay) + "&nbsp;<font color='#" + (pair.first ? "D21608" : "03BA59") + "'>" + pair.second));
            }

            return infoView;
        }
    }

    /**
     * Supplies station details for markers that drawRoute registered in markerStations; any other
     * marker gets the map's default window.
     */
    class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoContents(Marker marker) {
            if (markerStations.containsKey(marker)) {
                return new InfoWindowViewHolder().bindStation(markerStations.get(marker));
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null here keeps the map's standard window frame and asks getInfoContents
            // for the inner view.
            return null;
        }
    }

    /**
     * Kept across view recreation so the page is built and loaded only once per fragment instance.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first creation inflates, binds, sets up the list and starts the background load. A
        // reused rootView is first detached from its old parent, since a view cannot be added to a
        // second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.live_train_page_new, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            AppUtils.loadBannerAd(adView);
            progressBar.setVisibility(View.GONE);
            recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(activity));
            // Keeps the header date in step with the journey date of the first visible row; while
            // the adapter is still null the call throws and is caught.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();
                        setDateText(adapter.rakeData.clonedStations.get(firstVisibleRow));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Loads the rake data off the main thread, then posts refreshView with that data and
            // opens the date picker on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (liveTrainModel != null) {
                            final LiveTrainModel.RakeData rakeData = loadRakeData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView(null, rakeData);
                                    showDatePicker();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            trackScreen("Live Train New");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on every creation so the toolbar is set again as the action bar. It shows the train
        // number and name; a null model throws and is caught here.
        try {
            activity.setSupportActionBar(toolbar);
            ActionBar supportActionBar = activity.getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(liveTrainModel.trainNo + " " + liveTrainModel.trainName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @OnClick({R.id.date, R.id.refreshStatus})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.date:
                showDatePicker();
                break;
            case R.id.refreshStatus:
                // While the progress bar is visible a load is treated as running, so further taps
                // are ignored; onPostExecute below shows the bar and onCancelled hides it.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (liveTrainModel != null && !TextUtils.isEmpty(liveTrainModel.trainNo)) {
                    executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            try {
                                progressBar.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public Pair<String, String> compute() {
                            // Only the train number is sent: the request body is a Train holding
                            // that number, serialised with Gson, and any failure returns null.
                            Train train = new Train();
                            train.TrainNumber = liveTrainModel.trainNo;
                            try {
                                return MyApplication.getApiManager(activity).getApiHelper().fetchLiveStatusCached(new Gson().toJson(train), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void deliver(Pair<String, String> result) {
                            // Results are applied only while the fragment is visible. A non-empty
                            // first value is an error message to show; otherwise the second value
                            // is parsed, and the model is replaced and the page redrawn only when
                            // it carries no message of its own.
                            if (isVisible()) {
                                if (!TextUtils.isEmpty(result.first)) {
                                    showMessage(result.first);
                                } else {
                                    LiveTrainModel liveTrainModel = new Gson().fromJson(result.second, LiveTrainModel.class);
                                    if (TextUtils.isEmpty(liveTrainModel.message)) {
                                        LiveTrainPageNew.this.liveTrainModel = liveTrainModel;
                                        refreshView(null, null);
                                    } else {
                                        showMessage(liveTrainModel.message);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();

                            try {
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, true, true));
                }
                break;
        }
    }
}
