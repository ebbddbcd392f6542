/*
 * Shows motivational quotes in a vertical pager, one child page per quote, and fetches further
 * quotes from the API in batches as the user nears the end. loadQuotes runs a DataLoadTask:
 * fetchQuotes sends the position of the last held quote, and deliverQuotes merges the reply by id
 * into the shared quotes list, then creates or refreshes the adapter. An empty batch sets
 * reachedEnd, and the loading flag blocks overlapping requests. Each page shows its quote text, an
 * optional image on a colour-matched background and an optional YouTube player, and it can mute
 * the music stream. The share button sends the current page's image.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.models.MotivationalQuote;
import com.syvanex.indianrailways.models.VerticalViewPager;
import com.syvanex.indianrailways.transformers.ScalingPageTransformer;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MotivationalFragment extends BaseFragment2 {

    /**
     * Held across onCreateView calls, so later calls reuse the same view, pager, adapter and
     * listener instead of inflating again.
     */
    View rootView;
    QuotePagerAdapter adapter;
    /**
     * Shared by the adapter, the page listener, the share logic and the load task. It only grows:
     * each new batch is appended after the entries already there.
     */
    final List<MotivationalQuote> quotes = new ArrayList<>();
    /**
     * Set in onPreExecute and cleared at the end of deliverQuotes; while it is true, loadQuotes
     * returns without starting another task.
     */
    boolean loading;
    /**
     * Set once a response holds zero quotes; after that, loadQuotes never fetches again for this
     * fragment instance.
     */
    boolean reachedEnd;

    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;
    @BindView(R.id.share)
    FloatingActionButton share;
    /**
     * Takes effect because onCreateView calls setHasOptionsMenu(true); onOptionsItemSelected
     * handles the notification item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification_menu, menu);
    }

    /**
     * A single pager page: it shows the one quote passed in its arguments, with an optional image
     * and video, and it handles the mute and YouTube buttons.
     */
    public static class MotivationalChildFragment extends Fragment implements YouTubePlayer.OnInitializedListener {

        private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

        /**
         * The bundle must hold the quote under the key motivationalQuote, because onViewCreated
         * reads it from there.
         */
        public static MotivationalChildFragment newInstance(Bundle bundle) {
            MotivationalChildFragment fragment = new MotivationalChildFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Views are bound in onViewCreated, after this layout has been returned.
            return inflater.inflate(R.layout.joke_adapter, container, false);
        }

        /**
         * Whether this page has asked for the music stream to be muted. The stream is actually
         * muted only while the page is both resumed and visible.
         */
        boolean muted;

        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.playerContainer)
        View playerContainer;
        @BindView(R.id.videoText)
        AppCompatTextView videoText;
        @BindView(R.id.imageBackground)
        LinearLayout imageBackground;
        @BindView(R.id.muteImage)
        ImageView muteImage;
        @BindView(R.id.imageContainer)
        View imageContainer;
        @BindView(R.id.imageText)
        TextView imageText;

        /**
         * Set in onCreate by a cast, so the hosting activity must be a PermissionActivity; used
         * for the audio service, the API helper and the YouTube intent.
         */
        PermissionActivity host;

        /**
         * Shows the unmute icon while muted, so the icon shows what the next tap will do.
         */
        private void updateMuteIcon() {
            muteImage.setImageDrawable(getResources().getDrawable(muted ? R.mipmap.unmute : R.mipmap.mute));
        }

        /**
         * Mutes or unmutes STREAM_MUSIC for the whole device; if no audio service is returned, the
         * call does nothing.
         */
        private void muteMusicStream(boolean mute) {
            AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Applies this page's mute again when it returns to the foreground while visible;
            // onPause lifts it, so the mute lasts no longer than the resumed state.
            if (muted && getUserVisibleHint())
                muteMusicStream(true);
        }

        @Override
        public void onPause() {
            super.onPause();
            if (muted && getUserVisibleHint())
                muteMusicStream(false);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            host = (PermissionActivity) getActivity();
        }

        @OnClick({R.id.muteButton, R.id.youtube})
        public void onViewsClicked(View view) {
            switch (view.getId()) {
                // Toggles the device-wide music stream, not only this page's player. The mute holds
                // only while this page is shown and resumed.
                case R.id.muteButton:
                    // Both branches flip the stored flag and then push the new value to the
                    // stream, so the icon, the flag and the stream move together.
                    final boolean mute;
                    if (muted) {
                        muted = mute = false;
                        muteMusicStream(mute);
                    } else {
                        muted = mute = true;
                        muteMusicStream(mute);
                    }
                    updateMuteIcon();
                    break;
                case R.id.youtube:
                    // Opens the video in the standalone YouTube activity; nothing happens when the
                    // quote has no video id.
                    if (!TextUtils.isEmpty(quote.QuoteVideoId)) {
                        startActivity(YouTubeStandalonePlayer.createVideoIntent(host, YOUTUBE_API_KEY, quote.QuoteVideoId));
                    }
                    break;
            }
        }

        /**
         * Stays null unless the quote has a video, so setUserVisibleHint skips all player handling
         * for pages without one.
         */
        YouTubePlayerSupportFragment playerFragment;
        /**
         * Read from the arguments in onViewCreated; the click handler and the player callback use
         * its QuoteVideoId.
         */
        MotivationalQuote quote;

        /**
         * The pager calls this as the page gains or loses primary status. The player is released
         * when the page leaves, so only the visible page holds one. When the page returns, the
         * player is attached and initialized again, and onInitializationSuccess receives a new
         * player. A muted page lifts its mute while hidden.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The isResumed check keeps this in step with onResume and onPause, so a paused page
            // never touches the stream here.
            if (muted && isResumed())
                muteMusicStream(isVisibleToUser);
            if (!isVisibleToUser && youTubePlayer != null) {
                youTubePlayer.release();
                youTubePlayer = null;
                // The player fragment is removed as well as the player released, so the replace
                // below can attach it again when the page returns.
                getChildFragmentManager().beginTransaction().remove(playerFragment).commit();
            }
            if (isVisibleToUser && playerFragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.playerFrameLayout, playerFragment).commit();
                // initialize reports back to this fragment through onInitializationSuccess or
                // onInitializationFailure.
                playerFragment.initialize(YOUTUBE_API_KEY, this);
            }
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Binding must happen before any of the view fields below are used.
            ButterKnife.bind(this, view);
            // Starts from a blank state: the image and player are hidden, the text is empty and
            // the background is black. Each part is then shown only if the quote supplies it.
            imageContainer.setVisibility(View.GONE);
            playerContainer.setVisibility(View.GONE);
            videoText.setText("");
            imageText.setVisibility(View.GONE);
            updateMuteIcon();
            imageBackground.setBackgroundColor(getResources().getColor(android.R.color.black));
            quote = (MotivationalQuote) getArguments().getSerializable("motivationalQuote");
            if (quote != null) {
                videoText.setText(quote.Quote);
                if (!TextUtils.isEmpty(quote.QuoteImage)) {
                    imageContainer.setVisibility(View.VISIBLE);
                    // QuoteImage may list several names separated by commas, and only the first
                    // one is loaded, appended to the image base URL. For example, "a.jpg,b.jpg"
                    // loads the base URL plus a.jpg.
                    String[] split = quote.QuoteImage.split(",");
                    Glide.with(this).asBitmap().load(MyApplication.getApiManager(host).getApiHelper().getImageBaseUrl() + split[0]).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(@Nullable Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Tint the background with the image's dark muted colour
                            if (resource != null && !resource.isRecycled()) {
                                // Palette works asynchronously, so the background changes after
                                // the bitmap appears. If the image has no dark muted swatch, the
                                // black background stays.
                                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(@Nullable Palette palette) {
                                        if (palette != null) {
                                            Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
                                            if (darkMutedSwatch != null) {
                                                imageBackground.setBackgroundColor(darkMutedSwatch.getRgb());
                                            }
                                        }
                                    }
                                });
                            }
                            // Returning false lets Glide go on and set the bitmap into imageView.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default target
                            // behaviour; the background stays black.
                            return false;
                        }
                    }).into(imageView);
                }
                // The player is shown only on Jelly Bean MR1 and later; on older versions the
                // container stays hidden and playerFragment stays null.
                if (!TextUtils.isEmpty(quote.QuoteVideo) && (Build.VERSION.SDK_INT) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    playerContainer.setVisibility(View.VISIBLE);
                    playerFragment = YouTubePlayerSupportFragment.newInstance();
                    // replace clears whatever is already in playerFrameLayout before adding this
                    // fragment.
                    getChildFragmentManager().beginTransaction().replace(R.id.playerFrameLayout, playerFragment).commit();
                    playerFragment.initialize(YOUTUBE_API_KEY, this);
                }
            }
        }

        /**
         * Non-null only while this page is visible and its player has initialized.
         * setUserVisibleHint releases it and sets it back to null when the page is hidden.
         */
        YouTubePlayer youTubePlayer;

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean restored) {
            // A page that is no longer visible does not keep a player.
            if (!getUserVisibleHint()) {
                player.release();
                // Covers an initialization that finishes after the page was swiped away.
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state.
                getChildFragmentManager().beginTransaction().remove(playerFragment).commitAllowingStateLoss();
                return;
            }
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            youTubePlayer = player;
            // When restored is true, the player carries on with its earlier video, so cueing
            // happens only for a new player. cueVideo loads the video without starting playback.
            if (!restored) {
                if (!TextUtils.isEmpty(quote.QuoteVideoId)) {
                    player.cueVideo(quote.QuoteVideoId);
                }
            }
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        }
    }

    /**
     * Builds one child page for each entry in quotes. FragmentStatePagerAdapter destroys pages
     * that move out of range and keeps their saved state, so a returning page is rebuilt from its
     * arguments.
     */
    private class QuotePagerAdapter extends FragmentStatePagerAdapter {

        public QuotePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the live list size, so calling notifyDataSetChanged after an append makes the
            // new pages reachable.
            return quotes.size();
        }

        @Override
        public Fragment getItem(int i) {
            final MotivationalQuote motivationalQuote = quotes.get(i);
            Bundle bundle = new Bundle();
            // The quote goes into the arguments as a Serializable, so a page rebuilt by the
            // framework gets the same data.
            bundle.putSerializable("motivationalQuote", motivationalQuote);
            return MotivationalChildFragment.newInstance(bundle);
        }
    }

    private QuotePagerAdapter createAdapter() {
        // The pages are nested in this fragment, so they use the child fragment manager. The
        // adapter is also stored in a field, which deliverQuotes checks to choose between
        // setAdapter and notifyDataSetChanged.
        adapter = new QuotePagerAdapter(getChildFragmentManager());
        return adapter;
    }

    /**
     * Starts one fetch of the next batch unless a fetch is already running or an empty batch has
     * already been received; updateScreen is passed straight to DataLoadTask.
     */
    public void loadQuotes(boolean updateScreen) {
        if (loading) return;
        if (reachedEnd) return;
        executeTask(new DataLoadTask(context, new AsyncTaskBase() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loading = true;
            }

            @Override
            public void deliver(Object callback) {
                // The cast relies on compute returning the list from fetchQuotes; a failed fetch
                // gives null.
                final List<MotivationalQuote> quotes = (List<MotivationalQuote>) callback;
                deliverQuotes(quotes);
            }

            public void deliverQuotes(List<MotivationalQuote> quotes) {
                try {
                    // A null list, which fetchQuotes returns on any error, changes nothing except
                    // clearing loading, so a later page change can retry.
                    if (quotes != null) {
                        if (quotes.size() > 0) {
                            // Append only quotes that are not shown yet
                            if (MotivationalFragment.this.quotes.size() > 0) {
                                // The ids of the quotes already held are collected first, so the
                                // merge makes one pass over each list. For example, if ids 1, 2
                                // and 3 are held and 3, 4 and 5 arrive, only 4 and 5 are appended.
                                // The new batch is not checked against itself.
                                final Set<Object> alreadyAdded = new HashSet<>();
                                for (MotivationalQuote quote : MotivationalFragment.this.quotes) {
                                    alreadyAdded.add(quote.id);
                                }
                                for (MotivationalQuote quote : quotes) {
                                    if (!alreadyAdded.contains(quote.id)) {
                                        MotivationalFragment.this.quotes.add(quote);
                                    }
                                }
                            } else {
                                // When nothing is held yet, the whole batch is taken as it is.
                                MotivationalFragment.this.quotes.addAll(quotes);
                            }
                            // The first non-empty batch attaches the adapter; later batches only
                            // refresh it.
                            if (adapter == null) {
                                viewPager.setAdapter(createAdapter());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            updateShareButton();
                        } else {
                            // An empty batch ends paging for good, and the message appears only if
                            // no quote was ever loaded.
                            reachedEnd = true;
                            if (MotivationalFragment.this.quotes.size() == 0) {
                                showMessage(getString(R.string.no_motivational_quotes));
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                loading = false;
            }

            @Override
            public Object compute() {
                return fetchQuotes();
            }

            // Asks for the batch that follows the last held quote by sending that quote's position
            // in a JSON body; if the list is empty, the body is {}. Returns the parsed list, or
            // null if the request or parsing fails or the response is null.
            public List<MotivationalQuote> fetchQuotes() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (quotes.size() != 0) {
                        final MotivationalQuote motivationalQuote = quotes.get(quotes.size() - 1);
                        try {
                            jsonObject.put("position", motivationalQuote.position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final String response = MyApplication.getApiManager(context).getApiHelper().getMotivationalQuote(jsonObject.toString());
                    if (response != null) {
                        // TypeToken keeps the generic element type, so Gson builds
                        // MotivationalQuote objects rather than maps.
                        return new Gson().fromJson(response, new TypeToken<List<MotivationalQuote>>() {
                        }.getType());
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                return null;
            }
        }, updateScreen));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; the else branch handles reuse.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.joke_fragment, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            viewPager.setPageTransformer(false, new ScalingPageTransformer());
            // With clipping off, the 180-pixel bottom padding lets part of the next page show
            // below the current one.
            viewPager.setClipToPadding(false);
            viewPager.setPadding(0, 0, 0, 180);
            viewPager.setPageMargin(1);
            // Keeps two pages on each side of the current one alive, so nearby pages keep their
            // views and players.
            viewPager.setOffscreenPageLimit(2);
            AppUtils.loadBannerAd(adView);
            // Stays hidden until updateShareButton finds a current quote with an image.
            share.setVisibility(View.GONE);
            boolean loadQuotes = false;
            final Bundle arguments = getArguments();
            if (arguments != null) {
                final MotivationalQuote passedQuote = (MotivationalQuote) arguments.getSerializable("motivationalQuote");
                // A quote passed in the arguments is shown at once, before any fetch, and the
                // fetch below then continues from its position. This is the only case in which
                // loadQuotes gets true.
                if (passedQuote != null && quotes.size() == 0) {
                    quotes.add(passedQuote);
                    loadQuotes = true;
                    viewPager.setAdapter(createAdapter());
                    updateShareButton();
                }
            }
            loadQuotes(loadQuotes);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Load more quotes when nearing the end of the list
                        if (position > quotes.size() - 4) {
                            loadQuotes(true);
                        }
                        updateShareButton();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            trackScreen("Motivational Screen");
        } else {
            // A reused view may still be attached to its previous parent, and Android throws if a
            // view that already has a parent is added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call, including when rootView is reused, so the activity's action bar is
        // set to this toolbar each time the view is shown.
        context.setSupportActionBar(toolbar);
        ActionBar supportActionBar = context.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.motivational_quote));
        return rootView;
    }

    /**
     * Shows the share button only when the current page's quote has an image, since sharing sends
     * that image. The index check skips a current item that lies past the end of the list.
     */
    private void updateShareButton() {
        try {
            final int currentItem = viewPager.getCurrentItem();
            if (currentItem < quotes.size()) {
                final MotivationalQuote motivationalQuote = quotes.get(currentItem);
                if (!TextUtils.isEmpty(motivationalQuote.QuoteImage)) {
                    share.setVisibility(View.VISIBLE);
                } else {
                    share.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.showInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notification) {
            MainActivity.replaceFragment(context, NotificationSetting.newInstance(null), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Arguments are set only for a non-null bundle; onCreateView reads an optional starting quote
     * from them.
     */
    public static MotivationalFragment newInstance(Bundle bundle) {
        final MotivationalFragment fragment = new MotivationalFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public boolean enabled;

    @OnClick(R.id.share)
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                shareCurrentQuote();
                break;
        }
    }

    /**
     * Loads the first image of the current quote as a bitmap, then shares it once storage
     * permission is held. Nothing happens when the quote has no image or the index lies past the
     * end of the list.
     */
    private void shareCurrentQuote() {
        final int currentItem = viewPager.getCurrentItem();
        if (currentItem < quotes.size()) {
            final MotivationalQuote motivationalQuote = quotes.get(currentItem);
            if (!TextUtils.isEmpty(motivationalQuote.QuoteImage)) {
                String[] split = motivationalQuote.QuoteImage.split(",");
                Glide.with(context).asBitmap().load(MyApplication.getApiManager(context).getApiHelper().getImageBaseUrl() + split[0]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // Share right away if storage permissions are already granted, else after granting
                            if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // The bitmap is checked again here because the grant can
                                    // arrive later than the load.
                                    if (!bitmap.isRecycled()) {
                                        AppUtils.shareBitmap(bitmap, context);
                                    }
                                }

                                @Override
                                public void onDenied() {

                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                if (!bitmap.isRecycled()) {
                                    AppUtils.shareBitmap(bitmap, context);
                                }
                            }
                        }

                    }
                });
            }
        }
    }
}
