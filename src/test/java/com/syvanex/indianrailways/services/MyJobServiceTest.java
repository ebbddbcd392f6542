package com.syvanex.indianrailways.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.PnrModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Test
    public void tripDepartingInFiveHoursIsRemindedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PnrHistory history = new PnrHistory();
        history.PnrNumber = "2450012345";
        history.pnrModel = new PnrModel();
        history.pnrModel.PnrNumber = history.PnrNumber;
        history.pnrModel.TrainNumber = "12952";
        history.pnrModel.DepartureDate = new Date(System.currentTimeMillis() + 5 * 3600 * 1000L);
        history.save();

        // The start schedules the trip check; each run of it is what the platform would start.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent job = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1);
        Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int reminders = 0;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (app.getString(R.string.upcoming_train_trip).equals(shadowOf(n).getContentTitle().toString())) {
                reminders++;
                assertEquals(true, shadowOf(n).getContentText().toString().contains("12952"));
            }
        }
        assertEquals(1, reminders);
    }
}
