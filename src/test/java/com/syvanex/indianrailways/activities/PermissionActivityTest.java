/*
 * Checks how MainActivity passes a runtime-permission answer and the Back key to the fragment
 * shown in its frame layout, running under Robolectric. Each test starts from a fully set-up
 * activity with the main looper drained. tapNearbyStations clicks the first tile of the offline
 * grid nested in the home fragment and returns the permission request Robolectric recorded for
 * that click. answer feeds that request back with chosen results, then drains the looper again so
 * any fragment transaction commits before shown() is read.
 */
package com.syvanex.indianrailways.activities;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.fragments.FirstScreen;
import com.syvanex.indianrailways.fragments.NearByStations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission answer and the Back key, as MainActivity hands them to its screens. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * These constants keep the result arrays passed to answer short and readable.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions queued while the activity sets up run only when the looper idles,
        // so shown() would find nothing without this step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Taps the nearby-stations tile of the offline tools, which asks for location first. */
    private ShadowActivity.PermissionsRequest tapNearbyStations() {
        // The offline tools fragment is a child of the home fragment, so it is found through the
        // home fragment's child fragment manager, not the activity's.
        Fragment offline = shown().getChildFragmentManager().findFragmentById(R.id.offlineFragment);
        RecyclerView grid = offline.getView().findViewById(R.id.recyclerView);
        // This takes adapter position 0 to be the nearby-stations tile.
        // findViewHolderForAdapterPosition returns null if that row was never bound.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap only asks for permission and opens no screen; what it asked for is read back
        // from Robolectric's record of the last request.
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void answer(ShadowActivity.PermissionsRequest request, int... results) {
        // The request's own code and permission names are reused so the activity matches this
        // answer to its request. The results line up one-to-one with requestedPermissions, and the
        // two-value calls follow that.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedAnswerOpensTheScreen() {
        ShadowActivity.PermissionsRequest request = tapNearbyStations();
        // The permissions are also granted in the application's shadow, so a later permission
        // check by the app agrees with the GRANTED results.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        answer(request, GRANTED, GRANTED);
        assertTrue(shown() instanceof NearByStations);
    }

    @Test
    public void deniedOrPartlyGrantedAnswerStays() {
        // When every result is denied, the home screen stays shown.
        answer(tapNearbyStations(), DENIED, DENIED);
        assertTrue(shown() instanceof FirstScreen);
        // One granted and one denied result still leaves home shown, so the screen opens only when
        // every result is granted.
        answer(tapNearbyStations(), GRANTED, DENIED);
        assertTrue(shown() instanceof FirstScreen);
    }

    @Test
    public void backGoesToTheShownScreenFirst() {
        // With its drawer open the first screen takes Back; with it closed the activity closes.
        DrawerLayout drawer = shown().getView().findViewById(R.id.drawer_layout);
        // Passing false skips the animation, so the drawer is open at once when Back is pressed.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // The activity is not finishing, which shows the press was used to close the drawer.
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(Gravity.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
