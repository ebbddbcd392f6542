/*
 * Connects a MotivationalChildFragment to its inflated page view. The constructor looks up seven
 * required views by id and stores them in the fragment's fields. It also sends clicks on the mute
 * and YouTube buttons to the fragment's onViewsClicked through debouncing listeners. unbind
 * reverses this by clearing the fields and both listeners, and it may run only once.
 */
package com.syvanex.indianrailways.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class MotivationalFragment$MotivationalChildFragment_ViewBinding implements Unbinder {
  private MotivationalFragment.MotivationalChildFragment target;

  /**
   * Kept only so unbind can detach the click listener; the mute button is never stored on the
   * fragment itself.
   */
  private View muteButtonView;

  private View youtubeView;

  @UiThread
  public MotivationalFragment$MotivationalChildFragment_ViewBinding(
      final MotivationalFragment.MotivationalChildFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the field when the id is missing, so the
    // page layout must contain every id bound here.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.playerContainer = Utils.findRequiredView(source, R.id.playerContainer, "field 'playerContainer'");
    target.videoText = Utils.findRequiredViewAsType(source, R.id.videoText, "field 'videoText'", AppCompatTextView.class);
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.imageBackground, "field 'imageBackground'", LinearLayout.class);
    target.muteImage = Utils.findRequiredViewAsType(source, R.id.muteImage, "field 'muteImage'", ImageView.class);
    target.imageContainer = Utils.findRequiredView(source, R.id.imageContainer, "field 'imageContainer'");
    target.imageText = Utils.findRequiredViewAsType(source, R.id.imageText, "field 'imageText'", TextView.class);
    // The description names the method rather than a field because this view is bound only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.muteButton, "method 'onViewsClicked'");
    muteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.youtube, "method 'onViewsClicked'");
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotivationalFragment.MotivationalChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes a second unbind fail at the check above.
    this.target = null;

    target.imageView = null;
    target.playerContainer = null;
    target.videoText = null;
    target.imageBackground = null;
    target.muteImage = null;
    target.imageContainer = null;
    target.imageText = null;

    muteButtonView.setOnClickListener(null);
    muteButtonView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
  }
}
