/*
 * Shows a train's coach layout, one RecyclerView row per coach, and marks the berth numbers of PNR
 * passengers in each coach. Passengers arrive in a map keyed by upper-case coach code. bind looks
 * up each coach there to build its berth text. A tap on the coach name sends the coach and its
 * passenger list to CoachSelectListener. Resources are cached on the first inflate and used by
 * bind for the backgrounds.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.List;
import java.util.Map;

public class CoachAdapter extends RecyclerView.Adapter {
    public List<TrainRoute.Coach> coaches;
    /**
     * Looked up with coach.coach.toUpperCase(), so only upper-case keys ever match. May be null.
     */
    Map<String, List<PnrModel.Passenger>> passengersByCoach;
    Resources resources;
    CoachSelectListener listener;

    public CoachAdapter(Map<String, List<PnrModel.Passenger>> passengersByCoach, List<TrainRoute.Coach> coaches, CoachSelectListener listener) {
        this.coaches = coaches;
        this.listener = listener;
        this.passengersByCoach = passengersByCoach;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (resources == null)
            resources = parent.getContext().getResources();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_adapter, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return coaches.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface CoachSelectListener {
        void onCoachSelected(TrainRoute.Coach coach, List<PnrModel.Passenger> passengerList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coachNumber)
        TextView coachNumber;
        @BindView(R.id.coachName)
        AppCompatTextView coachName;
        TrainRoute.Coach coach;
        @BindView(R.id.container)
        View container;
        @BindView(R.id.coachBerthContainer)
        View coachBerthContainer;
        @BindView(R.id.berthNo)
        TextView berthNo;
        int position;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is attached once per holder. It reads the coach field at click time, so
            // it reports whichever coach was bound last.
            coachName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        List<PnrModel.Passenger> passengerList = null;
                        // A null map or coach code throws here and is caught. The listener is
                        // still called, with a null list.
                        try {
                            passengerList = passengersByCoach.get(coach.coach.toUpperCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onCoachSelected(coach, passengerList);
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            // Visibility and berth text are reset on every bind because holders are reused across
            // coaches.
            container.setVisibility(View.VISIBLE);
            coachBerthContainer.setVisibility(View.GONE);
            berthNo.setText("");
            coach = coaches.get(position);
            // The default background is set before any branch, so a recycled "EN" row does not
            // keep the coach_2 image.
            coachName.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.coach_1, null));
            // A coach with an empty number hides the whole row content.
            if (!TextUtils.isEmpty(coach.number)) {
                coachNumber.setText(coach.number);
                coachName.setText(coach.coach);
                if (passengersByCoach != null && passengersByCoach.containsKey(coach.coach.toUpperCase())) {
                    // add berth numbers
                    try {
                        List<PnrModel.Passenger> passengerList = passengersByCoach.get(coach.coach.toUpperCase());
                        StringBuilder stringBuilder = new StringBuilder();
                        // Example: berths "12" and "15" give "12 | 15 | " (length 10). Trimming 3
                        // leaves "12 | 15". Passengers with no berth are skipped. If every berth
                        // is empty, the length stays 0 and the berth row stays hidden.
                        for (PnrModel.Passenger p : passengerList) {
                            if (!TextUtils.isEmpty(p.BerthNo)) {
                                stringBuilder.append(p.BerthNo);
                                stringBuilder.append(" | ");
                            }
                        }
                        if (stringBuilder.length() > 1) {
                            stringBuilder.setLength(stringBuilder.length() - 3);
                            coachBerthContainer.setVisibility(View.VISIBLE);
                            berthNo.setText(stringBuilder.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only a coach numbered "0" at position 0 is drawn as "EN", with the coach_2
                // background and no number. Berth text set above stays.
                if (coach.number.equalsIgnoreCase("0") && position == 0) {
                    coachName.setText("EN");
                    coachName.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.coach_2, null));
                    coachNumber.setText("");
                    return;
                }
            } else
                container.setVisibility(View.GONE);
        }
    }
}
