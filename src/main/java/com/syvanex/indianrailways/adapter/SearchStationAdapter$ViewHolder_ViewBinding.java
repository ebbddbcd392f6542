/*
 * Looks up the station name, history icon and container views of a SearchStationAdapter.ViewHolder
 * row by id and assigns them to the holder, failing if any id is missing. unbind clears those
 * fields and the stored target, and throws if it is called a second time.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SearchStationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchStationAdapter.ViewHolder target;

  public SearchStationAdapter$ViewHolder_ViewBinding(SearchStationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Only stationName is cast to TextView. The other two are kept as plain View.
    target.stationName = Utils.findRequiredViewAsType(source, R.id.stationName, "field 'stationName'", TextView.class);
    target.historyIcon = Utils.findRequiredView(source, R.id.historyIcon, "field 'historyIcon'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    SearchStationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationName = null;
    target.historyIcon = null;
    target.container = null;
  }
}
