/*
 * Shows a full-screen station search box and reports the picked station to a listener given at
 * creation. Typing two or more characters starts a background suggestion fetch that cancels any
 * earlier one. Its results replace the list until the query drops below two characters. Otherwise
 * the list is made of sections (nearby, recent, popular), each led by a heading row. The popular
 * and nearby sections arrive later from the host activity through stationListener. Every source
 * goes through refreshAdapter, which asks combinedStations for the list to show. Alarm mode, read
 * from the arguments, hides recent searches and uses a different suggestion call.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.ActionMenuView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.indiantrainlivestatus.railwayapp.R;
import com.mypopsy.widget.FloatingSearchView;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PermissionActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.databaseModels.RecentSearches;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class StationSearch extends BaseFragment {

    /**
     * Set only by newInstance and not kept in the arguments bundle; while it is null, tapping a
     * station does nothing.
     */
    StationSelectListener selectListener;

    @BindView(R.id.floatingSearchView)
    FloatingSearchView floatingSearchView;

    /**
     * A row flagged getNearByStation is a placeholder that asks for location permission. Any other
     * row with a non-empty StationCode goes to selectListener, and the screen then navigates back.
     */
    StationSearchAdapter stationAdapter = new StationSearchAdapter(new StationSearchAdapter.StationItemClickListener() {
        @Override
        public void onStationClick(int position, View view, Stations station) {
            try {
                if (station != null) {
                    if (station.getNearByStation) {
                        // If permission is already held, tapping the placeholder takes no action
                        // here.
                        if (!AppUtils.hasLocationPermission(activity)) {
                            activity.checkAndRequestPermissions(new PermissionActivity.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Once permission is granted, the activity loads nearby
                                    // stations and replies through stationListener, which replaces
                                    // the placeholder list.
                                    activity.loadNearbyStations(stationListener);
                                }

                                @Override
                                public void onDenied() {

                                }
                            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    } else if (selectListener != null && !TextUtils.isEmpty(station.StationCode)) {
                        selectListener.onStationSelected(station);
                        // The listener runs before goBack, so the caller already holds the station
                        // when it is shown again.
                        MainActivity.goBack(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    });

    String hint;
    boolean alarmMode;
    /**
     * A non-empty searchResults takes over the whole list. The other three are sections that each
     * start with a heading row, except that nearByStations may hold only the permission
     * placeholder.
     */
    List<Stations> searchResults;
    List<Stations> popularStations;
    List<Stations> recentStations;
    List<Stations> nearByStations;


    /**
     * Results that arrive while the fragment is not visible are dropped. The heading row is
     * inserted into the received list itself, which then becomes the section.
     */
    MainActivity.StationListener stationListener = new MainActivity.StationListener() {
        @Override
        public void onStationsLoaded(List<Stations> stations) {
            try {
                if (isVisible()) {
                    Stations heading = new Stations();
                    heading.heading = getString(R.string.popular_stations);
                    // Inserted at index 0 so the heading comes before the stations; the caller's
                    // list is changed in place.
                    stations.add(0, heading);
                    popularStations = stations;
                    refreshAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNearbyStationsLoaded(List<Stations> stations) {
            try {
                if (isVisible()) {
                    Stations heading = new Stations();
                    heading.heading = getString(R.string.near_by_station);
                    stations.add(0, heading);
                    // Replaces any permission placeholder list installed by onCreateView.
                    nearByStations = stations;
                    refreshAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Inflated once and reused on later onCreateView calls, so the loaded sections and search
     * state are kept.
     */
    View rootView;

    /**
     * args may carry "hint" (shown in the search box) and "alarmMode" (a boolean); either may be
     * absent.
     */
    public static Fragment newInstance(Bundle args, StationSelectListener listener) {
        Fragment fragment = new StationSearch();
        if (args != null)
            fragment.setArguments(args);
        ((StationSearch) fragment).selectListener = listener;
        return fragment;
    }

    private void setClearVisible(boolean show) {
        Menu menu = floatingSearchView.getMenu();
        menu.findItem(R.id.clear).setVisible(show);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything. Later calls only detach the kept view from
        // its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.station_search, container, false);
            ButterKnife.bind(this, rootView);

            floatingSearchView.setAdapter(stationAdapter);
            floatingSearchView.setActivated(true);
            floatingSearchView.setIcon(R.drawable.back_arrow);
            floatingSearchView.setOnIconClickListener(new FloatingSearchView.OnIconClickListener() {
                @Override
                public void onNavigationClick() {
                    MainActivity.goBack(activity);
                }
            });

            Bundle args = getArguments();
            if (args != null) {
                hint = args.getString("hint");
                if (!TextUtils.isEmpty(hint)) {
                    floatingSearchView.setHint(hint);
                }
                if (args.containsKey("alarmMode")) {
                    alarmMode = args.getBoolean("alarmMode");
                }
            }
            // Must come after the arguments are read, because alarmMode stays false until then.
            stationAdapter.setShowContainer(alarmMode);
            setClearVisible(false);
            floatingSearchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The clear action shows only while there is text and the view is activated.
                    // Every change, including one that empties the box, goes to searchStations.
                    setClearVisible(charSequence.length() > 0 && floatingSearchView.isActivated());
                    searchStations(charSequence.toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            floatingSearchView.setOnSearchFocusChangedListener(new FloatingSearchView.OnSearchFocusChangedListener() {
                @Override
                public void onFocusChanged(boolean focused) {
                    boolean emptyText = floatingSearchView.getText().length() == 0;
                    // When focus is lost, the clear action hides even if there is text.
                    setClearVisible(focused && !emptyText);
                }
            });

            floatingSearchView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.clear) {
                        floatingSearchView.setText(null);
                        floatingSearchView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    }
                    // Returns true for any item, so every menu click counts as handled.
                    return true;
                }
            });

            // Swallow touches so they do not reach the views below
            floatingSearchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            List<Stations> recent = RecentSearches.getRecentStation();
            // The heading is added only when at least one recent station exists, so an empty
            // history adds no section.
            if (recent != null && recent.size() > 0) {
                Stations heading = new Stations();
                heading.heading = getString(R.string.recent_search);
                recent.add(0, heading);
                recentStations = recent;
            }
            // Shows the recent section right away, before either list loaded by the activity
            // arrives.
            refreshAdapter();
            // Both lists arrive later through stationListener, which adds their headings.
            activity.loadStations(stationListener);
            activity.loadNearbyStations(stationListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            // This runs on every onCreateView. Without location permission, and when there is no
            // nearby list or it holds only the placeholder, it installs a one-row list with
            // getNearByStation set. For example, a first open without permission gives
            // nearByStations = [placeholder].
            if (!AppUtils.hasLocationPermission(activity) && (nearByStations == null || (nearByStations.size() == 1
                    && nearByStations.get(0).getNearByStation))) {
                nearByStations = new ArrayList<>();
                Stations near = new Stations();
                near.getNearByStation = true;
                nearByStations.add(near);
                refreshAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * An empty combined list is not pushed, so the adapter keeps its previous rows, for example
     * before any load has finished.
     */
    private void refreshAdapter() {

        List<Stations> stationsList = combinedStations();
        if (stationsList != null && stationsList.size() > 0) {
            stationAdapter.setStations(stationsList);
        }
    }

    private void searchStations(String query) {
        // A one-character query such as "a" cancels any running task and brings back the sections.
        // A query such as "ab" cancels the old task and starts a new one.
        if (!TextUtils.isEmpty(query) && query.length() > 1) {
            if (searchTask != null) {
                // The cancel matters because onPostExecute checks isCancelled, so a slow earlier
                // query cannot overwrite newer results.
                searchTask.cancel(true);
            }
            searchTask = new SearchStationsTask(query);
            TaskRunner.execute(searchTask);
        } else {
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchResults = null;
            refreshAdapter();
        }

    }


    /**
     * Non-empty search results replace everything. Otherwise the sections are joined in this
     * order: nearby, recent (skipped in alarm mode), popular. The result is an empty list, never
     * null, when nothing is loaded.
     */
    private List<Stations> combinedStations() {
        if (searchResults != null && searchResults.size() > 0) {
            return searchResults;
        }
        List<Stations> result = new ArrayList<>();
        if (nearByStations != null && nearByStations.size() > 0) {
            result.addAll(nearByStations);
        }
        if (!alarmMode && recentStations != null && recentStations.size() > 0) {
            result.addAll(recentStations);
        }
        if (popularStations != null && popularStations.size() > 0) {
            result.addAll(popularStations);
        }
        return result;
    }

    /**
     * Holds the most recent search task; it is replaced on each query of two or more characters.
     */
    SearchStationsTask searchTask;

    private class SearchStationsTask extends AsyncTask<Void, Void, Void> {

        String query;
        List<Stations> results;

        public SearchStationsTask(String query) {
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // With no network, results stays null and onPostExecute changes nothing.
                if (AppUtils.isNetworkAvailable(activity)) {
                    Pair<String, String> pair = null;
                    // Alarm mode uses a different suggestion call. The second element of the
                    // returned pair is parsed as a JSON array of stations.
                    if (alarmMode) {
                        pair = MyApplication.getApiManager(activity).getApiHelper().fetchNearbyStationSuggestions(query);
                    } else {
                        pair = MyApplication.getApiManager(activity).getApiHelper().fetchStationSuggestionsOld(query);
                    }
                    if (pair.second != null) {
                        results = new Gson().fromJson(pair.second,
                                new TypeToken<List<Stations>>() {
                                }.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Results are applied only when the fragment is visible and this task was not
                // cancelled. Empty results leave the current list showing.
                if (isVisible() && !isCancelled()) {
                    if (results != null && results.size() > 0) {
                        searchResults = results;
                        refreshAdapter();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives only non-placeholder stations with a non-empty StationCode, and is called before
     * the search screen navigates back.
     */
    public interface StationSelectListener {
        void onStationSelected(Stations station);
    }


}
