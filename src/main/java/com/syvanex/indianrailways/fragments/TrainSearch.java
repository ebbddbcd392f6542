package com.syvanex.indianrailways.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.databaseModels.RecentSearches;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Train picker. Without a query it lists the recent and the popular trains, each under a heading;
 * a query lists the popular trains that match it and the client's train suggestions. A pick goes
 * to the selection listener and then the screen is closed.
 */
public class TrainSearch extends BaseFragment {

    TrainSelectionListener selectionListener;
    EditText searchText;
    List<Train> recentTrains;
    List<Train> popularTrains;
    List<Train> searchResults;
    SearchTrainsTask searchTask;

    TrainSearchAdapter trainAdapter = new TrainSearchAdapter(new TrainSearchAdapter.OnTrainClickListener() {
        @Override
        public void onTrainClick(int position, View view, Train train) {
            if (selectionListener != null) {
                selectionListener.onTrainSelected(train);
            }
            MainActivity.goBack(activity);
        }
    });

    /**
     * The listener is held only in this field, not in the arguments Bundle.
     */
    public static Fragment newInstance(Bundle args, TrainSelectionListener listener) {
        TrainSearch fragment = new TrainSearch();
        if (args != null)
            fragment.setArguments(args);
        fragment.selectionListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.train_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(trainAdapter);

        searchText = view.findViewById(R.id.searchText);
        Bundle args = getArguments();
        if (args != null && !TextUtils.isEmpty(args.getString("hint"))) {
            searchText.setHint(args.getString("hint"));
            activity.getSupportActionBar().setTitle(args.getString("hint"));
        }
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchTrains(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recentTrains = withHeading(RecentSearches.getRecentTrain(), getString(R.string.search_recent_trains));
        refreshAdapter();
        activity.loadTrains(new MainActivity.TrainListener() {
            @Override
            public void onTrainsLoaded(List<Train> trains) {
                if (isVisible()) {
                    popularTrains = trains;
                    refreshAdapter();
                }
            }
        });
        trackScreen("Train Search");
    }

    /**
     * A copy of the list led by a heading row, or null for an empty list.
     */
    private List<Train> withHeading(List<Train> trains, String heading) {
        if (trains == null || trains.isEmpty())
            return null;
        Train headingRow = new Train();
        headingRow.heading = heading;
        List<Train> result = new ArrayList<>();
        result.add(headingRow);
        result.addAll(trains);
        return result;
    }

    private void refreshAdapter() {
        List<Train> trains = new ArrayList<>();
        if (searchResults != null) {
            trains.addAll(searchResults);
        } else {
            if (recentTrains != null)
                trains.addAll(recentTrains);
            List<Train> popular = withHeading(popularTrains, getString(R.string.search_popular_trains));
            if (popular != null)
                trains.addAll(popular);
        }
        trainAdapter.setTrains(trains);
    }

    /**
     * One-character input shows the default lists again. Longer input lists the matching popular
     * trains at once and adds the client's suggestions when they arrive.
     */
    private void searchTrains(String query) {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if (query.length() < 2) {
            searchResults = null;
        } else {
            searchResults = new ArrayList<>();
            if (popularTrains != null) {
                for (Train train : popularTrains) {
                    if (matches(train, query))
                        searchResults.add(train);
                }
            }
            searchTask = new SearchTrainsTask(query);
            TaskRunner.execute(searchTask);
        }
        refreshAdapter();
    }

    private static boolean matches(Train train, String query) {
        train.getTrainNumber();
        String q = query.toLowerCase(Locale.UK);
        return (train.TrainNumber != null && train.TrainNumber.startsWith(q))
                || (train.TrainName != null && train.TrainName.toLowerCase(Locale.UK).contains(q));
    }

    private class SearchTrainsTask extends AsyncTask<Void, Void, List<Train>> {
        String query;

        SearchTrainsTask(String query) {
            this.query = query;
        }

        @Override
        protected List<Train> doInBackground(Void... voids) {
            try {
                Pair<String, String> pair = MyApplication.getApiManager(activity).getApiHelper().fetchTrainSuggestionsOld(query);
                if (pair != null && pair.second != null) {
                    return new Gson().fromJson(pair.second, new TypeToken<List<Train>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Train> trains) {
            if (isCancelled() || !isVisible() || trains == null || searchResults == null)
                return;
            // suggestions already listed from the popular trains are not added twice
            for (Train train : trains) {
                train.getTrainNumber();
                boolean listed = false;
                for (Train shown : searchResults) {
                    if (TextUtils.equals(shown.TrainNumber, train.TrainNumber))
                        listed = true;
                }
                if (!listed)
                    searchResults.add(train);
            }
            refreshAdapter();
        }
    }

    /**
     * Receives the train picked from the list.
     */
    public interface TrainSelectionListener {
        void onTrainSelected(Train train);
    }
}
