/*
 * Opens the jokes screen from the drawer, waits for the three jokes from the server TestSupport
 * starts to fill the ViewPager, then follows the mute state of the music stream while paging.
 * Muting on page 1 must clear when another page is shown, return when page 1 comes back, and clear
 * when Back leaves the screen.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.syvanex.indianrailways.TestSupport.shownText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jokes from the drawer against the stand-in server: the second joke has a video, so its page has
 * the mute button.
 */
@RunWith(RobolectricTestRunner.class)
public class JokesTest {

    @Test
    public void jokesArePagedAndAPagesMuteHoldsOnlyWhileItIsShown() throws Exception {
        TestSupport.startServer();
        // The server is started before the activity, so the jokes request has an answer.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.joke, 0);
        // Idling commits the fragment the drawer action opened.
        shadowOf(getMainLooper()).idle();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        // The adapter is set only after the answer arrives, and the test waits for all three
        // jokes.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertNotNull(shownText(activity, "Why did the train stop at the bakery? It had a roll call."));

        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // The page view is found as the parent of its joke text, and that parent holds the mute
        // button.
        View page = (View) shownText(activity, "The waitlist said WL 1. The passenger said: finally, first place in something!").getParent();
        page.findViewById(R.id.muteButton).performClick();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // Moving to page 2 unmutes the music stream.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // Returning to page 1 mutes again, so the page keeps its mute choice while other pages are
        // shown.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Leaving the screen with Back clears the mute.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
