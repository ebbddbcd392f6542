/*
 * Shows the rows of a RefundModel in a RecyclerView, below a toolbar titled refund_details. The
 * model is passed in the fragment's arguments under the key "refundModel". onViewCreated binds the
 * views, loads the banner ad, reads the model and attaches a RefundAdapter built from its
 * showDetailPage. With no arguments, no model or no showDetailPage, the list gets no layout
 * manager or adapter and shows nothing.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.RefundAdapter;
import com.syvanex.indianrailways.models.RefundModel;
import com.syvanex.indianrailways.utils.AppUtils;

public class RefundDetail extends BaseFragment2 {

    /**
     * Filled only from the arguments in onViewCreated; it stays null when no arguments were set.
     */
    RefundModel refundModel;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(com.google.android.gms.R.id.toolbar)
    Toolbar toolbar;

    /**
     * A null bundle leaves the arguments unset, and the list then stays empty.
     */
    public static RefundDetail newInstance(Bundle bundle) {
        RefundDetail fragment = new RefundDetail();
        if (null != bundle)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refund_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        AppUtils.loadBannerAd(adView);
        //check params here
        Bundle arguments = getArguments();
        if (null != arguments) {
            // The model must have been stored under this same key. The cast throws
            // ClassCastException if a non-null value of another type is stored there.
            refundModel = (RefundModel) arguments.getSerializable("refundModel");
        }
        if (null != refundModel && refundModel.showDetailPage != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            //setup adapter
            recyclerView.setAdapter(new RefundAdapter(refundModel.showDetailPage));
        }
        // Toolbar setup is wrapped so that a failure there, such as getSupportActionBar returning
        // null, is printed instead of ending the screen.
        try {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.refund_details));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
