package com.syvanex.indianrailways;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.fragments.StationSearch;
import com.syvanex.indianrailways.fragments.TrainSearch;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the app's AsyncTasks work on background threads and post their results to
 * the main looper, which Robolectric runs only when asked.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the stand-in server once and points the app's client at it; returns its URL. */
    public static String startServer() {
        return StubServer.start(0);
    }

    /** The shown TextView of the activity's window whose text is text, or null. */
    public static TextView shownText(Activity activity, String text) {
        return shownText(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView under view whose text is text, or null. */
    public static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the shown view that reads text, or the nearest parent of it that takes clicks. */
    public static void clickText(View root, String text) {
        View view = shownText(root, text);
        assertTrue("no view reads " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
    }

    /** The screen that MainActivity shows. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Opens TrainSearch from the shown screen's train field and picks the train by its number. */
    public static void pickTrain(final MainActivity activity, final String number) throws Exception {
        activity.findViewById(R.id.stationContainer).performClick();
        waitFor(() -> shown(activity) instanceof TrainSearch && shown(activity).isVisible());
        ((TextView) activity.findViewById(R.id.searchText)).setText(number);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0 && number.equals(((TrainSearchAdapter) list.getAdapter()).trains.get(0).TrainNumber));
        list.getChildAt(0).performClick();
        waitFor(() -> !(shown(activity) instanceof TrainSearch) && shown(activity).isVisible());
    }

    /** Opens StationSearch from the shown screen's station field and picks the station it lists first for the query. */
    public static void pickStation(final MainActivity activity, int field, final String query) throws Exception {
        activity.findViewById(field).performClick();
        waitFor(() -> shown(activity) instanceof StationSearch && shown(activity).isVisible());
        ViewGroup search = shown(activity).getView().findViewById(R.id.floatingSearchView);
        ((TextView) ((ViewGroup) search.getChildAt(0)).getChildAt(1)).setText(query);
        final RecyclerView list = (RecyclerView) search.getChildAt(1);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);
            return list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString().endsWith(query);
        });
        list.getChildAt(0).findViewById(R.id.text).performClick();
        waitFor(() -> !(shown(activity) instanceof StationSearch) && shown(activity).isVisible());
    }
}
