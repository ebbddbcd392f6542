/*
 * Runs Live Train Status end to end in MainActivity. askStatus opens the tile, picks a train and
 * submits, and livePage waits for LiveTrainOptimized to show its route. The running-train test
 * parses the last status line and checks its delay against a formula built from each stop's
 * distance. It then checks which stops are marked as passed, and that the alarm icon of a later
 * stop opens StationAlarmFragment. A train with no recent run must leave the form showing with a
 * toast. The offline test lets the first lookup save a LiveOffline record, removes the active
 * network, and reopens the train from the saved list.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Context;
import android.net.ConnectivityManager;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.models.LiveOptimizedModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.syvanex.indianrailways.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live train status from its tile, as the stand-in server works it out, and its offline copy. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrainStatusTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens Live Train Status from its tile, picks the train and asks for its status. */
    private void askStatus(String number) throws Exception {
        // The tile is found by its text anywhere in the decor view; the form must be visible
        // before pickTrain fills it.
        TestSupport.clickText(activity.getWindow().getDecorView(), "Live Train Status");
        TestSupport.waitFor(() -> shown(activity) instanceof LiveTrainStatus && shown(activity).isVisible());
        TestSupport.pickTrain(activity, number);
        activity.findViewById(R.id.submit).performClick();
    }

    /**
     * Waits twice: first for the page, then for both the route model and at least one laid-out
     * row, so callers can read routeModel and the recycler view without nulls.
     */
    private LiveTrainOptimized livePage() throws Exception {
        TestSupport.waitFor(() -> shown(activity) instanceof LiveTrainOptimized && shown(activity).isVisible());
        final LiveTrainOptimized live = (LiveTrainOptimized) shown(activity);
        TestSupport.waitFor(() -> live.routeModel != null && live.recyclerView.getChildCount() > 0);
        return live;
    }

    /**
     * Puts a ';' after each station name, so a whole route compares as one string.
     */
    private static String names(List<LiveOptimizedModel> stops) {
        StringBuilder names = new StringBuilder();
        for (LiveOptimizedModel stop : stops)
            names.append(stop.StationName).append(';');
        return names.toString();
    }

    @Test
    public void runningTrainShowsWhereItIsAndItsDelay() throws Exception {
        askStatus("12951");
        LiveTrainOptimized live = livePage();
        assertEquals("12951 - MUMBAI RAJDHANI", live.trainName.getText().toString());
        assertEquals("Mumbai Central;Surat;Vadodara Junction;Ratlam Junction;Kota Junction;New Delhi;",
                names(live.routeModel.liveOptimizedModels));
        // Today's run left 150 minutes late, and the train's 35 minutes grow with the distance run:
        // the delay at the next stop is 150 + 35 * km / 1386 minutes.
        Map<String, Integer> km = new HashMap<>();
        // stops and distances are parallel arrays: distances[i] is the km of stops[i] from Mumbai
        // Central, up to 1386 at New Delhi.
        String[] stops = {"Mumbai Central", "Surat", "Vadodara Junction", "Ratlam Junction", "Kota Junction", "New Delhi"};
        int[] distances = {0, 263, 392, 653, 919, 1386};
        for (int i = 0; i < stops.length; i++)
            km.put(stops[i], distances[i]);
        String status = live.lastStatus.getText().toString();
        // Group 1 is the status phrase, and groups 2 and 3 are hours and minutes. Group 4 is the
        // station name, matched lazily so that an optional platform suffix such as " (PF 3)" falls
        // into group 5.
        Matcher m = Pattern.compile("(Yet to start from|Started from|Crossed|Train is at) .*\n(\\d+) h (\\d+) m delay at ([A-Za-z ]+?)( \\(PF \\d+\\))?").matcher(status);
        assertTrue(status, m.matches());
        // Multiplying before dividing keeps precision in integer arithmetic: at Vadodara Junction,
        // 35 * 392 / 1386 = 13720 / 1386 = 9, so late is 159, which the status must show as "2 h
        // 39 m".
        int late = 150 + 35 * km.get(m.group(4)) / 1386;
        // The status line is the failure message, so a mismatch shows the whole line.
        assertEquals(status, late, Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3)));
        // the stops passed come before the current one, those to come after it
        int current = live.routeModel.liveOptimizedModels.indexOf(live.routeModel.currentStation);
        // arr must be true exactly for the stops before the current one. The current stop itself
        // is skipped, so it may be marked either way.
        for (LiveOptimizedModel stop : live.routeModel.liveOptimizedModels)
            if (stop.positionInList != current)
                assertEquals(stop.StationName, stop.positionInList < current, stop.arr);

        // the alarm icon of a stop still to come sets a station alarm for it
        live.recyclerView.measure(0, 0);
        // A tall layout gives rows for all six stops, so position 5, New Delhi, the last stop and
        // one still to come, has a view holder.
        live.recyclerView.layout(0, 0, 1080, 6000);
        live.recyclerView.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.alarm).performClick();
        TestSupport.waitFor(() -> shown(activity) instanceof StationAlarmFragment);
    }

    @Test
    public void trainThatDidNotRunShowsTheMessage() throws Exception {
        // The toast is polled, and afterwards the form must still be the shown fragment, so no
        // live page was opened for 12002.
        askStatus("12002");
        TestSupport.waitFor(() -> "Train 12002 has not run in the last days.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof LiveTrainStatus);
    }

    @Test
    public void offlineCopyOpensFromTheListWithoutTheServer() throws Exception {
        askStatus("12951");
        livePage();
        // The first lookup must have stored exactly one LiveOffline record before the network is
        // taken away.
        TestSupport.waitFor(() -> LiveOffline.getLiveOfflines().size() == 1);
        activity.onBackPressed();
        TestSupport.waitFor(() -> shown(activity) instanceof LiveTrainStatus && shown(activity).isVisible());
        // With a null active network, code that asks ConnectivityManager sees the device as
        // offline, so the reopened page has to come from the saved copy.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the saved copy is listed below the train field
        LiveTrainStatus status = (LiveTrainStatus) shown(activity);
        // The click is searched for only within the form's list, so the same text elsewhere on
        // screen cannot be hit.
        TestSupport.clickText(status.recyclerView, "12951 - MUMBAI RAJDHANI");
        LiveTrainOptimized live = livePage();
        // The page opened from the saved copy must report Mode.GPS and show the same name and
        // route as the live lookup.
        assertEquals(LiveTrainOptimized.Mode.GPS, live.mode);
        assertEquals("12951 - MUMBAI RAJDHANI", live.trainName.getText().toString());
        assertEquals("Mumbai Central;Surat;Vadodara Junction;Ratlam Junction;Kota Junction;New Delhi;",
                names(live.routeModel.liveOptimizedModels));
    }
}
