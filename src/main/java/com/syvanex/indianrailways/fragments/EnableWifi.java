/*
 * Shows one bundled image in a zoomable ImageViewTouch set to fit its width, with a banner ad and
 * a toolbar titled with enable_wifi. newInstance attaches a non-null bundle, but the fragment
 * never reads arguments. All setup runs in onViewCreated, so it repeats each time the view is
 * recreated.
 */
package com.syvanex.indianrailways.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.zoomImage.ImageViewTouch;
import com.syvanex.indianrailways.zoomImage.ZoomImageBase;

public class EnableWifi extends BaseFragment {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.photo_view)
    ImageViewTouch photo_view;


    @BindView(R.id.adView)
    AdView adView;


    public static Fragment newInstance(Bundle bundle) {
        EnableWifi fragment = new EnableWifi();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.enable_wifi, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        AppUtils.loadBannerAd(adView);
        photo_view.setDisplayType(ZoomImageBase.DisplayType.FIT_WIDTH);
        // The full resource bitmap is decoded on the calling thread each time the view is created.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.enable_wifi);
        photo_view.setImageBitmap(bitmap);


        context.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.enable_wifi));

    }


}
