/*
 * Shows a train's route on a map. It reads a serialized Train from the fragment arguments and
 * waits for the map to load asynchronously. It then places one marker per stop with parseable
 * coordinates, joins them with a blue polyline and fits the camera around them. Tapping a marker
 * opens an info window built from the stop stored for that marker, so routeByMarker, filled in
 * drawRoutes, is state shared with RouteInfoWindowAdapter. drawRoutes only runs from the map-ready
 * callback, once googleMap is set.
 */
package com.syvanex.indianrailways.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteMap extends BaseFragment {

    Train train;
    /**
     * Filled by drawRoutes. RouteInfoWindowAdapter reads the tapped marker's stop from here when
     * it builds its window.
     */
    Map<Marker, TrainRoute.Route> routeByMarker;
    private GoogleMap googleMap;

    /**
     * Arguments are set only for a non-null bundle. Without them onViewCreated leaves train null
     * and never requests the map.
     */
    public static Fragment newInstance(Bundle bundle) {
        RouteMap fragment = new RouteMap();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void setupLayout(View parent) {

    }

    /**
     * Example: with five stops where the third has a null latitude, the first gets the start flag,
     * the fifth the end flag, the second and fourth plain markers, and the line joins four points.
     * The flags follow list position, so if the first stop lacks coordinates no start flag is
     * drawn.
     */
    private void drawRoutes() {
        if (train != null && train.routes != null) {
            int routesCnt = train.routes.size();
            if (routesCnt > 0) {
                routeByMarker = new HashMap<>();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                List<LatLng> latLngList = new ArrayList<>();
                for (int i = 0; i < routesCnt; i++) {
                    TrainRoute.Route route = train.routes.get(i);
                    // A stop missing either coordinate is skipped. A non-numeric coordinate makes
                    // parseDouble throw, and the catch below skips that stop as well.
                    if (route.Latitude != null && route.Longitude != null) {
                        try {
                            LatLng latLng = new LatLng(Double.parseDouble(route.Latitude), Double.parseDouble(route.Longitude));
                            MarkerOptions markerOptions;
                            if (i == 0) {
                                markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.flag_start));
                            } else if (i == routesCnt - 1) {
                                markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.flag_end));
                            } else {
                                markerOptions = new MarkerOptions().position(latLng);
                            }
                            // Each drawn point widens the bounds that the camera is fitted to
                            // later.
                            builder.include(latLng);
                            Marker marker = googleMap.addMarker(markerOptions);
                            routeByMarker.put(marker, route);

                            latLngList.add(latLng);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // With fewer than two drawn points, no line is drawn and the camera is left
                    // where it was.
                    if (latLngList.size() > 1) {
                        googleMap.addPolyline(new PolylineOptions()
                                .add(latLngList.toArray(new LatLng[latLngList.size()]))
                                .width(8)
                                .color(Color.BLUE));

                        // Fits all drawn points with 3 pixels of padding. A bounds update can fail
                        // if the map view has no size yet, and the surrounding catch stops that
                        // from crashing the fragment.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.route_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The train arrives under the "train" key. Without it the map is never loaded.
            train = (Train) bundle.getSerializable("train");
        }
        if (train != null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // googleMap must be set before drawRoutes, which adds markers and the line
                    // through it.
                    RouteMap.this.googleMap = googleMap;
                    RouteMap.this.googleMap.setTrafficEnabled(true);
                    // The adapter is installed before the markers exist, so every marker uses it.
                    RouteMap.this.googleMap.setInfoWindowAdapter(new RouteInfoWindowAdapter());
                    drawRoutes();
                }
            });
        }
        // The screen is tracked whether or not a train was supplied.
        trackScreen("Route Map");
    }

    /**
     * Holds the views of one marker info window. As an inner class it can use the fragment's
     * getResources.
     */
    public class ViewHolder {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.arrivalTime)
        TextView arrivalTime;
        @BindView(R.id.departureTime)
        TextView departureTime;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.days)
        TextView days;
        @BindView(R.id.averageDelay)
        TextView averageDelay;
        @BindView(R.id.pf)
        TextView pf;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bindRoute(TrainRoute.Route route) {
            // Colors are set on every bind, giving a white window with dark text.
            container.setBackgroundColor(getResources().getColor(android.R.color.white));
            AppUtils.setTextViewsColor(getResources().getColor(android.R.color.background_dark), pf, averageDelay, days, distance, departureTime, arrivalTime, stationName);
            // Example: name "Agra Cantt" and code "AGC" show as "Agra Cantt(AGC)".
            stationName.setText(route.StationName + "(" + route.StationCode + ")");
            arrivalTime.setText(route.ArrivalTime);
            departureTime.setText(route.DepartureTime);
            // The distance is followed by a space and the localized km label.
            distance.setText(route.Distance + " " + getResources().getString(R.string.km));
            days.setText(route.Day);
            averageDelay.setText(route.Halt);
            pf.setText(route.PF);
        }
    }

    class RouteInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default window frame and lets getInfoContents supply
            // only the body.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // A new view is inflated with no parent for every marker shown.
            View v = LayoutInflater.from(activity).inflate(R.layout.custom_info_window, null);
            ViewHolder viewHolder = new ViewHolder(v);
            viewHolder.bindRoute(routeByMarker.get(marker));

            return v;
        }
    }
}
