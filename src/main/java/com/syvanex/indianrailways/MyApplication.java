/*
 * Sets up process-wide state once at startup. It stores itself as a static context, records the
 * device WebView's user-agent string, initialises the ActiveAndroid database and Mobile Ads, and
 * creates the shared ApiManager. The public static fields act as globals for the rest of the app.
 */
package com.syvanex.indianrailways;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.webkit.WebView;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.ads.MobileAds;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailwayapi.railwayapi.ApiManager;

public class MyApplication extends MultiDexApplication {
    public static boolean isNetworkAvailable = false;
    public static com.syvanex.indianrailwayapi.railwayapi.ApiManager apiManager = null;
    public static boolean isRefreshEnabled;
    public static int refreshIntervalSeconds = 60;
    public static Context context;
    public static String defaultUserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36";
    public static String webViewUserAgent;
    public static String baseUrl;

    /**
     * Builds the manager through AppUtils on first use and caches it; later calls return the
     * cached one whatever context they pass.
     */
    public static ApiManager getApiManager(Context context) {
        if (apiManager == null) {
            apiManager = AppUtils.getApiManager(context);
        }
        return apiManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // A WebView must be created on the main thread, which onCreate runs on.
        webViewUserAgent = new WebView(this).getSettings().getUserAgentString();
        ActiveAndroid.initialize(this);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        getApiManager(this);
    }
}
