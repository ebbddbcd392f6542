/*
 * Drives the Trains Between Stations, Seat Availability and Fare Enquiry tiles of MainActivity.
 * search opens a tile, picks the source, destination and date, submits, and waits for the train
 * list. The private helpers below read that list, its class rows, the availability rows and the
 * fare rows from whatever fragment is shown. The tests cover weekday filtering, sorting, class
 * filters, a pair with no train, and availability paging over later dates followed by the fare.
 * They also check that the dialog a tapped train opens is gone after recreation, and that
 * Train.addDaysToTravelDate returns null for a train with no running day. Every list is measured
 * and laid out by laidOut before its rows are read.
 */
package com.syvanex.indianrailways.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.models.Train;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Trains between stations, seat availability and fare, from the home tiles against the stand-in
 * server's data: HWH to NDLS has 12301 (daily, 16.50) and 12303 (not on Tuesdays, 08.05).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenStationsTest {
    /**
     * Kept so that one test can recreate the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void listsTheTrainsOfTheDaySortedAndFiltered() throws Exception {
        // On a Wednesday both trains run, and before any sorting 12301 is listed first.
        search(R.string.train_between_station, "HWH", "NDLS", nextDay(Calendar.WEDNESDAY));
        assertEquals(Arrays.asList("HOWRAH RAJDHANI (12301)", "POORVA EXPRESS (12303)"), trainNames());

        click(R.id.sortTrains);
        // Sorting by earliest departure puts 12303 (08.05) ahead of 12301 (16.50).
        click(R.id.departureTextFirst);
        assertEquals(Arrays.asList("POORVA EXPRESS (12303)", "HOWRAH RAJDHANI (12301)"), trainNames());
        assertEquals("Departure - Earliest first", text(R.id.sortedInfo));

        // 12301 has only AC classes: unchecking them leaves 12303
        click(R.id.filterTrains);
        // The class list is laid out first so that each checkbox exists as a child view to click.
        RecyclerView classes = laidOut(R.id.journeyRecyclerView);
        for (int i = 0; i < classes.getChildCount(); i++) {
            CheckBox box = (CheckBox) classes.getChildAt(i);
            // Matches labels beginning "1A ", "2A " or "3A ". Each starts checked, so a click
            // clears it, and only 12303 remains after the filter is applied.
            if (box.getText().toString().matches("[123]A .*"))
                box.performClick();
        }
        click(R.id.applyButton);
        assertEquals(Arrays.asList("POORVA EXPRESS (12303)"), trainNames());
        // The green dot is shown while a filter is in force.
        assertEquals(View.VISIBLE, shown().findViewById(R.id.greenFilterDot).getVisibility());

        // back to the form: on a Tuesday the kept result lists 12301 alone
        activity.onBackPressed();
        // Finding submit again means the form is back in view.
        TestSupport.waitFor(() -> shown().findViewById(R.id.submit) != null);
        // A Tuesday leaves out 12303, which does not run that day.
        pickDate(nextDay(Calendar.TUESDAY));
        click(R.id.submit);
        TestSupport.waitFor(() -> shown().findViewById(R.id.sortTrains) != null);
        assertEquals(Arrays.asList("HOWRAH RAJDHANI (12301)"), trainNames());
    }

    @Test
    public void aPairWithNoTrainShowsTheMessage() throws Exception {
        // No date is picked, so the search uses whatever date the form already holds.
        openTile(R.string.train_between_station);
        TestSupport.pickStation(activity, R.id.sourceContainer, "NDLS");
        TestSupport.pickStation(activity, R.id.destinationContainer, "HWH");
        click(R.id.submit);
        // The toast is polled because it comes after the server's reply.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry! No direct trains found.", ShadowToast.getTextOfLatestToast());
        // When no train is found, the form stays shown.
        assertTrue(shown().findViewById(R.id.submit) != null);
    }

    @Test
    public void seatAvailabilityOfAClassWithNoSeatsLeftThenLaterDatesAndFare() throws Exception {
        // Tomorrow is used so that day(tomorrow, n) can build the dates the availability rows must
        // show.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        search(R.string.seat_availability, "HWH", "NDLS", tomorrow);
        // the list's class rows take the availability of each class; 3A of 12301 is full tomorrow
        TestSupport.waitFor(() -> classRow(0, 2).equals("3A - Third Ac WL 53"));
        // the seat tile takes a tapped train to the form
        laidOut(R.id.recyclerView).getChildAt(0).findViewById(R.id.container).performClick();
        // On this tile a tapped train opens the availability form with the train already chosen.
        TestSupport.waitFor(() -> shown().findViewById(R.id.train_class) != null);
        // Opens the class dialog; THIRD AC is item 2 and is picked by its position.
        click(R.id.classContainer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The form shows the full upper-case class name, while the result screen shows the code
        // "3A".
        TestSupport.waitFor(() -> text(R.id.train_class).equals("THIRD AC"));
        click(R.id.submit);
        // next6days exists only on the availability result, so its presence means the result is
        // shown.
        TestSupport.waitFor(() -> shown().findViewById(R.id.next6days) != null);
        assertEquals("Class - 3A", text(R.id.class1));
        // Row 0 is the search date and row 3 is three days later; each row pairs a dd/MM/yyyy date
        // with its status.
        assertEquals(Arrays.asList(day(tomorrow, 0), "WL 53"), row(0));
        assertEquals(Arrays.asList(day(tomorrow, 3), "AVAILABLE-0008"), row(3));

        // next6days moves the window six days on, so row 0 becomes tomorrow + 6.
        click(R.id.next6days);
        TestSupport.waitFor(() -> row(0).get(0).equals(day(tomorrow, 6)));
        assertEquals("AVAILABLE-0030", row(0).get(1));
        // prev6days appears once the window has moved forward.
        assertEquals(View.VISIBLE, shown().findViewById(R.id.prev6days).getVisibility());

        click(R.id.fare);
        // Waiting for next6days to be gone as well as for fareLabel to appear means the
        // availability screen has been replaced.
        TestSupport.waitFor(() -> shown().findViewById(R.id.fareLabel) != null && shown().findViewById(R.id.next6days) == null);
        assertEquals("HOWRAH RAJDHANI (12301)", text(R.id.trainNumber));
        assertTrue(fareRows().contains("Total Fare 2755"));
    }

    @Test
    public void aTrainThatRunsOnNoDayHasNoLaterDate() throws Exception {
        final Train train = new Train();
        // Every day of the week is 0, so no date can qualify; the call must return null rather
        // than keep searching.
        train.RunningDays = "Mon:0,Tue:0,Wed:0,Thu:0,Fri:0,Sat:0,Sun:0";
        // a daemon thread, so that a search that never ends fails the test instead of hanging it
        FutureTask<Date> later = new FutureTask<>(() -> train.addDaysToTravelDate(5, new Date()));
        Thread search = new Thread(later);
        search.setDaemon(true);
        search.start();
        // get waits at most 10 s: a timeout throws TimeoutException and fails the test, while a
        // null result passes.
        assertNull(later.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void theTrainOptionsDialogClosesWhenTheScreenIsRecreated() throws Exception {
        // The first train's row opens the dialog fragment tagged AvailabilityFareCheck.
        search(R.string.train_between_station, "HWH", "NDLS", nextDay(Calendar.WEDNESDAY));
        laidOut(R.id.recyclerView).getChildAt(0).findViewById(R.id.container).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AvailabilityFareCheck") != null);
        // recreate builds a new activity, so the field is reassigned; the old instance is
        // destroyed.
        activity = controller.recreate().get();
        // The condition already holds, so the call only pauses between the recreation and the
        // check.
        TestSupport.waitFor(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AvailabilityFareCheck"));
    }

    @Test
    public void theFareTileReachesTheFareOfATrain() throws Exception {
        search(R.string.fare_enquiry, "HWH", "NDLS", nextDay(Calendar.WEDNESDAY));
        // Row 1 is 12303, as in the list order of the first test; on the fare tile the tap goes
        // straight to the fare form.
        laidOut(R.id.recyclerView).getChildAt(1).findViewById(R.id.container).performClick();
        TestSupport.waitFor(() -> shown().findViewById(R.id.train_class) != null);
        // Unlike the availability form, the fare form has its date container GONE and opens with
        // SLEEPER CLASS chosen.
        assertEquals(View.GONE, shown().findViewById(R.id.dateContainer).getVisibility());
        assertEquals("SLEEPER CLASS", text(R.id.train_class));
        click(R.id.submit);
        TestSupport.waitFor(() -> shown().findViewById(R.id.fareLabel) != null);
        assertEquals("POORVA EXPRESS (12303)", text(R.id.trainNumber));
        assertTrue(fareRows().contains("Total Fare 921"));
    }

    // ---- driving the screens

    private View shown() {
        // The root view of the fragment that TestSupport.shown reports. Every helper below looks
        // up ids under it, so an id that belongs to another screen gives null.
        return TestSupport.shown(activity).getView();
    }

    private String text(int id) {
        return ((TextView) shown().findViewById(id)).getText().toString();
    }

    private void click(int id) throws Exception {
        // Each click is followed by one waitFor pass, so the next step runs after it.
        shown().findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private RecyclerView laidOut(int id) {
        RecyclerView list = shown().findViewById(id);
        // Exact width and a height of at most 10000 px let every row fit and get a child view, so
        // getChildCount counts all the rows, not just those on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        // Laid out to the measured height, so the list takes only the room its rows need.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private void openTile(int title) throws Exception {
        TestSupport.clickText(activity.getWindow().getDecorView(), activity.getString(title));
        // sourceContainer is on the form of each of the three tiles, so finding it means the form
        // is shown.
        TestSupport.waitFor(() -> shown().findViewById(R.id.sourceContainer) != null);
    }

    private void pickDate(Calendar date) throws Exception {
        click(R.id.dateContainer);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePicker months both count from 0, so MONTH passes straight
        // through.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }

    private void search(int tile, String from, String to, Calendar date) throws Exception {
        openTile(tile);
        TestSupport.pickStation(activity, R.id.sourceContainer, from);
        TestSupport.pickStation(activity, R.id.destinationContainer, to);
        pickDate(date);
        click(R.id.submit);
        // sortTrains exists only on the train list, so finding it means the search has finished.
        TestSupport.waitFor(() -> shown().findViewById(R.id.sortTrains) != null);
    }

    private List<String> trainNames() {
        RecyclerView list = laidOut(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.trainNumber)).getText().toString());
        return names;
    }

    /** Class and availability of a class row of a train in the list. */
    private String classRow(int train, int row) {
        // The children of classFareLayout are the class rows, read in order by index.
        View classRow = ((ViewGroup) laidOut(R.id.recyclerView).getChildAt(train).findViewById(R.id.classFareLayout)).getChildAt(row);
        return ((TextView) classRow.findViewById(R.id.trainClass)).getText() + " " + ((TextView) classRow.findViewById(R.id.availability)).getText();
    }

    /** Date and availability of a row of AvailabilityDetail. */
    private List<String> row(int i) {
        View row = laidOut(R.id.recyclerView).getChildAt(i);
        return Arrays.asList(((TextView) row.findViewById(R.id.date)).getText().toString(),
                ((TextView) row.findViewById(R.id.class1)).getText().toString());
    }

    private List<String> fareRows() {
        // Each row reads "label value", so "Total Fare 2755" is the row labelled Total Fare.
        RecyclerView list = laidOut(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.fareLabel)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.fareValue)).getText());
        return rows;
    }

    /**
     * Starts from tomorrow and never today: on a Wednesday, nextDay(WEDNESDAY) gives the Wednesday
     * a week later.
     */
    private static Calendar nextDay(int weekday) {
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != weekday);
        return day;
    }

    private static String day(Calendar from, int plus) {
        // Cloned so that adding days leaves the caller's calendar unchanged.
        Calendar day = (Calendar) from.clone();
        day.add(Calendar.DATE, plus);
        // Two-digit day and month and a four-digit year, the format the availability rows show.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(day.getTime());
    }
}
