/*
 * Shows a list of nearby stations as RecyclerView rows, each with the station name and code, a
 * distance line and two buttons. onCreateViewHolder and onBindViewHolder hand off to createHolder
 * and bindHolder, which inflate the row and fill it from the entry at that position. Both buttons
 * report the row's last bound position and the pressed view to one ViewIndexListener, so the
 * listener tells the buttons apart by the view. setItems swaps the whole list and redraws every
 * row.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.callbacks.ViewIndexListener;
import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.List;

public class NearByStationAdapter extends BaseRecyclerAdapter {
    /**
     * Taken from the first parent's context in createHolder and read by bind, so rows are filled
     * only after a holder has been created.
     */
    Resources resources;
    ViewIndexListener clickListener;
    /**
     * Also replaced by setItems, and getItemCount reads its size, so it must not be null.
     */
    public List<Stations> stations;

    public NearByStationAdapter(List<Stations> stations, ViewIndexListener rootClickListener) {
        this.stations = stations;
        this.clickListener = rootClickListener;
    }

    public NearByStationAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        return new NearByStationAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearby_station_adapter, parent, false));
    }

    public void bindHolder(NearByStationAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void setItems(List items) {
        stations = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inner and not static, so it reads the adapter's stations, resources and clickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on every bind, so a recycled holder reports the position it currently shows.
         */
        int position;

        @BindView(R.id.stationText)
        TextView stationText;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.getDirections)
        Button getDirections;
        @BindView(R.id.liveStation)
        Button liveStation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // buttonClickListener is a field initializer, which runs before this constructor body,
            // so it is already set here.
            getDirections.setOnClickListener(buttonClickListener);
            liveStation.setOnClickListener(buttonClickListener);
        }

        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes both buttons do nothing.
                if (NearByStationAdapter.this.clickListener != null) {
                    NearByStationAdapter.this.clickListener.onViewIndexClick(position, v);
                }
            }
        };

        public void bind(int position) {
            this.position = position;
            Stations station = stations.get(position);
            // Any failure while filling the texts is printed and stops filling the row. A filled
            // row reads, for example, "Central (CTR)" and then the distance label, " - " and the
            // distance value.
            try {
                stationText.setText(station.StationName + " (" + station.StationCode + ")");
                distance.setText(resources.getString(R.string.distance) + " - " + station.distance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
