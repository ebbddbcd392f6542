/*
 * Static helpers used across the app: capturing the window to a PNG and sharing it, date and
 * relative-time formatting, mapping API JSON into station, PNR message and user models, Firebase
 * topic subscription driven by stored settings, and small UI, network and permission checks.
 * getNearbyStations, saveUser and getPnrMessages call the API helper from
 * MyApplication.getApiManager synchronously, and the pair-returning calls carry JSON in their
 * second element. Sharing runs shareWindowScreenshot, then getViewBitmap, then shareScreenshot and
 * shareBitmap, which calls saveScreenshot and launches the send intent only when a file was
 * written. Many methods catch Exception, print it and fall back to null, an empty string or no
 * action, so callers must handle those results.
 */
package com.syvanex.indianrailways.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.R;
import com.syvanex.indianrailwayapi.models.ApiMetadata;
import com.syvanex.indianrailwayapi.models.JokeSetting;
import com.syvanex.indianrailwayapi.models.MotivationalSetting;
import com.syvanex.indianrailwayapi.models.User;
import com.syvanex.indianrailwayapi.railwayapi.ApiManager;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.apiModel.StringHelper;
import com.syvanex.indianrailways.databaseModels.PnrMessages;
import com.syvanex.indianrailways.databaseModels.RecentSearches;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.Train;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AppUtils {
    /**
     * Captures the whole window rather than just v, because v is replaced by its root view. The
     * drawing cache is copied into a new Bitmap before the cache is turned off, so the returned
     * bitmap stays valid after the cache is released.
     */
    public static Bitmap getViewBitmap(View v) {
        v = v.getRootView();
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    public static Spanned htmlToSpanned(String html) {
        Spanned text = null;

        // FROM_HTML_MODE_LEGACY on API 24 and later keeps the same parsing as the one-argument
        // fromHtml used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            text = Html.fromHtml(html);

        return text;
    }

    public static AdRequest.Builder newAdRequestBuilder() {
        return new AdRequest.Builder();
    }

    /**
     * Builds request metadata whose testimony comes from StringHelper and passes it, with the two
     * user agents held by MyApplication, to ApiManager.getInstance.
     */
    public static ApiManager getApiManager(Context context) {
        ApiMetadata apiMetadata = new ApiMetadata();
        apiMetadata.testimony = StringHelper.getInstance().testimony();
        return ApiManager.getInstance(context, MyApplication.defaultUserAgent, MyApplication.webViewUserAgent, apiMetadata);
    }

    /**
     * Writes the bitmap as a PNG with a fixed file name in a ScreenShots folder named after the
     * app under external storage, so each call overwrites the previous screenshot. Any exception,
     * such as an I/O error, makes it return null.
     */
    public static File saveScreenshot(Context mContext, Bitmap bmp) {
        File file = null;
        try {
            final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getString(R.string.app_name)
                    + File.separator + "ScreenShots";

            File dir = new File(dirPath);

            // mkdirs also creates missing parent folders. Its result is not checked, so a folder
            // that could not be created shows up as an exception from the stream below.
            if (!dir.exists())
                dir.mkdirs();

            file = new File(dirPath, "ScreenShot.png");
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // The quality value of 100 has no effect for PNG, which is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * A delta from 0 to 60 000 ms inclusive returns the just-now string. Anything else, including
     * a future time with a negative delta, goes to DateUtils with minute resolution and
     * abbreviated output. For example, a time 90 000 ms ago gives a delta of 90 000 and a
     * one-minute relative span. Any exception gives an empty string.
     */
    public static CharSequence getRelativeTime(long when) {
        try {
            long now = System.currentTimeMillis();
            long delta = now - when;

            if (delta >= 0 && delta <= 60_000) {
                return MyApplication.context.getResources().getString(com.indiantrainlivestatus.railwayapp.R.string.just_now);
            } else {
                return DateUtils.getRelativeTimeSpanString(when, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each style maps to a pattern in the UK locale, so day and month names always come out in
     * English. A new SimpleDateFormat is built on every call, so no formatter is shared between
     * threads.
     */
    public static String formatDate(Date date, DateFormatStyle dateFormatStyle) {
        SimpleDateFormat df;

        switch (dateFormatStyle) {
            case DD_MM_YYYY:
                df = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
                break;
            case MM:
                df = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                break;
            case DD:
                df = new SimpleDateFormat("dd-MMM", Locale.UK);
                break;
            case EEEE:
                df = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.UK);
                break;
            case EEE:
                df = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.UK);
                break;
            case EEE_Without_year:
                df = new SimpleDateFormat("EEE, dd MMM", Locale.UK);
                break;
            // Every current constant has its own case, so this branch matters only if a constant
            // is added. A null style throws at the switch before reaching it.
            default:
                df = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                break;
        }

        return df.format(date);
    }

    /**
     * Returns null when the helper gives no pair or no JSON, or when any step throws. Otherwise
     * the JSON array is mapped through a TypeToken, because List<Stations> loses its element type
     * at runtime.
     */
    public static List<Stations> getNearbyStations(Location location) {
        List<Stations> stationsList = null;

        try {
            Pair<String, String> pair = MyApplication.getApiManager(MyApplication.context).getApiHelper().getNearbyStations(location);

            if (pair != null && pair.second != null) {
                Gson gson = new Gson();
                Type type = (new TypeToken<List<Stations>>() {
                }).getType();
                stationsList = gson.fromJson(pair.second, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stationsList;
    }

    public static void setTextViewsColor(int color, TextView... tvs) {
        for (TextView textView : tvs)
            textView.setTextColor(color);
    }

    /**
     * If no app can handle the view intent, the exception is caught and nothing opens.
     */
    public static void openPlayStore(Activity activity) {
        Uri uri = Uri.parse(getPlayStoreUrl(activity));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built from the running package name, so it follows whatever application id the build uses.
     * The hl parameter asks for the English listing.
     */
    public static String getPlayStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en";
    }

    public static void shareScreenshot(Activity activity, Bitmap bm) {
        shareBitmap(bm, activity);
    }

    /**
     * Passes the decor view, which getViewBitmap widens to its root view anyway.
     */
    public static void shareWindowScreenshot(Activity activity) {
        shareScreenshot(activity, AppUtils.getViewBitmap(activity.getWindow().getDecorView()));
    }

    /**
     * Does nothing when the bitmap is null or the save fails. getUriForFile sits outside the try,
     * so an authority that does not match a declared FileProvider, or a file outside the
     * provider's configured paths, throws to the caller.
     */
    public static void shareBitmap(Bitmap bitmap, Activity activity) {
        if (bitmap != null) {
            final File file = saveScreenshot(activity, bitmap);

            if (file != null) {
                final String shareText = activity.getString(com.indiantrainlivestatus.railwayapp.R.string.share_text) + " \nhttps://play.google.com/store/apps/details?id=" + MyApplication.context.getPackageName();
                final Uri uri = FileProvider.getUriForFile(activity, "com.syvanex.indianrailways.provider", file);
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                try {
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts only what Integer.parseInt accepts: an optional sign and decimal digits within int
     * range. So "2147483648", an empty string and null all return false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Opens the booking site's train search page in whatever app handles web links. If no app
     * handles it, the exception is caught.
     */
    public static void openIrctcSite(AppCompatActivity activity) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.irctc.co.in/nget/train-search"));
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each request comes from a plain builder with no extra targeting.
     */
    public static AdRequest buildAdRequest() {
        return AppUtils.newAdRequestBuilder().build();
    }

    public static void loadBannerAd(AdView adView) {
        adView.loadAd(buildAdRequest());
    }

    /**
     * A null argument reads the stored setting through JokeSetting.getMe. The subscription then
     * follows the blocked flag: it subscribes to JOKE when the flag is false and unsubscribes when
     * it is true, so calling this after each change keeps the topic in step.
     */
    public static void subscribeJokeTopic(JokeSetting jokeSetting) {
        try {
            if (jokeSetting == null)
                jokeSetting = JokeSetting.getMe(MyApplication.context);

            if (!jokeSetting.blocked) {
                FirebaseMessaging.getInstance()
                        .subscribeToTopic("JOKE");
            } else {
                FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic("JOKE");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as subscribeJokeTopic, applied to the MotivationalQuote topic.
     */
    public static void subscribeMotivationalTopic(MotivationalSetting motivationalSetting) {
        try {
            if (motivationalSetting == null)
                motivationalSetting = MotivationalSetting.getMe(MyApplication.context);

            if (!motivationalSetting.blocked) {
                FirebaseMessaging.getInstance()
                        .subscribeToTopic("MotivationalQuote");
            } else {
                FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic("MotivationalQuote");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the station as JSON in a new RecentSearches record tagged with the STATION key, with
     * the station name as its unique code. A null station throws inside the try and is only
     * logged.
     */
    public static void saveRecentStation(Stations stations) {
        try {
            RecentSearches recentSearches = new RecentSearches();
            recentSearches.ForeignKey = RecentSearches.ForiegnKeys.STATION.getValue();
            recentSearches.Data = new Gson().toJson(stations);
            recentSearches.UniqueCode = stations.StationName;
            recentSearches.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Train counterpart of saveRecentStation, using the TRAIN key and the train number as the
     * unique code.
     */
    public static void saveRecentTrain(Train train) {
        try {
            RecentSearches recentSearches = new RecentSearches();
            recentSearches.ForeignKey = RecentSearches.ForiegnKeys.TRAIN.getValue();
            recentSearches.Data = new Gson().toJson(train);
            recentSearches.UniqueCode = train.TrainNumber;
            recentSearches.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the lowercased status in a fixed order: available, avbl or rac without "not"; then wl
     * or rl; then departed or not available. For example, "RAC 12" gets the available color, "WL
     * 20" gets the wait-list color, and "NOT AVAILABLE" skips the first branch because it contains
     * "not" and lands in the third. An unmatched status leaves the current color unchanged.
     */
    public static void setAvailabilityColor(String status, TextView textView, Resources resources) {
        try {
            status = status.toLowerCase();
            int color;

            if ((status.contains("available") || status.contains("avbl") || status.contains("rac")) && !status.contains("not")) {
                color = ResourcesCompat.getColor(resources, com.indiantrainlivestatus.railwayapp.R.color.available, null);
            } else if (status.contains("wl") || status.contains("rl")) {
                color = ResourcesCompat.getColor(resources, com.indiantrainlivestatus.railwayapp.R.color.wait_list, null);
            } else if (status.contains("departed") || status.contains("not available")) {
                color = ResourcesCompat.getColor(resources, com.indiantrainlivestatus.railwayapp.R.color.train_departed, null);
            } else {
                return;
            }

            textView.setTextColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the JSON to the API and, when a user with a nonzero id comes back, saves it as the
     * current user. An empty reply instead clears the token on the stored user. In both branches
     * an id of 0 means there is no user, so nothing is saved. Exceptions here are not caught, so a
     * malformed reply reaches the caller.
     */
    public static void saveUser(JSONObject object) {
        Gson gson = new Gson();
        Context context = MyApplication.context;

        String result = MyApplication.getApiManager(context).getApiHelper().saveUserToken(object.toString());
        User user;

        if (!TextUtils.isEmpty(result)) {
            user = gson.fromJson(result, User.class);
            if (user.id == 0) return;
        } else {
            // No user returned: keep the stored user but drop its token
            user = User.getMe(context);
            if (user.id == 0) return;
            user.token = null;
        }

        user.save(context);
    }

    /**
     * Formatting uses the default time zone, so days are compared by local calendar day. If
     * parsing fails, the dates keep their times and only equal instants match.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.UK);

        // Round-trip through the day-only format to drop the time of day
        try {
            date1 = sdf.parse(sdf.format(date1));
            date2 = sdf.parse(sdf.format(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date1.compareTo(date2) == 0;
    }

    /**
     * Reports only that an active network exists, not that it is connected or reaches the
     * internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If we cant detect Network Status
        return true;
    }

    /**
     * Splits on runs of whitespace and rejoins the words with single spaces, uppercasing each
     * word's first character and lowercasing the rest. For example, "GRAND   central road" becomes
     * "Grand Central Road". A null input throws inside the try and null is returned.
     */
    public static String toTitleCase(String str) {
        try {
            String[] words = str.split("\\s+");
            StringBuilder sb = new StringBuilder();

            if (words[0].length() > 0) {
                sb.append(Character.toUpperCase(words[0].charAt(0)));
                sb.append(words[0].subSequence(1, words[0].length()).toString().toLowerCase());

                for (int i = 1; i < words.length; i++) {
                    sb.append(" ");
                    sb.append(Character.toUpperCase(words[i].charAt(0)));
                    sb.append(words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }

            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return str;
        }
    }

    /**
     * Both fine and coarse location must be granted. If either is missing, it returns false.
     */
    public static boolean hasLocationPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a multi-line report with one-space indents: the kernel version from os.version with
     * the build's incremental value in parentheses, the API level, the device codename, and the
     * model followed by the product.
     */
    public static String getDeviceInfo() {
        String info = "";

        try {
            String baseIndentation = " ";
            info = "Device-infos:\n";
            String os_version = System.getProperty("os.version");
            info += (baseIndentation + "OS Version: " + os_version + "(" + android.os.Build.VERSION.INCREMENTAL + ")");
            info += ("\n" + baseIndentation + "OS API Level: " + android.os.Build.VERSION.SDK_INT);
            info += ("\n" + baseIndentation + "Device: " + android.os.Build.DEVICE);
            info += ("\n" + baseIndentation + "Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
            info = "";
        }

        return info;
    }

    /**
     * Returns null when the helper gives no JSON or anything throws, including a null pair, which
     * fails on pair.second and is caught.
     */
    public static List<PnrMessages> getPnrMessages(Context context) {
        try {
            Pair<String, String> pair = MyApplication.getApiManager(context).getApiHelper().fetchPnrMessages();

            if (pair.second != null) {
                // Skip final, transient and static fields when mapping the models
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .create();
                return gson.fromJson(pair.second, new TypeToken<List<PnrMessages>>() {
                }.getType());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Keys for formatDate. The names are only labels: MM, for example, selects the full
     * day/month/year pattern.
     */
    public enum DateFormatStyle {
        MM, EEEE, EEE, DD, EEE_Without_year, DD_MM_YYYY
    }
}
