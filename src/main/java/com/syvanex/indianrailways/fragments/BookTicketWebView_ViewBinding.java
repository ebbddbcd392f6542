/*
 * Stores the toolbar and web view found in a BookTicketWebView layout on the fragment and nulls
 * both on unbind. Each lookup throws if its view is missing or of another type. unbind throws when
 * called after the target was already cleared.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.R;

public class BookTicketWebView_ViewBinding implements Unbinder {
  private BookTicketWebView target;

  public BookTicketWebView_ViewBinding(BookTicketWebView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BookTicketWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
