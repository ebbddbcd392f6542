/*
 * Handles incoming Firebase data messages, picking one branch by key: check_pnr_status is checked
 * first, then motivational, then joke. The PNR branch selects stored bookings that are due for a
 * recheck and still waitlisted, and fetches each one's status synchronously. It compares passenger
 * statuses, posts a notification when any changed, then stores the fetched result. The quote and
 * joke branches turn the data map into JSON, read it into a model with Gson, and post a
 * notification unless the user's setting blocks it. Each notification opens MainActivity with a
 * NotificationAction extra naming its kind, the same enum LiveService uses for its alarm screen.
 */
package com.syvanex.indianrailways.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailwayapi.network.AppUtils;
import com.syvanex.indianrailwayapi.models.JokeSetting;
import com.syvanex.indianrailwayapi.models.MotivationalSetting;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.Joke;
import com.syvanex.indianrailways.models.MotivationalQuote;
import com.syvanex.indianrailways.models.PnrModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Names the screen that a notification or alarm intent asks MainActivity for. It travels as a
     * Serializable extra keyed by this enum's simple name.
     */
    public enum NotificationAction implements Serializable {
        PNR_STATUS_CHANGE,
        MOTIVATIONAL_QUOTE,
        JOKE,
        Alarm_Notification
    }

    /**
     * Set at the start of each onMessageReceived, before the setting lookups in the show methods
     * read it.
     */
    Context context;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        context = this;

        Map<String, String> msgData = remoteMessage.getData();

        // Messages with no data payload are ignored. One try covers every branch, so any parse or
        // network failure abandons the rest of the message.
        if (msgData.size() > 0) {
            try {
                if (msgData.containsKey("check_pnr_status")) {
                    // The value is in minutes and is converted to milliseconds: 30 gives 1,800,000
                    // ms, the minimum age a stored status must reach before it is fetched again.
                    long minutes = Long.parseLong(msgData.get("check_pnr_status"));
                    long timeSpan = minutes * 60 * 1000;

                    // server_time has to match AppUtils.dateFormatPattern; a missing or mismatched
                    // value throws and ends the PNR branch.
                    SimpleDateFormat sdf = new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK);
                    Date utcDate = sdf.parse(msgData.get("server_time"));

                    List<PnrModel> pnrModels = findPendingPnrs(timeSpan, utcDate);

                    if (pnrModels.size() > 0) {
                        for (PnrModel pnrModel : pnrModels) {
                            // Runs synchronously per PNR; fetchedPnrModel below holds the status
                            // parsed from this response, while pnrModel is the stored copy.
                            Pair<?, String> pair = MyApplication.getApiManager(context).getApiHelper().fetchPnrStatusWithRetry(pnrModel.PnrNumber);

                            // Empty response text skips this PNR and leaves its stored copy as it
                            // was.
                            if (!TextUtils.isEmpty(pair.second)) {
                                Gson gson = new Gson();
                                PnrModel fetchedPnrModel = gson.fromJson(pair.second, PnrModel.class);

                                // Both passenger lists are needed; without them nothing is
                                // compared, notified or saved for this PNR.
                                if(fetchedPnrModel.passengers!=null && pnrModel.passengers!=null) {

                                    boolean isStatusChanged = false;
                                    int i = 0;
                                    // Passengers are matched by position and only up to the
                                    // fetched count, so extra stored passengers are ignored. The
                                    // comparison ignores case and stops at the first difference:
                                    // stored WL 12 against fetched wl 12 is no change, but WL 12
                                    // against CNF is.
                                    int maxPassengers = fetchedPnrModel.passengers.size();
                                    for (PnrModel.Passenger storedPassenger : pnrModel.passengers) {
                                        // A passenger with a null status throws here; the error is
                                        // printed and the comparison moves on to the next
                                        // passenger.
                                        try {
                                            if (i < maxPassengers) {

                                                if (!storedPassenger.CurrentStatus.toLowerCase().equals(fetchedPnrModel.passengers.get(i).CurrentStatus.toLowerCase())) {
                                                    isStatusChanged = true;
                                                    break;
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        i++;
                                    }

                                    if (isStatusChanged) {
                                        StringBuilder messageBuilderLong = new StringBuilder();
                                        StringBuilder messageBuilderShort = new StringBuilder();

                                        // Numbers the fetched passengers from 1 as status followed
                                        // by booking status in brackets. The long text puts each
                                        // passenger on its own line; the short text joins them
                                        // with commas, e.g. 1) CNF (WL 5), 2) RAC 3 (WL 9).
                                        i = 1;
                                        for (PnrModel.Passenger passenger : fetchedPnrModel.passengers) {
                                            try {
                                                messageBuilderLong.append("").append(i).append(") ")
                                                        .append(passenger.CurrentStatus)
                                                        .append(" (").append(passenger.BookingStatus).append(")")
                                                        .append("\n");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                messageBuilderShort.append("").append(i).append(") ")
                                                        .append(passenger.CurrentStatus)
                                                        .append(" (").append(passenger.BookingStatus).append(")")
                                                        .append(", ");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            i++;
                                        }

                                        // Cuts the trailing separators: two characters for the
                                        // final comma and space, one for the final line break.
                                        if (messageBuilderShort.length() > 2)
                                            messageBuilderShort.setLength(messageBuilderShort.length() - 2);

                                        // An empty fetched passenger list leaves the long text
                                        // empty, so no notification is posted.
                                        if (messageBuilderLong.length() > 1) {
                                            messageBuilderLong.setLength(messageBuilderLong.length() - 1);
                                            String notificationTitle = "PNR: " + fetchedPnrModel.PnrNumber + " " + getString(R.string.status_change);
                                            // The id is the current time truncated to int, so
                                            // separate status changes normally get separate
                                            // notifications instead of replacing one another.
                                            showPnrNotification(fetchedPnrModel, notificationTitle, messageBuilderShort.toString(), messageBuilderLong.toString(), (int) System.currentTimeMillis());
                                        }
                                    }

                                    // The fetched model is saved as a new PnrHistory whether or
                                    // not any status changed.
                                    PnrHistory pnrHistory = new PnrHistory();
                                    pnrHistory.PnrNumber = fetchedPnrModel.PnrNumber;
                                    pnrHistory.pnrModel = fetchedPnrModel;
                                    pnrHistory.save();
                                }
                            }
                        }
                    }
                } else if (msgData.containsKey("motivational")) {
                    // Converts the flat string map into JSON text so Gson can fill
                    // MotivationalQuote from fields named like the data keys.
                    JSONObject jsonObject = new JSONObject(msgData);
                    Gson gson = new Gson();
                    MotivationalQuote motivationalQuote = gson.fromJson(jsonObject.toString(), MotivationalQuote.class);
                    showMotivationalNotification(motivationalQuote);
                } else if (msgData.containsKey("joke")) {
                    // Same conversion as the quote branch, here into a Joke.
                    JSONObject jsonObject = new JSONObject(msgData);
                    Gson gson = new Gson();
                    Joke joke = gson.fromJson(jsonObject.toString(), Joke.class);
                    showJokeNotification(joke);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks the stored PNRs worth fetching again. A PNR qualifies when its departure is after the
     * server time, it was last modified before server time minus timeSpan, and at least one
     * passenger's status contains wl, rac or rl in any case with no berth number. With server time
     * 12:00 and a 30-minute span, a record modified at 11:20 qualifies and one modified at 11:40
     * does not.
     */
    private List<PnrModel> findPendingPnrs(long timeSpan, java.util.Date utcDate) {
        List<PnrHistory> pnrHistories = new Select()
                .from(PnrHistory.class)
                .execute();
        List<PnrModel> pnrModels = new ArrayList<>();

        // One try wraps the whole loop, so an exception drops the remaining rows but still returns
        // the PNRs collected so far.
        try {
            if (pnrHistories != null) {
                for (PnrHistory pnrHistory : pnrHistories) {
                    // Rebuilds pnrModel from the stored PnrData text; rows whose model or
                    // passengers stay null are skipped.
                    pnrHistory.setPnrModelFromData(pnrHistory.PnrData);

                    if (pnrHistory.pnrModel != null && pnrHistory.pnrModel.passengers != null) {
                        if (pnrHistory.pnrModel.DepartureDate != null && pnrHistory.pnrModel.modified != null &&
                                pnrHistory.pnrModel.DepartureDate.after(utcDate) &&
                                pnrHistory.pnrModel.modified.before(new Date(utcDate.getTime() - timeSpan))) {    // means new status will be checked
                            // need new status
                            boolean addToPendingList = false;

                            for (PnrModel.Passenger passenger : pnrHistory.pnrModel.passengers) {
                                if (passenger.CurrentStatus != null &&
                                        (passenger.CurrentStatus.toLowerCase().contains("wl")
                                                || passenger.CurrentStatus.toLowerCase().contains("rac")
                                                || passenger.CurrentStatus.toLowerCase().contains("rl"))) {
                                    // A passenger who already has a berth number does not make the
                                    // PNR pending, even if the status text matches.
                                    if (TextUtils.isEmpty(passenger.BerthNo)) {
                                        addToPendingList = true;
                                        break;
                                    }
                                }
                            }

                            if (addToPendingList) {
                                pnrModels.add(pnrHistory.pnrModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pnrModels;
    }

    /**
     * Opens MainActivity with the PNR model and PNR_STATUS_CHANGE. Using notificationUniqueId as
     * the request code keeps each PendingIntent separate, and ONE_SHOT lets each one be used only
     * once.
     */
    private void showPnrNotification(PnrModel pnrModel, String notificationTitle, String notificationText, String bigTextMessage, int notificationUniqueId) {
        Intent intentPnr = new Intent(this, MainActivity.class);
        intentPnr.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b = new Bundle();
        b.putSerializable("pnrModel", pnrModel);
        b.putSerializable(NotificationAction.class.getSimpleName(), NotificationAction.PNR_STATUS_CHANGE);
        intentPnr.putExtras(b);
        PendingIntent pendingIntentPnr = PendingIntent.getActivity(this, notificationUniqueId, intentPnr, PendingIntent.FLAG_ONE_SHOT);

        String pnrChannelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, pnrChannelId)
                        .setSmallIcon(R.mipmap.notification_small_icon)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(bigTextMessage))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntentPnr)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);//PRIORITY_MAX for heads up

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel is registered before notify on Android O and later; registering it again
        // with the same id keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelTitle = getString(R.string.pnr_status_change_channel);
            String channelDescription = getString(R.string.pnr_status_change_desc);
            NotificationChannel notificationChannel = new NotificationChannel(pnrChannelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription(channelDescription);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(notificationUniqueId, notificationBuilder.build());
        }
    }

    /**
     * Returns without posting when the user's MotivationalSetting is blocked; any exception in
     * building or posting is printed and the notification is skipped.
     */
    private void showMotivationalNotification(MotivationalQuote motivationalQuote) {
        try {
            MotivationalSetting motivationalSetting = MotivationalSetting.getMe(context);

            if(motivationalSetting.blocked){
                return;
            }

            // The quote id plus 100 serves as both the notification id and the request code, so
            // quote 7 gets 107.
            int notificationUniqueId = motivationalQuote.id + 100;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putSerializable("motivationalQuote", motivationalQuote);
            b.putSerializable(NotificationAction.class.getSimpleName(), NotificationAction.MOTIVATIONAL_QUOTE);
            intent.putExtras(b);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationUniqueId, intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.motivational_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String message = motivationalQuote.Quote;

            // The author line is added only when an author is present, and the same text fills
            // both the collapsed and the expanded view.
            if (!TextUtils.isEmpty(motivationalQuote.QuoteAuthor)) {
                message += "\n--\"" + getString(R.string.by) + " " + motivationalQuote.QuoteAuthor + "\"";
            }
            // The title reads as a video when the quote has a video id, and as a quote otherwise.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.notification_small_icon)
                            .setContentTitle(TextUtils.isEmpty(motivationalQuote.QuoteVideoId) ? getString(R.string.motivational_quote) : getString(R.string.motivational_video))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);//PRIORITY_MAX for heads up

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelTitle = getString(R.string.motivational_channel);
                String channelDescription = getString(R.string.motivational_channel_desc);
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription(channelDescription);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            if (notificationManager != null) {
                notificationManager.notify(notificationUniqueId, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the quote notification, but JokeSetting decides blocking and the
     * notification shows only a title, taken from NotificationLabel.
     */
    private void showJokeNotification(Joke joke) {
        try {
            JokeSetting jokeSetting = JokeSetting.getMe(context);

            if(jokeSetting.blocked){
                return;
            }

            // The joke id plus 500 serves as both the notification id and the request code, so
            // joke 7 gets 507.
            int notificationUniqueId = joke.id + 500;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putSerializable("joke", joke);
            b.putSerializable(NotificationAction.class.getSimpleName(), NotificationAction.JOKE);
            intent.putExtras(b);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationUniqueId, intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.joke_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // A joke without a label posts nothing, and the intent built above is simply
            // discarded.
            if (TextUtils.isEmpty(joke.NotificationLabel)) {
                return;
            }
            String message = joke.NotificationLabel;

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.notification_small_icon)
                            .setContentTitle(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);//PRIORITY_MAX for heads up

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelTitle = getString(R.string.joke_channel);
                String channelDescription = getString(R.string.joke_channel_desc);
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription(channelDescription);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            if (notificationManager != null) {
                notificationManager.notify(notificationUniqueId, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
