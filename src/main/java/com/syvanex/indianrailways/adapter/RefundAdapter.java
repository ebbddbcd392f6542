/*
 * Shows refund rules as RecyclerView rows, each with an optional heading, an optional "after"
 * time, the charges and the refund amount. onCreateViewHolder and onBindViewHolder pass through
 * createHolder and bindHolder to ViewHolder.bind, which resets the recycled row and fills it from
 * the RefundData at that position. One date format and one Resources object, both held by the
 * adapter, are shared by all rows.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.RefundModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RefundAdapter extends RecyclerView.Adapter {

    public List<RefundModel.RefundData> refunds;
    Resources resources;
    /**
     * The pattern gives day, short month, then 24-hour time, so 14:30 on 5 March becomes "05 Mar,
     * 14:30". The UK locale fixes the month names.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, HH:mm", Locale.UK);

    public RefundAdapter(List<RefundModel.RefundData> refunds) {
        this.refunds = refunds;
    }

    public RefundAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Cached from the first parent; bind uses it for every label, string and colour.
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        return new RefundAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refund_adapter, parent, false));
    }

    public void bindHolder(RefundAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return refunds.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        int position;
        @BindView(R.id.heading)
        TextView heading;
        @BindView(R.id.afterDate)
        TextView afterDate;
        @BindView(R.id.chargesLabel)
        TextView chargesLabel;
        @BindView(R.id.charges)
        TextView charges;
        @BindView(R.id.refundLabel)
        TextView refundLabel;
        @BindView(R.id.refund)
        TextView refund;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            this.position = position;
            RefundModel.RefundData refundData = refunds.get(position);
            // Heading and after-time are hidden first and shown again only when this entry has
            // them, since holders are recycled.
            heading.setVisibility(View.GONE);
            afterDate.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(refundData.headingText)) {
                heading.setVisibility(View.VISIBLE);
                heading.setText(refundData.headingText);
            }
            if (refundData.AfterTime != null) {
                afterDate.setVisibility(View.VISIBLE);
                // Prints the "after" string, a space, then the formatted time.
                afterDate.setText(String.format("%s %s", resources.getString(R.string.after), dateFormat.format(refundData.AfterTime)));
            }
            // All amounts and the label colour are reset so nothing from a previously bound entry
            // stays visible.
            chargesLabel.setText("");
            charges.setText("");
            refundLabel.setText("");
            refund.setText("");
            refundLabel.setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_gray, null));
            // Charges wins over MinClerkCharges, and with both zero the charges label and amount
            // stay empty. For example, Charges 0 and MinClerkCharges 60 shows the minimum clerk
            // charges label and the rupee symbol, a space, then 60.
            if (refundData.Charges != 0) {
                chargesLabel.setText(resources.getString(R.string.Charges));
                charges.setText(resources.getString(R.string.rupee_symbol) + " " + refundData.Charges);
            } else if (refundData.MinClerkCharges != 0) {
                chargesLabel.setText(resources.getString(R.string.Min_clerk_charges));
                charges.setText(resources.getString(R.string.rupee_symbol) + " " + refundData.MinClerkCharges);
            }
            if (refundData.Refund != 0) {
                refundLabel.setText(resources.getString(R.string.refund));
                refund.setText(resources.getString(R.string.rupee_symbol) + " " + refundData.Refund);
            } else {
                refundLabel.setText(resources.getString(R.string.no_refund));
                refundLabel.setTextColor(ResourcesCompat.getColor(resources, R.color.orange, null));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
