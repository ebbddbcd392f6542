/*
 * Exercises the PNR Status flow from its tile: openForm shows PNRForm before each test, and submit
 * types a number and taps submit. The first test follows a waitlisted PNR to PNRResult and checks
 * the passenger statuses, the chance figure and the cancellation charge. It confirms the reply was
 * stored as PnrHistory through ActiveAndroid, opens RefundDetail, and goes back to see the stored
 * PNR in the form's history list. The second test checks the form's own rejection of a short
 * number and the server's rejection of an unknown one, and that neither stores anything.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 10: the PNR Status tile, its form, the result screen and the history. */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {
    MainActivity activity;

    /**
     * Every test starts on the visible PNR form, so submit can find pnrNumber and submit in the
     * activity.
     */
    @Before
    public void openForm() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickText(activity.getWindow().getDecorView(), "PNR Status");
        TestSupport.waitFor(() -> shown() instanceof PNRForm && shown().isVisible());
    }

    Fragment shown() {
        return TestSupport.shown(activity);
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void submit(String pnr) {
        ((TextView) activity.findViewById(R.id.pnrNumber)).setText(pnr);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void waitlistedPnrShowsStatusesChanceAndRefundAndStaysInHistory() throws Exception {
        submit("4521879630");
        TestSupport.waitFor(() -> shown() instanceof PNRResult);
        final PNRResult result = (PNRResult) shown();
        // Waits for the parts that fill late: the cancel card, its charge text and the first
        // passenger's chance. Only row 0's seat status is waited for.
        TestSupport.waitFor(() -> result.cancelCard.getVisibility() == View.VISIBLE && result.cancellation.getText().length() > 0
                && ((TextView) result.bookingRecyclerView.getChildAt(0).findViewById(R.id.seatStatus)).getText().length() > 0);
        assertEquals("12951 MUMBAI RAJDHANI", result.trainNumber.getText().toString());
        View first = result.bookingRecyclerView.getChildAt(0);
        assertEquals("WL/38/GNWL", text(first, R.id.bookingStatus));
        assertEquals("WL/12", text(first, R.id.currentStatus));
        // The percentage is matched by pattern, so any number of digits passes.
        assertTrue(text(first, R.id.seatStatus), text(first, R.id.seatStatus).matches("Chances - \\d+%"));
        // Two passengers are on the booking, matching the two current statuses the history row
        // shows later.
        assertEquals(2, result.bookingRecyclerView.getAdapter().getItemCount());
        // two waitlisted passengers before the last half hour pay the clerkage of the first tier
        assertEquals("Cancellation charges (₹ 120)", result.cancellation.getText().toString());

        // The reply is stored under the PNR string; PnrData holds its text, which is checked here
        // only for the train name.
        PnrHistory kept = new Select().from(PnrHistory.class).where("PnrNumber=?", "4521879630").executeSingle();
        assertTrue(kept.PnrData.contains("MUMBAI RAJDHANI"));

        // the card opens the tiers of the waitlisted tickets
        result.cancelCard.findViewById(R.id.cancelContainer).performClick();
        // RefundDetail must list two tiers. Its child count is polled because the rows appear
        // after the fragment is shown.
        TestSupport.waitFor(() -> shown() instanceof RefundDetail && ((RefundDetail) shown()).recyclerView.getChildCount() == 2);
        View tier = ((RefundDetail) shown()).recyclerView.getChildAt(0);
        assertEquals(activity.getString(R.string.wait_list_heading), text(tier, R.id.heading));
        assertEquals("₹ 120", text(tier, R.id.charges));

        // The first back leaves RefundDetail for PNRResult, and the second leaves PNRResult for
        // the form.
        activity.onBackPressed();
        activity.onBackPressed();
        TestSupport.waitFor(() -> shown() instanceof PNRForm && shown().isVisible());
        RecyclerView history = activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> history.getChildCount() == 1);
        assertEquals("PNR No-4521879630", text(history.getChildAt(0), R.id.pnrNumberFirst));
        assertEquals("12951 MUMBAI RAJDHANI", text(history.getChildAt(0), R.id.trainNumber));
        // The current statuses of both passengers, joined with " | " in booking order.
        assertEquals("WL/12 | WL/13", text(history.getChildAt(0), R.id.currentStatus));
    }

    @Test
    public void shortAndUnknownPnrsShowTheirMessages() throws Exception {
        // Nine digits are rejected on the form, so the toast is read at once without waiting.
        submit("452187963");
        assertEquals(activity.getString(R.string.enter_valid_pnr), ShadowToast.getTextOfLatestToast());
        // the submit button takes one tap at a time: let it take the next
        TestSupport.waitFor(() -> true);

        // Ten digits pass the form check, but the server rejects this number; its toast is polled.
        submit("1234567890");
        TestSupport.waitFor(() -> "FLUSHED PNR / PNR NOT YET GENERATED".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof PNRForm);
        // After both rejected numbers the PnrHistory table is still empty.
        assertNull(new Select().from(PnrHistory.class).executeSingle());
    }
}
