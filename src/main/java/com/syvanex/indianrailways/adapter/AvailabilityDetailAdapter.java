/*
 * Binds the caller's list, stored as given, to rows inflated from availability_detail_adapter.
 * Resources are captured from the first parent that creates a row and then used by every bind for
 * the row colours.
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
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.List;

/**
 * One row per date of availability: the date, Class1 in its availability colour, and Class2.
 * The header entry is left out by the caller.
 */
public class AvailabilityDetailAdapter extends RecyclerView.Adapter {

    public List<Availability.AvailabilityData> availabilities;
    Resources resources;

    public AvailabilityDetailAdapter(List<Availability.AvailabilityData> availabilities) {
        this.availabilities = availabilities;
    }

    @Override
    public int getItemCount() {
        return availabilities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken once here; bind depends on it being set, which holds because this method makes
        // every holder before it is bound.
        if (resources == null)
            resources = parent.getContext().getResources();
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.availability_detail_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that click handlers set up later can report which row was tapped.
         */
        int position;

        @BindView(R.id.container)
        View container;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.class1)
        TextView class1;
        @BindView(R.id.class2)
        TextView class2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            this.position = position;
            // position indexes the caller's list directly, so the list must not shrink without the
            // adapter being notified.
            Availability.AvailabilityData item = availabilities.get(position);
            // Colours are set on every bind so that a recycled row never keeps another row's.
            container.setBackgroundColor(resources.getColor(android.R.color.white));
            // All three texts start dark; class1 is then handed, with its text, to
            // setAvailabilityColor.
            AppUtils.setTextViewsColor(resources.getColor(android.R.color.background_dark), date, class1, class2);
            date.setText(item.DateString);
            class1.setText(item.Class1);
            AppUtils.setAvailabilityColor(item.Class1, class1, resources);
            class2.setText(item.Class2);
        }
    }
}
