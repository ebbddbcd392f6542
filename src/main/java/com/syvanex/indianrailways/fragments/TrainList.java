/*
 * Shows the trains running between two stations from a Train search result passed in the fragment
 * arguments, and lets the user sort them, filter them and open per-train actions. onCreateView
 * inflates and binds the layout once and keeps it in rootView. On that first pass it calls
 * populateList and then fetchAvailability. populateList drops trains that do not run on the
 * selected weekday, sets up the adapter and search, and builds the filter state and an
 * availability query. AvailabilityTask posts that query once and merges the returned fares and
 * availability into each train's class entries. The sort and filter screens open as child
 * fragments in smallFrame, and their callbacks reorder searchResult.trains or swap the adapter's
 * items.
 */
package com.syvanex.indianrailways.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailwayapi.models.AvlStatus;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.BaseRecyclerAdapter;
import com.syvanex.indianrailways.adapter.TrainListAdapter;
import com.syvanex.indianrailways.callbacks.IndexListener;
import com.syvanex.indianrailways.callbacks.ViewIndexListener;
import com.syvanex.indianrailways.models.AvailabilityWithClass;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.AvailabilityFareCheck;
import com.syvanex.indianrailways.utils.LiveTrainFetcher;
import com.syvanex.indianrailways.utils.RouteFetcher;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class TrainList extends BaseFragment3 {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.greenFilterDot)
    View greenFilterDot;
    @BindView(R.id.sortedInfo)
    TextView sortedInfo;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.avl_info_container)
    View avl_info_container;
    /**
     * Holds the last sort the user chose; it is handed back to SortFragment together with the
     * listener each time the sort screen opens.
     */
    SortFragment.SortType sortOrder;
    TrainListAdapter adapter;
    /**
     * filterState is built once in populateList from every class and station in the result.
     * appliedFilterState starts from it through copyInto and is then replaced by whatever
     * FilterFragment applies.
     */
    FilterFragment.FilterState filterState, appliedFilterState;

    /**
     * Filled in populateList, then read by AvailabilityTask, which sets it to null once the
     * request is sent.
     */
    StringBuilder availabilityQuery;

    Train searchResult;
    TrainBetweenStation.TrainOption option;
    /**
     * Stays null until the first filter is applied. From then on it keeps the unfiltered list, so
     * each later filter starts from all trains rather than from a list that was already filtered.
     */
    List<Train> allTrains;

    /**
     * Cached so that a later onCreateView returns the same view instead of inflating and binding
     * again.
     */
    View rootView;
    AvailabilityTask availabilityTask;
    // Whether the availability banner was already shown on an earlier visit.
    boolean firstTime;

    /**
     * With null args no arguments are set, so searchResult stays null and the list is never
     * populated.
     */
    public static Fragment newInstance(Bundle args) {
        TrainList trainList = new TrainList();
        if (args != null)
            trainList.setArguments(args);
        return trainList;
    }

    /**
     * Sorts searchResult.trains in place by departure time. When a time fails to parse, compare
     * returns 0 and treats the two trains as equal.
     */
    private void sortTrains(final SortFragment.SortType sortType) {
        try {
            Collections.sort(searchResult.trains, new Comparator<Train>() {
                // A time such as "06.45" parses to a Date on the same base day for every train, so
                // comparing the Dates compares only the time of day.
                SimpleDateFormat formatter = new SimpleDateFormat("HH.mm", Locale.UK);

                @Override
                public int compare(Train o1, Train o2) {
                    try {
                        if (sortType == SortFragment.SortType.DEPARTURE_EARLIEST) {

                            return formatter.parse(o1.DepartureTime).compareTo(formatter.parse(o2.DepartureTime));
                        } else {

                            // Swapping the operands reverses the order, so the latest departure
                            // comes first.
                            return formatter.parse(o2.DepartureTime).compareTo(formatter.parse(o1.DepartureTime));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the train's date before acting on it: today is used if none is set, the search date
     * overrides that, and a non-null pair from checkIfTrainRunOnSelectedDate overrides both. The
     * id then selects the action: the route and live fetchers are started with this fragment,
     * while fare and availability open SeatAvaForm in the child frame with the matching option.
     */
    private void handleTrainAction(Train train, int id) {
        train.fillDefaults(searchResult.metaData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("train", train);
        if (train.date == null)
            train.date = new Date();
        if (searchResult.date != null)
            train.date = searchResult.date;
        Pair<?, Date> datePair = train.checkIfTrainRunOnSelectedDate();
        if (datePair != null) {
            train.date = datePair.second;
        }
        if (id == R.id.trainSchedule) {

            new RouteFetcher(TrainList.this, train);
        } else if (id == R.id.fare) {
            bundle.putSerializable("option", SeatAvaForm.AvaOption.FARE);

            showFragment(SeatAvaForm.newInstance(bundle), true);
        } else if (id == R.id.getAvailaibility) {
            bundle.putSerializable("option", SeatAvaForm.AvaOption.SEAT_AVAILABILITY);
            showFragment(SeatAvaForm.newInstance(bundle), true);
        } else if (id == R.id.getLiveStatus) {


            new LiveTrainFetcher(this, train.TrainNumber);
        }
    }

    /**
     * Does nothing until searchResult and the action bar both exist. The title is made from the
     * two station codes, and the subtitle from the search date, or from today when the search has
     * no date.
     */
    private void updateActionBar() {
        ActionBar actionBar = context.getSupportActionBar();
        if (searchResult != null && actionBar != null) {
            actionBar.setTitle(searchResult.StationFromCode + " - " + searchResult.StationToCode);
            Date date = searchResult.date == null ? Calendar.getInstance().getTime() : searchResult.date;
            actionBar.setSubtitle(AppUtils.formatDate(date, AppUtils.DateFormatStyle.EEEE));
        }
    }

    /**
     * Filters and binds the list; onCreateView calls it only on the pass that creates rootView.
     */
    private void populateList() {
        if (searchResult.date != null) {

            // Drop trains that do not run on the selected weekday (RunningDays is "day:flag,..." starting Monday)
            String dayCode = new SimpleDateFormat("EEE", Locale.UK).format(searchResult.date).toLowerCase();
            int checkIndex = 0;
            switch (dayCode) {
                case "mon":
                    checkIndex = 0;
                    break;
                case "tue":
                    checkIndex = 1;
                    break;
                case "wed":
                    checkIndex = 2;
                    break;
                case "thu":
                    checkIndex = 3;
                    break;
                case "fri":
                    checkIndex = 4;
                    break;
                case "sat":
                    checkIndex = 5;
                    break;
                case "sun":
                    checkIndex = 6;
                    break;
            }
            for (Iterator<Train> iterator = searchResult.trains.iterator(); iterator.hasNext(); ) {
                Train train = iterator.next();
                try {
                    // For example, with "mon:1,tue:0,..." and a Tuesday, index 1 picks "tue:0",
                    // whose flag "0" removes the train. A malformed entry throws, the exception is
                    // printed, and the train stays in the list.
                    if (!train.RunningDays.split(",")[checkIndex].split(":")[1].equals("1")) {

                        iterator.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The adapter is created only once, and its listener turns the id of the tapped child view
        // into an action for the train at that index.
        if (adapter == null) {
            adapter = new TrainListAdapter(context, this, 150, getString(R.string.ad_train_list_native2), searchResult, new ViewIndexListener() {
                @Override
                public void onViewIndexClick(int index, View view) {

                    try {
                        // The index points into searchResult.trains; a bad index throws and is
                        // caught at the end of this method.
                        final Train train = searchResult.trains.get(index);

                        int id = view.getId();
                        if (id == R.id.getFare) {

                            handleTrainAction(train, R.id.fare);
                        } else if (id == R.id.getRoute) {

                            handleTrainAction(train, R.id.trainSchedule);
                        } else if (id == R.id.getLiveStatus) {


                            handleTrainAction(train, R.id.getLiveStatus);
                        } else if (id == R.id.container && option == TrainBetweenStation.TrainOption.SEAT_AVAILABILITY) {
                            // The seat and fare tiles take a tapped train straight to their form.
                            handleTrainAction(train, R.id.getAvailaibility);
                        } else if (id == R.id.container && option == TrainBetweenStation.TrainOption.FARE_ENQUIRY) {
                            handleTrainAction(train, R.id.fare);
                        } else if (id == R.id.container) {


                            // A plain tap on a row in any other mode opens a chooser dialog, and
                            // the id it reports is sent back through handleTrainAction.
                            new AvailabilityFareCheck().configure(train, new IndexListener() {
                                @Override
                                public void onIndexChanged(int index) {

                                    handleTrainAction(train, index);
                                }
                            }).show(context.getSupportFragmentManager(), "AvailabilityFareCheck");
                        } else {

                            // Any other view id only scrolls the list to that row.
                            recyclerView.smoothScrollToPosition(index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);

        // Search matches the TrainNumber and TrainName fields of the list that is currently shown.
        setupSearch(recyclerView, errorText, searchResult.trains, new String[]{"TrainNumber", "TrainName"}, getString(R.string.train_number_name));


        try {
            // Runs only while filterState is still null, so the filter state and the query are
            // built from the weekday-filtered list just once.
            if (filterState == null) {
                filterState = new FilterFragment.FilterState();

                Date date = searchResult.date == null ? Calendar.getInstance().getTime() : searchResult.date;
                // The formatted date is split into year, month and day strings, which are reused
                // in every query entry.
                String[] strings = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(date).split("-");
                // Availability query entries: class~train~GN~yyyy~MM~dd~from~to, joined by "~~"
                availabilityQuery = new StringBuilder();
                for (Train train : searchResult.trains) {

                    if (train.trainClassAndFares != null) {
                        for (Train.TrainClassAndFare tf : train.trainClassAndFares) {
                            if (!TextUtils.isEmpty(tf.TrainClass)) {
                                // GEN classes are left out of the availability query but are still
                                // added to the filter's class choices.
                                if (!tf.TrainClass.equalsIgnoreCase("GEN"))
                                    availabilityQuery.append(tf.TrainClass)
                                            .append("~").append(train.TrainNumber).append("~GN~").append(strings[0])
                                            .append("~").append(strings[1]).append("~").append(strings[2]).append("~")
                                            .append(train.TrainSourceStationCode).append("~")
                                            .append(train.TrainDestCode).append("~~");
                                filterState.setClassChecked(tf.TrainClass, true, tf);
                            }
                        }
                    }

                    // Every source and destination station starts out checked, so the initial
                    // filter matches every train.
                    filterState.setFromStationChecked(train.TrainSourceStationCode, true, train);
                    filterState.setToStationChecked(train.TrainDestCode, true, train);
                }
                // Removes the trailing "~~" left by the last entry. When no entry was added, the
                // length is 0 and the builder stays empty.
                if (availabilityQuery.length() > 1)
                    availabilityQuery.setLength(availabilityQuery.length() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The applied state starts as a new object filled from filterState, which FilterFragment
        // later receives together with it.
        if (filterState != null)
            appliedFilterState = filterState.copyInto(new FilterFragment.FilterState());
    }

    /**
     * Skipped when there is no network. Cancelling an earlier task with cancel(false) lets its
     * background work finish, but AsyncTask then skips that task's onPostExecute, so only the
     * newest task updates the list.
     */
    private void fetchAvailability() {
        if (isNetworkAvailable()) {
            if (availabilityTask != null)
                availabilityTask.cancel(false);
            TaskRunner.execute(availabilityTask = new AvailabilityTask(), new Void[0]);
        }
    }

    /**
     * Replaces whatever is in smallFrame within the child fragment manager. An exception from the
     * commit, such as one thrown after the state has been saved, is printed and ignored.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = addToBackStack ? getChildFragmentManager().beginTransaction().replace(R.id.smallFrame, fragment).addToBackStack(null) :
                    getChildFragmentManager().beginTransaction().replace(R.id.smallFrame, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops an open sort, filter or form child screen first. Returning false lets the caller
        // handle the back press when no child screen is open.
        if (getChildFragmentManager().getBackStackEntryCount() != 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (AvlStatus.getMe(context).firstTime) {
                firstTime = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // On reuse, the cached view is detached from its old parent first, because a view cannot
        // be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_list, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            Bundle args = getArguments();
            if (args != null) {
                searchResult = (Train) args.getSerializable("train");
                option = (TrainBetweenStation.TrainOption) args.getSerializable("option");
            }

            AppUtils.loadBannerAd(adView);

            if (searchResult != null) {

                populateList();
                fetchAvailability();
                title.setText(searchResult.FromStation + " - " + searchResult.ToStation);
            }

            // The info banner appears only while the stored flag is still false; the flag is set
            // and saved at once, so later visits hide the banner.
            AvlStatus avlStatus = AvlStatus.getMe(context);
            if (!avlStatus.firstTime) {

                avlStatus.firstTime = true;
                avlStatus.save(context);
                avl_info_container.setVisibility(View.VISIBLE);
            } else {
                avl_info_container.setVisibility(View.GONE);
            }

            trackScreen("Train List");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Runs on every call, including reuse, so this toolbar becomes the activity's action bar
        // again; updateActionBar then replaces the generic title when a result exists.
        context.setSupportActionBar(toolbar);
        ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.train_list));

        updateActionBar();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from touching the views after the fragment is destroyed.
        if (availabilityTask != null)
            availabilityTask.cancel(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.train_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info menu item opens the same AvailabilityStatus screen as tapping the banner.
        if (item.getItemId() == R.id.avl_info) {
            MainActivity.replaceFragment(context, AvailabilityStatus.newInstance(null), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A single handler serves four views, which are told apart by their ids.
     */
    @OnClick({R.id.sortTrains, R.id.filterTrains, R.id.avl_cross_container, R.id.avl_info_container})
    public void onViewsClicked(View view) {
        switch (view.getId()        ) {
            case R.id.sortTrains:
                SortFragment fragment = SortFragment.newInstance(null);
                fragment.setSortListener(new SortFragment.OnSortListener() {
                    @Override
                    public void onSortChanged(final SortFragment.SortType sortType) {
                        try {
                            // A null sort type keeps the current order and leaves sortOrder
                            // unchanged.
                            if (sortType == null)
                                return;
                            sortOrder = sortType;
                            String info = null;
                            switch (sortType) {
                                case ARRIVAL_EARLIEST:
                                case ARRIVAL_LATEST:
                                    info = getString(R.string.arrival) + " - " + (sortType == SortFragment.SortType.ARRIVAL_EARLIEST ? getString(R.string.earliest_first) : getString(R.string.latest_first));
                                    // Arrival times are compared in the same "HH.mm" way as
                                    // departures; latest-first swaps the operands, and a time that
                                    // fails to parse compares as equal.
                                    Collections.sort(searchResult.trains, new Comparator<Train>() {
                                        SimpleDateFormat formatter = new SimpleDateFormat("HH.mm", Locale.UK);

                                        @Override
                                        public int compare(Train o1, Train o2) {
                                            try {
                                                if (sortType == SortFragment.SortType.ARRIVAL_EARLIEST) {

                                                    return formatter.parse(o1.ArrivalTime).compareTo(formatter.parse(o2.ArrivalTime));
                                                } else {

                                                    return formatter.parse(o2.ArrivalTime).compareTo(formatter.parse(o1.ArrivalTime));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return 0;
                                        }
                                    });
                                    break;
                                case DURATION:
                                    Collections.sort(searchResult.trains, new Comparator<Train>() {
                                        @Override
                                        public int compare(Train o1, Train o2) {
                                            // TravelTime is "hours.minutes" or plain hours; compare in minutes
                                            int first = 0, second = 0;
                                            try {
                                                String travelTime = o1.TravelTime;
                                                if (travelTime.contains(".")) {
                                                    String[] times = travelTime.split("\\.");
                                                    // A value such as "7." splits into one part and
                                                    // stays 0, so it sorts as the shortest.
                                                    if (times.length > 1)
                                                        first = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
                                                } else {
                                                    first = Integer.parseInt(travelTime) * 60;
                                                }
                                                travelTime = o2.TravelTime;
                                                if (travelTime.contains(".")) {
                                                    String[] times = travelTime.split("\\.");
                                                    if (times.length > 1)
                                                        second = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
                                                } else {
                                                    second = Integer.parseInt(travelTime) * 60;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // For example, "5.45" gives 345 and "12" gives 720, so
                                            // the result is -375 and the 5.45 train comes first. A
                                            // value that fails to parse stays 0.
                                            return first - second;
                                        }
                                    });
                                    info = getString(R.string.shortest_first);
                                    break;
                                case DEPARTURE_EARLIEST:
                                case DEPARTURE_LATEST:
                                    info = getString(R.string.departure) + " - " + (sortType == SortFragment.SortType.DEPARTURE_EARLIEST ? getString(R.string.earliest_first) : getString(R.string.latest_first));
                                    sortTrains(sortType);
                                    break;
                            }
                            // The adapter is notified so the rows redraw in the new order; the
                            // text under the sort button is updated only when info was set.
                            recyclerView.getAdapter().notifyDataSetChanged();

                            if (info != null) {
                                sortedInfo.setText(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, sortOrder);
                showFragment(fragment, true);
                break;
            case R.id.filterTrains:
                // Until populateList has built both states, for example when there was no search
                // result, the filter button does nothing.
                if (filterState == null || appliedFilterState == null)
                    return;
                Bundle args = new Bundle();
                args.putSerializable("train", searchResult);

                showFragment(FilterFragment.newInstance(args, filterState, appliedFilterState, new FilterFragment.FilterCallback() {
                    @Override
                    public void onApply(final FilterFragment.FilterState state) {
                        try {
                            if (errorText != null)
                                errorText.setText("");
                            // The green dot is hidden first and shown again only if the applied
                            // state leaves some option unchecked.
                            greenFilterDot.setVisibility(View.GONE);
                            if (state != null) {
                                appliedFilterState = state;
                                if (appliedFilterState.hasUnchecked())
                                    greenFilterDot.setVisibility(View.VISIBLE);
                                // The full list is captured on the first apply, before any
                                // filtered list replaces what the adapter shows.
                                if (allTrains == null)
                                    allTrains = searchResult.trains;
                                // Collections2.filter returns a live view of allTrains. Copying it
                                // into matchingTrains fixes the result before it is handed to the
                                // adapter and search.
                                Collection<Train> filteredTrains = Collections2.filter(allTrains, new Predicate<Train>() {
                                    @Override
                                    public boolean apply(Train input) {
                                        try {
                                            return state.matchesTrain(input);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A train whose check throws is left out of the filtered
                                        // result.
                                        return false;
                                    }
                                });
                                List<Train> matchingTrains = Lists.newArrayList(filteredTrains);
                                if (recyclerView != null) {
                                    if (recyclerView.getAdapter() != null) {
                                        // New items are pushed only when the adapter is a
                                        // BaseRecyclerAdapter.
                                        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                                            ((BaseRecyclerAdapter) recyclerView.getAdapter()).setItems(matchingTrains);
                                        }
                                    }
                                }
                                if (matchingTrains.size() == 0) {
                                    if (errorText != null)
                                        errorText.setText(getString(R.string.no_data));
                                }
                                // Search is rebound to the filtered list so that searching stays
                                // within the trains currently shown.
                                setupSearch(recyclerView, errorText, matchingTrains, new String[]{"TrainNumber", "TrainName"}, getString(R.string.train_number_name));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }), true);
                break;
            case R.id.avl_info_container:
                MainActivity.replaceFragment(context, AvailabilityStatus.newInstance(null), true);
                break;
            case R.id.avl_cross_container:
                // Hides the banner for this view only; the stored flag was already set when the
                // banner was shown.
                avl_info_container.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the availability query in the background and merges the reply into the trains' class
     * and fare entries.
     */
    private class AvailabilityTask extends AsyncTask<Void, Void, Pair<String, String>> {


        @Override
        protected Pair<String, String> doInBackground(Void... params) {
            // The flag lives on searchResult, so the request runs once for each result object. It
            // is set before the call, so a failed request is not retried.
            if (searchResult != null && !searchResult.executedErailAvailability) {
                searchResult.executedErailAvailability = true;
                try {
                    if (availabilityQuery != null && availabilityQuery.length() > 1) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", availabilityQuery.toString());
                        // The query is cleared before the call so that it is not sent a second
                        // time.
                        availabilityQuery = null;
                        return MyApplication.getApiManager(context).getApiHelper().fetchAvailability(jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Pair<String, String> data) {
            super.onPostExecute(data);

            try {
                // Results that arrive while the fragment is not visible are dropped, and only the
                // second value of the pair is parsed as a JSON list.
                if (isVisible() && data != null) {
                    if (data.second != null) {
                        // Trains are indexed by number for lookup; if two trains share a number,
                        // the later one wins.
                        Map<String, Train> map = new HashMap<>();
                        for (Train train : searchResult.trains) {
                            map.put(train.TrainNumber, train);
                        }
                        Gson gson = com.syvanex.indianrailwayapi.network.AppUtils.createGsonBuilder().create();
                        List<AvailabilityWithClass> availabilities = gson.fromJson(data.second, new TypeToken<List<AvailabilityWithClass>>() {
                        }.getType());
                        for (AvailabilityWithClass availability : availabilities) {
                            if (map.containsKey(availability.TrainNumber)) {
                                Train train = map.get(availability.TrainNumber);
                                // Only classes the train already lists are updated. An empty fare
                                // keeps the old one, while availability and modified are always
                                // overwritten.
                                Map<String, Train.TrainClassAndFare> fares = train.getTrainClassAndFareMap();
                                if (fares != null) {
                                    if (fares.containsKey(availability.TrainClass)) {
                                        Train.TrainClassAndFare fare = fares.get(availability.TrainClass);
                                        if (!TextUtils.isEmpty(availability.Fare))
                                            fare.Fare = availability.Fare;
                                        fare.Availability = availability.Availability;
                                        fare.modified = availability.modified;
                                    }
                                }
                            }
                        }

                        // Redraws the rows so the merged fares and availability appear.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
