/*
 * Tests the cancelled, rescheduled and diverted tiles, which share BaseFragment3, against the
 * server TestSupport starts. open waits for the tile, clicks it, then waits until the heading has
 * text, which marks today's answer as loaded. pickDay picks a date from the date dialog and waits
 * for the heading to end with that date. rows flattens the laid-out list into sorted strings, so
 * assertions do not depend on the server's order. The second test covers the message for a day
 * with no trains and the SearchView filter.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.syvanex.indianrailways.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cancelled, rescheduled and diverted trains of a start date, from their tiles. */
@RunWith(RobolectricTestRunner.class)
public class CancelledTrainsTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the tile's list and waits for today's answer. */
    private BaseFragment3 open(final String tile) throws Exception {
        // The tile text may not be on screen right after setup, so the test waits before clicking
        // it.
        TestSupport.waitFor(() -> TestSupport.shownText(activity, tile) != null);
        TestSupport.clickText(activity.getWindow().getDecorView(), tile);
        // A filled heading shows the answer has arrived; the instanceof check alone would pass
        // before any data loads.
        TestSupport.waitFor(() -> shown(activity) instanceof BaseFragment3
                && ((TextView) shown(activity).getView().findViewById(R.id.heading)).length() > 0);
        return (BaseFragment3) shown(activity);
    }

    /** Picks the date that lies days from today in the screen's date list, and waits for its answer. */
    private void pickDay(BaseFragment3 screen, int days) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // The UK locale keeps the month abbreviation in English, matching the dd-MMM-yyyy date the
        // heading ends with.
        final String heading = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK).format(day.getTime());
        screen.getView().findViewById(R.id.date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog list starts two days before today, so the position is days + 2. For example,
        // -2 picks position 0, today is 2 and tomorrow is 3.
        dialog.getListView().performItemClick(null, days + 2, 0);
        TestSupport.waitFor(() -> ((TextView) screen.getView().findViewById(R.id.heading)).getText().toString().endsWith(heading));
    }

    /** The trains the list shows, each as its name and the texts of its rows. */
    private static List<String> rows(BaseFragment3 screen) {
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // Robolectric does not lay out views, so the list is measured and laid out by hand. 4000
        // px is tall enough to bind every row of these small answers.
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes "name | from label from | to label to". Fully cancelled trains have
            // empty stations, so their strings end in a space.
            rows.add(text(row, R.id.trainName) + " | " + text(row, R.id.cancelFromLabel) + " " + text(row, R.id.cancelFrom)
                    + " | " + text(row, R.id.cancelToLabel) + " " + text(row, R.id.cancelTo));
        }
        // Sorting removes any dependence on the order of the server's entries.
        Collections.sort(rows);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first for the first SearchView. The toolbar's search box is outside the
     * fragment's view, so the caller searches from the decor view.
     */
    private static SearchView searchBox(View view) {
        if (view instanceof SearchView)
            return (SearchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchBox(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void cancelledRescheduledAndDivertedTrainsOfADate() throws Exception {
        BaseFragment3 cancelled = open("Cancelled Trains");
        assertTrue(rows(cancelled).contains("12301 HOWRAH RAJDHANI | Cancelled from  | Cancelled to "));
        ((android.widget.RadioButton) cancelled.getView().findViewById(R.id.partially)).setChecked(true);
        TestSupport.waitFor(() -> ((TextView) cancelled.getView().findViewById(R.id.heading)).getText().toString().startsWith("Partially"));
        assertEquals(Collections.singletonList("12952 MUMBAI RAJDHANI | Cancelled from Ratlam Junction | Cancelled to Mumbai Central"),
                rows(cancelled));

        // Back returns to the home screen so the next tile can be tapped.
        activity.onBackPressed();
        BaseFragment3 rescheduled = open("Rescheduled Trains");
        assertEquals(1, rows(rescheduled).size());
        // The rescheduled date depends on the run day, so \S+ matches it. The delay appears in the
        // second column.
        assertTrue(rows(rescheduled).get(0), rows(rescheduled).get(0).matches("12951 MUMBAI RAJDHANI \\| Rescheduled to \\S+ 19:30 \\| Delay 2 h 30 min"));

        activity.onBackPressed();
        BaseFragment3 diverted = open("Diverted Trains");
        // The diverted entry belongs to tomorrow, which is list position 3.
        pickDay(diverted, 1);
        assertEquals(Collections.singletonList("12952 MUMBAI RAJDHANI | Diverted from Kota Junction | Diverted to Vadodara Junction"),
                rows(diverted));
    }

    @Test
    public void dateWithNoneShowsTheMessageAndSearchNarrowsTheList() throws Exception {
        BaseFragment3 rescheduled = open("Rescheduled Trains");
        // -2 picks list position 0, a day with no rescheduled trains, so the error text is shown.
        pickDay(rescheduled, -2);
        TextView error = rescheduled.getView().findViewById(R.id.errorText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().startsWith("No trains rescheduled of start date: "));

        activity.onBackPressed();
        BaseFragment3 cancelled = open("Cancelled Trains");
        SearchView search = searchBox(activity.getWindow().getDecorView());
        // "howrah" matches HOWRAH, so the filter ignores case. Passing false filters without
        // submitting the query.
        search.setQuery("howrah", false);
        assertEquals(Collections.singletonList("12301 HOWRAH RAJDHANI | Cancelled from  | Cancelled to "), rows(cancelled));
        search.setQuery("shatabdi express", false);
        // A query that matches no train shows searchErrorText.
        assertEquals(View.VISIBLE, cancelled.getView().findViewById(R.id.searchErrorText).getVisibility());
    }
}
