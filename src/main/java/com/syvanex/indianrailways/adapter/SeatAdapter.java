/*
 * Lists the passengers of a PnrModel, one row each, showing a serial number, booking status,
 * current status, and either seat or prediction text. The row count comes straight from
 * pnrModel.passengers, so the model must hold a non-null list before RecyclerView asks for it.
 * Resources is cached when the first row is created, and bind uses it for colours and strings.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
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

import java.util.Locale;

public class SeatAdapter extends RecyclerView.Adapter {

    PnrModel pnrModel;
    Resources resources;

    public SeatAdapter(PnrModel pnrModel) {
        this.pnrModel = pnrModel;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        if (resources==null)
        resources= parent.getContext().getResources();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seat_adapter, parent, false));
    }


    public void bindViewHolder(ViewHolder holder, int i) {
        holder.bind(i);
    }


    @Override
    public int getItemCount() {
        return pnrModel.passengers.size();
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
        @BindView(R.id.searialNo)
        TextView searialNo;
        @BindView(R.id.bookingStatus)
        TextView bookingStatus;
        @BindView(R.id.seatStatus)
        TextView seatStatus;
        @BindView(R.id.currentStatus)
        TextView currentStatus;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int i) {
            position = i;
            PnrModel.Passenger passenger = pnrModel.passengers.get(i);
            // Serial numbers are 1-based, so position 0 shows "1".
            searialNo.setText(String.format("%d", i + 1));
            bookingStatus.setText(passenger.BookingStatus);
            currentStatus.setText(passenger.CurrentStatus);
            // The seat text and both colours are reset first. Without this, a reused holder would
            // carry over the previous passenger's values whenever the branches below leave them
            // untouched.
            seatStatus.setText("");
            seatStatus.setTextColor(resources.getColor(android.R.color.background_dark));
            currentStatus.setTextColor(resources.getColor(android.R.color.background_dark));


            if (passenger.CurrentStatus!=null) {
                // Matching is a case-insensitive substring test: "RLWL/5" lowercases to "rlwl/5",
                // which contains "wl", so it turns red. "RAC 3" turns green. Any other status
                // keeps the dark default. The wl/rl check runs first, so a status containing both
                // "wl" and "cnf" is red.
                if (passenger.CurrentStatus.toLowerCase().contains("wl") ||passenger.CurrentStatus.toLowerCase().contains("rl")) {
                    currentStatus.setTextColor(ResourcesCompat.getColor(resources, R.color.pnr_red, null));
                } else if (passenger.CurrentStatus.toLowerCase().contains("cnf") || passenger.CurrentStatus.toLowerCase().contains("rac")) {
                    currentStatus.setTextColor(ResourcesCompat.getColor(resources, R.color.pnr_green, null));
                }
            }


            // A non-empty seat takes precedence; seat "Lower" shows "Lower Berth". The prediction
            // is consulted only when Seat is null or empty.
            if (!TextUtils.isEmpty(passenger.Seat)) {
                seatStatus.setText(String.format("%s Berth", passenger.Seat));

            } else {
                if (passenger.predictionModel != null) {
                    // Chance values 0 and 1 show nothing. Any other value, such as 65, shows the
                    // chances string followed by " - 65%". Locale.UK keeps the number in ASCII
                    // digits whatever the device locale.
                    if (passenger.predictionModel.chance != 0 && passenger.predictionModel.chance != 1 ){
                        seatStatus.setText(String.format(Locale.UK, "%s - %d%%", resources.getString(R.string.chances), passenger.predictionModel.chance));
                        if (passenger.predictionModel.color!=null){
                            // Color.parseColor accepts strings such as "#RRGGBB" and throws on a
                            // value it cannot parse.
                            seatStatus.setTextColor(Color.parseColor(passenger.predictionModel.color));
                        }
                    }
                }
            }

        }
    }

}
