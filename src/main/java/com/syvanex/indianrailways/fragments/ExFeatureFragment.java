/*
 * Shows a three-column grid of extra feature tiles. buildOptions creates each tile as a
 * MainOptionModel holding an icon, a label and an ActionListener. onViewCreated hands that list to
 * a MainOptionAdapter once ButterKnife has bound the RecyclerView. The tiles open the railway
 * numbers screen, open a web page inside a WebViewFragment when the network is up, and start an
 * email chooser for a feature request.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.MainOptionAdapter;
import com.syvanex.indianrailways.callbacks.ActionListener;
import com.syvanex.indianrailways.models.MainOptionModel;
import com.syvanex.indianrailways.models.WebViewOption;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ExFeatureFragment extends BaseFragment {
    /**
     * Set in buildOptions and read again by the tile listeners each time a tile is tapped.
     */
    Resources resources;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment;
        fragment = new ExFeatureFragment();


        // A null bundle leaves the fragment with no arguments at all, rather than an empty set.
        if (bundle != null)
            fragment.setArguments(bundle);



        return fragment;
    }

    private List<MainOptionModel> buildOptions() {
        List<MainOptionModel> options = new ArrayList<MainOptionModel>();
        // getResources needs the fragment attached, and buildOptions is called only from
        // onViewCreated.
        resources = getResources();


        options.add(new MainOptionModel(R.mipmap.railway_number, resources.getString(R.string.railway_numbers), new ActionListener() {
            @Override
            public void onAction() {
                context.showInterstitialAd();
                MainActivity.replaceFragment(context, RailwayNumbers.newInstance(null), true);
            }
        }));


        options.add(new MainOptionModel(R.mipmap.clean_my_coach, resources.getString(R.string.clean_my_coach), new ActionListener() {
            @Override
            public void onAction() {
                // Offline, no fragment is opened and no ad is shown; the user only gets the
                // internet message.
                if (isNetworkAvailable()) {
                    WebViewOption webViewOption = new WebViewOption();
                    webViewOption.title = getString(R.string.clean_my_coach);
                    webViewOption.url = "http://cleanmycoach.com/m/";

                    Bundle bundle = new Bundle();
                    // The options are passed as a Serializable under the key webViewOption in the
                    // new fragment's arguments.
                    bundle.putSerializable("webViewOption", webViewOption);

                    MainActivity.replaceFragment(context, WebViewFragment.newInstance(bundle), true);
                    context.showInterstitialAd();
                } else {
                    showMessage(resources.getString(R.string.internet_message));
                }
            }
        }));


        options.add(new MainOptionModel(R.mipmap.feeb_back, resources.getString(R.string.Search), new ActionListener() {
            @Override
            public void onAction() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@railapp.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Request Feature");
                // The body is a greeting, several blank lines for the user's own text, and the
                // device details from AppUtils at the end.
                intent.putExtra(Intent.EXTRA_TEXT   , "Hi,"
                        +"\n\n"
                                + "\n"
                                + "\n"
                                + "\n"

                        + "\n"
                        + "\n"
                        + "\n"          + AppUtils.getDeviceInfo());
                // Any exception thrown while starting the chooser is caught and reported as a
                // short toast instead of crashing the screen.
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (Exception ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }


            }
        }));

        return options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Three tiles per row; with nested scrolling off, the grid no longer takes part in nested
        // scrolling with an enclosing scroll container.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);


        // The list is built after binding, so recyclerView is already set when the adapter is
        // attached.
        MainOptionAdapter mainOptionAdapter = new MainOptionAdapter(buildOptions());
        recyclerView.setAdapter(mainOptionAdapter);
    }


}
