// Stand-in for Play services' BitmapDescriptor (play-services-maps, not served here): the image
// resource of a marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
