/*
 * Lists the stations of a live train run and reports taps on a row through a ViewIndexListener.
 * Each row shows the station name and is styled one of two ways, chosen from the station's arr,
 * dep, isSource and isDestination flags. Context and Resources are taken from the first parent
 * seen in createItemViewHolder and reused for every later row. bind depends on them already being
 * set.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.callbacks.ViewIndexListener;
import com.syvanex.indianrailways.models.LiveTrainModel;

import java.util.List;

public class SearchStationAdapter extends RecyclerView.Adapter {

    public List<LiveTrainModel.Stations> stations;
    /**
     * This may be null, in which case taps are ignored.
     */
    ViewIndexListener listener;
    Context context;
    Resources resources;


    public SearchStationAdapter(List<LiveTrainModel.Stations> stations, ViewIndexListener listener) {
        this.stations = stations;
        this.listener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        if (context == null)
            context = parent.getContext();
        if (resources == null)
            resources = context.getResources();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_station_adapter, parent, false));
    }


    public void bindViewHolder(ViewHolder holder, int i) {
        holder.bind(i);
    }


    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        View container;

        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.historyIcon)
        View historyIcon;

        int position;

        /**
         * The click listener is attached once per holder and reads position at tap time. After a
         * rebind, it therefore reports the index of the station currently shown.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onViewIndexClick(position, v);
                }
            });


        }

        public void bind(int i) {
            position = i;
            LiveTrainModel.Stations station = stations.get(i);
            stationName.setText(station.getStationName());
            // The greyed style applies when both arr and dep are set, when arr is set on the
            // destination, or when dep is set on the source. For example, a source with dep true
            // and arr false is greyed, while an intermediate stop with only arr true is not.
            if ((station.arr && station.dep) || (station.arr && station.isDestination) || (station.dep && station.isSource)) {
                stationName.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                container.setBackgroundResource(R.drawable.disable);
                historyIcon.setVisibility(View.VISIBLE);
            } else {
                stationName.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                // Resource id 0 removes the background.
                container.setBackgroundResource(0);
                historyIcon.setVisibility(View.GONE);
            }
        }
    }

}
