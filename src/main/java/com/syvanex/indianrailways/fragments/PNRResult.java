/*
 * Shows one train booking from a PnrModel passed in the fragment arguments: train, stations,
 * times, fare, chart status and one row per passenger. After the views are filled, background
 * tasks ask the API for a refund estimate and for waitlist predictions, and their results update
 * the cancellation card and the seat list. The fields pnrModel, seatAdapter, predictions and
 * coaches are shared between the UI code and these tasks. The seat adapter must exist before
 * predictions can be attached to passengers. The menu refreshes the booking, and taps open live
 * status, route, coach position or refund detail screens.
 */
package com.syvanex.indianrailways.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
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
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailwayapi.models.PredictionModel;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.SeatAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.RefundModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.LiveTrainFetcher;
import com.syvanex.indianrailways.utils.RouteFetcher;
import com.syvanex.indianrailways.utils.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are bound once by ButterKnife on first inflation; the cached rootView keeps those bindings
 * when the fragment's view is created again.
 */
public class PNRResult extends BaseFragment2 {
    @BindView(R.id.trainNumber)
    TextView trainNumber;
    @BindView(R.id.travelClass)
    TextView travelClass;
    @BindView(R.id.ruppeIcon)
    AppCompatImageView ruppeIcon;
    @BindView(R.id.fare)
    TextView fare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sourceDestination)
    TextView sourceDestination;
    @BindView(R.id.sourceStationName)
    TextView sourceStationName;
    @BindView(R.id.sourceStationCode)
    TextView sourceStationCode;
    @BindView(R.id.destStationName)
    TextView destStationName;
    @BindView(R.id.destStationCode)
    TextView destStationCode;
    @BindView(R.id.charStatus)
    TextView charStatus;
    @BindView(R.id.coachPosition)
    TextView coachPosition;
    @BindView(R.id.lastSync)
    TextView lastSync;
    @BindView(R.id.pantry)
    TextView pantry;
    @BindView(R.id.bookingRecyclerView)
    RecyclerView bookingRecyclerView;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.cancelCard)
    View cancelCard;
    @BindView(R.id.cancelDataProgress)
    View cancelDataProgress;
    @BindView(R.id.cancelTextContainer)
    View cancelTextContainer;
    @BindView(R.id.travelDate)
    TextView travelDate;
    @BindView(R.id.departureDate)
    TextView departureDate;
    @BindView(R.id.destDate)
    TextView destDate;
    @BindView(R.id.travelTime)
    TextView travelTime;
    @BindView(R.id.cancellation)
    AppCompatTextView cancellation;
    @BindView(R.id.departurePlatform)
    TextView departurePlatform;
    @BindView(R.id.departureTime)
    TextView departureTime;
    @BindView(R.id.destPlatform)
    TextView destPlatform;
    @BindView(R.id.destTime)
    TextView destTime;
    /**
     * The booking on screen, read from the "pnrModel" argument and replaced when a refresh
     * succeeds; most methods check it for null before use.
     */
    PnrModel pnrModel;
    /**
     * Cached so that inflation, data fetches and the offline save run only on the first
     * onCreateView call.
     */
    View rootView;
    /**
     * Stays null until a seat-map fetch succeeds; after that, taps on the coach position row open
     * the detail screen without fetching again.
     */
    Coaches coaches;
    /**
     * Written by the prediction task's background thread and read in its onPostExecute on the main
     * thread.
     */
    List<PredictionModel> predictions;
    /**
     * Created only when the booking has at least one passenger, and applyPredictions does nothing
     * while it is null.
     */
    SeatAdapter seatAdapter;
    /**
     * When true, onDestroy shows an interstitial ad; nothing in this class sets it.
     */
    public boolean needsCleanup;

    /**
     * With null args no arguments are set, so onCreateView finds no bundle, pnrModel stays null
     * and populateViews fills nothing.
     */
    public static PNRResult newInstance(Bundle args) {
        PNRResult fragment = new PNRResult();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses a cancellation charge from the refund tables using the train type, ticket status,
     * chart status and current time, then shows the card with that charge and stores the model as
     * the card's tag. Every other path hides the card: a null model, a minute or less before
     * departure, a charge of -1 or 0, or an exception.
     */
    private void showCancellation(RefundModel refundModel) {
        try {
            // The loading state is cleared on every call, because this runs after the refund fetch
            // that turned the progress indicator on.
            cancelDataProgress.setVisibility(View.GONE);
            cancelTextContainer.setVisibility(View.VISIBLE);
            if (refundModel != null && refundModel.ConfirmedRefund != null) {
                refundModel.setupInitials();
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // seconds left until departure
                long timeToTravel = (pnrModel.DepartureDate.getTime() - nowTime) / 1000;
                // A departure 90 seconds away gives 90 > 60 and a charge is computed; 30 seconds
                // away skips all of this and the card is hidden.
                if (timeToTravel > 60) {
                    // Integer division truncates, so 21599 seconds gives 5 hours, and a Suvidha
                    // booking then takes entry 1 of the confirmed table.
                    long hoursToTravel = timeToTravel / 3600;
                    boolean isSuvidha = "Suvidha".equalsIgnoreCase(pnrModel.TrainType);
                    boolean isTatkalBooking = pnrModel.isTatkalBooked();
                    // -1 means no charge was chosen. A ticket status that no switch case covers
                    // leaves it at -1, and the card is hidden.
                    int charges = -1;
                    if (isSuvidha) {
                        if (hoursToTravel < 6)
                            charges = refundModel.ConfirmedRefund.get(1).Charges;
                        else
                            charges = refundModel.ConfirmedRefund.get(0).Charges;
                        // Records which refund table the charge came from; the whole refundModel
                        // later goes to the refund detail screen through the card tag.
                        refundModel.showDetailPage = refundModel.ConfirmedRefund;
                    } else {
                        PnrModel.TicketStatus status = pnrModel.getTicketStatus();
                        switch (status) {
                            case CONFIRMED:
                                if (isTatkalBooking) {
                                    charges = refundModel.TatkalRefund.get(0).Charges;
                                    refundModel.showDetailPage = refundModel.TatkalRefund;
                                } else {
                                    // When the chart status contains "not" in any case, the charge
                                    // depends on where now falls among the AfterTime values of
                                    // entries 1 to 3. Before entry 1 it is entry 0's minimum clerk
                                    // charge, between entry k and k+1 it is entry k's charge, and
                                    // after entry 3 it is entry 3's charge.
                                    if (pnrModel.ChartStatus.toLowerCase().contains("not")) {
                                        if (nowTime < refundModel.ConfirmedRefund.get(1).AfterTime.getTime())
                                            charges = refundModel.ConfirmedRefund.get(0).MinClerkCharges;
                                        else if (nowTime < refundModel.ConfirmedRefund.get(2).AfterTime.getTime())
                                            charges = refundModel.ConfirmedRefund.get(1).Charges;
                                        else if (nowTime < refundModel.ConfirmedRefund.get(3).AfterTime.getTime())
                                            charges = refundModel.ConfirmedRefund.get(2).Charges;
                                        else
                                            charges = refundModel.ConfirmedRefund.get(3).Charges;
                                    } else {
                                        // Any other chart status always uses the last confirmed
                                        // entry's charge.
                                        charges = refundModel.ConfirmedRefund.get(3).Charges;
                                    }
                                    refundModel.showDetailPage = refundModel.ConfirmedRefund;
                                }
                                break;
                            // Before entry 1's AfterTime the charge is entry 0's minimum clerk
                            // charge; from then on it is entry 1's charge.
                            case WAITING:
                                if (nowTime < refundModel.WaitingRacRefund.get(1).AfterTime.getTime())
                                    charges = refundModel.WaitingRacRefund.get(0).MinClerkCharges;
                                else
                                    charges = refundModel.WaitingRacRefund.get(1).Charges;
                                refundModel.showDetailPage = refundModel.WaitingRacRefund;
                                break;
                            case PARTIALLY_CONFIRMED:
                                // Uses the same two-step time rule as the waiting case, applied to
                                // the partially confirmed table.
                                if (nowTime < refundModel.PartialConfirmedRefund.get(1).AfterTime.getTime())
                                    charges = refundModel.PartialConfirmedRefund.get(0).MinClerkCharges;
                                else
                                    charges = refundModel.PartialConfirmedRefund.get(1).Charges;
                                refundModel.showDetailPage = refundModel.PartialConfirmedRefund;
                                break;
                        }
                    }

                    // A zero charge hides the card just like -1. A charge of 60 gives the
                    // cancellation text followed by the rupee symbol and 60 in parentheses.
                    if (charges != -1 && charges != 0) {
                        cancellation.setText(String.format("%s (%s %d)", getString(R.string.cancellation_text), getString(R.string.rupee_symbol), charges));
                        cancelCard.setVisibility(View.VISIBLE);
                        // onViewsClicked reads this tag when the cancel row is tapped to open the
                        // refund detail.
                        cancelCard.setTag(refundModel);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            // An exception, such as a refund list shorter than the index being read, falls through
            // to hiding the card below.
            ex.printStackTrace();
        }
        // Reached by every path that did not return after showing the card.
        cancelCard.setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadPredictions() {
        if (pnrModel == null || !isNetworkAvailable() || pnrModel.passengers == null)
            return;
        boolean hasWL = false;
        // The loop stops at the first waitlisted passenger; one is enough to justify the request.
        for (PnrModel.Passenger p :
                pnrModel.passengers) {
            if (p.CurrentStatus != null && (p.CurrentStatus.toLowerCase().contains("wl") ||
                    p.CurrentStatus.toLowerCase().contains("rl"))) {
                hasWL = true;
                break;
            }
        }
        if (!hasWL) return;
        TaskRunner.execute(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Once the departure time has passed, no request is sent and predictions stays
                    // as it was.
                    if (pnrModel.DepartureDate.getTime() < Calendar.getInstance().getTimeInMillis())
                        return null;
                    HashMap<String, String> queries = new HashMap<>();
                    queries.put("train", pnrModel.TrainNumber);
                    queries.put("src", pnrModel.TrainSourceStationCode);
                    queries.put("dstn", pnrModel.TrainDestCode);
                    // A fixed locale keeps the day-month-year format with dashes independent of
                    // the device language.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
                    JSONArray jsonArray = new JSONArray();
                    for (PnrModel.Passenger passenger : pnrModel.passengers) {
                        if (!passenger.CurrentStatus.toLowerCase().contains("wl") &&
                                !passenger.CurrentStatus.toLowerCase().contains("rl")) {
                            continue;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("date", sdf.format(pnrModel.DepartureDate));
                        jsonObject.put("class", pnrModel.TravelClassName);
                        String currStatus = passenger.CurrentStatus;
                        // A current status such as "WL/12" becomes "WL 12". "WL/abc" or a value
                        // without exactly one slash skips the passenger.
                        String[] tempArray = currStatus.split("/");
                        if (tempArray.length != 2 || !AppUtils.isInteger(tempArray[1]))
                            continue;
                        jsonObject.put("currentStatus", tempArray[0] + " " + tempArray[1]);
                        if (!TextUtils.isEmpty(passenger.BookingStatus)) {
                            // The booking status must split into exactly three parts, so
                            // "WL/20/AB" becomes "WL 20,AB"; any other shape skips the passenger.
                            tempArray = passenger.BookingStatus.split("/");
                            if (tempArray.length != 3) {
                                continue;
                            }
                            jsonObject.put("bookingStatus", tempArray[0] + " " + tempArray[1] + "," + tempArray[2]);
                            // An item is added only when the booking status is present and valid,
                            // so a passenger with an empty booking status is left out even if the
                            // current status is fine.
                            jsonArray.put(jsonObject);
                        }
                    }
                    // If no passenger produced an item, no request is sent.
                    if (jsonArray.length() > 0) {
                        queries.put("items", jsonArray.toString());
                        queries.put("pnrNo", pnrModel.PnrNumber);
                        predictions = MyApplication.getApiManager(activity).getApiHelper().fetchPnrPredictions(queries);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // The result is dropped if the fragment is no longer visible when the task
                    // finishes.
                    if (predictions == null || !isVisible()) return;
                    applyPredictions();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Void[0]);
    }

    /**
     * Maps each waitlisted passenger by its exact current status, turns each prediction's "WL 12"
     * back into "WL/12" to find the passenger, and stores the prediction on that passenger before
     * refreshing the list. If two passengers share a status, the later one replaces the earlier in
     * the map, so only it gets the prediction. Predictions that do not split into two words or
     * match no passenger are skipped.
     */
    private void applyPredictions() {
        try {
            if (predictions != null && seatAdapter != null) {
                // waitlisted passengers keyed by their "XX/n" current status
                Map<String, PnrModel.Passenger> passengerMap = new HashMap<>();
                for (PnrModel.Passenger passenger :
                        pnrModel.passengers) {
                    if (passenger.CurrentStatus.toLowerCase().contains("wl") ||
                            passenger.CurrentStatus.toLowerCase().contains("rl"))
                        passengerMap.put(passenger.CurrentStatus, passenger);
                }
                for (PredictionModel predictionModel :
                        predictions) {
                    String[] tempStatus = predictionModel.currentStatus.split(" ");
                    if (tempStatus.length != 2 || !passengerMap.containsKey(tempStatus[0] + "/" + tempStatus[1]))
                        continue;
                    passengerMap.get(tempStatus[0] + "/" + tempStatus[1]).predictionModel = predictionModel;
                }
                seatAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchRefundInfo() {
        if (pnrModel == null || !isNetworkAvailable()) return;
        TaskRunner.execute(new AsyncTask<Void, Void, Void>() {

            RefundModel refundModel;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The card is shown with a progress indicator while the request runs, and the text
                // stays INVISIBLE so the card keeps its size.
                cancelCard.setVisibility(View.VISIBLE);
                cancelDataProgress.setVisibility(View.VISIBLE);
                cancelTextContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Stays false when TrainType is null, because the exception from
                    // equalsIgnoreCase is caught here.
                    boolean isSuvidha = false;
                    try {
                        isSuvidha = pnrModel.TrainType.equalsIgnoreCase("Suvidha");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Three passengers with one status "CAN" give 2. A count of 0 sends no
                    // request, refundModel stays null and the card ends hidden.
                    int ticketsLeft = 0;
                    for (PnrModel.Passenger passenger :
                            pnrModel.passengers) {
                        if (!TextUtils.isEmpty(passenger.CurrentStatus) && !passenger.CurrentStatus.toLowerCase().contains("can")) {
                            ticketsLeft++;
                        }
                    }
                    if (ticketsLeft > 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("DepartureDate", new SimpleDateFormat(com.syvanex.indianrailwayapi.network.AppUtils.dateFormatPattern, Locale.UK).format(pnrModel.DepartureDate));
                        jsonObject.put("Passengers", ticketsLeft);
                        jsonObject.put("Class", pnrModel.TravelClassName);
                        jsonObject.put("TicketAmount", pnrModel.TotalFare);
                        jsonObject.put("SuvidhaTrain", isSuvidha ? 1 : 0);
                        String responseValue = MyApplication.getApiManager(activity).getApiHelper().calculateRefund(jsonObject.toString());
                        if (!TextUtils.isEmpty(responseValue)) {
                            refundModel = new Gson().fromJson(responseValue, RefundModel.class);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                try {
                    // showCancellation sets this same visibility too, so it also holds if that
                    // method fails early.
                    cancelDataProgress.setVisibility(View.GONE);
                    cancelTextContainer.setVisibility(View.VISIBLE);
                    showCancellation(refundModel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Void[0]);
    }

    /**
     * Saves the whole booking, serialized as JSON, under its train number, but only when name,
     * routes and running days are all present. That is the same condition the route tap uses to
     * open the route screen without fetching.
     */
    private void saveOfflineSchedule() {
        try {
            if (pnrModel != null && !TextUtils.isEmpty(pnrModel.TrainNumber)) {
                if (!TextUtils.isEmpty(pnrModel.TrainName) && pnrModel.routes != null && pnrModel.RunningDays != null) {
                    try {
                        OfflineSchedule offlineSchedule = new OfflineSchedule();
                        offlineSchedule.TrainNumber = pnrModel.TrainNumber;
                        offlineSchedule.Data = new Gson().toJson(pnrModel);
                        offlineSchedule.save();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the booking both as "train" (PnrModel is a Train, as the assignment shows) and as
     * "pnrModel", together with the fetched coaches. If the booking has no coach list, a
     * rake-not-available message is shown.
     */
    private void openCoachDetail() {
        if (coaches != null) {
            Train train = pnrModel;
            Bundle bundle = new Bundle();
            bundle.putSerializable("train", train);
            bundle.putSerializable("coaches", coaches);
            bundle.putSerializable("pnrModel", pnrModel);
            if (train.coaches == null || train.coaches.size() <= 0 || coaches == null) {
                showMessage(getString(R.string.rake_not_available));
            } else {
                MainActivity.replaceFragment(activity, CoachDetail.newInstance(bundle), true);
            }
        }
    }

    /**
     * Fills every view from pnrModel. It runs on first creation and again after a successful
     * refresh. The seat adapter is built before loadPredictions so that predictions arriving later
     * have an adapter to update.
     */
    private void populateViews() {
        if (pnrModel != null) {
            ruppeIcon.setColorFilter(getResources().getColor(R.color.button_red));
            sourceDestination.setText(pnrModel.TrainSourceStation + " " + getString(R.string.to).toLowerCase() + " " + pnrModel.TrainDestStation);
            trainNumber.setText(pnrModel.TrainNumber + " " + pnrModel.TrainName);
            travelClass.setText(pnrModel.TravelClassNameNew);
            // A null fare or "0" leaves the fare view unchanged.
            if (pnrModel.TotalFare != null && !pnrModel.TotalFare.equals("0")) {
                fare.setText(pnrModel.TotalFare);
            }
            sourceStationName.setText(pnrModel.TrainSourceStation);
            sourceStationCode.setText(pnrModel.TrainSourceStationCode);
            departureTime.setText(pnrModel.DepartureTime);
            if (!TextUtils.isEmpty(pnrModel.DepartingPlatform)) {
                departurePlatform.setText(getString(R.string.expected_plat) + " " + pnrModel.DepartingPlatform);
            }
            destStationName.setText(pnrModel.TrainDestStation);
            destStationCode.setText(pnrModel.TrainDestCode);
            destTime.setText(pnrModel.ArrivalTime);
            if (!TextUtils.isEmpty(pnrModel.ArrivalPlatform)) {
                destPlatform.setText(getString(R.string.expected_plat) + " " + pnrModel.ArrivalPlatform);
            }
            charStatus.setText(pnrModel.ChartStatus);
            pantry.setText(getString(pnrModel.isPantryAvailable() ? R.string.pantry_yes : R.string.pantry_no));
            if (pnrModel.TravelTimeInMillis != 0) {
                // For 9,000,000 ms this gives 9,000,000 / 3,600,000 = 2 hours and (9,000,000 /
                // 60,000) % 60 = 150 % 60 = 30 minutes, shown as "2h" over "30m".
                travelTime.setText(pnrModel.TravelTimeInMillis / (1000 * 60 * 60) + "h\n" + (pnrModel.TravelTimeInMillis / (1000 * 60)) % 60 + "m");
            }
            if (pnrModel.passengers != null && pnrModel.passengers.size() > 0) {
                // A new adapter is created on each call, so after a refresh the passengers show no
                // predictions until the new prediction task finishes.
                bookingRecyclerView.setAdapter(seatAdapter = new SeatAdapter(pnrModel));
            }
            // Must come after the adapter assignment above; see applyPredictions.
            loadPredictions();
            // Each date has its own try, so one bad date does not stop the others from being set.
            try {
                travelDate.setText(AppUtils.formatDate(pnrModel.DepartureDate, AppUtils.DateFormatStyle.EEEE));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                destDate.setText(AppUtils.formatDate(pnrModel.ArrivalDate, AppUtils.DateFormatStyle.EEE));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                departureDate.setText(AppUtils.formatDate(pnrModel.DepartureDate, AppUtils.DateFormatStyle.EEE));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The sync label is hidden first, so a refreshed model without a modified time does
            // not keep the old text.
            lastSync.setVisibility(View.GONE);
            try {
                if (pnrModel.modified != null) {
                    lastSync.setVisibility(View.VISIBLE);
                    // Less than 60,000 ms since modification shows "moments ago"; anything older
                    // shows a relative time.
                    lastSync.setText((System.currentTimeMillis() - pnrModel.modified.getTime() < 60000) ? (getString(R.string.synced) + " " + getString(R.string.moments_ago))
                            :
                            ((getString(R.string.synced) + " " + AppUtils.getRelativeTime(pnrModel.modified.getTime()))));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu that holds the refresh item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.pnr_result, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the xml file
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pnr_result, container, false);
            //find views
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            AppUtils.loadBannerAd(adView);
            // The card starts hidden; fetchRefundInfo shows it with the progress indicator if it
            // sends a request.
            cancelDataProgress.setVisibility(View.GONE);
            cancelTextContainer.setVisibility(View.VISIBLE);
            cancelCard.setVisibility(View.GONE);
            Bundle bundle = getArguments();
            if (bundle != null) {
                pnrModel = (PnrModel) bundle.getSerializable("pnrModel");
            }
            // The layout manager is set before populateViews attaches the adapter.
            bookingRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Nested scrolling is turned off, so the list scrolls with its containing layout.
            bookingRecyclerView.setNestedScrollingEnabled(false);
            populateViews();
            fetchRefundInfo();
            trackScreen("PNR Result");
            saveOfflineSchedule();
        } else {
            //We are removing our cached rootView from its old parent before reusing it
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null pnrModel throws here; the exception is caught and the toolbar is left without
            // a title.
            actionBar.setTitle(pnrModel.PnrNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needsCleanup) {
            // The ad is shown when the fragment is destroyed, not when its view is.
            activity.showInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refreshPnr) {
            if (pnrModel != null) {
                executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                    public Pair<String, String> fetchPair() {
                        try {
                            return MyApplication.getApiManager(activity).getApiHelper().fetchPnrStatusWithRetry(pnrModel.PnrNumber);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public Pair<String, String> compute() {
                        return fetchPair();
                    }

                    @Override
                    public void deliver(Pair<String, String> result) {
                        // A result that arrives while the fragment is not visible is ignored, and
                        // neither the model nor the history entry is updated.
                        if (isVisible()) {
                            try {
                                if (result != null && TextUtils.isEmpty(result.first)) {
                                    pnrModel = new Gson().fromJson(result.second, PnrModel.class);
                                    PnrHistory pnrHistory = new PnrHistory();
                                    pnrHistory.PnrNumber = pnrModel.PnrNumber;
                                    pnrHistory.pnrModel = pnrModel;
                                    pnrHistory.save();
                                    populateViews();
                                } else {
                                    // A null result shows the server-busy text; otherwise the
                                    // error text from the first part is shown.
                                    showMessage(result == null ? getString(R.string.server_busy) : result.first);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
            }
            // The refresh item counts as handled even when pnrModel is null and nothing is
            // fetched.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.liveStatus, R.id.getRoute, R.id.coachPositionContainer, R.id.cancelContainer})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.liveStatus:
                if (pnrModel != null && !TextUtils.isEmpty(pnrModel.TrainNumber)) {
                    // Only the constructor is called and the instance is not kept.
                    new LiveTrainFetcher(this, pnrModel.TrainNumber);
                }
                break;

            case R.id.getRoute:
                if (pnrModel == null || TextUtils.isEmpty(pnrModel.TrainNumber)) return;
                // When route data is missing, RouteFetcher gets a Train that holds only the
                // number.
                if (TextUtils.isEmpty(pnrModel.TrainName) || pnrModel.routes == null || pnrModel.RunningDays == null) {
                    Train train = new Train();
                    train.TrainNumber = pnrModel.TrainNumber;
                    new RouteFetcher(this, train, true);
                } else {
                    // The interstitial ad is shown before the route screen opens, and only on this
                    // branch.
                    activity.showInterstitialAd();
                    Train train = new Train();
                    train.TrainName = pnrModel.TrainName;
                    train.TrainNumber = pnrModel.TrainNumber;
                    train.routes = pnrModel.routes;
                    train.RunningDays = pnrModel.RunningDays;
                    train.PantryInfo = pnrModel.PantryInfo;
                    train.coaches = pnrModel.coaches;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("train", train);
                    MainActivity.replaceFragment(activity, RouteBase.newInstance(bundle), true);
                }
                break;

            case R.id.coachPositionContainer:
                if (coaches == null) {
                    // The seat map is fetched once. A non-null second part is parsed and cached in
                    // coaches, and then the detail screen opens. Otherwise the first part is shown
                    // as a message, or the server-busy text if it is empty or the result is null.
                    executeTask(new DataLoadTask(activity, new AsyncTaskBase<Pair<String, String>>() {
                        public Pair<String, String> fetchPair() {
                            try {
                                return MyApplication.getApiManager(activity).getApiHelper().fetchSeatMapData();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public Pair<String, String> compute() {
                            return fetchPair();
                        }

                        @Override
                        public void deliver(Pair<String, String> result) {
                            try {
                                if (result != null && result.second != null) {
                                    coaches = new Gson().fromJson(result.second, Coaches.class);
                                    openCoachDetail();
                                } else if (result == null || TextUtils.isEmpty(result.first)) {
                                    showMessage(getString(R.string.server_busy));
                                } else {
                                    showMessage(result.first);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }));
                } else {
                    openCoachDetail();
                }
                break;

            case R.id.cancelContainer:
                // Taps are ignored while the refund request is still loading.
                if (cancelTextContainer.getVisibility() != View.VISIBLE) return;
                RefundModel refundModel = (RefundModel) cancelCard.getTag();
                // The tag is null until showCancellation reaches the branch that shows a charge.
                if (refundModel == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("refundModel", refundModel);
                MainActivity.replaceFragment(activity, RefundDetail.newInstance(bundle), true);
                break;
        }
    }


}
