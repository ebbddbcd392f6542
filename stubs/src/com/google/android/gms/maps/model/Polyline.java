// Stand-in for Play services' Polyline (play-services-maps, not served here): a line that a
// GoogleMap keeps.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
