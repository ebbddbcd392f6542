/*
 * Shows a list of fare label/value pairs in a RecyclerView. onCreateViewHolder inflates a row and
 * wraps it in a ViewHolder whose view fields ButterKnife fills. onBindViewHolder hands the
 * position to that holder, which reads the matching entry from the shared fares list and writes
 * its label and value in dark text on a white background. The Resources taken from the first
 * parent are cached in the adapter and used by every holder's bind.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.Fare;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.List;

public class FareDetailAdapter extends RecyclerView.Adapter {

    public List<Fare.FareData> fares;

    public FareDetailAdapter(List<Fare.FareData> fares) {
        this.fares = fares;
    }


    /**
     * Filled on the first call to newViewHolder and read by bind. Binding therefore depends on at
     * least one holder having been created first, which RecyclerView's create-then-bind order
     * provides.
     */
    Resources resources;
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if(resources == null) {
            resources=parent.getContext().getResources();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fare_detail_adapter_view, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the live list, so the caller must notify the adapter after
        // changing fares before the change shows.
        return fares.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int position;

        @BindView(R.id.container)
        View container;
        @BindView(R.id.fareLabel)
        TextView fareLabel;
        @BindView(R.id.fareValue)
        TextView fareValue;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            this.position = position;
            Fare.FareData item = fares.get(position);
            container.setBackgroundColor(resources.getColor(android.R.color.white));
            AppUtils.setTextViewsColor(resources.getColor(android.R.color.background_dark),fareLabel,fareValue);
            fareLabel.setText(item.FareLabel);
            fareValue.setText(item.FareValue);
        }


    }
}
