/*
 * Shows station search results, rendering each entry as a near-by-stations row, a section heading,
 * or a station label. Taps on the near-by-stations row and on the label are reported to a
 * StationItemClickListener. setStations replaces the list contents in place and refreshes the
 * whole view. setShowContainer toggles a filter that hides entries without usable coordinates. It
 * does not refresh anything, so it only affects rows bound after the call.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StationSearchAdapter extends RecyclerView.Adapter {

    /**
     * The list is created here and never reassigned in this class, so setStations always refills
     * this same object.
     */
    public List<Stations> stations = new ArrayList<>();
    StationItemClickListener listener;
    boolean showContainer;

    public StationSearchAdapter(StationItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.station_search_adapter, parent, false));
    }

    /**
     * Items are copied into the owned list, so later changes to the argument do not reach the
     * adapter. A null argument makes addAll throw.
     */
    public void setStations(List<Stations> list){
        stations.clear();
        stations.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A name that already contains a hyphen is returned as is. Otherwise, name "NEW DELHI" with
     * code "NDLS" becomes the title-cased name followed by " - NDLS". Any exception, such as a
     * null name, yields "".
     */
    public static String getStationLabel(Stations station){
        try {
            if (station.StationName.contains("-")) {
                return station.StationName;
            } else
                return AppUtils.toTitleCase(station.StationName) + " - " + station.StationCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public void bindViewHolder(ViewHolder holder, int i) {
        holder.bind(i);
    }

    public void setShowContainer(boolean value){
        showContainer = value;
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

    public interface StationItemClickListener {
        void onStationClick(int index, View v, Stations station);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.heading)
        TextView heading;

        @BindView(android.support.v4.R.id.text)
        TextView text;

        @BindView(R.id.nearByStations)
        View nearByStations;

        @BindView(R.id.container)
        View container;

        int position;

        Stations station;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both listeners pass the holder's position and station as last set by bind, so a tap
            // reports whatever entry is currently shown. Heading rows get no listener of their
            // own.
            nearByStations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)
                        listener.onStationClick(position,v,station);
                }
            });

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)
                        listener.onStationClick(position,v,station);
                }
            });

        }

        private void bind(int i) {
            position = i;
            heading.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            nearByStations.setVisibility(View.GONE);

            station = stations.get(i);
            // The near-by flag takes precedence over both the heading and the label.
            if (station.getNearByStation) {
                nearByStations.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(station.heading)) {
                    heading.setVisibility(View.VISIBLE);
                    heading.setText(station.heading);
                } else {
                    text.setVisibility(View.VISIBLE);
                    text.setText(getStationLabel(station));
                }
            }
            try {
                // The container is reset to visible first because a reused holder may have been
                // hidden by an earlier bind.
                container.setVisibility(View.VISIBLE);
                // With the filter on, a non-heading entry whose Latitude is null or parses to 0.0
                // (for example "0") is hidden. A non-numeric Latitude makes parseDouble throw.
                // That exception is caught below, leaving the container visible.
                if (showContainer) {
                    // Hide stations without coordinates, but keep headings visible
                    if ((station.Latitude == null || Double.parseDouble(station.Latitude) == 0.0) && TextUtils.isEmpty(station.heading))
                        container.setVisibility(View.GONE);

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
