// Stand-in for Play services' GoogleMap (play-services-maps, not served here): draws no map; it
// keeps the markers and lines added to it and the camera. At zoom z the view spans 360 / 2^z
// degrees of longitude and half that of latitude.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void remove() {
                markers.remove(this);
            }

            @Override
            public void showInfoWindow() {
                if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(this) == null)
                    infoWindowAdapter.getInfoContents(this);
            }
        };
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        return line;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * Bounds set the zoom where their wider span, longitude or twice latitude, equals 360 / 2^z,
     * capped at 21, so a 45-degree span gives zoom 3; the library fits them to the view's pixels
     * instead.
     */
    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double span = Math.max(b.northeast.longitude - b.southwest.longitude,
                    2 * (b.northeast.latitude - b.southwest.latitude));
            zoom = (float) Math.min(21, Math.log(360 / Math.max(span, 1e-6)) / Math.log(2));
        } else if (Float.isNaN(zoom)) {
            zoom = camera.zoom;
        }
        camera = new CameraPosition(update.target, zoom);
    }

    /**
     * Moves at once, with no animation.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        double lng = 180 / Math.pow(2, camera.zoom), lat = lng / 2;
        LatLng t = camera.target;
        return new Projection(new VisibleRegion(new LatLngBounds(new LatLng(t.latitude - lat, t.longitude - lng),
                new LatLng(t.latitude + lat, t.longitude + lng))));
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Ignores the listener; no click is ever reported.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
