/*
 * Looks up the toolbar, web view and progress bar of a BookTicketNew layout, stores them on the
 * fragment and nulls them on unbind. The toolbar and progress bar ids come from the imported Play
 * services R and the web view id from the app's R. A second unbind throws.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;

public class BookTicketNew_ViewBinding implements Unbinder {
  private BookTicketNew target;

  public BookTicketNew_ViewBinding(BookTicketNew target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BookTicketNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.progressBar = null;
  }
}
