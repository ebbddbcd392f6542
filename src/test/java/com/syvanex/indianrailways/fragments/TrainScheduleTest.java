/*
 * Follows Train Schedule from its tile for train 12002. The list tab of the RouteBase screen must
 * show six stops with their times, its map tab must hold one marker per stop, and Save offline
 * must mark the schedule as saved. The test then points the railway.server system property at a
 * local port with nothing listening and reopens the train from the saved list, expecting the same
 * stops. stops reads the rows of RouteList, the first fragment of TabPagerAdapter, as "name
 * arrival-departure" strings.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.syvanex.indianrailways.TestSupport.shown;
import static org.junit.Assert.assertEquals;

/** Issue 11: the Train Schedule tile, the route and map tabs, and the schedule saved offline. */
@RunWith(RobolectricTestRunner.class)
// tall enough to lay out every stop
@Config(qualifiers = "h1024dp")
public class TrainScheduleTest {
    MainActivity activity;

    /**
     * Waits for a visible RouteBase; used both for the first lookup and for the reopened offline
     * copy.
     */
    RouteBase routeShown() throws Exception {
        TestSupport.waitFor(() -> shown(activity) instanceof RouteBase && shown(activity).isVisible());
        return (RouteBase) shown(activity);
    }

    List<String> stops(RouteBase route) throws Exception {
        // fragments[0] is the list tab. The wait covers both its view being created and all six
        // rows being laid out, which the tall screen qualifier makes room for.
        final RouteList list = (RouteList) ((TabPagerAdapter) route.viewPager.getAdapter()).fragments[0];
        TestSupport.waitFor(() -> list.recyclerView != null && list.recyclerView.getChildCount() == 6);
        List<String> stops = new ArrayList<>();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View row = list.recyclerView.getChildAt(i);
            stops.add(((TextView) row.findViewById(R.id.stationName)).getText() + " " + ((TextView) row.findViewById(R.id.arrivalTime)).getText()
                    + "-" + ((TextView) row.findViewById(R.id.departureTime)).getText());
        }
        return stops;
    }

    @Test
    public void scheduleOfATrainAndItsOfflineCopy() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickText(activity.getWindow().getDecorView(), "Train Schedule");
        TestSupport.waitFor(() -> shown(activity) instanceof TrainSchedule && shown(activity).isVisible());
        TestSupport.pickTrain(activity, "12002");
        activity.findViewById(R.id.submit).performClick();

        RouteBase route = routeShown();
        List<String> stops = stops(route);
        // The first stop shows "Starts" in place of an arrival time, and the last shows "Ends" in
        // place of a departure time.
        assertEquals("New Delhi(NDLS) Starts-06:00", stops.get(0));
        assertEquals("Jhansi Junction(JHS) 10:45-10:53", stops.get(4));
        assertEquals("Bhopal Junction(BPL) 14:25-Ends", stops.get(5));

        // the map tab holds a marker for each stop
        route.viewPager.setCurrentItem(1);
        // fragments[1] is the map tab; routeByMarker is polled after the tab is selected.
        final RouteMap map = (RouteMap) ((TabPagerAdapter) route.viewPager.getAdapter()).fragments[1];
        TestSupport.waitFor(() -> map.routeByMarker != null && map.routeByMarker.size() == 6);

        // Back on the list tab, where the save button is looked for by its text within the pager.
        route.viewPager.setCurrentItem(0);
        TestSupport.clickText(route.viewPager, activity.getString(R.string.save_offline));
        TestSupport.waitFor(() -> TestSupport.shownText(route.viewPager, activity.getString(R.string.saved_offline)) != null);

        // without the server the saved schedule opens from the Train Schedule screen
        String server = System.getProperty("railway.server");
        // Port 0 makes the system pick a free port. Closing the socket at the end of the try
        // leaves nothing listening there, so requests to that address fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("railway.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            activity.onBackPressed();
            TestSupport.waitFor(() -> shown(activity) instanceof TrainSchedule && shown(activity).isVisible());
            RecyclerView saved = activity.findViewById(R.id.recyclerView);
            // The saved list has two rows, and the train is picked by its text, so its position in
            // the list does not matter.
            TestSupport.waitFor(() -> saved.getChildCount() == 2);
            TestSupport.clickText(saved, "12002 - BHOPAL SHATABDI");
            // The reopened copy must give exactly the rows read from the live lookup.
            assertEquals(stops, stops(routeShown()));
        } finally {
            System.setProperty("railway.server", server);
        }
    }
}
