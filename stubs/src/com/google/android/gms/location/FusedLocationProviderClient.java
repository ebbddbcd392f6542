// Stand-in for Play services' FusedLocationProviderClient (see LocationServices): the last known
// location and location updates of Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** The LocationManager listener that serves each callback or listener of the app. */
    private static final Map<Object, android.location.LocationListener> listeners = new HashMap<>();
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest of the providers' last known locations, or null. */
    public Task<Location> getLastLocation() {
        Location best = null;
        LocationManager manager = manager(context);
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime()))
                best = l;
        }
        return new Task<>(best);
    }

    /**
     * Delivers on looper, or on the calling thread's looper when it is null. Like the fused
     * provider, a fix that carries no speed gets the speed from the previous fix's distance and
     * elapsed time.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        request(context, request, looper, callback, new Delivery() {
            Location previous;

            @Override
            public void onLocationChanged(Location location) {
                long nanos = previous == null ? 0 : location.getElapsedRealtimeNanos() - previous.getElapsedRealtimeNanos();
                if (!location.hasSpeed() && nanos > 0)
                    location.setSpeed(previous.distanceTo(location) * 1e9f / nanos);
                previous = location;
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        remove(context, callback);
    }

    static synchronized void request(Context context, LocationRequest request, Looper looper, Object key,
                                     android.location.LocationListener delivery) {
        remove(context, key);
        LocationManager manager = manager(context);
        for (String provider : manager.getAllProviders())
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
                manager.requestLocationUpdates(provider, request.getInterval(), 0, delivery,
                        looper != null ? looper : Looper.myLooper());
        listeners.put(key, delivery);
    }

    static synchronized void remove(Context context, Object key) {
        android.location.LocationListener delivery = listeners.remove(key);
        if (delivery != null)
            manager(context).removeUpdates(delivery);
    }

    abstract static class Delivery implements android.location.LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
