/*
 * Checks the Coach Position and Platform Locator screens for train 12002, using answers from the
 * server TestSupport starts. The first test picks the train, opens CoachDetail and reads the coach
 * names of the bound rows while the station spinner changes. The second test picks a station in
 * PlatformLocator and waits for its platform sentence. Every step waits by polling, because
 * answers and list updates arrive asynchronously.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.syvanex.indianrailways.TestSupport.shown;
import static org.junit.Assert.assertEquals;

/** Issue 15: the Coach Position and Platform Locator tiles of the offline features. */
@RunWith(RobolectricTestRunner.class)
public class CoachPositionTest {
    MainActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads coach names from the rows currently bound, in display order. Only rows that exist are
     * read, so the result can be shorter than the train.
     */
    List<String> coachesShown(RecyclerView list) {
        List<String> coaches = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            coaches.add(((TextView) list.getChildAt(i).findViewById(R.id.coachName)).getText().toString());
        return coaches;
    }

    @Test
    public void coachOrderFlipsAfterTheReversalStation() throws Exception {
        TestSupport.clickText(activity.getWindow().getDecorView(), "Coach Position");
        TestSupport.waitFor(() -> shown(activity) instanceof CoachPosition && shown(activity).isVisible());
        // the Bhopal Shatabdi reverses at Jhansi, the fifth of its six stops
        TestSupport.pickTrain(activity, "12002");
        activity.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shown(activity) instanceof CoachDetail && shown(activity).isVisible());
        final CoachDetail detail = (CoachDetail) shown(activity);
        // More than three rows must exist before subList(0, 4) can be taken.
        TestSupport.waitFor(() -> detail.recyclerView.getChildCount() > 3);
        assertEquals("[EN, EOG, E1, C1]", coachesShown(detail.recyclerView).subList(0, 4).toString());

        // Index 5 is the sixth stop, after the reversal. The leading EN and EOG keep their places
        // while the passenger coaches from index 2 on reverse, giving C8 and C7.
        detail.stationSpinner.setSelection(5);
        TestSupport.waitFor(() -> "C8".equals(coachesShown(detail.recyclerView).get(2)));
        assertEquals("[EN, EOG, C8, C7]", coachesShown(detail.recyclerView).subList(0, 4).toString());
        // at Jhansi itself the train still stands as it came in
        detail.stationSpinner.setSelection(4);
        // E1 back at index 2 confirms the original order at index 4.
        TestSupport.waitFor(() -> "E1".equals(coachesShown(detail.recyclerView).get(2)));
    }

    @Test
    public void platformOfTheChosenStation() throws Exception {
        TestSupport.clickText(activity.getWindow().getDecorView(), "Platform Locator");
        TestSupport.waitFor(() -> shown(activity) instanceof PlatformLocator && shown(activity).isVisible());
        TestSupport.pickTrain(activity, "12002");
        final PlatformLocator locator = (PlatformLocator) shown(activity);
        // The spinner's adapter is set only once the train's stations arrive, and selecting before
        // then would have nothing to pick.
        TestSupport.waitFor(() -> locator.stationSpinner.getAdapter() != null);
        locator.stationSpinner.setSelection(1);
        // the text joins its words with no-break spaces
        TestSupport.waitFor(() -> locator.platFormResult.getText().toString().replace('\u00a0', ' ').endsWith("Platform 2"));
        // The text contains two spaces after "on", and the expected string keeps both once the
        // no-break spaces are replaced.
        assertEquals("Train 12002 arrives at Mathura Junction on  Platform 2", locator.platFormResult.getText().toString().replace('\u00a0', ' '));
    }
}
