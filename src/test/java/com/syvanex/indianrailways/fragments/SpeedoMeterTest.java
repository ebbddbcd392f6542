/*
 * Opens the speedometer from the navigation drawer and feeds it two simulated GPS fixes ten
 * seconds apart. It then checks the shown speed against Location.distanceBetween for the same two
 * points. setPosition builds each fix with a fixed longitude and an elapsed-realtime stamp, hands
 * it to ShadowLocationManager, and idles the main looper so that listeners run.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedoMeterTest {

    /**
     * second sets only the elapsed-realtime stamp of the fix, while both fixes get the current
     * wall time, so the ten-second gap exists only in elapsed time.
     */
    private static void setPosition(ShadowLocationManager device, double latitude, long second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(77.2);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(second * 1_000_000_000L);
        device.simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheSpeedBetweenTwoPositions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.speedo_meter, 0);
        shadowOf(getMainLooper()).idle();

        ShadowLocationManager device = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        setPosition(device, 28.6, 100);
        // Advances the looper clock by the same ten seconds that separate the two fixes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        setPosition(device, 28.609, 110);
        float[] metres = new float[1];
        // 0.009 degrees of latitude at a fixed longitude is roughly 1000 m.
        Location.distanceBetween(28.6, 77.2, 28.609, 77.2, metres);
        // metres in 10 s, in km/h
        String expected = String.format(Locale.UK, "%.1f\nkm/h", metres[0] * 0.36f);
        assertEquals(expected, ((TextView) activity.findViewById(R.id.speedoMeter)).getText().toString());
    }
}
