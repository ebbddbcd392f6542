package com.syvanex.indianrailways.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.syvanex.indianrailwayapi.network.AppUtils;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.PnrModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Stores a PNR as the app last saw it, an hour ago, departing tomorrow. */
    private static void store(String pnr, String... statuses) {
        PnrHistory history = new PnrHistory();
        history.PnrNumber = pnr;
        history.pnrModel = new PnrModel();
        history.pnrModel.PnrNumber = pnr;
        history.pnrModel.DepartureDate = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        history.pnrModel.modified = new Date(System.currentTimeMillis() - 3600 * 1000L);
        history.pnrModel.passengers = new ArrayList<>();
        for (String status : statuses) {
            PnrModel.Passenger passenger = new PnrModel.Passenger();
            passenger.CurrentStatus = status;
            history.pnrModel.passengers.add(passenger);
        }
        history.save();
    }

    @Test
    public void statusCheckNotifiesOnlyThePnrWhoseStatusChanged() {
        TestSupport.startServer();
        // The server has 4521879630 at WL/12 and WL/13 now, and 6655443322 unchanged.
        store("4521879630", "WL/20", "WL/21");
        store("6655443322", "CNF/S4/15", "RAC/7");
        Map<String, String> data = new HashMap<>();
        data.put("check_pnr_status", "30");
        data.put("server_time", new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(new Date()));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("PNR: 4521879630 Status Changed", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("1) WL/12 (WL/38/GNWL), 2) WL/13 (WL/39/GNWL)", shadowOf(posted.get(0)).getContentText().toString());
    }
}
