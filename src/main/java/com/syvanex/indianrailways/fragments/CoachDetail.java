/*
 * Shows a train's coach order and lets the user pick a station along the route. The order flips
 * each time the train passes a reversal station before the picked one. Arguments supply the train,
 * a coach lookup and an optional PNR. The PNR's passengers are grouped by coach and handed to the
 * adapter. The spinner starts at the PNR's source station, and the list scrolls to the first
 * passenger's coach. Tapping a coach builds a single-image seat map item and opens SeatMapView, or
 * shows a toast when no seat map exists.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.CoachAdapter;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.SeatMapModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CoachDetail extends BaseFragment {

    View rootView;
    @BindView(R.id.adView)
    AdView adView;
    Train train;
    Coaches coaches;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The order as given by the train, shown for stations reached after an even number of
     * reversals.
     */
    List<TrainRoute.Coach> routeCoaches;
    /**
     * Built once in onCreateView from routeCoaches. It stays empty if that build throws, for
     * example when routeCoaches is empty.
     */
    List<TrainRoute.Coach> reversedCoaches;
    CoachAdapter coachAdapter;

    @BindView(R.id.stationSpinner)
    AppCompatSpinner stationSpinner;

    PnrModel pnrModel;
    /**
     * Created with the fragment, so the delayed scroll runs on the thread that created the
     * fragment.
     */
    Handler handler = new Handler();

    public static Fragment newInstance(Bundle bundle) {
        CoachDetail fragment = new CoachDetail();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void populateStationSpinner() {
        List<String> stationNames = new ArrayList<>();
        for (TrainRoute.Route r : train.routes) {
            // Labels are added in route order, so a spinner position is also an index into
            // train.routes.
            stationNames.add(r.StationName + " (" + r.StationCode + ")");
        }

        ArrayAdapter arrayAdapter =
            new ArrayAdapter(context, R.layout.platform_spinner, R.id.textView, stationNames);
        arrayAdapter.setDropDownViewResource(R.layout.platform_spinner);
        stationSpinner.setAdapter(arrayAdapter);
        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Set<String> reversalStations = train.getReversalSet();
                    // each reversal station passed before the selected one flips the coach order
                    boolean isReversed = false;
                    if (reversalStations != null) {
                        // Only the stations before the picked one are counted, and each match
                        // toggles the flag. With reversal stations at indexes 1 and 3, picking
                        // position 2 gives one match, so the order is reversed. Picking position 4
                        // gives two matches, so the original order is kept.
                        for (int i = 0; i < position; i++) {
                            // Codes are upper-cased before the lookup, so they match only
                            // upper-case entries in the reversal set.
                            String sc = train.routes.get(i).StationCode.toUpperCase();
                            if (reversalStations.contains(sc)) {
                                isReversed = !isReversed;
                            }
                        }
                    }
                    // The adapter's list is swapped in place rather than the adapter being
                    // replaced.
                    coachAdapter.coaches = isReversed ? reversedCoaches : routeCoaches;
                    coachAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.coach_detail, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);

            Bundle b = getArguments();
            if (b != null) {
                train = (Train) b.getSerializable("train");
                coaches = (Coaches) b.getSerializable("coaches");
                // This takes the train's own list object, not a copy.
                routeCoaches = train.coaches;
                reversedCoaches = new ArrayList<>();
                pnrModel = (PnrModel) b.getSerializable("pnrModel");

                // reversed order keeps the first coach and a trailing unnumbered coach in place
                try {
                    // The first coach stays at the front, and a final coach with an empty number
                    // stays at the end. The coaches between them are added in reverse, each
                    // rebuilt from a running count and the original coach value. With five coaches
                    // where the last has no number, indexes 3, 2 and 1 are added with counts 1, 2
                    // and 3.
                    TrainRoute.Coach engine = routeCoaches.get(0);
                    TrainRoute.Coach lastCoach = TextUtils.isEmpty(routeCoaches.get(routeCoaches.size() - 1).number)
                        ? routeCoaches.get(routeCoaches.size() - 1) : null;
                    int sizeTillLastEngine = lastCoach != null ? routeCoaches.size() - 1 : routeCoaches.size();
                    int rakeCount = 1;
                    for (int i = sizeTillLastEngine - 1; i > 0; i--) {
                        reversedCoaches.add(new TrainRoute.Coach("" + rakeCount, routeCoaches.get(i).coach));
                        rakeCount++;
                    }
                    reversedCoaches.add(0, engine);
                    if (lastCoach != null) {
                        reversedCoaches.add(lastCoach);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // scrollTo ends up as the upper-cased coach of the first passenger with a coach id,
            // and the map stays null when there is no PNR or no passengers.
            String scrollTo = null;
            HashMap<String, List<PnrModel.Passenger>> pnrCoachMap = null;
            try {
                if (pnrModel != null && pnrModel.passengers != null && pnrModel.passengers.size() > 0) {
                    pnrCoachMap = new HashMap<>();
                    for (PnrModel.Passenger p : pnrModel.passengers) {
                        // Passengers without a coach id are skipped. Upper-casing the keys puts
                        // "b1" and "B1" in the same group.
                        if (!TextUtils.isEmpty(p.CoachId)) {
                            String coachCode = p.CoachId.toUpperCase();
                            if (scrollTo == null) {
                                scrollTo = coachCode;
                            }
                            if (!pnrCoachMap.containsKey(coachCode)) {
                                pnrCoachMap.put(coachCode, new ArrayList<PnrModel.Passenger>());
                            }
                            pnrCoachMap.get(coachCode).add(p);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter starts with the original order; the spinner listener swaps in the
            // reversed list when needed.
            recyclerView.setAdapter(coachAdapter = new CoachAdapter(pnrCoachMap, routeCoaches, new CoachAdapter.CoachSelectListener() {
                @Override
                public void onCoachSelected(TrainRoute.Coach coach, List<PnrModel.Passenger> passengers) {
                    // The seat map item is a fresh copy with a single unnamed sub coach, so the
                    // looked-up item itself is not changed.
                    Coaches.CoachItem coachClick = coaches.coachClick(train, coach.coach);
                    if (coachClick != null) {
                        Coaches.CoachItem coachItem = new Coaches.CoachItem();
                        coachItem.CoachCode = coachClick.CoachCode;
                        coachItem.CoachName = coachClick.CoachName;
                        coachItem.TrainType = coachClick.TrainType;
                        coachItem.CoachClick = coachClick.CoachClick;
                        List<Coaches.SubCoach> subCoaches = new ArrayList<>();
                        Coaches.SubCoach subCoach = new Coaches.SubCoach();
                        subCoaches.add(subCoach);
                        coachItem.SubCoach = subCoaches;
                        subCoach.SubCoachName = "";
                        subCoach.SubCoachURL = coachClick.CoachClick.icf_image;
                        // The ICF image is the default. The LHB image is used only when the rake
                        // type is non-empty, does not contain "icf" in any case, and an LHB image
                        // exists. So a rake type of "LHB" picks the LHB image, while an empty rake
                        // type keeps the ICF one.
                        if (!TextUtils.isEmpty(train.RakeType) && !train.RakeType.toLowerCase().contains("icf")) {
                            if (coachClick.CoachClick.lhb_image != null) {
                                subCoach.SubCoachURL = coachClick.CoachClick.lhb_image;
                            }
                        }

                        Bundle b = new Bundle();
                        b.putSerializable("seatMapModel", new SeatMapModel(null, coachItem));
                        // Only that coach's passengers are passed on, wrapped in a new PnrModel,
                        // and only when there is at least one.
                        if (passengers != null && passengers.size() > 0) {
                            PnrModel pnrModel = new PnrModel();
                            pnrModel.passengers = passengers;
                            b.putSerializable("pnrModel", pnrModel);
                        }
                        context.showInterstitialAd();
                        MainActivity.replaceFragment(context, SeatMapView.newInstance(b), true);
                    } else {
                        Toast.makeText(context, getString(R.string.no_seat_map), Toast.LENGTH_SHORT).show();
                    }
                }
            }));

            populateStationSpinner();
            AppUtils.loadBannerAd(adView);

            // The spinner is moved to the first route station matching the PNR's source code,
            // ignoring case. The spinner listener then applies that station's coach order. If
            // nothing matches, the spinner keeps its first station.
            if (pnrModel != null && !TextUtils.isEmpty(pnrModel.TrainSourceStationCode)) {
                int ix = 0;
                for (TrainRoute.Route r : train.routes) {
                    if (r.StationCode.equalsIgnoreCase(pnrModel.TrainSourceStationCode)) {
                        stationSpinner.setSelection(ix);
                        break;
                    }
                    ix++;
                }
            }

            if (scrollTo != null) {
                final String scrollCoachId = scrollTo;
                // After 300 ms it searches whichever list the adapter holds at that moment, which
                // may already be the reversed one, and scrolls to the first coach matching the
                // passenger's coach code.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int ix = 0;
                            for (TrainRoute.Coach coach : coachAdapter.coaches) {
                                if (scrollCoachId.equals(coach.coach.toUpperCase())) {
                                    recyclerView.smoothScrollToPosition(ix);
                                    break;
                                }
                                ix++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            }

            trackScreen("Coach Detail");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        context.setSupportActionBar(toolbar);
        ActionBar actionBar = context.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title joins the train number and name with a slash, which needs train to be set from
        // the arguments.
        actionBar.setTitle(train.TrainNumber + "/" + train.TrainName);
        return rootView;
    }
}
