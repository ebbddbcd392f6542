package com.syvanex.indianrailways.services;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.AlarmActivity;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.StationAlarm;
import com.syvanex.indianrailways.fragments.StationAlarmFragment;
import com.syvanex.indianrailways.models.AlarmData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveServiceTest {
    private static final double LAT = 28.6430, LON = 77.2195;
    private Application app;

    @Before
    public void allowLocation() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Puts the device kmNorth km north of the station and lets two polls pass. */
    private void moveTo(double kmNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT + kmNorth / 111.2);
        location.setLongitude(LON);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
    }

    @Test
    public void savedAlarmFiresWithinItsDistanceAndNotBefore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AlarmData station = new AlarmData();
        station.StationName = "New Delhi";
        station.StationCode = "NDLS";
        station.Latitude = String.valueOf(LAT);
        station.Longitude = String.valueOf(LON);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarmData", station);
        MainActivity.replaceFragment(activity, StationAlarmFragment.newInstance(bundle), true);
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.setAlarm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("New Delhi (NDLS)", ((TextView) activity.findViewById(R.id.stationName)).getText().toString());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LiveService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LiveService.class, started).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        moveTo(6);
        assertEquals(1, StationAlarm.getAll().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        moveTo(5);
        assertEquals(0, StationAlarm.getAll().size());

        controller.newIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        Intent alarmScreen = shadowOf(activity).getNextStartedActivity();
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, alarmScreen).setup().get();
        assertEquals("New Delhi", ((TextView) alarm.findViewById(R.id.station)).getText().toString());
    }

    @Test
    public void stopActionClearsTheAlarmsAndStopsTheService() throws Exception {
        for (int km = 5; km <= 10; km += 5) {
            StationAlarm alarm = new StationAlarm();
            alarm.StationCode = "NDLS";
            alarm.BeforeKM = km;
            alarm.Latitude = String.valueOf(LAT);
            alarm.Longitude = String.valueOf(LON);
            alarm.save();
        }
        final ServiceController<LiveService> service = Robolectric.buildService(LiveService.class,
                new Intent().putExtra("Alarm", "Alarm")).create().startCommand(0, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service.get()).getLastForegroundNotification() != null;
            }
        });
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(0, StationAlarm.getAll().size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
