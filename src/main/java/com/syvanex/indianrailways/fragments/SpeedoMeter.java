/*
 * Shows the device's current speed in km/h. On resume it checks that a location provider is on,
 * requests location permissions, and builds and connects a Play services GoogleApiClient. Once the
 * client connects, one-second high-accuracy updates start through the activity's locationClient,
 * and the callback writes each reading's speed to the text view. onPause removes the updates and
 * onDestroy disconnects the client; the inflated root view is cached, so binding and ad loading
 * happen once per fragment instance.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.Locale;

public class SpeedoMeter extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.adView)
    AdView adView;

    GoogleApiClient googleApiClient;
    @BindView(R.id.speedoMeter)
    TextView speedoMeter;
    @BindView(R.id.gettingSpeed)
    TextView gettingSpeed;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Receives batches of locations; it touches the views only while the fragment is visible, so
     * results that arrive after it leaves the screen are dropped.
     */
    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            try {
                if (isVisible()) {
                    if (locationResult == null) {
                        return;
                    }
                    // The "waiting" message is hidden as soon as any result arrives, even one
                    // whose locations carry no speed.
                    gettingSpeed.setVisibility(View.GONE);
                    // Each location in the batch overwrites the text, so the last one in the batch
                    // is what stays on screen.
                    for (Location location : locationResult.getLocations()) {
                        if (location.hasSpeed()) {
                            // Worked example: 10 m/s × 3600 = 36000 m/h, and the line below
                            // divides by 1000 to give 36.0 km/h.
                            float currentSpeed = location.getSpeed() * 3600f;//m/s to m/h
                            currentSpeed = currentSpeed / 1000;//m/h to km/h

                            // Locale.UK keeps a dot as the decimal separator whatever the device
                            // locale is, and the value is shown with one decimal place.
                            speedoMeter.setText(String.format("%s\nkm/h", String.format(Locale.UK, "%.1f", currentSpeed)));
                        } else {
                            speedoMeter.setText("0.0 \nkm/h");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View rootView;

    /**
     * With a null bundle the arguments are simply left unset.
     */
    public static SpeedoMeter newInstance(Bundle bundle) {
        SpeedoMeter fragment = new SpeedoMeter();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public SpeedoMeter() {
        // Required empty public constructor
    }

    /**
     * If both GPS and network providers are off, it shows a dialog linking to the location
     * settings and returns without connecting. An exception during the check falls through to the
     * permission request. A true result from checkAndRequestPermissions connects at once;
     * otherwise connecting waits for onGranted, and a denial does nothing.
     */
    private void checkLocationAndConnect() {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getString(R.string.location_not_enabled));
                builder.setTitle(getString(R.string.location_off));
                builder.setPositiveButton(context.getResources().getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(myIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(context.getString(android.R.string.cancel), null);
                builder.show();
                return;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                connectGoogleApi();
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            connectGoogleApi();
        }
    }

    @SuppressLint("MissingPermission")
    private void connectGoogleApi() {
        // The client is built only on the first call, and connect is skipped when it is already
        // connected, so repeated resumes reuse one client.
        buildGoogleApiClient();
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    private void stopLocationUpdates() {
        try {
            // Updates are registered on the hosting activity's locationClient, so the same
            // callback object must be passed here to stop them.
            context.locationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // This does nothing unless permission is held and the client is connected. On the first
        // resume the client is still null, so updates actually start from onConnected. On later
        // resumes the client is already connected and onConnected does not fire again, so this
        // path starts them.
        if (AppUtils.hasLocationPermission(context)) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                context.locationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
                gettingSpeed.setVisibility(View.VISIBLE);
                gettingSpeed.setText(getString(R.string.wait_for_speed));
            }
        }
    }

    /**
     * Lazily creates the client with this fragment as both the connection and failure listener; a
     * non-null client is never rebuilt.
     */
    protected synchronized void buildGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // This is where the first round of updates starts, because the call from onResume ran
        // before any connection existed.
        startLocationUpdates();

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives view recreation. When it is reused, it is detached from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.speedo_meter, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            // The placeholder shows until the first location result replaces it.
            speedoMeter.setText("--");
            // Load an ad into the AdMob banner view.
            AppUtils.loadBannerAd(adView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // The toolbar is installed as the action bar each time the view is created, because the
        // activity's action bar may have been replaced while this fragment was off screen.
        context.setSupportActionBar(toolbar);
        ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.speedo_meter));
        return rootView;

    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates are started before connecting: that covers resumes where the client is already
        // connected, while checkLocationAndConnect covers the first connection.
        startLocationUpdates();
        checkLocationAndConnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is disconnected only when the fragment is destroyed, not on pause, so it
        // stays connected across pause and resume.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

}
