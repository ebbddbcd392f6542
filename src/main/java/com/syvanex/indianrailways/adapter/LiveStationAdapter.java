/*
 * Shows live arrivals and departures at a station in a RecyclerView, one row per train.
 * newViewHolder creates the rows and caches the Resources of the first parent. ViewHolder.bind
 * reads the entry at its position from the stations list and fills in the platform, train name,
 * scheduled and expected times, and delays. setItems swaps that list and redraws every row. Taps
 * on a row's route or live-status button reach the ItemViewCallback given to the constructor,
 * together with the row's last bound position.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.List;

public class LiveStationAdapter extends BaseRecyclerAdapter {

    public List<LiveStationModel> stations;
    /**
     * May be null, in which case button taps are ignored.
     */
    ItemViewCallback listener;

    public LiveStationAdapter(List<LiveStationModel> stations, ItemViewCallback listener) {
        this.stations = stations;
        this.listener = listener;
    }


    /**
     * Set when the first row is created and shared by every holder's bind, which needs it for
     * strings and colors.
     */
    Resources resources;

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_station_adapter, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void setItems(List items) {
        // The raw list is stored as it is and must hold LiveStationModel entries, or bind fails
        // when it reads an item. notifyDataSetChanged then rebinds every visible row.
        stations = items;
        notifyDataSetChanged();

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
        return newViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The last bound adapter position, reported with clicks. Because holders are reused, it
         * changes on every bind.
         */
        int position;

        @BindView(R.id.platForm)
        TextView platForm;
        @BindView(R.id.trainName)
        TextView trainName;
        @BindView(R.id.schArrival)
        TextView schArrival;
        @BindView(R.id.expArrival)
        TextView expArrival;
        @BindView(R.id.arrivalDelay)
        TextView arrivalDelay;
        @BindView(R.id.schDeparture)
        TextView schDeparture;
        @BindView(R.id.expDeparture)
        TextView expDeparture;
        @BindView(R.id.depDelay)
        TextView depDelay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(int position) {
            this.position = position;
            LiveStationModel item = stations.get(position);

            // Cleared first because holders are reused. A row whose item has no expected platform
            // would otherwise keep the previous row's text.
            platForm.setText("");
            if (!TextUtils.isEmpty(item.ExpPF)) {
                platForm.setText(resources.getString(R.string.exp_pf) + " " + item.ExpPF);
            }
            trainName.setText(item.TrainName);
            schArrival.setText(item.ScheduleArr);
            expArrival.setText(item.ExpectedArr);
            arrivalDelay.setText(item.DelayArr);
            schDeparture.setText(item.ScheduleDep);
            expDeparture.setText(item.ExpectedDep);
            depDelay.setText(item.DelayDep);

            // For the same reuse reason, the dark default colors are reset on every bind and then
            // replaced by any color the item supplies.
            expArrival.setTextColor(resources.getColor(android.R.color.background_dark));
            expDeparture.setTextColor(resources.getColor(android.R.color.background_dark));
            arrivalDelay.setTextColor(resources.getColor(android.R.color.background_dark));
            depDelay.setTextColor(resources.getColor(android.R.color.background_dark));

            // Color.parseColor throws IllegalArgumentException for text it can't read, e.g.
            // "red1". The catch only logs it, so colors already set stay in place and the
            // remaining views keep the dark default.
            try {
                if (!TextUtils.isEmpty(item.ExpectedArrColor)) {
                    expArrival.setTextColor(Color.parseColor(item.ExpectedArrColor));
                }
                if (!TextUtils.isEmpty(item.ExpectedDepColor)) {
                    expDeparture.setTextColor(Color.parseColor(item.ExpectedDepColor));
                }
                if (!TextUtils.isEmpty(item.DelayArrColor)) {
                    arrivalDelay.setTextColor(Color.parseColor(item.DelayArrColor));
                }
                if (!TextUtils.isEmpty(item.DelayDepColor)) {
                    depDelay.setTextColor(Color.parseColor(item.DelayDepColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @OnClick({R.id.getRoute, R.id.getLiveStatus})
        public void onViewsClicked(View view) {
            if (listener != null) {
                listener.onItemView(position, view);
            }
        }
    }
}
