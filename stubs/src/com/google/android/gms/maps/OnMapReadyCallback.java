// Stand-in for Play services' OnMapReadyCallback (play-services-maps, not served here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
