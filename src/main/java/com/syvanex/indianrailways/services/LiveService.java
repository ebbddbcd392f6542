/*
 * Keeps a foreground service running while station alarms are stored, and opens the alarm screen
 * when the device comes near an alarmed station. onCreate builds and connects a Google Play
 * services location client and creates a ServiceHandler bound to a background HandlerThread; the
 * handler's constructor also starts a 2-second poll. Once the client connects, fused location
 * fixes are stored in lastLocation, which each poll tick compares with every StationAlarm. Each
 * start command makes the handler post the foreground notification, whose Stop action returns as
 * an Action_Stop start command. The running flag, cleared in onDestroy, ends the poll and blocks
 * late location requests.
 */
package com.syvanex.indianrailways.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.activeandroid.query.Delete;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.StationAlarm;
import com.syvanex.indianrailways.models.AlarmData;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.List;

public class LiveService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private Looper serviceLooper;
    private ServiceHandler handler;
    /**
     * True from onCreate until onDestroy. The poll and onConnected both check it, so neither keeps
     * working after the service is destroyed.
     */
    private boolean running;
    /**
     * Counts 2-second poll ticks that found no fix. It is only ever incremented, and it stops
     * changing once a fix arrives because lastLocation is never cleared.
     */
    int noLocationCount;

    /**
     * Latest fused fix, written by onLocationChanged and read by each poll tick; it stays null
     * until the first fix.
     */
    private Location lastLocation;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    /**
     * Set to the service itself in onCreate before the API client is built, because the builder,
     * the intents and the permission check all read it.
     */
    Context context;

    /**
     * Handles start requests on the background looper by posting the foreground notification; its
     * constructor also starts the alarm poll.
     */
    private final class ServiceHandler extends Handler {
        /**
         * Created with no looper argument while the constructor runs inside onCreate, so it is
         * bound to the main thread and the poll runs there, not on the background thread.
         */
        private Handler pollHandler = new Handler();

        public ServiceHandler(Looper looper) {
            super(looper);
            // The first tick runs 2 seconds after construction, and each tick schedules the next
            // one at its end.
            pollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stop polling once the service has been destroyed
                    if (!running) return;

                    try {
                        List<StationAlarm> alarms = StationAlarm.getAll();
                        // With no alarms stored the service asks to stop, but the rest of this
                        // tick still runs; onDestroy then clears running so the next tick exits.
                        if (alarms == null || alarms.size() == 0) {
                            LiveService.this.stopSelf();
                        }

                        // check the distance to each alarmed station and
                        // delete the alarm once the station is reached
                        if (lastLocation != null) {
                            if (alarms != null && alarms.size() > 0) {
                                for (StationAlarm alarm : alarms) {
                                    // Each alarm has its own try, so one whose coordinates fail to
                                    // parse is skipped without stopping the checks of the others.
                                    try {
                                        Location stationLocation = new Location("AlarmLocation");
                                        stationLocation.setLatitude(Double.parseDouble(alarm.Latitude));
                                        stationLocation.setLongitude(Double.parseDouble(alarm.Longitude));

                                        float distance = stationLocation.distanceTo(lastLocation);
                                        // The trigger radius is BeforeKM in metres plus a 300 m
                                        // margin. A BeforeKM of 5 gives 5300 m, so a fix 5.2 km
                                        // from the station fires.
                                        if (distance <= (alarm.BeforeKM * 1000) + 300) {
                                            // The alarm is deleted before the screen opens, so
                                            // later ticks that reload the alarms do not fire it
                                            // again.
                                            alarm.delete();

                                            // Copies the stored alarm into a serializable
                                            // AlarmData so it can travel in the intent extras.
                                            AlarmData alarmData = new AlarmData();
                                            alarmData.StationCode = alarm.StationCode;
                                            alarmData.StationName = alarm.StationName;
                                            alarmData.BeforeKM = alarm.BeforeKM;
                                            alarmData.Latitude = alarm.Latitude;
                                            alarmData.Longitude = alarm.Longitude;
                                            alarmData.CreatedDate = alarm.CreatedDate;
                                            alarmData.TrainNumber = alarm.TrainNumber;

                                            // station reached: open the alarm screen
                                            Intent intent = new Intent(context, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // NEW_TASK is required because the activity is started
                                            // from a service rather than from an activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Bundle b = new Bundle();
                                            b.putSerializable("alarmData", alarmData);
                                            b.putSerializable(MyFirebaseMessagingService.NotificationAction.class.getSimpleName(),
                                                    MyFirebaseMessagingService.NotificationAction.Alarm_Notification);
                                            intent.putExtras(b);
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // if no alarm then stop service
                                LiveService.this.stopSelf();
                            }
                        } else {
                            // With no fix yet, the service stops after more than 120 ticks of 2
                            // seconds, which is 242 seconds.
                            noLocationCount++;

                            if (noLocationCount > 120) {  // i.e. 4 minutes
                                LiveService.this.stopSelf();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The next tick is scheduled even after an exception or a stopSelf call; only
                    // the running check at the top ends the loop.
                    pollHandler.postDelayed(this, 2000L);
                }
            }, 2000L);
        }

        /**
         * The message's arg1 and data are not read. Every start request rebuilds and reposts the
         * same foreground notification under id 4955, so repeated requests update that
         * notification instead of adding new ones.
         */
        @Override
        public void handleMessage(Message msg) {
            // show the foreground notification with a stop action
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b = new Bundle();
            b.putSerializable(MyFirebaseMessagingService.NotificationAction.class.getSimpleName(),
                    MyFirebaseMessagingService.NotificationAction.Alarm_Notification);
            notificationIntent.putExtras(b);
            // The fixed request code 4955 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
            // refreshes its extras each time.
            PendingIntent nPendingIntent = PendingIntent.getActivity(context, 4955, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopServiceIntent = new Intent(context, LiveService.class);
            stopServiceIntent.setAction("Action_Stop");
            // Tapping Stop sends an Action_Stop start command, which onStartCommand handles before
            // anything else; CANCEL_CURRENT replaces any earlier stop PendingIntent.
            PendingIntent stopPendingIntent = PendingIntent.getService(context, 5455, stopServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            String channelId = getString(R.string.live_train_channel_id);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(getText(R.string.tracking_journey))
                    .setContentText(getText(R.string.alarms_triggered))
                    .setSmallIcon(R.mipmap.notification_small_icon)
                    .setContentIntent(nPendingIntent)
                    .setTicker(getText(R.string.journey_added))
                    .addAction(R.mipmap.stop_icon, getString(R.string.stop), stopPendingIntent);

            // From Android O a notification needs its channel registered before it is posted.
            // Registering the same channel id again does not create a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.live_channel); // The user-visible name of the channel.
                String description = getString(R.string.live_channel_desc); // The user-visible description of the channel.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);

                notificationChannel.setDescription(description);

                NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }
            startForeground(4955, notificationBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
    /**
     * The client connects asynchronously and reports back through onConnected, which may run
     * before or after the handler thread below is started.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        running = true;
        context = this;
        buildGoogleApiClient();
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }

        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        // The thread has to be started before getLooper can return its looper.
        thread.start();

        serviceLooper = thread.getLooper();
        handler = new ServiceHandler(serviceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Stop action deletes every stored StationAlarm and stops the service, and
        // START_NOT_STICKY keeps the system from restarting it.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("Action_Stop")) {
            new Delete().from(StationAlarm.class).execute();
            stopSelf();
            return START_NOT_STICKY;
        }

        // hand each start request to the handler thread
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        // The intent is null when the system restarts this sticky service, so extras are attached
        // only when present.
        if (intent != null && intent.getExtras() != null) {
            msg.setData(intent.getExtras());
        }
        handler.sendMessage(msg);

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }
    /**
     * running is cleared first so a pending poll tick exits. Location updates are removed while
     * the client is still connected, then the client disconnects and the background looper quits,
     * which ends its thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        stopLocationUpdates();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if (serviceLooper != null) {
            serviceLooper.quit();
        }
    }
    @Override
    public void onConnected(Bundle bundle) {
        // Asks for a balanced-power fix every 20 seconds. The poll reads lastLocation every 2
        // seconds, so several ticks in a row see the same fix.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(20000L);
        locationRequest.setFastestInterval(20000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // The connection can complete after onDestroy, so updates start only while the service is
        // running.
        if (running) {
            startLocationUpdates();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
    }
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Without location permission no updates are requested, lastLocation stays null, and the
        // poll's no-fix counter eventually stops the service.
        if (!AppUtils.hasLocationPermission(context)) {
            return;
        }

        if (googleApiClient != null && googleApiClient.isConnected() && locationRequest != null) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }
    /**
     * Removal needs a connected client; a client that never connected never registered any
     * updates.
     */
    private void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    protected synchronized void buildGoogleApiClient() {
        // Builds the client only once, and later calls keep the existing instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }
}
