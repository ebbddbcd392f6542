/*
 * Shows the booking site in a web view under a loading cover, with a bottom panel whose button
 * moves on to the train search. Two nested screens sit beside it: a sign-in hint and a trip
 * summary shown before payment. The web view, the toolbar and the one-time build of the view come
 * from BookTicketWebView, which calls getLayoutId and then, after binding, createWebViewClient.
 * This class only swaps in its own layout and a client that shows and hides the cover. The
 * fragment's arguments are handed on unchanged when the search screen opens.
 */
package com.syvanex.indianrailways.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;

/**
 * The booking site opened at its sign-in page, with a loading view; its bottom panel's
 * proceedToBook goes on to the train search (BookTicketNew) with the same arguments.
 */
public class BookTicketFragment extends BookTicketWebView {

    /**
     * What the booking site is opened for; passed as "bookOptions".
     */
    public enum BookOption {
        Book, Cancel, History
    }

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressView)
    View progressView;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.proceedToBook)
    Button proceedToBook;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.sliding_layout)
    RelativeLayout sliding_layout;

    /**
     * A null bundle leaves the arguments unset, so getArguments later returns null, and that null
     * is what gets passed on to BookTicketNew.
     */
    public static BookTicketFragment newInstance(Bundle bundle) {
        BookTicketFragment fragment = new BookTicketFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The base class binds its own web view and toolbar against this layout too, and those
     * bindings are required, so the layout must hold them as well as the views declared here.
     */
    @Override
    int getLayoutId() {
        return R.layout.book_ticket_fragment;
    }

    /**
     * Called once the views are bound: the loading view covers the page until it has loaded.
     */
    @Override
    WebViewClient createWebViewClient() {
        progressText.setText(getString(R.string.b_loading_site));
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for each page the web view starts, including links followed inside the
                // site, so the cover comes back on every navigation and not only on the first
                // load.
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }
        };
    }

    public void onViewsClicked(View view) {
        // Acts only on the proceedToBook id; any other view passed in is ignored.
        if (view.getId() == R.id.proceedToBook) {
            MainActivity.replaceFragment(activity, BookTicketNew.newInstance(getArguments()), true);
        }
    }

    /**
     * The hint shown over the site's sign-in, its arrow pointing at the sign-in.
     */
    public static class LoginHint extends Fragment {
        @BindView(R.id.arrowIndicator)
        ImageView arrowIndicator;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching, since the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.login_hint, container, false);
            ButterKnife.bind(this, view);
            return view;
        }
    }

    /**
     * The trip summary before payment; its header opens and closes the fare breakup, and
     * proceedToBook goes on to the train search with the same arguments.
     */
    public static class PaymentFragment extends Fragment {
        @BindView(R.id.trainNumber)
        TextView trainNumber;
        @BindView(R.id.availability)
        TextView availability;
        @BindView(R.id.departureTime)
        TextView departureTime;
        @BindView(R.id.departureDate)
        TextView departureDate;
        @BindView(R.id.fromStationCode)
        TextView fromStationCode;
        @BindView(R.id.arrivalTime)
        TextView arrivalTime;
        @BindView(R.id.arrivalDate)
        TextView arrivalDate;
        @BindView(R.id.toStationCode)
        TextView toStationCode;
        @BindView(R.id.travellerCount)
        TextView travellerCount;
        @BindView(R.id.travelClass)
        TextView travelClass;
        @BindView(R.id.quota)
        TextView quota;
        @BindView(R.id.travelTime)
        TextView travelTime;
        @BindView(R.id.fareBreakupContainer)
        LinearLayout fareBreakupContainer;
        @BindView(R.id.proceedToBook)
        Button proceedToBook;
        @BindView(R.id.paymentRadioGroup)
        RadioGroup paymentRadioGroup;
        @BindView(R.id.arrowIndicator)
        ImageView arrowIndicator;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.payment_fragment, container, false);
            ButterKnife.bind(this, view);
            return view;
        }

        public void onViewsClicked(View view) {
            if (view.getId() == R.id.header) {
                // Anything other than VISIBLE, whether GONE or INVISIBLE, counts as closed. For
                // example, a GONE container gives open = true, so it becomes VISIBLE and the arrow
                // turns to 180 degrees; the next click reverses both.
                boolean open = fareBreakupContainer.getVisibility() != View.VISIBLE;
                fareBreakupContainer.setVisibility(open ? View.VISIBLE : View.GONE);
                arrowIndicator.setRotation(open ? 180 : 0);
            } else if (view.getId() == R.id.proceedToBook) {
                // The cast needs the host activity to be an AppCompatActivity; the arguments go on
                // unchanged, as in the outer fragment.
                MainActivity.replaceFragment((AppCompatActivity) getActivity(), BookTicketNew.newInstance(getArguments()), true);
            }
        }
    }
}
