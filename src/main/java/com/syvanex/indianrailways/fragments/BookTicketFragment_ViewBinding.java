/*
 * Binds the views of the BookTicketFragment booking screen: the toolbar, web view, progress bar
 * with its surrounding view and text, the proceedToBook button, the bottom bar and the sliding
 * layout. Only proceedToBook gets a click listener, which debounces clicks and passes them to the
 * target's onViewsClicked. Ids come partly from the imported Play services R and partly from the
 * app's R, written out in full.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.R;

public class BookTicketFragment_ViewBinding implements Unbinder {
  private BookTicketFragment target;

  private View proceedToBookView;

  public BookTicketFragment_ViewBinding(final BookTicketFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // progressView is stored as a plain View, because no cast is requested for it.
    target.progressView = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.progressView, "field 'progressView'");
    target.progressText = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.progressText, "field 'progressText'", TextView.class);
    // The button is fetched as a View first so that the same reference can both be cast into the
    // field and receive the listener.
    view = Utils.findRequiredView(source, com.indiantrainlivestatus.railwayapp.R.id.proceedToBook, "field 'proceedToBook' and method 'onViewsClicked'");
    target.proceedToBook = Utils.castView(view, com.indiantrainlivestatus.railwayapp.R.id.proceedToBook, "field 'proceedToBook'", Button.class);
    proceedToBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.sliding_layout = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.sliding_layout, "field 'sliding_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookTicketFragment target = this.target;
    // Throws when unbind has already run and cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.progressBar = null;
    target.progressView = null;
    target.progressText = null;
    target.proceedToBook = null;
    target.bottomLayout = null;
    target.sliding_layout = null;

    // proceedToBookView still holds the button after target.proceedToBook has been nulled, so the
    // listener can be removed here.
    proceedToBookView.setOnClickListener(null);
    proceedToBookView = null;
  }
}
