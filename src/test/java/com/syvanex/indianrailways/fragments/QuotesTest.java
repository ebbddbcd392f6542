/*
 * Checks the quote pager of MainActivity and the quote notifications from
 * MyFirebaseMessagingService. The pager test opens the quote item from the navigation drawer and
 * checks the first of three pages. It mutes a video quote, expects leaving its page to unmute it,
 * and expects reaching the last page to load one more quote. The notification test hands the
 * service a RemoteMessage built by quote and opens the posted notification's intent in the running
 * activity. It then turns the motivation switch off and expects a second message to post nothing.
 * The main looper is idled after steps whose effects are posted rather than run at once.
 */
package com.syvanex.indianrailways.fragments;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.TestSupport;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.services.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.syvanex.indianrailways.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * Kept so the notification test can deliver a new intent to the same activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        TestSupport.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void pagerShowsTheServersQuotesAndLoadsMoreAtTheEnd() throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quote, 0);
        // Runs the work the drawer action posted, so the quote screen is in place.
        shadowOf(getMainLooper()).idle();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        // Three quotes come in the first load; the count is polled because they come from the
        // server.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertNotNull(shownText(activity, "The journey of a thousand miles begins with one step."));

        // the second quote has a video: its mute holds only while its page is shown
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        ((View) shownText(activity, "Well begun is half done.").getParent()).findViewById(R.id.muteButton).performClick();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // Moving to page 2, the last of three, both leaves the muted video and loads more quotes:
        // the count reaches 4, and music is no longer muted.
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 4);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        pager.setCurrentItem(3);
        shadowOf(getMainLooper()).idle();
        assertNotNull(shownText(activity, "It always seems impossible until it is done."));
    }

    /**
     * Builds the data map of a message with a fixed author, so the posted notification's text can
     * be matched against it.
     */
    private Map<String, String> quote(String id, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("motivational", "motivational");
        data.put("id", id);
        data.put("Quote", text);
        data.put("QuoteAuthor", "Seneca");
        return data;
    }

    @Test
    public void quoteNotificationOpensTheQuoteAndBlockedQuotesPostNone() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(quote("7", "Luck is what happens when preparation meets opportunity.")));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(107);
        assertTrue(shadowOf(posted).getContentText().toString().contains("Seneca"));

        // Delivers the saved intent of the notification's content PendingIntent through newIntent,
        // the way a tap would reach an already running activity.
        controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        shadowOf(getMainLooper()).idle();
        assertNotNull(shownText(activity, "Luck is what happens when preparation meets opportunity."));

        // Clicks the options menu item notification to reach the motivation switch.
        shadowOf(activity).clickMenuItem(R.id.notification);
        shadowOf(getMainLooper()).idle();
        SwitchCompat quotes = activity.findViewById(R.id.motivationSwitch);
        // Quotes start switched on, so one click turns them off.
        assertTrue(quotes.isChecked());
        quotes.performClick();
        // Clearing earlier notifications makes the final count cover only what the second message
        // posts.
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage(quote("8", "We suffer more in imagination than in reality.")));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
