/*
 * Stores the icon ImageView and the text TextView of a main-menu row in its holder, and nulls them
 * on unbind, which throws if the bindings were already cleared.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainOptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainOptionAdapter.ViewHolder target;

  public MainOptionAdapter$ViewHolder_ViewBinding(MainOptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The icon id comes from android.support.v4.R and the text id from the app's own R, matching
    // the two packages used by the holder's annotations.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, com.indiantrainlivestatus.railwayapp.R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainOptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.textView = null;
  }
}
