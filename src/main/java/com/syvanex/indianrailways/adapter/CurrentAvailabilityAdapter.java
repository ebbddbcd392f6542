/*
 * Lists trains with their current seat availability. Each row shows the train's number, name,
 * endpoints and departure. Below that, one inflated child per Availability entry goes into
 * classContainer. Context and Resources are cached from the first parent during inflate, and bind
 * uses both.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.CurrentAvailabilityModel;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.List;

public class CurrentAvailabilityAdapter extends RecyclerView.Adapter {
    public List<CurrentAvailabilityModel> items;
    /**
     * The first parent's context is kept and used to inflate both rows and class children.
     */
    Context context;
    Resources resources;

    public CurrentAvailabilityAdapter(List<CurrentAvailabilityModel> items) {
        this.items = items;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (resources == null)
            resources = parent.getContext().getResources();
        if (context == null)
            context = parent.getContext();

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.current_availability_adapter, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CurrentAvailabilityModel model;
        @BindView(R.id.trainNo)
        TextView trainNo;
        @BindView(R.id.trainName)
        TextView trainName;
        @BindView(R.id.source)
        TextView source;
        @BindView(R.id.departureTime)
        TextView departureTime;
        @BindView(R.id.destination)
        TextView destination;
        @BindView(R.id.classLabel)
        TextView classLabel;
        @BindView(R.id.classContainer)
        LinearLayout classContainer;
        @BindView(R.id.container)
        View container;
        int position;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(int position) {
            this.position = position;
            model = items.get(position);
            // Background and text colours are reset on every bind, so recycled rows start from the
            // same look.
            container.setBackgroundColor(resources.getColor(android.R.color.white));
            AppUtils.setTextViewsColor(resources.getColor(android.R.color.background_dark), trainNo, trainName, source, departureTime, destination);
            trainNo.setText(model.TrainNumber);
            trainName.setText(model.TrainName);
            source.setText(model.TrainSourceStation);
            departureTime.setText(model.DepartureTime);
            destination.setText(model.TrainDestStation);
            // Without clearing, a recycled holder would add to the old children. For example, a
            // 3-class row reused for a 2-class row would show 5 entries.
            classContainer.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // availabilities must not be null; an empty list leaves the class container empty.
            for (CurrentAvailabilityModel.Availability availability : model.availabilities) {
                View child = layoutInflater.inflate(R.layout.class_container_layout, classContainer, false);
                ((TextView) child.findViewById(R.id.classLabel)).setText(availability.ClassLabel);
                ((TextView) child.findViewById(R.id.classValue)).setText(availability.ClassValue);
                // Only the value text is set to dark; each child's label keeps its layout colour.
                AppUtils.setTextViewsColor(resources.getColor(android.R.color.background_dark), ((TextView) child.findViewById(R.id.classValue)));
                classContainer.addView(child);
            }
        }
    }
}
