/*
 * Connects the live-train screen's layout to its fragment: the constructor looks up twenty views
 * into the fragment's fields and routes seven clickable views to one handler, onViewsClicked,
 * which has to branch on the clicked view's id. Views used only for clicks are kept in this
 * binding's own fields, since the fragment holds no reference to them. Unbind reverses both steps,
 * nulling the fragment's view fields and removing each listener, and may follow the constructor
 * only once.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class LiveTrainOptimized_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; null means the binding is spent.
   */
  private LiveTrainOptimized target;

  /**
   * One field per clicked view, each holding the view whose listener unbind must clear; the four
   * after refreshStatusView are not stored on the fragment at all.
   */
  private View backButtonView;

  private View showMapView;

  private View refreshStatusView;

  private View dateContainerView;

  private View shareView;

  private View offlineContainerView;

  private View internetModeView;

  /**
   * target is final because every anonymous click listener below captures it; those listeners keep
   * calling the fragment until unbind removes them.
   */
  public LiveTrainOptimized_ViewBinding(final LiveTrainOptimized target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing from
    // source or the view has the wrong class; views bound as plain View, such as
    // progressIndicator, skip the type check.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.sliding_layout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding_layout'", SlidingUpPanelLayout.class);
    target.runsOn = Utils.findRequiredViewAsType(source, R.id.runsOn, "field 'runsOn'", TextView.class);
    target.progressIndicator = Utils.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.offlineSwitch = Utils.findRequiredViewAsType(source, R.id.offlineSwitch, "field 'offlineSwitch'", SwitchCompat.class);
    target.lastStatus = Utils.findRequiredViewAsType(source, R.id.lastStatus, "field 'lastStatus'", TextView.class);
    target.lastSyncTime = Utils.findRequiredViewAsType(source, R.id.lastSyncTime, "field 'lastSyncTime'", TextView.class);
    target.lastStatusContainer = Utils.findRequiredView(source, R.id.lastStatusContainer, "field 'lastStatusContainer'");
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.dragView = Utils.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.actionBar = Utils.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    // A view that is both a field and a click target is stored twice, on the fragment for its own
    // use and in this binding so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewsClicked'");
    target.backButton = view;
    backButtonView = view;
    // Debounced, so a burst of taps forwards a single click to onViewsClicked until the main
    // thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.trainName = Utils.findRequiredViewAsType(source, R.id.trainName, "field 'trainName'", TextView.class);
    target.mapType = Utils.findRequiredViewAsType(source, R.id.mapType, "field 'mapType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.showMap, "field 'showMap' and method 'onViewsClicked'");
    target.showMap = view;
    showMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshStatus, "field 'refreshStatus' and method 'onViewsClicked'");
    target.refreshStatus = view;
    refreshStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    target.trainSpeed = Utils.findRequiredViewAsType(source, R.id.trainSpeed, "field 'trainSpeed'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // From here on the views only receive clicks, so they are kept in this binding and not
    // assigned on the fragment.
    view = Utils.findRequiredView(source, R.id.dateContainer, "method 'onViewsClicked'");
    dateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewsClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.offlineContainer, "method 'onViewsClicked'");
    offlineContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.internetMode, "method 'onViewsClicked'");
    internetModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewsClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveTrainOptimized target = this.target;
    // Reading target into a local and nulling the field first makes a repeat call throw instead of
    // touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fragment fields are cleared so the fragment no longer references the released
    // view tree.
    target.adView = null;
    target.sliding_layout = null;
    target.runsOn = null;
    target.progressIndicator = null;
    target.recyclerView = null;
    target.date = null;
    target.offlineSwitch = null;
    target.lastStatus = null;
    target.lastSyncTime = null;
    target.lastStatusContainer = null;
    target.dateTextView = null;
    target.dragView = null;
    target.actionBar = null;
    target.backButton = null;
    target.trainName = null;
    target.mapType = null;
    target.showMap = null;
    target.refreshStatus = null;
    target.trainSpeed = null;
    target.progressBar = null;

    // Removing the seven listeners drops their references to the fragment, then the views
    // themselves are released from this binding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    showMapView.setOnClickListener(null);
    showMapView = null;
    refreshStatusView.setOnClickListener(null);
    refreshStatusView = null;
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    offlineContainerView.setOnClickListener(null);
    offlineContainerView = null;
    internetModeView.setOnClickListener(null);
    internetModeView = null;
  }
}
