/*
 * Hosts one fragment container (R.id.frameLayout) and moves between screens through static replace
 * and pop helpers that any AppCompatActivity can call. onCreate shows the first screen and, when
 * online, starts the update check and cookie refresh tasks. It then creates the notification
 * channel, uploads the device token if none is stored, preloads an interstitial ad, schedules a
 * recurring job and opens the screen a notification asked for; onNewIntent repeats that
 * notification routing. Popular stations, popular trains and nearby stations load on background
 * tasks into cached fields. Each list goes to the one registered listener at once if cached and
 * again when a fresh non-empty list arrives. A loading flag per list is checked before starting a
 * fetch, so a second request while one runs only gets the cached delivery.
 */
package com.syvanex.indianrailways.activities;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.indiantrainlivestatus.railwayapp.R;
import com.lifecycle.tracker.session.core.LifecycleTracker;
import com.syvanex.indianrailwayapi.models.AppUpdateMetadata;
import com.syvanex.indianrailwayapi.models.User;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.fragments.BaseFragment;
import com.syvanex.indianrailways.fragments.BaseFragment2;
import com.syvanex.indianrailways.fragments.FirstScreen;
import com.syvanex.indianrailways.fragments.JokeFragment;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.fragments.MotivationalFragment;
import com.syvanex.indianrailways.fragments.PNRResult;
import com.syvanex.indianrailways.fragments.StationAlarmFragment;
import com.syvanex.indianrailways.models.AlarmData;
import com.syvanex.indianrailways.models.Joke;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.MotivationalQuote;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.services.MyFirebaseMessagingService;
import com.syvanex.indianrailways.services.MyJobService;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainActivity extends PermissionActivity {
    /**
     * Wall-clock milliseconds of the last interstitial show or close; both events overwrite it, so
     * the interval counts from the later of the two.
     */
    private long lastAdTime;
    /**
     * Set by markAdPending and consumed in onStart, which clears it before trying to show, so a
     * show that is skipped is not retried on later starts.
     */
    boolean adPending;
    public FirebaseAnalytics analytics;
    public FusedLocationProviderClient locationClient;
    /**
     * Assigned in onCreate before any task, notification handling or registration runs, since all
     * of them read it.
     */
    MainActivity context;
    /**
     * Only one listener is held; loadStations and loadNearbyStations both overwrite it, so the
     * latest caller receives both popular and nearby results.
     */
    StationListener stationListener;
    TrainListener trainListener;
    /**
     * Each is set true in its task's onPreExecute and false in onPostExecute, so a fetch that
     * fails or returns nothing still frees the next call to retry.
     */
    boolean loadingStations, loadingTrains, loadingNearbyStations;
    /**
     * Null until a fetch returns a non-empty list; an empty or failed fetch keeps the previous
     * list.
     */
    List<Stations> stations, nearbyStations;
    List<Train> trains;
    /**
     * Created in onCreate; its listener reloads after every close so a fresh ad is ready for the
     * next showInterstitialAd call.
     */
    InterstitialAd interstitialAd;
    LifecycleTracker lifecycleTracker;


    /**
     * Reads the NotificationAction extra and opens the matching screen. For the PNR, quote and
     * joke actions it copies the single payload object into a new bundle, builds the fragment,
     * sets a field on it, and the shared call after the switch adds it with a back-stack entry.
     * Intents with no extras or no action do nothing. Any exception, such as a ClassCastException
     * from an extra of another type, is printed and swallowed.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            try {
                Bundle intentBundle = intent.getExtras();
                if (intentBundle != null) {
                    MyFirebaseMessagingService.NotificationAction action =
                            (MyFirebaseMessagingService.NotificationAction) intentBundle.getSerializable("NotificationAction");
                    if (action != null) {
                        BaseFragment2 fragment = null;
                        switch (action) {
                            case PNR_STATUS_CHANGE:
                                PnrModel pnrModel = (PnrModel) intentBundle.getSerializable("pnrModel");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("pnrModel", pnrModel);
                                PNRResult f = PNRResult.newInstance(bundle);
                                // Set on the instance before the transaction is committed, so the
                                // value is already in place when the fragment's lifecycle
                                // callbacks run.
                                f.needsCleanup = true;
                                fragment = f;
                                break;
                            case MOTIVATIONAL_QUOTE:
                                MotivationalQuote motivationalQuote = (MotivationalQuote) intentBundle.getSerializable("motivationalQuote");
                                bundle = new Bundle();
                                bundle.putSerializable("motivationalQuote", motivationalQuote);
                                MotivationalFragment mf = MotivationalFragment.newInstance(bundle);
                                mf.enabled = true;
                                fragment = mf;
                                break;
                            case JOKE:
                                Joke joke = (Joke) intentBundle.getSerializable("joke");
                                bundle = new Bundle();
                                bundle.putSerializable("joke", joke);
                                JokeFragment jf = JokeFragment.newInstance(bundle);
                                jf.pendingLoad = true;
                                fragment = jf;
                                break;
                            // Broadcasts "UpdatedAction" locally whether or not the alarm screen
                            // is showing, then acts only when AlarmActivity is not visible. With
                            // alarm data it may open the offline live screen and then starts
                            // AlarmActivity; without it, it opens StationAlarmFragment. fragment
                            // stays null here because this case makes its own replaceFragment
                            // calls.
                            case Alarm_Notification:
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UpdatedAction"));

                                if (!AlarmActivity.isVisible) {
                                    AlarmData alarmData = (AlarmData) intentBundle.getSerializable("alarmData");
                                    if (alarmData != null) {
                                        LiveOffline lt = null;
                                        if (alarmData.TrainNumber != null) {
                                            // Looks up the saved offline record for the alarm's
                                            // train; when none exists, or the alarm has no train
                                            // number, only the alarm screen is started.
                                            lt = new Select().from(LiveOffline.class)
                                                    .where("TrainNumber=?", alarmData.TrainNumber)
                                                    .executeSingle();
                                            if (lt != null) {
                                                // The stored Data column holds JSON that Gson turns
                                                // back into the live-status model handed to the
                                                // fragment with the alarm.
                                                LiveTrainModel ltm = new Gson().fromJson(lt.Data, LiveTrainModel.class);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putSerializable("liveTrainModel", ltm);
                                                bundle1.putSerializable("alarmData", alarmData);
                                                replaceFragment(context, LiveTrainOptimized.newInstance(bundle1), true);
                                            }
                                        }

                                        //show alarm screen
                                        Intent i = new Intent(context, AlarmActivity.class);
                                        // Forwards the whole original extras bundle, so
                                        // AlarmActivity receives the same NotificationAction and
                                        // alarmData keys.
                                        i.putExtras(intentBundle);
                                        startActivity(i);
                                    } else {
                                        replaceFragment(context, StationAlarmFragment.newInstance(null), true);
                                    }
                                }
                                break;
                        }
                        // Only the PNR, quote and joke cases reach this with a fragment; the alarm
                        // case and unknown actions skip it.
                        if (fragment != null) {
                            replaceFragment(context, fragment, true);
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


    }

    /**
     * Pops one back-stack entry when any exist, otherwise finishes the activity, so on the root
     * screen it closes. An IllegalStateException from popping after state is saved is printed and
     * ignored.
     */
    public static void goBack(final AppCompatActivity context) {
        try {
            if (context.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                context.getSupportFragmentManager().popBackStack();
            } else {
                context.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Convenience overload that always animates with the SIDE style.
     */
    public static void replaceFragment(AppCompatActivity context, Fragment f, final boolean backStack) {
        replaceFragment(context, f, backStack, true);
    }

    public static void replaceFragment(final AppCompatActivity context, final Fragment fragment, final boolean backStack, final boolean anim) {
        replaceFragmentWithStyle(context, fragment, backStack, anim, TransitionStyle.SIDE);
    }

    /**
     * Replaces whatever occupies R.id.frameLayout. With backStack true the transaction is recorded
     * with no name, so goBack or the back button undoes it; with false the replacement is not
     * recorded and back does not return to the old screen. anim false, or a null style, leaves the
     * default transition. commit is asynchronous and throws once state has been saved; that
     * exception is caught and printed, so the change is then dropped.
     */
    public static void replaceFragmentWithStyle(final AppCompatActivity context, final Fragment fragment, final boolean backStack, final boolean anim, final TransitionStyle transitionStyle) {
        try {
            if (backStack) {
                FragmentTransaction ft = context
                        .getSupportFragmentManager()
                        .beginTransaction();
                if (anim) {
                    if (transitionStyle == TransitionStyle.SIDE) {
                        // Resource order is enter, exit, pop enter, pop exit; the pop pair runs
                        // when this entry is popped.
                        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    } else if (transitionStyle == TransitionStyle.BELOW) {
                        ft.setCustomAnimations(R.anim.below_enter, R.anim.below_exit, R.anim.below_pop_enter, R.anim.below_pop_exit);
                    }
                }
                ft.replace(R.id.frameLayout, fragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                FragmentTransaction ft = context
                        .getSupportFragmentManager()
                        .beginTransaction();
                if (anim) {
                    if (transitionStyle == TransitionStyle.SIDE) {
                        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    } else if (transitionStyle == TransitionStyle.BELOW) {
                        ft.setCustomAnimations(R.anim.below_enter, R.anim.below_exit, R.anim.below_pop_enter, R.anim.below_pop_exit);
                    }
                }
                ft.replace(R.id.frameLayout, fragment)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. What stays is the fragment
     * placed without a back-stack entry, such as the FirstScreen added in onCreate.
     */
    public static void popToRoot(AppCompatActivity context) {
        try {
            context.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Schedules a recurring job served by MyJobService, due within a window of 300 to 360 seconds
     * (60 * 5 to 60 * 6) each time. The fixed tag with setReplaceCurrent(true) makes the call on
     * every onCreate replace the existing job rather than add another. Lifetime.FOREVER keeps it
     * across device reboots. mustSchedule throws when scheduling fails, and nothing here catches
     * it, so the exception reaches onCreate.
     */
    private void scheduleTripCheckJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Bundle bundle = new Bundle();
        // Passed as the job's extras under the key trip_checker.
        bundle.putString("trip_checker", "trip_checker");

        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class) // the JobService that will be called
                .setTag("common_app_job") // uniquely identifies the task
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(60 * 5, 60 * 6))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setExtras(bundle)
                .build();

        dispatcher.mustSchedule(myJob);
    }

    /**
     * On Android O and later, creates the default channel from string resources. Re-creating an
     * existing channel id does not reset it, so running this on every onCreate is harmless. The
     * token task starts only when the stored user's token is null or empty, as TextUtils.isEmpty
     * covers both.
     */
    private void initNotificationsAndRegistration() {
        // Create channel to show notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }

        }

        String token = User.getMe(context).token;
        if (TextUtils.isEmpty(token)) {
            TaskRunner.execute(new DeviceTokenTask(), new Void[0]);
        }
    }

    private void loadInterstitialAd() {
        // Skips the request while an ad is loading or already loaded, so calls at startup and
        // after each close never stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = AppUtils.newAdRequestBuilder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Delivers only when both a listener and a cached list exist. The load methods therefore call
     * it once before fetching, for a cached list, and again after a successful fetch.
     */
    private void notifyTrainListener() {
        if (trainListener != null && trains != null)
            trainListener.onTrainsLoaded(trains);
    }

    private void notifyStationListener() {
        if (stationListener != null && stations != null)
            stationListener.onStationsLoaded(stations);
    }

    private void notifyNearbyStations() {
        if (stationListener != null && nearbyStations != null)
            stationListener.onNearbyStationsLoaded(nearbyStations);
    }

    public void markAdPending() {
        adPending = true;
    }

    /**
     * Registers the listener, delivers any cached list at once, then fetches unless a fetch is
     * running. A caller with a cache therefore gets two callbacks: the cached list now and the
     * fresh list later. A null body, an exception or an empty list leaves the cache untouched and
     * gives no second callback. The anonymous AsyncTask holds the activity until it finishes,
     * which the suppressed lint warning refers to.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadStations(StationListener listener) {
        this.stationListener = listener;
        notifyStationListener();
        if (!loadingStations) {
            TaskRunner.execute(new AsyncTask<Void, Void, Void>() {
                List<Stations> fetchedStations;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadingStations = true;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // Only the pair's second value, the JSON body, is read; a null pair throws
                        // a NullPointerException that the catch below prints.
                        Pair<String, String> stationString = MyApplication
                                .getApiManager(context)
                                .getApiHelper()
                                .fetchPopularStations();

                        if (stationString.second != null) {
                            // The anonymous TypeToken subclass keeps the generic List<Stations>
                            // type, so Gson builds typed objects rather than raw maps.
                            Type stationsType = new
                                    TypeToken<List<Stations>>() {
                                    }.getType();

                            fetchedStations = new Gson().fromJson(stationString.second,
                                    stationsType);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }


                    return null;
                }

                @Override
                protected void onPostExecute(Void success) {
                    super.onPostExecute(success);
                    try {
                        // Cleared before the result check so an empty or failed fetch still lets
                        // the next loadStations retry.
                        loadingStations = false;
                        if (fetchedStations != null && fetchedStations.size() > 0) {
                            stations = fetchedStations;
                            notifyStationListener();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }


                }


            }, new Void[0]);
        }
    }

    /**
     * Same flow as loadStations for popular trains, with its own listener, flag and cache.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadTrains(TrainListener listener) {
        this.trainListener = listener;
        notifyTrainListener();
        if (!loadingTrains) {
            TaskRunner.execute(new AsyncTask<Void, Void, Void>() {
                List<Train> fetchedTrains;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadingTrains = true;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Pair<String, String> trainString = MyApplication
                                .getApiManager(context)
                                .getApiHelper()
                                .fetchPopularTrains();

                        if (trainString.second != null) {
                            Type trainsType = new
                                    TypeToken<List<Train>>() {
                                    }.getType();

                            fetchedTrains = new Gson().fromJson(trainString.second,
                                    trainsType);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }


                    return null;
                }

                @Override
                protected void onPostExecute(Void success) {
                    super.onPostExecute(success);
                    try {
                        loadingTrains = false;
                        if (fetchedTrains != null && fetchedTrains.size() > 0) {
                            trains = fetchedTrains;
                            notifyTrainListener();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }


                }


            }, new Void[0]);
        }
    }

    /**
     * lastAdTime starts at 0, so the first loaded ad always passes the interval check. After that,
     * an ad shows only when more than
     * MyApplication.refreshIntervalSeconds whole seconds have passed since the last show or close.
     * For example, with an interval of 60, a call 61 s later shows the ad and a call 60 s later
     * does not.
     */
    public void showInterstitialAd() {
        long now = System.currentTimeMillis();
        if (interstitialAd != null
                && interstitialAd.isLoaded()
                && TimeUnit.MILLISECONDS.toSeconds(now - lastAdTime) > MyApplication.refreshIntervalSeconds) {
            interstitialAd.show();
            lastAdTime = now;
        }
    }

    /**
     * Registers the listener and delivers any cached nearby list; without location permission
     * nothing else happens. Otherwise it asks the fused client for the last known location. The
     * listener is bound to this activity, so Play services removes it when the activity stops. A
     * null location, meaning no recent fix, or a fetch already running starts no request.
     */
    @SuppressLint({"StaticFieldLeak", "MissingPermission"})
    public void loadNearbyStations(StationListener listener) {
        this.stationListener = listener;
        notifyNearbyStations();
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        if (AppUtils.hasLocationPermission(context)) {
            try {
                client.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(final Location location) {
                                if (location != null && !loadingNearbyStations) {
                                    TaskRunner.execute(new AsyncTask<Void, Void, Void>() {
                                        List<Stations> fetchedNearby;

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            loadingNearbyStations = true;
                                        }

                                        @Override
                                        protected Void doInBackground(Void... voids) {
                                            try {
                                                // Requests stations around the last known location
                                                // with a radius argument of 2; unlike the other
                                                // loaders the pair itself is null-checked.
                                                Pair<String, String> nearbyStationsString = MyApplication.getApiManager(context).getApiHelper().getNearbyStationsWithinRadius(location, 2);
                                                if (nearbyStationsString != null && nearbyStationsString.second != null) {
                                                    Type nearbyStationsType = new
                                                            TypeToken<List<Stations>>() {
                                                            }.getType();
                                                    fetchedNearby = new Gson().fromJson(nearbyStationsString.second, nearbyStationsType);
                                                }
                                            } catch (Exception ignored) {
                                                ignored.printStackTrace();
                                            }


                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void success) {
                                            super.onPostExecute(success);
                                            try {
                                                if (fetchedNearby != null
                                                        && fetchedNearby.size() > 0) {
                                                    nearbyStations = fetchedNearby;
                                                    notifyNearbyStations();
                                                }
                                            } catch (Exception ignored) {
                                                ignored.printStackTrace();
                                            }

                                            // Kept in its own try after delivery, so the flag is
                                            // cleared even if the listener throws and a later call
                                            // can fetch again.
                                            try {
                                                loadingNearbyStations = false;
                                            } catch (Exception ignored) {
                                                ignored.printStackTrace();
                                            }


                                        }


                                    }, new Void[0]);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to super keeps FragmentActivity's dispatch of results to fragments that
        // started activities.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment in the container gets the first chance. If it is a BaseFragment whose
        // onBackPressed returns true, the press is consumed; otherwise the default pops the back
        // stack or finishes. instanceof is already false for null.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (f != null && f instanceof BaseFragment) {
            if (((BaseFragment) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before any later step here, as the notification setup, tasks and intent
        // handling all read context.
        context = this;
        analytics = FirebaseAnalytics.getInstance(this);
        lifecycleTracker = new LifecycleTracker(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.main_activity_2_interstetial));
        // The listener is attached before the first load so the first close already triggers a
        // reload.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Resetting on close makes the interval count from when the user dismisses the ad;
                // the next ad is then preloaded.
                MainActivity.this.lastAdTime = System.currentTimeMillis();
                loadInterstitialAd();
            }
        });

        // After recreation the fragment manager restores the previous screens, so FirstScreen is
        // added only on a fresh start. It is added without a back-stack entry, making it the root
        // that popToRoot and goBack return to.
        if (savedInstanceState == null) {
            //just add the first screen
            replaceFragment(this, FirstScreen.newInstance(null), false, false);
        }
        if (isNetworkAvailable()) {
            TaskRunner.execute(new UpdateCheckTask(), new Void[0]);
            TaskRunner.execute(new ApiCacheWarmupTask(), new Void[0]);
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        initNotificationsAndRegistration();
        loadInterstitialAd();
        // Runs after the ad and notification setup so a notification screen opens on top of the
        // FirstScreen already placed.
        handleNotificationIntent(getIntent());

        scheduleTripCheckJob();
        AppUtils.subscribeMotivationalTopic(null);
        AppUtils.subscribeJokeTopic(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleNotificationIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleTracker.onActivityResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleTracker.onActivityStart();
        // A pending show is attempted once on the next start; if no ad is loaded or the interval
        // has not passed, it is dropped.
        if (adPending) {
            adPending = false;
            showInterstitialAd();
        }
    }


    /**
     * Both callbacks run on the main thread from onPostExecute or the immediate cached delivery;
     * one implementer serves popular and nearby station results.
     */
    public interface StationListener {
        void onStationsLoaded(List<Stations> stations);

        void onNearbyStationsLoaded(List<Stations> nearbyStations);
    }

    public interface TrainListener {
        void onTrainsLoaded(List<Train> trains);
    }

    /**
     * Chooses which animation resource set replaceFragmentWithStyle applies.
     */
    public enum TransitionStyle {
        SIDE, BELOW
    }

    /**
     * Checks the network again on the background thread, then builds a JSON object with the
     * messaging token, the stored DeviceType and, only when nonzero, the stored id, and hands it
     * to AppUtils.saveUser. If getToken returns null, JSONObject.put removes the token key, so the
     * payload then carries no token. Exceptions are printed and the task ends quietly.
     */
    private class DeviceTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if (isNetworkAvailable()) {
                try {
                    User me = User.getMe(context);
                    String token = FirebaseInstanceId.getInstance().getToken();
                    JSONObject dataToken = new JSONObject();
                    dataToken.put("token", token);
                    dataToken.put("DeviceType", me.DeviceType);
                    if (me.id != 0) {
                        dataToken.put("id", me.id);
                    }
                    AppUtils.saveUser(dataToken);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            return null;
        }
    }

    /**
     * Calls refreshCookies off the main thread at startup and returns no result.
     */
    private class ApiCacheWarmupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            MyApplication.getApiManager(context).getApiHelper().refreshCookies();
            return null;
        }
    }

    /**
     * Fetches update metadata in the background and applies it on the main thread. baseUrl is
     * reset to null first, so a null result leaves it null; otherwise it takes PnrUrl. Exceptions,
     * including a missing package, are printed and ignored.
     */
    private class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask publishes the write to
         * the main thread.
         */
        AppUpdateMetadata update;

        @Override
        protected Void doInBackground(Void... voids) {

            update = MyApplication
                    .getApiManager(context)
                    .getApiHelper()
                    .fetchAppUpdateMetadata();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            try {
                MyApplication.baseUrl = null;
                if (update != null) {
                    MyApplication.baseUrl = update.PnrUrl;
                    // The dialog appears only when a non-empty message is present and AppVersion
                    // is greater than the installed version code.
                    if (update.AppVersion != null
                            && !TextUtils.isEmpty(update.UpdateMessage)
                            && context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode < update.AppVersion) {
                        // For example, an installed versionCode of 41 with AppVersion 42 shows the
                        // dialog, while AppVersion 41 does not. OK opens the store page through
                        // AppUtils and Cancel only dismisses.
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.app_update)
                                .setMessage(update.UpdateMessage)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.openPlayStore(MainActivity.this);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create();
                        dialog.show();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

}
