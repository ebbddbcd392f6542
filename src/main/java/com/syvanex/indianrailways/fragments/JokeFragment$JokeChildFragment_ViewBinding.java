/*
 * Connects the child page fragment's views to its fields, and sends clicks on the mute and YouTube
 * buttons to its onViewsClicked handler. The constructor looks up each view by id in the inflated
 * page and keeps the two clickable views. unbind later uses those two views to remove their
 * listeners. unbind can run only once, because it clears target and a second call throws.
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

public class JokeFragment$JokeChildFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. A null value marks the binding as already cleared.
   */
  private JokeFragment.JokeChildFragment target;

  /**
   * Kept only so unbind can remove its listener, because the fragment has no field for the mute
   * button.
   */
  private View muteButtonView;

  private View youtubeView;

  @UiThread
  public JokeFragment$JokeChildFragment_ViewBinding(final JokeFragment.JokeChildFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception that names the field when the layout lacks the id,
    // so the page layout and these fields must stay in step.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.playerContainer = Utils.findRequiredView(source, R.id.playerContainer, "field 'playerContainer'");
    target.videoText = Utils.findRequiredViewAsType(source, R.id.videoText, "field 'videoText'", AppCompatTextView.class);
    target.imageBackground = Utils.findRequiredViewAsType(source, R.id.imageBackground, "field 'imageBackground'", LinearLayout.class);
    target.muteImage = Utils.findRequiredViewAsType(source, R.id.muteImage, "field 'muteImage'", ImageView.class);
    target.imageContainer = Utils.findRequiredView(source, R.id.imageContainer, "field 'imageContainer'");
    target.imageText = Utils.findRequiredViewAsType(source, R.id.imageText, "field 'imageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.muteButton, "method 'onViewsClicked'");
    muteButtonView = view;
    // Both listeners call the same handler, which tells the buttons apart by the clicked view's
    // id; the debouncing base class filters rapid repeat taps.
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
    JokeFragment.JokeChildFragment target = this.target;
    // Reading target into a local and then nulling the field makes any later call fail here
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.playerContainer = null;
    target.videoText = null;
    target.imageBackground = null;
    target.muteImage = null;
    target.imageContainer = null;
    target.imageText = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    muteButtonView.setOnClickListener(null);
    muteButtonView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
  }
}
