/*
 * Lists railway numbers as RecyclerView rows, each showing a label and its number.
 * onCreateViewHolder and onBindViewHolder pass through createHolder and bindHolder, which inflate
 * the row and fill both texts from the RailwayNumber at that position. Tapping a row hands its
 * position and view to the ItemViewCallback.
 */
package com.syvanex.indianrailways.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.RailwayNumber;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.List;

public class RailNumberAdapter extends RecyclerView.Adapter {

    /**
     * Public and read on every count and bind, so a caller that changes it must notify the adapter
     * itself.
     */
    public List<RailwayNumber> numbers;
    ItemViewCallback listener;

    public RailNumberAdapter(List<RailwayNumber> numbers, ItemViewCallback listener) {
        this.numbers = numbers;
        this.listener = listener;
    }

    public RailNumberAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RailNumberAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.railway_number_adapter, parent, false));
    }

    public void bindHolder(RailNumberAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind, so a click reports the position the recycled holder currently shows.
         */
        int position;
        /**
         * This id comes from the android.support.v4 R class, not the app's own.
         */
        @BindView(android.support.v4.R.id.title)
        AppCompatTextView title;
        @BindView(R.id.number)
        AppCompatTextView number;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored when no listener was given.
                    if (listener != null) {
                        listener.onItemView(position, v);
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            RailwayNumber model = numbers.get(position);
            title.setText(model.text);
            number.setText(model.number);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
