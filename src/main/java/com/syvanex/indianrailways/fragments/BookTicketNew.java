package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.R;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.BookTickHelper;

/**
 * Booking screen whose title follows the BookOption given in the arguments. With no option given,
 * it defaults to Book. It opens the booking site's train search and hands the page the booking
 * from the passenger form ("bookTickHelper") as JSON through the bookingData object.
 */
public class BookTicketNew extends BaseFragment2 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.indiantrainlivestatus.railwayapp.R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    View rootView;

    private String trainSearchUrl = "https://www.irctc.co.in/nget/train-search";
    BookTicketFragment.BookOption bookOption = BookTicketFragment.BookOption.Book;
    BookTickHelper bookTickHelper;

    public static BookTicketNew newInstance(Bundle bundle) {
        BookTicketNew btn = new BookTicketNew();

        if(bundle != null) {
            btn.setArguments(bundle);
        }

        return btn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null) {
            rootView = inflater.inflate(com.indiantrainlivestatus.railwayapp.R.layout.book_ticket_new, container, false);

            ButterKnife.bind(this, rootView);

            setHasOptionsMenu(true);

            progressBar.setVisibility(View.GONE);

            Bundle bundle = getArguments();
            if(bundle != null) {
                // A missing or null "bookOptions" entry keeps the default Book.
                BookTicketFragment.BookOption opt = (BookTicketFragment.BookOption) bundle.getSerializable("bookOptions");
                if(opt != null) {
                    bookOption = opt;
                }
                bookTickHelper = (BookTickHelper) bundle.getSerializable("bookTickHelper");
            }
            if (bookTickHelper != null) {
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public String get() {
                        return new Gson().toJson(bookTickHelper);
                    }
                }, "bookingData");
            }
            BookTicketWebView.openSite(webView, trainSearchUrl, new WebViewClient());
        } else {
            // A reused view may still be attached to its old container. A view that has a parent
            // cannot be added again, so it is detached here.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // This runs on every call, so each time the view is shown the activity's action bar is
        // pointed at this fragment's toolbar.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Any option other than Book or Cancel gets the booked-history title.
        actionBar.setTitle(getString(bookOption == BookTicketFragment.BookOption.Book ? com.indiantrainlivestatus.railwayapp.R.string.book_ticket_irctc :
                bookOption == BookTicketFragment.BookOption.Cancel ? com.indiantrainlivestatus.railwayapp.R.string.cancel_tickets : com.indiantrainlivestatus.railwayapp.R.string.view_booked_history));

        return rootView;
    }
}
