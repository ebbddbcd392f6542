/*
 * Shows the main menu options as icon-and-text rows in a RecyclerView. newViewHolder caches
 * Resources from the first parent and inflates a row. Each holder installs one click listener on
 * its whole row when it is created. bind stores the option at the row's position, so a tap runs
 * that option's mainOnClick action.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.MainOptionModel;

import java.util.List;

public class MainOptionAdapter extends RecyclerView.Adapter {

    List<MainOptionModel> options;

    public MainOptionAdapter(List<MainOptionModel> options) {
        this.options = options;
    }


    Resources resources;

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_option_adapter_view, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return options.size();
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

        @BindView(android.support.v4.R.id.icon)
        ImageView icon;
        @BindView(R.id.textView)
        TextView textView;
        /**
         * Replaced on every bind, so the single listener set in the constructor always acts on the
         * option currently shown.
         */
        MainOptionModel option;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception, including a null option or mainOnClick before the first bind,
                    // is logged instead of crashing the click.
                    try {
                        option.mainOnClick.onAction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        void bind(int position) {
            option = options.get(position);
            // option.icon is used as a drawable resource id, looked up through the cached
            // Resources.
            icon.setImageDrawable(resources.getDrawable(option.icon));
            textView.setText(option.text);
        }


    }
}
