/*
 * Shows a mixed list of SeatMapModel entries, where each entry is either a section heading or a
 * coach row with code, name and train type. Every row uses the same layout. bind hides both the
 * heading and the coach container, then shows exactly one of them depending on whether the entry
 * has a heading. Taps on any row, headings included, go to the ItemViewCallback with the bound
 * position.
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
import com.syvanex.indianrailways.models.SeatMapModel;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.List;

public class SeatMapAdapter extends RecyclerView.Adapter {

    public List<SeatMapModel> seatMaps;
    private ItemViewCallback listener;


    public SeatMapAdapter(List<SeatMapModel> seatMaps, ItemViewCallback listener) {
        this.seatMaps = seatMaps;
        this.listener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seat_map_adapter, parent, false));
    }


    public void bindViewHolder(ViewHolder holder, int i) {
        holder.bind(i);
    }


    @Override
    public int getItemCount() {
        return seatMaps.size();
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

        @BindView(R.id.heading)
        TextView heading;

        @BindView(R.id.classCode)
        TextView classCode;

        @BindView(R.id.classText)
        TextView classText;

        @BindView(R.id.trainType)
        TextView trainType;

        @BindView(R.id.mainContainer)
        View mainContainer;


        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // position is read at tap time, so a recycled holder reports its current index. A null
            // listener drops the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemView(position, v);
                    }
                }
            });
        }

        public void bind(int i) {
            position = i;
            // Hiding both views first clears whatever a reused holder showed for its previous
            // entry.
            heading.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);

            SeatMapModel seatMap = seatMaps.get(i);
            // A non-empty heading takes precedence, and coachItem is not read in that case, so
            // heading entries need no coach. A null or "" heading selects the coach branch, which
            // reads coachItem and so needs it to be present.
            if (!TextUtils.isEmpty(seatMap.heading)) {
                heading.setVisibility(View.VISIBLE);
                heading.setText(seatMap.heading);
            } else {
                mainContainer.setVisibility(View.VISIBLE);
                classCode.setText(seatMap.coachItem.CoachCode);
                classText.setText(seatMap.coachItem.CoachName);
                trainType.setText(seatMap.coachItem.TrainType);
            }
        }
    }

}
