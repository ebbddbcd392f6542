/*
 * Shows saved PNR lookups as RecyclerView rows and refreshes an entry's data while it is marked as
 * newly inserted. onCreateViewHolder and onBindViewHolder go through createHolder and bindHolder
 * to ViewHolder.bind, which resets the recycled row and fills it from the PnrHistory at that
 * position. A filled row has a heading, a progress bar, and either the journey details from the
 * entry's PnrModel or the bare PNR container when no model is loaded yet. A row whose entry has
 * insertedNew set asks that entry to fetch its data, passing a PnrRefreshCallback that clears the
 * flag and redraws the row. Clicks on the row or its delete control go to one ItemViewCallback
 * with the position.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.List;

public class PnrHistoryAdapter extends RecyclerView.Adapter  {

    public List<PnrHistory> items;
    ItemViewCallback listener;
    /**
     * Both this and resources are taken from the first parent seen in createHolder and reused for
     * every later holder; bind needs resources for its labels.
     */
    Context context;
    Resources resources;
    /**
     * Refresh results redraw a row only while this fragment is visible.
     */
    Fragment fragment;

    public PnrHistoryAdapter(Fragment fragment, List<PnrHistory> items, ItemViewCallback itemViewCallback) {
        this.items = items;
        this.listener = itemViewCallback;
        this.fragment = fragment;
    }

    public PnrHistoryAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (resources == null) {
            resources = context.getResources();
        }
        return new PnrHistoryAdapter.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.pnr_history_adapter, parent, false));
    }

    public void bindHolder(PnrHistoryAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Last bound position, read by clickListener; rebinding a recycled holder replaces it.
         */
        int position;
        /**
         * Entry this holder shows now; setLoading compares against it to see whether the holder
         * still shows the entry being fetched.
         */
        PnrHistory pnrHistory;

        @BindView(R.id.pnrNumber)
        TextView pnrNumber;
        @BindView(R.id.mainViewContainer)
        View mainViewContainer;
        @BindView(R.id.departureTime)
        TextView departureTime;
        @BindView(R.id.sourceDestination)
        TextView sourceDestination;
        @BindView(R.id.trainNumber)
        TextView trainNumber;
        @BindView(R.id.currentStatus)
        TextView currentStatus;
        @BindView(R.id.pnrContainer)
        View pnrContainer;
        @BindView(com.google.android.gms.R.id.progressBar)
        View progressBar;
        @BindView(R.id.liveStatus)
        TextView liveStatus;
        @BindView(R.id.previousTrips)
        TextView previousTrips;
        @BindView(R.id.pnrNumberFirst)
        TextView pnrNumberFirst;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(clickListener);
            // The row and its delete control share one listener, which tells them apart by the
            // view it receives.
            itemView.findViewById(R.id.deletePnr).setOnClickListener(clickListener);
        }

        /**
         * One callback per fetch. It acts on the entry and position it was made for, even when
         * the holder has since been bound to another entry.
         */
        PnrRefreshCallback callbackFor(final PnrHistory entry, final int entryPosition) {
            return new PnrRefreshCallback() {
                @Override
                public void onRefreshed() {
                    try {
                        // Cleared first so the redraw below does not start another fetch for this
                        // entry.
                        entry.insertedNew = false;
                        // While the fragment is not visible the row is not redrawn, but the flag
                        // stays cleared.
                        if (fragment.isVisible()) {
                            notifyItemChanged(entryPosition);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void setLoading(boolean loading) {
                    try {
                        // Identity check: a holder recycled to another entry leaves that entry's
                        // progress bar untouched.
                        if (pnrHistory == entry) {
                            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                        }
                        // The redraw targets the entry's original position even when this holder
                        // has moved on.
                        notifyItemChanged(entryPosition);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (listener != null) {
                    listener.onItemView(position, v);
                }
            }
        };



        public void bind(int position) {
            this.position = position;
            pnrHistory = items.get(position);
            pnrNumber.setText(pnrHistory.PnrNumber);
            // Every view is reset here first because holders are recycled and may still show a
            // previous entry's data.
            pnrContainer.setVisibility(View.GONE);
            mainViewContainer.setVisibility(View.GONE);
            previousTrips.setVisibility(View.GONE);
            // A non-empty heading shows a section title above this entry.
            if (!TextUtils.isEmpty(pnrHistory.heading)) {
                previousTrips.setVisibility(View.VISIBLE);
                previousTrips.setText(pnrHistory.heading);
            }
            if (pnrHistory.showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // Cleared so a row with no passenger status shows nothing rather than an old value.
            currentStatus.setText("");
            pnrNumberFirst.setText(resources.getString(R.string.pnr_no) + "-" + pnrHistory.PnrNumber);
            if (pnrHistory.pnrModel != null) {
                PnrModel pnrModel = pnrHistory.pnrModel;
                mainViewContainer.setVisibility(View.VISIBLE);
                departureTime.setText("");
                // If formatting the date fails, the error is printed and the text stays empty.
                // Otherwise it reads the formatted day, then " at " and the time when one is
                // given.
                try {
                    String dateDisplay = AppUtils.formatDate(pnrModel.DepartureDate, AppUtils.DateFormatStyle.EEEE);
                    if (!TextUtils.isEmpty(pnrModel.DepartureTime)) {
                        dateDisplay += " at " + pnrModel.DepartureTime;
                    }
                    departureTime.setText(dateDisplay);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Joins the title-cased source and destination with the lower-cased "to" string
                // from resources.
                sourceDestination.setText(AppUtils.toTitleCase(pnrModel.TrainSourceStation) + " " + resources.getString(R.string.to).toLowerCase() + " " + AppUtils.toTitleCase(pnrModel.TrainDestStation));
                trainNumber.setText(pnrModel.TrainNumber + " " + pnrModel.TrainName);
                // Joins the non-empty passenger statuses with " | ", then cuts three characters from
                // the end. For example, "CNF | " (6 characters) becomes "CNF" (3 characters).
                if (pnrModel.passengers != null && pnrModel.passengers.size() > 0) {
                    StringBuilder statusBuilder = new StringBuilder();
                    for (PnrModel.Passenger passenger : pnrModel.passengers) {
                        if (!TextUtils.isEmpty(passenger.CurrentStatus)) {
                            statusBuilder.append(passenger.CurrentStatus);
                            statusBuilder.append(" | ");
                        }
                    }
                    // When no passenger has a status, nothing is cut and currentStatus keeps the
                    // empty text set above.
                    if (statusBuilder.length() > 0) {
                        statusBuilder.setLength(statusBuilder.length() - 3);
                        currentStatus.setText(statusBuilder.toString());
                    }
                }
            } else {
                // No model yet, so only the PNR container is shown and the journey details stay
                // hidden.
                pnrContainer.setVisibility(View.VISIBLE);
            }
            // Each bind of an entry still flagged as new starts a fetch. The callback is tied to
            // this entry and position, not to the holder.
            if (pnrHistory.insertedNew) {
                pnrHistory.getPnrData(callbackFor(pnrHistory, position));
            }
        }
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
     * Passed to PnrHistory.getPnrData by bind. The implementation from callbackFor clears the
     * entry's new flag in onRefreshed and shows or hides the row's progress bar in setLoading.
     */
    public interface PnrRefreshCallback {
        void onRefreshed();

        void setLoading(boolean isLoading);
    }
}
