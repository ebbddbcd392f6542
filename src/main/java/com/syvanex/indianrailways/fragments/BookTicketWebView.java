/*
 * Hosts a web view whose layout and client subclasses can replace through getLayoutId and
 * createWebViewClient. onCreateView inflates and binds once, then opens the booking address
 * through openSite. The kept root view is reused on later calls, so the page the user reached
 * survives a trip through the back stack. The toolbar is reinstalled as the action bar on every
 * call.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.R;
import com.syvanex.indianrailways.MyApplication;

/**
 * The booking site's sign-in page (ApiManager.getBookTicketUrl) in a web view. The view is built
 * once and kept, like the other screens.
 */
public class BookTicketWebView extends BaseFragment2 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.indiantrainlivestatus.railwayapp.R.id.webView)
    WebView webView;
    View rootView;

    public static BookTicketWebView newInstance(Bundle bundle) {
        BookTicketWebView fragment = new BookTicketWebView();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads url in the web view, keeping the site's links inside it; the site needs JavaScript.
     */
    static void openSite(WebView webView, String url, WebViewClient client) {
        // Set before loadUrl, so the first page already runs with scripts and reports to the given
        // client.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
    }

    int getLayoutId() {
        return com.indiantrainlivestatus.railwayapp.R.layout.book_ticket_web_view;
    }

    /**
     * Called once per built view, after binding, so overrides may use the bound views.
     */
    WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and loads the site; later calls skip all three and
        // keep the current page.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            openSite(webView, MyApplication.getApiManager(activity).getBookTicketUrl(), createWebViewClient());
        } else {
            // A view that still has a parent cannot be added to a new container without an
            // IllegalStateException, so it is detached from the old one first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // Redone on every call because the activity's action bar is shared, and another screen may
        // have installed its own toolbar in between.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(com.indiantrainlivestatus.railwayapp.R.string.book_ticket_irctc));
        return rootView;
    }
}
