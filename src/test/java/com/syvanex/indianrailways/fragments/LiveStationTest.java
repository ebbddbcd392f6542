/*
 * Drives the live station screens of MainActivity under Robolectric, against the server that
 * TestSupport.startServer starts. One test picks a station on the LiveStation form and reads the
 * train names off the LiveStationDetail adapter. It then goes back, adds a via station, and checks
 * the narrower board. The other test grants location permissions, simulates a position in Delhi,
 * checks the order of the station codes in NearByStations, and taps the first row to reach the
 * same kind of board. Screens change and fill asynchronously, so every step that waits for them
 * polls with TestSupport.waitFor.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.LiveStationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.syvanex.indianrailways.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live station board, with and without a via station, and the stations near the device. */
@RunWith(RobolectricTestRunner.class)
public class LiveStationTest {
    /**
     * Built fresh for each test in start, after the server is up, so each test begins from the
     * activity's first screen.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // Started before the activity is built, so anything the activity asks for during setup
        // finds the server running.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits until the shown fragment is a visible LiveStationDetail and returns it; called after
     * each submit, so it returns the board for the latest search.
     */
    private LiveStationDetail board() throws Exception {
        TestSupport.waitFor(() -> shown(activity) instanceof LiveStationDetail && shown(activity).isVisible());
        return (LiveStationDetail) shown(activity);
    }

    /** The trains on the board; a train due twice (two runs within the hours) counts once. */
    private static List<String> trains(LiveStationDetail board) {
        // A TreeSet both drops a train listed twice and sorts the names, so the assertions can
        // compare against a fixed alphabetical list whatever order the adapter uses.
        Set<String> trains = new TreeSet<>();
        for (LiveStationModel train : board.adapter.stations)
            trains.add(train.TrainName);
        // Copied into a List because assertEquals compares it with Arrays.asList, and a Set never
        // equals a List.
        return new ArrayList<>(trains);
    }

    @Test
    public void boardListsTheTrainsDueAndViaNarrowsIt() throws Exception {
        TestSupport.clickText(activity.getWindow().getDecorView(), "Live Station");
        // The form must be showing before pickStation fills its station container.
        TestSupport.waitFor(() -> shown(activity) instanceof LiveStation && shown(activity).isVisible());
        TestSupport.pickStation(activity, R.id.stationContainer, "ST");
        activity.findViewById(R.id.submit).performClick();
        LiveStationDetail board = board();
        // both Mumbai Rajdhanis call at Surat every day, one each way
        assertEquals("Trains at Surat (ST) in the next 24 hours", board.heading.getText().toString());
        assertEquals(Arrays.asList("12951 MUMBAI RAJDHANI", "12952 MUMBAI RAJDHANI"), trains(board));

        // Going back returns to the LiveStation form; the second search relies on Surat still
        // being picked, so only the via station is added.
        activity.onBackPressed();
        TestSupport.waitFor(() -> shown(activity) instanceof LiveStation && shown(activity).isVisible());
        TestSupport.pickStation(activity, R.id.viaStationContainer, "BRC");
        activity.findViewById(R.id.submit).performClick();
        // The first board is still held in board, so waiting for a different fragment keeps
        // board() below from returning the old one before the via search replaces it.
        TestSupport.waitFor(() -> shown(activity) != board);
        // only the train bound for Delhi goes on to Vadodara
        assertEquals(Collections.singletonList("12951 MUMBAI RAJDHANI"), trains(board()));
    }

    @Test
    public void nearbyStationsOfThePositionNearestFirst() throws Exception {
        // Granted before the position is simulated and the screen is opened, so the screen can
        // read the simulated location.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6420);
        here.setLongitude(77.2200);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        TestSupport.clickText(activity.getWindow().getDecorView(), "Nearby Stations");
        // Waiting for the adapter as well as the fragment means the list has been filled from the
        // simulated position before it is read.
        TestSupport.waitFor(() -> shown(activity) instanceof NearByStations && ((NearByStations) shown(activity)).adapter != null);
        NearByStations nearby = (NearByStations) shown(activity);
        List<String> codes = new ArrayList<>();
        for (Stations station : nearby.adapter.stations)
            codes.add(station.StationCode);
        // the three Delhi stations lie within 50 km; Mathura and the rest do not
        assertEquals(Arrays.asList("NDLS", "DLI", "NZM"), codes);

        // The list has no child rows until it is measured and laid out, so it is given a size by
        // hand before getChildAt(0) is called.
        nearby.recyclerView.measure(0, 0);
        nearby.recyclerView.layout(0, 0, 1080, 2000);
        // Row 0 is NDLS, the nearest station, so its live-station button opens the board headed
        // New Delhi.
        nearby.recyclerView.getChildAt(0).findViewById(R.id.liveStation).performClick();
        assertEquals("Trains at New Delhi (NDLS) in the next 24 hours", board().heading.getText().toString());
        // Only 12952 has to be among the names here; the board is not compared as a full list.
        assertTrue(trains(board()).contains("12952 MUMBAI RAJDHANI"));
    }
}
