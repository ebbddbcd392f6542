/*
 * Screen where the user enters a PNR number, sees saved PNR lookups and opens the result screen
 * for one of them. When the view is created it binds the views and restores the last typed number
 * from search history. It then shows the stored history list. Once SMS permission is granted, it
 * also imports PNR numbers found in messages into history and redraws the list. A submit with at
 * least ten characters, or a tap on a history row with no cached result, goes through
 * fetchPnrStatus, which runs the lookup in a DataLoadTask and, on success, stores a history row
 * and opens the result. Rows are listed as upcoming trips in ascending departure order, then
 * previous trips in descending order.
 */
package com.syvanex.indianrailways.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.adapter.PnrHistoryAdapter;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.databaseModels.PnrMessages;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.EditTextWithCross;
import com.syvanex.indianrailways.utils.ItemViewCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The activity field used throughout comes from BaseFragment and must offer the toolbar,
 * permission and interstitial calls made below.
 */
public class PNRForm extends BaseFragment {

    @BindView(R.id.pnrNumber)
    EditTextWithCross pnrNumber;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Adapter currently attached to recyclerView, replaced each time showHistory builds a
     * non-empty list; the row callbacks read items through this field, so delete and open act on
     * whichever adapter is shown at click time.
     */
    PnrHistoryAdapter historyAdapter;

    /**
     * A null bundle leaves the fragment without arguments instead of setting null ones.
     */
    public static Fragment newInstance(Bundle bundle) {
        PNRForm fragment = new PNRForm();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pnr_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because every later step touches the bound views.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        AppUtils.loadBannerAd(adView);

        // Clearing with the cross also saves the now empty text as the remembered value, so the
        // next visit does not restore the old number.
        pnrNumber.setMaskIconCallback(new EditTextWithCross.CrossClickListener() {
            @Override
            public void onCrossClick() {
                pnrNumber.getText().clear();
                SearchHistory.saveSearchHistoryText(getString(R.string.pnr_form_pnrnumber), pnrNumber.getText().toString());
            }
        });

        // Restores the last number stored under the same string-resource key used by the save
        // calls; any failure is only logged and leaves the field as inflated.
        try {
            String pnr = SearchHistory.setSearchHistoryText(getString(R.string.pnr_form_pnrnumber));
            if (!TextUtils.isEmpty(pnr)) {
                pnrNumber.setText(pnr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout manager has to be set before showHistory attaches an adapter, as RecyclerView
        // lays out nothing without one.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        showHistory(false);

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.get_pnr_status));
        trackScreen("PNR Form");

        // Runs last, after the list already shows stored history, because a grant can immediately
        // reload and redraw it from SMS.
        checkSmsPermission();

    }

    /**
     * Only the submit button is routed here. Input is trimmed and anything shorter than ten
     * characters is rejected, e.g. " 12345 " becomes "12345" (5 characters) and shows the error;
     * longer input is not rejected here.
     */
    @OnClick(R.id.submit)
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String pnrNo = pnrNumber.getText().toString().trim();
                if (pnrNo.length() < 10) {
                    showMessage(getString(R.string.enter_valid_pnr));
                    return;
                }
                fetchPnrStatus(pnrNo);
                break;
        }
    }

    /**
     * Imports PNR messages read by AppUtils into the database. Each message not already stored
     * gets a PnrHistory row for its number, created only when no row with that number exists, so
     * repeated imports do not duplicate history, and then the message itself is saved.
     */
    private void loadMessages(Activity activity) {
        try {
            List<PnrMessages> messagesList = AppUtils.getPnrMessages(activity);
            if (messagesList != null) {
                boolean newHistory = false;

                for (PnrMessages message : messagesList) {
                    if (!message.checkIfAlreadyExists()) {
                        /* Main table for saving history */
                        PnrHistory pnrHistory = new Select().from(PnrHistory.class).where("PnrNumber=?", message.PnrNumber).executeSingle();
                        if (pnrHistory == null) {
                            pnrHistory = new PnrHistory();
                            pnrHistory.PnrNumber = message.PnrNumber;
                            pnrHistory.save();
                        }

                        /* Temporary SMS table */
                        message.save();
                    }
                    // Set for every message in the list, stored or not, so any non-empty list
                    // redraws with true; an empty list redraws with false, and a null list skips
                    // the redraw.
                    newHistory = true;
                }

                showHistory(newHistory);
            }

            // Runs even when no messages were read; an exception earlier in the loop skips it and
            // the remaining messages.
            PnrMessages.deleteOldMessages();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ordered list and a fresh adapter; with no history rows it returns without
     * touching the RecyclerView, so any adapter already set stays.
     */
    private void showHistory(boolean newHistory) {
        List<PnrHistory> historyList = PnrHistory.getAll(newHistory);
        if (historyList.size() > 0) {
            List<PnrHistory> upcoming = new ArrayList<>();
            List<PnrHistory> previous = new ArrayList<>();
            for (PnrHistory pnr : historyList) {
                // Each row goes into exactly one group, as decided by isPreviousTrip.
                if (pnr.isPreviousTrip()) {
                    previous.add(pnr);
                } else {
                    upcoming.add(pnr);
                }
            }

            /* Upcoming trips ascending sort based on departure date */
            Collections.sort(upcoming, new Comparator<PnrHistory>() {
                @Override
                public int compare(PnrHistory o1, PnrHistory o2) {
                    Date date1 = departureDateOrNull(o1);
                    Date date2 = departureDateOrNull(o2);
                    // Entries whose date is missing or cannot be read sort after dated ones.
                    if (date1 != null && date2 != null) {
                        return date1.compareTo(date2);
                    }
                    // With one date missing, the dated entry comes first; e.g. dates 5th, none,
                    // 3rd sort to 3rd, 5th, none.
                    return date1 == null ? (date2 == null ? 0 : 1) : -1;
                }
            });

            /* Previous trips descending sort based on departure date */
            Collections.sort(previous, new Comparator<PnrHistory>() {
                @Override
                public int compare(PnrHistory o1, PnrHistory o2) {
                    // Here a missing or unreadable date makes the pair compare as equal, so such
                    // rows have no fixed place among the dated ones.
                    try {
                        Date date1 = o1.getDepartureDate();
                        Date date2 = o2.getDepartureDate();
                        if (date1 != null && date2 != null) {
                            return date2.compareTo(date1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });

            // Only the first previous trip carries the heading, so the title is attached to a
            // single row at the start of that group.
            if (previous.size() > 0)
                previous.get(0).heading = getString(R.string.previous_trips);

            // The list returned by getAll is refilled in place in display order: upcoming, then
            // previous.
            historyList.clear();
            historyList.addAll(upcoming);
            historyList.addAll(previous);

            recyclerView.setAdapter(historyAdapter = new PnrHistoryAdapter(this, historyList, new ItemViewCallback() {
                @Override
                public void onItemView(final int position, View view) {
                    if (view.getId() == R.id.deletePnr) {
                        new AlertDialog.Builder(activity)
                                .setMessage(getString(R.string.delete_for_sure))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Removes the row from the adapter's list and deletes
                                            // that record from the database in one step; position
                                            // is the one captured when the delete icon was tapped.
                                            historyAdapter.items.remove(position).delete();
                                            historyAdapter.notifyItemRemoved(position);
                                            // Rebinding from position to the end lets the rows
                                            // that moved up report their new positions to later
                                            // clicks.
                                            historyAdapter.notifyItemRangeChanged(position, historyAdapter.items.size());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create().show();
                    } else {
                        PnrHistory pnrHistory = historyAdapter.items.get(position);
                        // A row still loading only shows a toast, a row with a cached result opens
                        // it without a network call, and otherwise the number is fetched again.
                        if (pnrHistory.showProgress) {
                            Toast.makeText(activity, getString(R.string.fetching_pnr), Toast.LENGTH_SHORT).show();
                        } else if (pnrHistory.pnrModel != null) {
                            openResult(pnrHistory.pnrModel);
                        } else {
                            fetchPnrStatus(pnrHistory.PnrNumber);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Turns any failure in getDepartureDate into null, so the upcoming sort treats unreadable
     * dates like missing ones.
     */
    private static Date departureDateOrNull(PnrHistory pnr) {
        try {
            return pnr.getDepartureDate();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * If the permission is already held, messages load right away; otherwise they load from
     * onGranted once the user allows it, and denial leaves only stored history shown.
     */
    private void checkSmsPermission() {
        boolean granted = activity.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                loadMessages(activity);
            }

            @Override
            public void onDenied() {
            }
        }, "android.permission.READ_SMS");

        if (granted) {
            loadMessages(activity);
        }
    }

    private void fetchPnrStatus(final String pnrString) {
        /* Fetching PNR Number */
        AsyncTaskBase asyncTaskBase = new AsyncTaskBase<Pair<String, String>>() {

            // Returns a pair whose first value is an error text and whose second is the JSON body;
            // any exception becomes null, which deliver ignores.
            @Override
            public Pair<String, String> compute() {
                try {
                    return MyApplication.getApiManager(activity).getApiHelper().fetchPnrStatusWithRetry(pnrString);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void deliver(Pair<String, String> response) {
                // Results that arrive after the fragment is hidden, and null results, are dropped.
                if (isVisible() && response != null) {
                    if (!TextUtils.isEmpty(response.first)) {
                        showMessage(response.first);
                    } else {
                        // Saves the field's current text, which for a tap on a history row can
                        // differ from pnrString.
                        SearchHistory.saveSearchHistoryText(getString(R.string.pnr_form_pnrnumber), pnrNumber.getText().toString());
                        PnrModel pnrModel = new Gson().fromJson(response.second, PnrModel.class);

                        // A new history row is saved for every successful fetch, holding the
                        // parsed model so a later tap can open it without fetching.
                        PnrHistory pnrHistory = new PnrHistory();
                        pnrHistory.PnrNumber = pnrModel.PnrNumber;
                        pnrHistory.pnrModel = pnrModel;
                        pnrHistory.save();

                        openResult(pnrModel);
                    }
                }
            }

        };

        // DataLoadTask drives compute and deliver; executeTask comes from BaseFragment.
        executeTask(new DataLoadTask(activity, asyncTaskBase));
    }

    /**
     * Shows the interstitial, then replaces this screen with PNRResult, passing the model under
     * the key "pnrModel".
     */
    private void openResult(PnrModel response) {
        activity.showInterstitialAd();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pnrModel", response);
        MainActivity.replaceFragment(activity, PNRResult.newInstance(bundle), true);
    }
}
