/*
 * Shows trains in a RecyclerView where each entry is either a section heading or a train row with
 * number, name and route. setTrains replaces the list; onCreateViewHolder inflates rows through
 * createItemViewHolder and caches Resources; onBindViewHolder hands the position to
 * ViewHolder.bind, which picks the part of the row to show from the Train. Taps on rows whose
 * Train has a train number go to the listener with the position, view and Train.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.Train;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchAdapter extends RecyclerView.Adapter {

    public List<Train> trains = new ArrayList<>();
    OnTrainClickListener listener;
    Resources resources;

    public TrainSearchAdapter(OnTrainClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a label of the train number and name joined by " - ". The getter's return value is
     * discarded, and any exception it throws yields an empty label instead of a crash.
     */
    public static String formatTrainLabel(Train train) {
        try {
            train.getTrainNumber();
            return train.TrainNumber + " - " + train.TrainName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Resources is taken once, from the first parent seen, and bind later uses it for
        // R.string.to_small, so bind depends on a holder having been created first.
        if (resources == null) resources = parent.getContext().getResources();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.train_search_adapter, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setTrains(List<Train> trains) {
        // Copies the caller's elements into the adapter's own list, so later changes to the passed
        // list don't reach the adapter until setTrains is called again.
        this.trains.clear();
        this.trains.addAll(trains);
        notifyDataSetChanged();
    }

    public interface OnTrainClickListener {
        void onTrainClick(int position, View view, Train train);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        Train train;

        @BindView(R.id.trainName)
        TextView trainName;

        @BindView(R.id.metaData)
        TextView metaData;

        @BindView(R.id.heading)
        TextView heading;

        @BindView(R.id.trainDataContainer)
        View trainDataContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Taps on rows whose Train has an empty TrainNumber are ignored.
                        if (!TextUtils.isEmpty(train.TrainNumber)) {
                            listener.onTrainClick(position, v, train);
                        }
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            train = trains.get(position);
            // Both parts are hidden first so a recycled view never keeps the visibility of the row
            // it showed before; a non-empty heading then takes precedence over the train data.
            heading.setVisibility(View.GONE);
            trainDataContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(train.heading)) {
                heading.setVisibility(View.VISIBLE);
                heading.setText(train.heading);
            } else {
                trainDataContainer.setVisibility(View.VISIBLE);
                trainName.setText(formatTrainLabel(train));
                try {
                    // metaData is set only when both ends are present, e.g. "NDLS  to  BCT";
                    // otherwise it is cleared.
                    if (!TextUtils.isEmpty(train.TrainSource) && !TextUtils.isEmpty(train.TrainDestination)) {
                        metaData.setText(String.format("%s  %s  %s", train.TrainSource, resources.getString(R.string.to_small), train.TrainDestination));
                    } else {
                        metaData.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
