/*
 * Shows one web page inside a fragment with a toolbar and an optional banner ad. The page and its
 * title come from the arguments, a progress view tracks each page load, and the back key walks the
 * page history before leaving the screen.
 */
package com.syvanex.indianrailways.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.WebViewOption;
import com.syvanex.indianrailways.utils.AppUtils;

/**
 * Shows the page of the WebViewOption passed under "webViewOption". The banner ad shows only when
 * the arguments hold "adViewShow". Back goes back in the page history first.
 */
public class WebViewFragment extends BaseFragment {

    WebView webView;
    View progressBar;

    public static Fragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        AdView adView = view.findViewById(R.id.adView);
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        WebViewOption option = null;
        Bundle args = getArguments();
        if (args != null) {
            option = (WebViewOption) args.getSerializable("webViewOption");
        }
        // Hidden by default; the presence of the key alone shows the banner, whatever value it
        // holds.
        adView.setVisibility(View.GONE);
        if (args != null && args.containsKey("adViewShow")) {
            adView.setVisibility(View.VISIBLE);
            AppUtils.loadBannerAd(adView);
        }

        activity.setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // JavaScript is turned on for every page this screen loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Tied to every page load, including links followed inside the page, so the
                // progress view also shows on each navigation.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Without an option, the view stays blank and the toolbar keeps its previous title.
        if (option != null) {
            actionBar.setTitle(option.title);
            webView.loadUrl(option.url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // webView is null before the view exists; returning true here consumes the back key so the
        // screen stays open.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
