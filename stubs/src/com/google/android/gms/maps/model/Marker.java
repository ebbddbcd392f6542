// Stand-in for Play services' Marker (play-services-maps, not served here): a marker that a
// GoogleMap keeps; the map supplies remove and showInfoWindow.
package com.google.android.gms.maps.model;

public abstract class Marker {
    private final MarkerOptions options;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public abstract void remove();

    public abstract void showInfoWindow();
}
