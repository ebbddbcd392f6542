// Stand-in for Play services' FusedLocationProviderApi (see LocationServices): location updates
// of Android's LocationManager for a connected GoogleApiClient.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /**
     * Reads every LocationManager provider but the passive one; the request's priority and fastest
     * interval have no effect.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        FusedLocationProviderClient.request(client.getContext(), request, Looper.myLooper(), listener,
                new FusedLocationProviderClient.Delivery() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                });
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        FusedLocationProviderClient.remove(client.getContext(), listener);
    }
}
