/*
 * Attaches the nested RecyclerView of an expanded station row to a ChildViewHolder and detaches it
 * on unbind; the holder's constructor configures recyclerView right after binding, so the lookup
 * must succeed first.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class LiveTrainPageAdapter$ItemViewHolder$ChildViewHolder_ViewBinding implements Unbinder {
  private LiveTrainPageAdapter.ItemViewHolder.ChildViewHolder target;

  public LiveTrainPageAdapter$ItemViewHolder$ChildViewHolder_ViewBinding(LiveTrainPageAdapter.ItemViewHolder.ChildViewHolder target,
      View source) {
    this.target = target;

    // The search runs inside the container passed to ChildViewHolder, which is the row's
    // bottomContainer, not the whole row.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveTrainPageAdapter.ItemViewHolder.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
