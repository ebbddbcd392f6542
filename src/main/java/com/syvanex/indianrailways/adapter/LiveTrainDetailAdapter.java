/*
 * Shows a train's route in a RecyclerView, one row per stop with the station name and code plus
 * arrival and departure times. Each row's bind rebuilds a stack of status lines from the stop's
 * liveStatuses, inflating one small layout per status. StatusViewHolder fills each line with text
 * and colors and can make it blink. Context and Resources are cached from the first parent in
 * newViewHolder and used later by bind and StatusViewHolder. A tap on a row's live-status view
 * passes the row position to the ItemViewCallback.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.List;

public class LiveTrainDetailAdapter extends RecyclerView.Adapter {

    public List<TrainRoute.Route> routes;
    /**
     * Set once by newViewHolder and then used by ViewHolder.bind to inflate status lines, so no
     * row can be bound before one has been created.
     */
    Context context;
    ItemViewCallback listener;

    public LiveTrainDetailAdapter(List<TrainRoute.Route> routes, ItemViewCallback listener) {
        this.routes = routes;
        this.listener = listener;
    }


    Resources resources;

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        if (context == null) {
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_train_detail_adapter, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return routes.size();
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

        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.arrivalTime)
        TextView arrivalTime;
        @BindView(R.id.departureTime)
        TextView departureTime;
        @BindView(R.id.liveStatusContainer)
        LinearLayout liveStatusContainer;
        TrainRoute.Route route;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(int position) {
            this.position = position;
            route = routes.get(position);
            // Example: StationName "Central" with StationCode "CST" shows as "Central(CST)", with
            // no space before the bracket. A null part prints as "null".
            stationName.setText(route.StationName + "(" + route.StationCode + ")");
            arrivalTime.setText(route.ArrivalTime);
            departureTime.setText(route.DepartureTime);
            // Status lines left by a previous bind of this reused holder are removed first, so
            // lines never pile up. A null liveStatuses leaves the container empty.
            liveStatusContainer.removeAllViews();
            if (route.liveStatuses != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                for (TrainRoute.LiveStatus liveStatus : route.liveStatuses) {
                    View v = inflater.inflate(R.layout.live_status_container, liveStatusContainer, false);
                    // The holder object is not kept. Its constructor fills the line at once, and
                    // the view keeps only the resulting text, colors and animation.
                    new StatusViewHolder(v, liveStatus);
                    liveStatusContainer.addView(v);
                }
            }
        }


        @OnClick({R.id.liveStatus})
        public void onViewsClicked(View view) {
            if (listener != null) {
                listener.onItemView(position, view);
            }
        }
    }

    public class StatusViewHolder {
        @BindView(R.id.leftLabel)
        TextView leftLabel;
        @BindView(R.id.rightLabel)
        TextView rightLabel;
        TrainRoute.LiveStatus status;

        StatusViewHolder(View v, TrainRoute.LiveStatus status) {
            ButterKnife.bind(this, v);
            this.status = status;
            leftLabel.setText(status.left);
            rightLabel.setText(status.right);
            leftLabel.setTextColor(resources.getColor(android.R.color.background_dark));
            rightLabel.setTextColor(resources.getColor(android.R.color.background_dark));

            leftLabel.setAnimation(null);
            rightLabel.setAnimation(null);
            // leftColor tints the left label, and also the right label, but only when isBlinkRight
            // is true. rightLabel never gets a color of its own.
            if (!TextUtils.isEmpty(status.leftColor)) {
                leftLabel.setTextColor(Color.parseColor(status.leftColor));
                if (status.isBlinkRight)
                    rightLabel.setTextColor(Color.parseColor(status.leftColor));
            }
            // Example: isBlinkLeft true with isBlinkRight false blinks only the left label.
            // isBlinkRight alone blinks nothing, because the right label blinks only when both
            // flags are set.
            if (status.isBlinkLeft) {
                startBlink(leftLabel);
            }
            if (status.isBlinkRight && status.isBlinkLeft) {
                startBlink(rightLabel);
            }
        }

        private void startBlink(View v) {
            // Alpha swings between 0.3 and 1.0, each pass taking 300 ms after a 20 ms offset.
            // REVERSE with INFINITE repeat makes the view fade back and forth until its animation
            // is cleared.
            Animation anim = new AlphaAnimation(0.3f, 1.0f);
            anim.setDuration(300); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            v.startAnimation(anim);
        }
    }
}
