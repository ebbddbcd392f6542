package com.syvanex.indianrailways.fragments;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailwayapi.models.User;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.syvanex.indianrailways.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    MainActivity activity;

    @Before
    public void start() {
        TestSupport.startServer();
        MyApplication.baseUrl = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int title) {
        ((View) shownText(activity, activity.getString(title)).getParent()).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Object shownScreen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void startShowsHomeWithItsTilesAndDrawer() {
        assertSame(activity.getApplication(), MyApplication.context);
        assertTrue(shownScreen() instanceof FirstScreen);
        int[] titles = {R.string.train_between_station, R.string.train_schedule, R.string.pnr_status,
                R.string.seat_availability, R.string.live_train_status, R.string.live_station_info,
                R.string.seat_map, R.string.fare_enquiry, R.string.book_ticket, R.string.station_alarm,
                R.string.cancelled_trains, R.string.rescheduled_trains, R.string.diverted_trains,
                R.string.near_by_station, R.string.platform_locator, R.string.rake_coach_position,
                R.string.railway_numbers, R.string.clean_my_coach, R.string.Search};
        for (int title : titles)
            assertNotNull(activity.getString(title), shownText(activity, activity.getString(title)));
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals(9, drawer.getMenu().size());
    }

    @Test
    public void railwayNumbersTileOpensTheListAndANumberDials() {
        tap(R.string.railway_numbers);
        assertTrue(shownScreen() instanceof RailwayNumbers);

        ((View) shownText(activity, "138").getParent()).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:138", dial.getData().toString());
    }

    @Test
    public void startTasksSetBaseUrlFromTheUpdateCheckAndKeepTheUser() throws Exception {
        TestSupport.waitFor(() -> MyApplication.baseUrl != null && User.getMe(activity).id != 0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), User.getMe(activity).token);
        // The server names no PNR status page, so the PNR tile opens the app's own form.
        assertEquals("", MyApplication.baseUrl);
        tap(R.string.pnr_status);
        assertTrue(shownScreen() instanceof PNRForm);
    }
}
