/*
 * Wires NotificationSetting's two switches and routes its back button clicks to onViewsClicked,
 * then undoes both on unbind. The backButton reference is kept so unbind can remove that listener.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class NotificationSetting_ViewBinding implements Unbinder {
  private NotificationSetting target;

  private View backButton;

  public NotificationSetting_ViewBinding(final NotificationSetting target, View source) {
    this.target = target;

    View view;
    target.motivationSwitch = Utils.findRequiredViewAsType(source, R.id.motivationSwitch, "field 'motivationSwitch'", SwitchCompat.class);
    target.jokeSwitch = Utils.findRequiredViewAsType(source, R.id.jokeSwitch, "field 'jokeSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onViewsClicked'");
    backButton = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motivationSwitch = null;
    target.jokeSwitch = null;

    // Removing the listener drops the view's last reference back to the fragment.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
