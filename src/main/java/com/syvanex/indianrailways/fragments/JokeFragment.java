/*
 * Shows a vertically paged feed of jokes, where each page is a child fragment showing text, an
 * image or gif, and an optional YouTube video. onCreateView builds the view once, seeds the list
 * with a joke passed in the arguments if there is one, and starts loadJokes. Each load sends the
 * last joke's position, parses the reply with Gson, and appends only jokes whose id is not yet
 * present before refreshing the adapter. Turning pages fetches more jokes near the end of the list
 * and updates a share button, which is shown only for jokes with an image. The loading and
 * noMoreJokes flags block overlapping fetches and stop fetching once a reply comes back empty.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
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
import com.syvanex.indianrailways.models.Joke;
import com.syvanex.indianrailways.models.VerticalViewPager;
import com.syvanex.indianrailways.transformers.ScalingPageTransformer;
import com.syvanex.indianrailways.utils.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class JokeFragment extends BaseFragment2 {

    /**
     * The single list behind the pager adapter, which reads its size and items directly, so the
     * adapter must be notified after each append in deliverJokes.
     */
    final List<Joke> jokes = new ArrayList<>();
    public boolean pendingLoad;
    /**
     * Kept across view recreation, so a later onCreateView returns the same view and state instead
     * of inflating it and loading again.
     */
    View rootView;
    JokePagerAdapter pagerAdapter;
    /**
     * True from onPreExecute until deliverJokes finishes, so page changes made during a fetch
     * don't start a second one.
     */
    boolean loading;
    /**
     * Set once a fetch returns an empty list. After that, loadJokes does nothing for the rest of
     * this fragment's life.
     */
    boolean noMoreJokes;
    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.share)
    FloatingActionButton share;

    public JokeFragment() {
    }

    /**
     * args may be null, in which case no joke is preloaded and the pager stays empty until the
     * first fetch delivers.
     */
    public static JokeFragment newInstance(Bundle args) {

        JokeFragment fragment = new JokeFragment();
        if(args!=null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the current index lies beyond the list, the button keeps its previous state. Any
     * exception is printed and swallowed, which leaves visibility unchanged.
     */
    private void updateShareVisibility() {
        try {
            int pos = viewPager.getCurrentItem();
            if (pos < jokes.size()) {
                Joke joke = jokes.get(pos);
                // JokeImage can hold several comma-separated paths; only whether it is empty
                // matters here.
                if (!TextUtils.isEmpty(joke.JokeImage)) {
                    share.setVisibility(View.VISIBLE);
                } else {
                    share.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the current joke's first image as a bitmap and hands it to the share helper once the
     * storage permissions allow it.
     */
    private void shareCurrentJoke() {
        int pos = viewPager.getCurrentItem();
        if (pos < jokes.size()) {
            Joke joke = jokes.get(pos);
            if (!TextUtils.isEmpty(joke.JokeImage)) {
                // Only the first path is used. For example, "a.jpg,b.jpg" loads a.jpg prefixed
                // with the API helper's image base URL.
                String[] paths = joke.JokeImage.split(",");
                Glide.with(context).asBitmap().load(MyApplication.getApiManager(context).getApiHelper().getImageBaseUrl() + paths[0]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // A missing or recycled bitmap can't be read, so the share is dropped.
                        if (resource == null || resource.isRecycled())
                            return;
                        // When this returns true, the bitmap is shared at once. Otherwise sharing
                        // happens only if onGranted is called later.
                        if (context.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Checked again because time can pass between loading the bitmap
                                // and getting the permission result.
                                if (!resource.isRecycled()) {
                                    AppUtils.shareBitmap(resource, context);
                                }
                            }

                            @Override
                            public void onDenied() {

                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (!resource.isRecycled()) {
                                AppUtils.shareBitmap(resource, context);
                            }
                        }

                    }
                });
            }
        }
    }


    /**
     * One page of the pager. It shows a joke's text, its first image or its gif, and, for jokes
     * with a video, an embedded YouTube player that is torn down while the page is hidden. It also
     * offers a per-page mute of the device music stream and a button that opens the video in the
     * standalone YouTube player.
     */
    public static class JokeChildFragment extends Fragment implements YouTubePlayer.OnInitializedListener {

        private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

        /**
         * Created in onViewCreated only for jokes with a video on API 17 or later, and null
         * otherwise. setUserVisibleHint checks it to skip all player work.
         */
        YouTubePlayerSupportFragment playerFragment;
        /**
         * Non-null only from onInitializationSuccess until the page is hidden.
         */
        YouTubePlayer youTubePlayer;
        Bitmap backgroundBitmap;
        Joke joke;
        /**
         * The activity, cast in onCreate, so the cast throws if the host is of another type. Used
         * for the audio service, the API manager and the standalone player intent.
         */
        PermissionActivity host;
        @BindView(R.id.videoText)
        AppCompatTextView videoText;
        @BindView(R.id.muteImage)
        ImageView muteImage;
        @BindView(R.id.imageBackground)
        LinearLayout imageBackground;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.playerContainer)
        View playerContainer;
        @BindView(R.id.imageText)
        TextView imageText;
        @BindView(R.id.imageContainer)
        View imageContainer;
        /**
         * This page's mute. The mute itself is device-wide, so it holds only while the page is
         * shown and resumed.
         */
        boolean muted;


        public static JokeChildFragment newInstance(Bundle args) {

            JokeChildFragment fragment = new JokeChildFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private void updateMuteIcon() {
            // Picks the drawable from muted, so it must be called after every change to that flag.
            muteImage.setImageDrawable(getResources().getDrawable(muted ? R.mipmap.unmute : R.mipmap.mute));
        }

        /**
         * setStreamMute acts on the music stream of the whole device, not just on this page's
         * player.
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
            // Only the visible page reapplies its mute on resume, and onPause undoes it, so a
            // muted page never keeps the device silent while the app is paused.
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

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.joke_adapter, container, false);
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored) {

            // The minimal style shows the player with few controls.
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            this.youTubePlayer = youTubePlayer;
            // cueVideo loads the video without starting it. A restored player keeps its own state,
            // so it is not cued again.
            if (!wasRestored && !TextUtils.isEmpty(joke.JokeVideoId))
                youTubePlayer.cueVideo(joke.JokeVideoId);
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Binding must come first, because every step below uses the bound views.
            ButterKnife.bind(this, view);
            // The joke comes from the arguments set in the pager adapter's getItem. A null joke
            // leaves the page blank on a black background.
            joke = (Joke) getArguments().getSerializable("joke");

            // Every view is reset to hidden and empty first, so only the parts the joke actually
            // has get shown.
            imageContainer.setVisibility(View.GONE);
            playerContainer.setVisibility(View.GONE);
            videoText.setText("");
            imageText.setText("");
            imageBackground.setBackgroundColor(getResources().getColor(android.R.color.black));

            if (joke != null) {

                videoText.setText(joke.JokeText);
                imageText.setText(joke.JokeText);
                if (TextUtils.isEmpty(joke.JokeText)) {
                    imageText.setVisibility(View.GONE);

                }
                // The container is shown for either kind of picture, but an image wins over a gif
                // when both are set.
                if (!TextUtils.isEmpty(joke.JokeImage) || !TextUtils.isEmpty(joke.JokeGif)) {

                    imageContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(joke.JokeImage)) {
                        // As with sharing, only the first comma-separated path is displayed.
                        String[] paths = joke.JokeImage.split(",");
                        Glide.with(this).asBitmap().load(MyApplication.getApiManager(host).getApiHelper().getImageBaseUrl() + paths[0])
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                        // Returning false lets Glide carry on with its normal
                                        // failure handling for imageView.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                        if (bitmap == null || bitmap.isRecycled())
                                            return false;
                                        // Kept on the page only as a field.
                                        backgroundBitmap = bitmap;
                                        // Tint the background with the image's dark muted colour
                                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                            @Override
                                            public void onGenerated(Palette palette) {
                                                if (palette != null) {
                                                    Palette.Swatch swatch = palette.getDarkMutedSwatch();
                                                    if (swatch != null)
                                                        imageBackground.setBackgroundColor(swatch.getRgb());
                                                }
                                            }
                                        });

                                        // Returning false lets Glide still place the bitmap into
                                        // imageView.
                                        return false;
                                    }
                                })
                                .into(imageView);
                    } else if (!TextUtils.isEmpty(joke.JokeGif)) {
                        Glide.with(this).load(MyApplication.getApiManager(host).getApiHelper().getImageBaseUrl() + joke.JokeGif).into(imageView);
                    }
                }

                if (!TextUtils.isEmpty(joke.JokeVideo)) {
                    // Below API 17 the player container stays hidden and no player fragment is
                    // made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        playerContainer.setVisibility(View.VISIBLE);

                        playerFragment = YouTubePlayerSupportFragment.newInstance();
                        // The player fragment lives in this page's child fragment manager.
                        // initialize reports back through onInitializationSuccess or
                        // onInitializationFailure.
                        getChildFragmentManager().beginTransaction().replace(R.id.playerFrameLayout, playerFragment).commit();

                        playerFragment.initialize(YOUTUBE_API_KEY, this);
                    }
                }

            }

        }

        @OnClick({R.id.muteButton, R.id.youtube})
        public void onViewsClicked(View view) {

            // The two buttons share this handler, which picks the action by view id.
            switch (view.getId()) {
                case R.id.muteButton:
                    final boolean mute;
                    if (muted) {
                        // Flips muted and applies the new state to the music stream at once, in
                        // both directions.
                        mute = muted = false;
                        muteMusicStream(mute);
                    } else {
                        mute = muted = true;
                        muteMusicStream(mute);
                    }
                    updateMuteIcon();
                    break;
                case R.id.youtube:
                    // Opens the video outside the app. Nothing happens when the joke has no video
                    // id.
                    if (!TextUtils.isEmpty(joke.JokeVideoId))
                        startActivity(YouTubeStandalonePlayer.createVideoIntent(host, YOUTUBE_API_KEY, joke.JokeVideoId));
                    break;
            }
        }

        /**
         * The pager calls this as pages become current or not. A hidden page releases its player
         * and detaches the player fragment. A page coming back into view re-adds and reinitializes
         * it. If this runs before onViewCreated, playerFragment is still null and nothing happens.
         * A muted page lifts its mute while hidden.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Only a resumed page touches the stream. Becoming visible applies its mute and
            // becoming hidden lifts it, so scrolling away from a muted page brings the sound back.
            if (muted && isResumed())
                muteMusicStream(isVisibleToUser);
            if (!isVisibleToUser) {
                // Frees the player and removes its fragment, so the next time the page is visible
                // the same fragment can be added again.
                if (youTubePlayer != null) {
                    youTubePlayer.release();
                    youTubePlayer = null;
                    getChildFragmentManager().beginTransaction().remove(playerFragment).commit();
                }
            }
            if (isVisibleToUser) {
                if (playerFragment != null) {
                    // replace adds the kept fragment instance again, and initialize builds a new
                    // player whose success callback cues the video again.
                    getChildFragmentManager().beginTransaction().replace(R.id.playerFrameLayout, playerFragment).commit();
                    playerFragment.initialize(YOUTUBE_API_KEY, this);
                }
            }
        }
    }

    /**
     * Keeping the adapter in a field lets deliverJokes tell the first delivery, which sets the
     * adapter, from later ones, which only notify it.
     */
    private JokePagerAdapter createPagerAdapter() {
        pagerAdapter = new JokePagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    /**
     * Returns at once while a fetch is running or after the end of the list was reached. show is
     * passed through to DataLoadTask unchanged.
     */
    public void loadJokes(boolean show) {
        if (loading)
            return;
        if (noMoreJokes)
            return;
        DataLoadTask task = new DataLoadTask(context, new AsyncTaskBase() {
            @Override
            public Object compute() {
                return fetchJokes();
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loading = true;
            }

            public List<Joke> fetchJokes() {
                try {

                    JSONObject jsonObject = new JSONObject();
                    // With jokes already present, the request carries the last joke's position.
                    // The first request sends an empty JSON object.
                    if (jokes.size() != 0) {
                        Joke last = jokes.get(jokes.size() - 1);
                        try {
                            jsonObject.put("position", last.position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Any exception, including one from a malformed reply, is printed and yields
                    // null. deliverJokes then only clears loading.
                    String json = MyApplication.getApiManager(context).getApiHelper().getJokes(jsonObject.toString());
                    if (json != null) {
                        // TypeToken keeps the generic List<Joke> type so Gson can build Joke
                        // objects instead of plain maps.
                        Type listType = new TypeToken<List<Joke>>() {
                        }.getType();

                        return new Gson().fromJson(json, listType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void deliver(Object result) {
                List<Joke> list = (List<Joke>) result;
                deliverJokes(list);
            }

            // Merges by id and keeps the order of the reply. For example, with ids 1, 2 and 3 held
            // and a reply of 3, 4 and 5, only 4 and 5 are appended.
            public void deliverJokes(List<Joke> list) {

                if (list != null) {
                    try {
                        if (list.size() > 0) {
                            if (jokes.size() > 0) {
                                Set<Object> ids = new HashSet<>();
                                for (Joke joke : jokes) {
                                    ids.add(joke.id);
                                }
                                for (Joke joke : list) {
                                    if (!ids.contains(joke.id))
                                        jokes.add(joke);
                                }
                            } else
                                jokes.addAll(list);
                            // The first non-empty delivery creates and sets the adapter, and later
                            // ones only notify it.
                            if (pagerAdapter == null) {
                                viewPager.setAdapter(createPagerAdapter());
                            } else
                                pagerAdapter.notifyDataSetChanged();
                            updateShareVisibility();
                        } else {
                            // An empty reply marks the end of the list. The message appears only
                            // if no joke was ever loaded.
                            noMoreJokes = true;
                            if (jokes.size() == 0)
                                showMessage(getString(R.string.no_motivational_quotes));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared on every path, including null and failed results, so a later page change
                // can try again; a null result does not set noMoreJokes.
                loading = false;
            }
        }, show);
        executeTask(task);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.joke_fragment, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            AppUtils.loadBannerAd(adView);
            // True when a joke from the arguments is already on screen; passed to loadJokes as
            // show.
            boolean jokeAvailable = false;

            share.setVisibility(View.GONE);
            viewPager.setPageTransformer(false, new ScalingPageTransformer());
            viewPager.setClipToPadding(false);
            // Leaves 180 pixels at the bottom where the following page can still be drawn, because
            // clipping to padding is off.
            viewPager.setPadding(0, 0, 0, 180);
            viewPager.setPageMargin(1);
            // Keeps two pages on each side alive, so their child fragments exist before they are
            // reached.
            viewPager.setOffscreenPageLimit(2);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Fetch the next page when getting close to the end of the list
                    if (i > jokes.size() - 4)
                        loadJokes(true);
                    updateShareVisibility();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            Bundle bundle = getArguments();
            if (bundle != null) {
                Joke joke = (Joke) bundle.getSerializable("joke");
                // Seeds the list only when it is empty, and shows the seeded joke before the first
                // fetch replies.
                if (joke != null && jokes.size() == 0) {
                    jokes.add(joke);
                    viewPager.setAdapter(createPagerAdapter());
                    updateShareVisibility();
                    jokeAvailable = true;
                }
            }
            loadJokes(jokeAvailable);
            trackScreen("Joke Screen");

        } else {
            // The cached view must leave its old parent before the framework attaches it again,
            // because a view that already has a parent can't be added to another.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        }
        // Runs on both the first and the reused path, so coming back to this screen puts back its
        // toolbar, up arrow and title.
        context.setSupportActionBar(toolbar);
        ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.jokes));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An interstitial ad is requested whenever this fragment is destroyed.
        context.showInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The notification menu item opens the notification settings screen.
        if (id == R.id.notification) {
            MainActivity.replaceFragment(context, NotificationSetting.newInstance(null), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.share)
    public void onViewsClicked(View view) {
        // Only the share button is bound to this handler.
        switch (view.getId()) {
            case R.id.share:
                shareCurrentJoke();
                break;
        }
    }

    /**
     * FragmentStatePagerAdapter destroys distant page fragments and saves their state, so getItem
     * builds a new page from the current list entry each time one is needed.
     */
    private class JokePagerAdapter extends FragmentStatePagerAdapter {
        public JokePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return jokes.size();
        }

        @Override
        public Fragment getItem(int i) {
            // The page gets its joke under the "joke" key, the same key JokeChildFragment reads
            // back in onViewCreated.
            Joke joke = jokes.get(i);
            Bundle args = new Bundle();
            args.putSerializable("joke", joke);
            return JokeChildFragment.newInstance(args);
        }
    }
}
