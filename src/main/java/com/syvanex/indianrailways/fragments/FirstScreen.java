/*
 * Shows the app's home screen: a toolbar with a navigation drawer, a banner ad and three nested
 * feature fragments. onCreateView inflates the layout, binds the views, wires up the drawer toggle
 * and drawer menu, and then fills three containers with child fragments. Most drawer entries show
 * an interstitial ad and push another fragment through MainActivity.replaceFragment. The game and
 * internet speed entries open PlayGameWithFeatures only when the network is available. A back
 * press closes an open drawer before falling through to the base class, and the rating menu item
 * opens the Play Store.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.activities.PlayGameWithFeatures;
import com.syvanex.indianrailways.utils.AppUtils;

public class FirstScreen extends BaseFragment {

    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.nav_view)
    NavigationView nav_view;
    /**
     * Root of the inflated first_screen layout, which onCreateView returns.
     */
    View rootView;

    /**
     * A null bundle leaves the fragment with no arguments set.
     */
    public static Fragment newInstance(Bundle bundle) {
        FirstScreen firstScreen = new FirstScreen();
        if (bundle != null) firstScreen.setArguments(bundle);
        return firstScreen;
    }


    /**
     * Used by the speedometer drawer entry; shows an interstitial before pushing SpeedoMeter,
     * passing the true flag the same way as the other drawer entries.
     */
    private void showSpeedoMeter() {
        context.showInterstitialAd();
        MainActivity.replaceFragment(context, SpeedoMeter.newInstance(null), true);
    }

    /**
     * Each child goes into its own container through a separate committed transaction on the child
     * manager. The nested fragments therefore follow this fragment's lifecycle, and calling this
     * again replaces them instead of stacking new ones.
     */
    private void addChildFragments() {
        getChildFragmentManager().beginTransaction().replace(R.id.mainFragment, MainFragment.newInstance(null)).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.offlineFragment, OfflineFeatures.newInstance(null)).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.exFeatureFragment, ExFeatureFragment.newInstance(null)).commit();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that closing the drawer consumed the press, so the
        // screen itself is not popped.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rating_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.first_screen, container, false);
        // Binding must come before any use of toolbar, adView, drawer_layout or nav_view below,
        // because those fields stay null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        context.setSupportActionBar(toolbar);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        AppUtils.loadBannerAd(adView);
        trackScreen("First Screen");
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(context, drawer_layout, toolbar, com.wang.avi.R.string.app_name, com.wang.avi.R.string.app_name);
        drawer_layout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state; the listener added above keeps the icon in step after that.
        toggle.syncState();

        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer is closed first for every tapped item, including items that have no
                // matching case.
                drawer_layout.closeDrawer(Gravity.START);
                switch (item.getItemId()) {
                    case R.id.quote:
                        context.showInterstitialAd();
                        MainActivity.replaceFragment(context, MotivationalFragment.newInstance(null), true);
                        break;

                    case R.id.joke:
                        context.showInterstitialAd();
                        MainActivity.replaceFragment(context, JokeFragment.newInstance(null), true);
                        break;

                    case R.id.speedo_meter:
                        showSpeedoMeter();
                        break;

                    case R.id.enable_wifi:
                        context.showInterstitialAd();
                        MainActivity.replaceFragment(context, EnableWifi.newInstance(null), true);
                        break;

                    case R.id.notification:
                        context.showInterstitialAd();
                        MainActivity.replaceFragment(context, NotificationSetting.newInstance(null), true);
                        break;

                    case R.id.play_games: {
                        if (isNetworkAvailable()) {
                            // The enum is passed as a Serializable extra under the
                            // "playGameFeature" key; the internet speed entry uses the same key
                            // with INTERNET_SPEED.
                            PlayGameWithFeatures.FeatureType featureType = PlayGameWithFeatures.FeatureType.PLAY_GAMES;
                            Intent playGameIntent = new Intent(context, PlayGameWithFeatures.class);
                            playGameIntent.putExtra("playGameFeature", featureType);
                            startActivity(playGameIntent);
                            context.markAdPending();
                        } else
                            showMessage(getString(R.string.internet_message));


                        break;
                    }

                    case R.id.internet_speed:
                        if (isNetworkAvailable()) {
                            PlayGameWithFeatures.FeatureType featureType = PlayGameWithFeatures.FeatureType.INTERNET_SPEED;
                            Intent internetIntent = new Intent(context, PlayGameWithFeatures.class);
                            internetIntent.putExtra("playGameFeature", featureType);
                            startActivity(internetIntent);
                            context.markAdPending();
                        } else
                            showMessage(getString(R.string.internet_message));
                        break;

                    case R.id.invite_friends: {
                        // The invitation image URL is built by appending a fixed path to the API
                        // helper's server URL, so it follows whichever server that helper reports.
                        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                                .setMessage(getString(R.string.invitation_message))
                                .setCustomImage(Uri.parse(MyApplication.getApiManager(context).getApiHelper().getServerUrl() + "/static/railapi/images/firebase_invite/promotion.jpg"))
                                .build();
                        // Started from the host activity with request code 1, so the invite result
                        // is delivered to that activity.
                        context.startActivityForResult(intent, 1);
                        break;
                    }

                    case R.id.share:
                        // Shares at once if the permissions are already granted, otherwise after the grant callback
                        if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                AppUtils.shareScreenshot(context, BitmapFactory.decodeResource(getResources(), R.mipmap.promotion));
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                            AppUtils.shareScreenshot(context, BitmapFactory.decodeResource(getResources(), R.mipmap.promotion));
                        }
                        break;
                }
                // Returning false leaves the tapped item unmarked as selected in the drawer.
                return false;
            }
        });
        addChildFragments();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the rating item is handled here; every other item goes to the superclass.
        if ((item.getItemId() == R.id.rating)) {
            AppUtils.openPlayStore(context);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
