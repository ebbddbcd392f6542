/*
 * Drives the whole booking flow through MainActivity, using answers from the local server that
 * TestSupport starts. The Book Ticket tile opens a dialog, and its Book button opens the station
 * form, which is prefilled from the search history saved in start. Submitting leads to TrainList;
 * choosing a class expands that train's row with dates, and choosing a date opens PassengerForm.
 * Robolectric does not lay out RecyclerViews by itself, so the click, withText and laidOut helpers
 * reach those rows, and waitFor polls until asynchronous answers have arrived. The second test
 * checks that an incomplete passenger is neither stored nor booked.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.PassengerAdapter;
import com.syvanex.indianrailways.databaseModels.Passenger;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.Stations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book Ticket from the home tile: train list, class and date, passenger form, booking site. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The station form offers the last search: Mumbai Central to New Delhi, in two days.
        SearchHistory.saveSearchHistoryText(activity.getString(R.string.train_between_station_from), station("MMCT", "Mumbai Central"));
        SearchHistory.saveSearchHistoryText(activity.getString(R.string.train_between_station_to), station("NDLS", "New Delhi"));
        // Adding two days keeps the saved journey date in the future on whatever day the test
        // runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // The date is saved as Gson JSON of a Date, the same way the stations are saved as JSON of
        // Stations objects.
        SearchHistory.saveSearchHistoryText(activity.getString(R.string.train_between_date), new Gson().toJson(day.getTime()));
    }

    /**
     * Only the code and name are set, and these are the fields the form reads back from the saved
     * history JSON.
     */
    private static String station(String code, String name) {
        Stations station = new Stations();
        station.StationCode = code;
        station.StationName = name;
        return new Gson().toJson(station);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Clicks go through ButterKnife's debouncer, which the main looper re-arms. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals text, or
     * null if there is none. contentEquals also matches styled text.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Measuring with 0 specs and laying the list out into 1000 by 3000 makes the RecyclerView bind
     * rows. It returns true once at least one row exists, so waitFor can retry until the adapter
     * has data.
     */
    private static boolean laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildCount() > 0;
    }

    /** Book Ticket tile, Book, Search, the first class of the train and its first date. */
    private PassengerForm openForm() throws Exception {
        // The tile's label is a TextView inside the clickable tile, so the click goes to the
        // label's parent.
        click((View) withText(activity.getWindow().getDecorView(), activity.getString(R.string.book_ticket)).getParent());
        // The dialog is looked up by the tag "BookTicketDialog" it was shown under.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BookTicketDialog");
        click(dialog.getView().findViewById(R.id.bookTickets));
        click(shown().getView().findViewById(R.id.submit));
        TestSupport.waitFor(() -> shown() instanceof TrainList);
        final RecyclerView trains = shown().getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> laidOut(trains));
        // Tapping the first class cell of the first train expands that row, and the row then gains
        // a date list inside layoutContainer.
        click(((ViewGroup) trains.getChildAt(0).findViewById(R.id.classFareLayout)).getChildAt(0));
        final View row = trains.getChildAt(0);
        // The outer list is laid out again on every poll, because the expanded container and its
        // inner list appear only after a fresh layout.
        TestSupport.waitFor(() -> laidOut(trains) && row.findViewById(R.id.layoutContainer) != null
                && laidOut((RecyclerView) row.findViewById(R.id.layoutContainer).findViewById(R.id.recyclerView)));
        RecyclerView dates = row.findViewById(R.id.layoutContainer).findViewById(R.id.recyclerView);
        // The first date in the expanded row opens PassengerForm.
        click(dates.getChildAt(0));
        TestSupport.waitFor(() -> shown() instanceof PassengerForm);
        return (PassengerForm) shown();
    }

    @Test
    public void passengersAreHandedToTheSiteAndOfferedAgain() throws Exception {
        PassengerForm form = openForm();
        assertEquals("12951 / MUMBAI RAJDHANI", form.trainName.getText().toString());
        // The boarding station defaults to the journey's source, MMCT, from the saved history.
        assertTrue(form.boardingStation.getText().toString().startsWith("MMCT - "));
        PassengerForm.PassDetailViewHolder adult = form.passengerHolders.get(0);
        // The adult row offers three gender choices.
        assertEquals(3, adult.radioGroup.getChildCount());
        click(adult.addDetail);
        adult.fullName.setText("Ravi Kumar");
        adult.age.setText("34");
        click(adult.rootView.findViewById(R.id.done));
        // The summary joins gender, age, berth preference and nationality. Only name and age were
        // entered, so M, No Preference and India are the defaults.
        assertEquals("M, 34, No Preference, India", adult.passInfo.getText().toString());
        click(form.getView().findViewById(R.id.addChild));
        PassengerForm.ChildDetailViewHolder child = form.childHolders.get(0);
        click(child.addDetail);
        child.fullName.setText("Anu");
        click(child.rootView.findViewById(R.id.done));
        form.mobileNumber.setText("9876543210");
        // Proceeding with a completed passenger and a mobile number moves on to the BookTicketNew
        // web screen.
        click(form.getView().findViewById(R.id.proceedToBook));

        TestSupport.waitFor(() -> shown() instanceof BookTicketNew);
        ShadowWebView site = shadowOf(((BookTicketNew) shown()).webView);
        assertEquals("https://www.irctc.co.in/nget/train-search", site.getLastLoadedUrl());
        // The loaded page gets its fields filled: the boarding station and the adult's gender.
        site.getWebViewClient().onPageFinished(((BookTicketNew) shown()).webView, site.getLastLoadedUrl());
        String fill = site.getLastEvaluatedJavascript();
        assertTrue(fill, fill.contains("[\"boardingStation\",\"MMCT\"]") && fill.contains("[\"genderM\",\"M\"]"));

        // Next time: the saved adult fills row #1, the name field offers the child, the mobile is kept.
        while (activity.getSupportFragmentManager().popBackStackImmediate())
            shadowOf(getMainLooper()).idle();
        PassengerForm again = openForm();
        // Row one is prefilled from the adult saved by the previous booking.
        assertEquals("Ravi Kumar", again.passengerHolders.get(0).name.getText().toString());
        assertEquals("9876543210", again.mobileNumber.getText().toString());
        click(again.getView().findViewById(R.id.addChild));
        final PassengerForm.ChildDetailViewHolder next = again.childHolders.get(0);
        click(next.addDetail);
        // Clicking the empty name field opens suggestions, and the adapter holds the one saved
        // child.
        click(next.fullName);
        TestSupport.waitFor(() -> next.fullName.isPopupShowing() && next.fullName.getAdapter().getCount() == 1);
        View offer = next.fullName.getAdapter().getView(0, null, again.childLayout);
        // Suggestions read as name, gender and age. The child was saved with no age entered, so it
        // shows 0 and the default M.
        assertEquals("Anu , M , 0", ((TextView) offer).getText().toString());
        // a name that no saved child starts with offers none
        next.fullName.setText("Z");
        // Typing filters the suggestions, so a prefix that matches no saved child leaves the
        // adapter empty.
        TestSupport.waitFor(() -> next.fullName.getAdapter().getCount() == 0);
    }

    @Test
    public void formRefusesAnInvalidPassenger() throws Exception {
        PassengerForm form = openForm();
        PassengerForm.PassDetailViewHolder adult = form.passengerHolders.get(0);
        click(adult.addDetail);
        // Pressing Done with an empty name sets an error on the name field and saves nothing.
        click(adult.rootView.findViewById(R.id.done));
        assertEquals(activity.getString(R.string.name_empty), adult.fullName.getError().toString());
        adult.fullName.setText("Ravi Kumar");
        // An age of 130 is over the 125-year limit named in the error.
        adult.age.setText("130");
        click(adult.rootView.findViewById(R.id.done));
        assertEquals("Age can be at most 125 years", adult.age.getError().toString());
        // The entry layout stays visible after a refused Done, so the passenger is not closed off.
        assertEquals(View.VISIBLE, adult.mainLayout.getVisibility());
        // No passenger was stored by either refused attempt.
        assertEquals(0, Passenger.getLatestPassenger(6).size());

        form.mobileNumber.setText("9876543210");
        click(form.getView().findViewById(R.id.proceedToBook));
        // Without a completed passenger, booking is refused with a toast and the form stays shown.
        assertEquals(activity.getString(R.string.please_add_passenger), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PassengerForm);
    }
}
