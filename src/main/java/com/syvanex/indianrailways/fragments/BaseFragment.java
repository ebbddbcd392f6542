package com.syvanex.indianrailways.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.callbacks.DateListener;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.MetaData;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parent of the screens shown in MainActivity's frame. activity and context both hold the host
 * MainActivity from onAttach on. MainActivity asks the shown screen first when Back is pressed.
 */
public class BaseFragment extends Fragment {
    public MainActivity activity, context;

    /**
     * Shows the items in a list dialog, under title when it is not null. A tap hands the item's
     * key and value, and its position, to the listener.
     */
    private static void showKeyValueDialog(Context context, String title, final List<String> keys,
                                           final List<String> values, final KeyValueListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(keys.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onKeyValueSelected(new DataKeyValue(keys.get(which), values.get(which)), which);
                    }
                })
                .show();
    }

    /**
     * Lists the booking quotas, or with fare true the fare quotas, of metaData. The listener gets
     * the quota name as key and its code as value.
     */
    public static void showQuotaDialog(MetaData metaData, MainActivity activity, KeyValueListener listener, boolean fare) {
        Pair<List<String>, List<String>> quotas = fare ? metaData.getFareQuotaPair() : metaData.getQuotaPair();
        showKeyValueDialog(activity, null, quotas.first, quotas.second, listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.context = (MainActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayout(view);
    }

    /**
     * Taps on the screen's view stay there and never reach a screen beneath. Screens that sit in
     * another screen's pager skip this by overriding it.
     */
    public void setupLayout(View parent) {
        parent.setClickable(true);
    }

    /**
     * The toolbar's Up arrow acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when this screen consumed Back; by default it does not.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        return activity.isNetworkAvailable();
    }

    public void trackScreen(String screenName) {
        activity.analytics.setCurrentScreen(activity, screenName, null);
    }

    public void executeTask(DataLoadTask task) {
        executeTask(task, true);
    }

    /**
     * With checkInternet and no network the task does not run and the internet message shows.
     */
    public void executeTask(DataLoadTask task, boolean checkInternet) {
        if (checkInternet && !isNetworkAvailable()) {
            showMessage(getString(R.string.internet_message));
        } else {
            TaskRunner.execute(task);
        }
    }

    /**
     * Opens a date picker at date, or at today when date is null, and hands the picked day to the
     * listener.
     */
    public void showDatePicker(final DateListener listener, Date date) {
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                listener.onDateSelected(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The listener gets the picked item as key and value, with its position.
     */
    public void showSelectionDialog(KeyValueListener listener, List<String> items) {
        showSelectionDialog(listener, items, null);
    }

    public void showSelectionDialog(KeyValueListener listener, List<String> items, String title) {
        showKeyValueDialog(activity, title, items, items, listener);
    }

    /**
     * Lists the classes by code and the name metaData gives them. The listener gets that label
     * as key, the class code as value, and the position in classes.
     */
    public void showClassDialog(MetaData metaData, KeyValueListener listener, List<Train.TrainClassAndFare> classes) {
        Map<String, String> names = new HashMap<>();
        Pair<List<String>, List<String>> classPair = metaData.getClassPair();
        for (int i = 0; classPair != null && i < classPair.first.size(); i++) {
            names.put(classPair.second.get(i), classPair.first.get(i));
        }
        List<String> labels = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (Train.TrainClassAndFare trainClass : classes) {
            labels.add(trainClass.getTrainClassWithName(names));
            codes.add(trainClass.TrainClass);
        }
        showKeyValueDialog(activity, null, labels, codes, listener);
    }
}
