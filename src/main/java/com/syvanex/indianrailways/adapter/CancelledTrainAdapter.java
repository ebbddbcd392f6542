/*
 * Fills a RecyclerView with cancelled, rescheduled or diverted trains. One row layout is used, and
 * its three label/value pairs are relabelled according to the adapter's fixed event type.
 * onCreateViewHolder caches Resources from the parent's context and inflates the row.
 * onBindViewHolder then calls ViewHolder.bind, which reads the model at that position. The train
 * list, event type and listener are shared by all holders. A button tap reports the row position
 * and the tapped view to the listener.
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
import com.syvanex.indianrailways.models.CancelledTrainModel;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.io.Serializable;
import java.util.List;

public class CancelledTrainAdapter extends BaseRecyclerAdapter {
    /**
     * setItems replaces this list in one step, and getItemCount dereferences it, so it must not be
     * null.
     */
    public List<CancelledTrainModel> trains;
    TrainEventType eventType;
    ItemViewCallback listener;
    /**
     * Set on the first inflate and read by bind. This works because RecyclerView creates a holder
     * before it binds one.
     */
    Resources resources;

    public CancelledTrainAdapter(List<CancelledTrainModel> trains, TrainEventType eventType, ItemViewCallback listener) {
        this.trains = trains;
        this.eventType = eventType;
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (resources == null)
            resources = parent.getContext().getResources();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cancelled_train_adapter, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void setItems(List items) {
        // The raw List is stored unchecked. Any element that is not a CancelledTrainModel fails
        // with a ClassCastException when bind reads it. notifyDataSetChanged redraws every row.
        this.trains = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public enum TrainEventType implements Serializable {
        CANCELLED, RESCHEDULED, DIVERTED
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trainName)
        TextView trainName;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.startTime)
        TextView startTime;
        @BindView(R.id.cancelFrom)
        TextView cancelFrom;
        @BindView(R.id.cancelTo)
        TextView cancelTo;
        @BindView(R.id.startTimeLabel)
        TextView startTimeLabel;
        @BindView(R.id.cancelFromLabel)
        TextView cancelFromLabel;
        @BindView(R.id.cancelToLabel)
        TextView cancelToLabel;
        @BindView(R.id.cancelContainer)
        View cancelContainer;
        /**
         * Position at the last bind; onViewsClicked reports it to the listener.
         */
        int position;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(int position) {
            this.position = position;
            CancelledTrainModel model = trains.get(position);
            trainName.setText(model.TrainName);
            type.setText(model.TrainType);
            // Only one branch runs, chosen by the adapter-wide event type. The labels are set
            // again on every bind.
            if (eventType == TrainEventType.CANCELLED) {
                startTimeLabel.setText(resources.getString(R.string.start_time));
                cancelFromLabel.setText(resources.getString(R.string.cancel_from));
                cancelToLabel.setText(resources.getString(R.string.cancel_to));
                startTime.setText(model.StartTime);
                // The container is hidden first and shown only when CancelFrom has text. A
                // recycled holder might otherwise stay visible from an earlier row. The other two
                // branches never change this visibility.
                cancelContainer.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.CancelFrom))
                    cancelContainer.setVisibility(View.VISIBLE);
                cancelFrom.setText(model.CancelFrom);
                cancelTo.setText(model.CancelTo);
                // The colour resets to dark before the optional override, so a recycled row does
                // not keep the previous row's custom colour.
                cancelFrom.setTextColor(resources.getColor(android.R.color.background_dark));
                cancelTo.setTextColor(resources.getColor(android.R.color.background_dark));
                // Color.parseColor throws IllegalArgumentException on strings such as "#12" or
                // unknown names. Both parses share one try, so a bad from-colour also skips the
                // to-colour.
                try {
                    if (!TextUtils.isEmpty(model.CancelFromColor))
                        cancelFrom.setTextColor(Color.parseColor(model.CancelFromColor));

                    if (!TextUtils.isEmpty(model.CancelToColor))
                        cancelTo.setTextColor(Color.parseColor(model.CancelToColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventType == TrainEventType.RESCHEDULED) {
                startTimeLabel.setText(resources.getString(R.string.start_date));
                cancelFromLabel.setText(resources.getString(R.string.resc_date));
                cancelToLabel.setText(resources.getString(R.string.delay));
                startTime.setText(model.StartDate);
                cancelFrom.setText(model.ReschDate);
                cancelTo.setText(model.Delay);
                cancelFrom.setTextColor(resources.getColor(android.R.color.background_dark));
                cancelTo.setTextColor(resources.getColor(android.R.color.background_dark));
                // Same pattern as the cancelled branch: reset both colours to dark, then apply the
                // date and delay colours if present.
                try {
                    if (!TextUtils.isEmpty(model.ReschDateColor))
                        cancelFrom.setTextColor(Color.parseColor(model.ReschDateColor));
                    if (!TextUtils.isEmpty(model.DelayColor))
                        cancelTo.setTextColor(Color.parseColor(model.DelayColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventType == TrainEventType.DIVERTED) {
                startTimeLabel.setText(resources.getString(R.string.start_time));
                cancelFromLabel.setText(resources.getString(R.string.diverted_from));
                cancelToLabel.setText(resources.getString(R.string.diverted_to));
                startTime.setText(model.StartTime);
                cancelFrom.setText(model.DivertedFrom);
                cancelTo.setText(model.DivertedTo);
            }
        }

        /**
         * Both buttons route here. Without a listener, taps do nothing.
         */
        @OnClick({R.id.getLiveStatus, R.id.getRoute})
        public void onViewsClicked(View view) {
            if (listener != null)
                listener.onItemView(position, view);
        }
    }
}
