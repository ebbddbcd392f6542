package com.syvanex.indianrailways.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.syvanex.indianrailways.models.Availability;

import java.util.List;

/**
 * The availability rows of one class in TrainList's pager: as AvailabilityDetailAdapter, with the
 * class fare in the last column where a row has no Class2, and each row clickable.
 */
public class AvailabilitySmallAdapter extends AvailabilityDetailAdapter {

    String classFare;
    ItemClickListener listener;

    public AvailabilitySmallAdapter(List<Availability.AvailabilityData> availabilities, String classFare, ItemClickListener listener) {
        super(availabilities);
        this.classFare = classFare;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
        if (TextUtils.isEmpty(availabilities.get(position).Class2) && !TextUtils.isEmpty(classFare))
            viewHolder.class2.setText("₹ " + classFare);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(viewHolder.position, v);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }
}
