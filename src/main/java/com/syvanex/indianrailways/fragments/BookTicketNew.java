/*
 * Builds a single root view holding a WebView and keeps it, so the page survives the fragment's
 * view being recreated. The first onCreateView binds the views, reads the arguments and opens the
 * search page with a client that injects fillScript after each page load. Later calls only detach
 * the cached view from its old parent and set up the toolbar again. fillScript gathers id and
 * value pairs through the two addField overloads and wraps them in a single JavaScript function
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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.R;
import com.google.gson.Gson;
import com.syvanex.indianrailways.models.BookTickHelper;
import com.syvanex.indianrailways.models.PassDataTransfer;
import com.syvanex.indianrailways.models.PassModel;
import com.syvanex.indianrailways.models.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking screen whose title follows the BookOption given in the arguments. With no option given,
 * it defaults to Book. It opens the booking site's train search and, once a page has loaded, fills
 * the site's fields that the passenger form's booking ("bookTickHelper") names by id.
 */
public class BookTicketNew extends BaseFragment2 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.indiantrainlivestatus.railwayapp.R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Cached across onCreateView calls. Its non-null value is what makes later calls skip
     * inflation and argument reading.
     */
    View rootView;

    private String trainSearchUrl = "https://www.irctc.co.in/nget/train-search";
    /**
     * Default used when the arguments carry no option. It only decides the toolbar title.
     */
    BookTicketFragment.BookOption bookOption = BookTicketFragment.BookOption.Book;
    /**
     * Stays null when there are no arguments or no booking in them, and then no script is
     * injected.
     */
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
                // getSerializable returns null for a missing key, so the null check keeps the Book
                // default instead of overwriting it with null.
                BookTicketFragment.BookOption opt = (BookTicketFragment.BookOption) bundle.getSerializable("bookOptions");
                if(opt != null) {
                    bookOption = opt;
                }
                bookTickHelper = (BookTickHelper) bundle.getSerializable("bookTickHelper");
            }
            BookTicketWebView.openSite(webView, trainSearchUrl, new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // This runs after every page load, not only the first, so the fields are
                    // filled again on each page the site navigates to. Ids a page lacks are
                    // skipped by the script itself.
                    super.onPageFinished(view, url);
                    if (bookTickHelper != null && bookTickHelper.passDataTransfer != null) {
                        view.evaluateJavascript(fillScript(bookTickHelper), null);
                    }
                }
            });
        } else {
            // A View can have only one parent, so the cached root is removed from its old
            // container before being returned. Returning it still attached would make the new
            // container's addView throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // This runs on every call, including reuse, so the toolbar is installed again on the
        // activity the fragment is attached to now.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Book gives book_ticket_irctc, Cancel gives cancel_tickets, and any other option gives
        // view_booked_history.
        actionBar.setTitle(getString(bookOption == BookTicketFragment.BookOption.Book ? com.indiantrainlivestatus.railwayapp.R.string.book_ticket_irctc :
                bookOption == BookTicketFragment.BookOption.Cancel ? com.indiantrainlivestatus.railwayapp.R.string.cancel_tickets : com.indiantrainlivestatus.railwayapp.R.string.view_booked_history));

        return rootView;
    }

    /**
     * A script that sets each field of the page whose id the booking carries: check boxes and
     * radio buttons are ticked for "true" or for their own value, other fields take the value.
     * The fields reach the script as JSON data.
     */
    static String fillScript(BookTickHelper helper) {
        // Requires passDataTransfer and train.bookingMetaData to be set. The caller in
        // onPageFinished checks only passDataTransfer.
        PassDataTransfer data = helper.passDataTransfer;
        List<String[]> fields = new ArrayList<>();
        // Every addField call drops a pair whose id or value is null, so only fields with both
        // parts reach the script.
        addField(fields, data.boardingStation);
        addField(fields, helper.train.bookingMetaData.autoUpgradeId, data.autoUpgradation);
        addField(fields, helper.train.bookingMetaData.confirmBerthId, data.confirmBerth);
        addField(fields, data.berthPreference);
        if (data.coachText != null) {
            addField(fields, data.coachText.id, data.coachText.text);
        }
        Gson gson = new Gson();
        // For each adult, five options are stored as JSON strings and decoded to Spinner. Gson
        // returns null for a null string, and the Spinner overload then skips it. Example: two
        // adults with all five options set add ten pairs.
        for (PassModel model : data.passModels) {
            for (String option : new String[]{model.gender, model.seniorConcession, model.berthPreference,
                    model.meal, model.nationality}) {
                addField(fields, gson.fromJson(option, Spinner.class));
            }
        }
        // Children contribute only gender and age, both decoded the same way.
        for (PassModel model : data.childModels) {
            addField(fields, gson.fromJson(model.gender, Spinner.class));
            addField(fields, gson.fromJson(model.age, Spinner.class));
        }
        // gson.toJson turns the list into a nested JSON array, which is also a JavaScript array
        // literal, with quotes and special characters in values escaped. Example: the pair
        // ["x","true"] ticks a check box or radio with id x. The pair ["y","F"] checks a radio
        // with id y only if its value is F, and on a text field it sets the text to F.
        return "(function(fields){fields.forEach(function(f){var e=document.getElementById(f[0]);if(!e)return;"
                + "if(e.type=='checkbox'||e.type=='radio')e.checked=f[1]=='true'||f[1]==e.value;else e.value=f[1];});})("
                + gson.toJson(fields) + ");";
    }

    /**
     * Null options are ignored, so callers can pass decoded values straight in.
     */
    private static void addField(List<String[]> fields, Spinner option) {
        if (option != null) {
            addField(fields, option.id, option.value);
        }
    }

    /**
     * Both the id and the value must be non-null for the pair to be kept; otherwise nothing is
     * added.
     */
    private static void addField(List<String[]> fields, String id, String value) {
        if (id != null && value != null) {
            fields.add(new String[]{id, value});
        }
    }
}
