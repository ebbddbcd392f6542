/*
 * Shows one online feature in a web view. onCreate reads the chosen FeatureType, sets the toolbar
 * title for it and starts a background fetch of the feature links. When the fetch ends, the link
 * for that type is loaded into the web view and the message text is hidden. With no link, the
 * message shows the internet message instead and the web view loads nothing.
 */
package com.syvanex.indianrailways.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailwayapi.models.FeatureModel;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.utils.TaskRunner;

/**
 * Opens one of the online features in a web view. The page's URL comes from the server's feature
 * URLs, picked by the FeatureType passed as the "playGameFeature" extra.
 */
public class PlayGameWithFeatures extends AppCompatActivity {

    public enum FeatureType {
        PLAY_GAMES, INTERNET_SPEED
    }

    FeatureType featureType;
    WebView webView;
    TextView message;

    @SuppressLint({"SetJavaScriptEnabled", "StaticFieldLeak"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_game_with_features);
        // With no extra this is null, which is not INTERNET_SPEED, so the screen then behaves as
        // the games feature, in both its title and its link.
        featureType = (FeatureType) getIntent().getSerializableExtra("playGameFeature");
        webView = findViewById(R.id.webView);
        message = findViewById(R.id.textView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the feature's links inside this screen.
        webView.setWebViewClient(new WebViewClient());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(featureType == FeatureType.INTERNET_SPEED ? R.string.home_internet_speed : R.string.home_play_games);

        TaskRunner.execute(new AsyncTask<Void, Void, FeatureModel>() {
            @Override
            protected FeatureModel doInBackground(Void... voids) {
                // Runs off the main thread; the result goes to onPostExecute, which runs on the
                // main thread and so may touch the views.
                return MyApplication.getApiManager(PlayGameWithFeatures.this).getApiHelper().fetchFeatureUrls();
            }

            @Override
            protected void onPostExecute(FeatureModel features) {
                String url = null;
                // A null result leaves url null, which the next check treats like a missing link.
                if (features != null) {
                    url = featureType == FeatureType.INTERNET_SPEED ? features.InternetSpeed : features.GameUrl;
                }
                if (TextUtils.isEmpty(url)) {
                    message.setText(R.string.internet_message);
                } else {
                    message.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
            }
        }, new Void[0]);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen rather than opening a parent.
        finish();
        return true;
    }
}
