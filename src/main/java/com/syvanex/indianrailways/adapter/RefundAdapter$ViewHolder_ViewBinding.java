/*
 * Wires the six text views of one refund row into a RefundAdapter.ViewHolder and releases them
 * again. The constructor finds each view by id in the row's root, and every lookup is required and
 * must yield a TextView. unbind nulls the holder's fields so the views can be released, and runs
 * only once per binding.
 */
package com.syvanex.indianrailways.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class RefundAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RefundAdapter.ViewHolder holder;

  public RefundAdapter$ViewHolder_ViewBinding(RefundAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    holder.afterDate = Utils.findRequiredViewAsType(source, R.id.afterDate, "field 'afterDate'", TextView.class);
    holder.chargesLabel = Utils.findRequiredViewAsType(source, R.id.chargesLabel, "field 'chargesLabel'", TextView.class);
    holder.charges = Utils.findRequiredViewAsType(source, R.id.charges, "field 'charges'", TextView.class);
    holder.refundLabel = Utils.findRequiredViewAsType(source, R.id.refundLabel, "field 'refundLabel'", TextView.class);
    holder.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
  }

  @Override
  public void unbind() {
    RefundAdapter.ViewHolder holder = this.holder;
    // Unbinding a second time throws, because holder is already null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.heading = null;
    holder.afterDate = null;
    holder.chargesLabel = null;
    holder.charges = null;
    holder.refundLabel = null;
    holder.refund = null;
  }
}
