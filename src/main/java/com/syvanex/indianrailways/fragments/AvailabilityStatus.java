/*
 * Shows a list of availability status terms, each a heading that expands to show its description
 * when tapped. onCreateView only inflates the layout. onViewCreated binds the views, loads a
 * banner ad, attaches StatusAdapter and installs the toolbar as the action bar. The adapter builds
 * its rows once from two string arrays. Each row holder flips its item's expanded flag on a
 * heading tap and asks the list to rebind that row, and bind then shows or hides the description
 * and picks the arrow.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.AvlStatusGuide;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AvailabilityStatus extends BaseFragment2 {

    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public AvailabilityStatus() {
        // Required empty public constructor
    }

    /**
     * A null bundle leaves the fragment with no arguments set. Nothing shown here reads the
     * arguments.
     */
    public static AvailabilityStatus newInstance(Bundle bundle) {
        AvailabilityStatus fragment = new AvailabilityStatus();
        if(bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.availability_status, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come first, because every line below uses recyclerView, adView or
        // toolbar.
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        AppUtils.loadBannerAd(adView);

        recyclerView.setAdapter(new StatusAdapter());

        activity.setSupportActionBar(toolbar);

        // getSupportActionBar returns the action bar backed by the toolbar installed just above,
        // so these calls must follow setSupportActionBar.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.avl_status));
    }

    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

        /**
         * One entry per row. Each entry carries the heading, the description and the expanded flag
         * that bind reads.
         */
        List<AvlStatusGuide> guides;

        public StatusAdapter() {
            // Entries pair up by index, so avl_desc needs at least as many items as avl_what_is,
            // or the loop throws ArrayIndexOutOfBoundsException; any extra descriptions are
            // ignored. Example: 5 headings and 6 descriptions give 5 rows, and the sixth
            // description is never shown.
            String[] data = getResources().getStringArray(R.array.avl_what_is);
            String[] descs = getResources().getStringArray(R.array.avl_desc);
            guides = new ArrayList<>();
            for(int i = 0; i < data.length; i++) {
                guides.add(new AvlStatusGuide(data[i], descs[i]));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.avl_status_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return guides.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.heading)
            TextView heading;
            @BindView(R.id.description)
            TextView description;
            @BindView(R.id.arrow)
            ImageView arrow;
            @BindView(R.id.headingContainer)
            View headingContainer;

            /**
             * Index of the row most recently bound to this holder. The click listener reads it, so
             * a tap acts on the item the holder shows now, not on the one it was created for.
             */
            int position;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                headingContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is toggled on the model rather than the views, so the state
                        // survives when holders are recycled. notifyItemChanged makes the adapter
                        // call bind for this position again, and bind applies the new flag.
                        guides.get(position).expanded = !guides.get(position).expanded;
                        notifyItemChanged(position);
                    }
                });
            }

            public void bind(int pos) {
                position = pos;

                AvlStatusGuide guide = guides.get(pos);

                heading.setText(guide.data);
                description.setText(guide.description);

                // Both branches set the visibility and the arrow, because a recycled holder may
                // still show the other state from an earlier row.
                if(guide.expanded) {
                    description.setVisibility(View.VISIBLE);
                    arrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.up_arrow, null));
                } else {
                    description.setVisibility(View.GONE);
                    arrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.down_arrow, null));
                }
            }
        }
    }
}
