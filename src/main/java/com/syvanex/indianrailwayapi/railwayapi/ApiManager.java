/*
 * Wraps one RailwayApiClient behind a process-wide singleton and exposes one public method per
 * railway query. Nearly every method passes its argument unchanged to a client method and returns
 * that method's result. Most results are a Pair of two strings, while the URL getters return
 * client strings and two boolean getters read client state. Instances come only from getInstance,
 * which builds the client once from the context, host URL, token URL and optional metadata.
 */
package com.syvanex.indianrailwayapi.railwayapi;

import android.content.Context;
import android.location.Location;
import android.support.v4.util.Pair;

import com.syvanex.indianrailwayapi.models.ApiMetadata;
import com.syvanex.indianrailwayapi.models.Train;
import com.syvanex.indianrailwayapi.network.RailwayApiClient;

import java.util.Date;

/**
 * Handles interaction between app and api
 */
public class ApiManager {
    /**
     * Null until the first getInstance call creates the manager; because it is public and static,
     * other code can also read or overwrite it directly.
     */
    public static ApiManager apiManager = null;
    private RailwayApiClient apiHelper;


    /**
     * Delegates with null metadata, so the client is built exactly as through the four-argument
     * constructor.
     */
    private ApiManager(Context context, String hostUrl, String tokenUrl) {
        this(context, hostUrl, tokenUrl, null);
    }

    /**
     * Both constructors are private, so instances come only from getInstance; the client created
     * here is never reassigned in this class.
     */
    private ApiManager(Context context, String hostUrl, String tokenUrl, ApiMetadata metadata) {
        apiHelper = new RailwayApiClient(context, hostUrl, tokenUrl, metadata);
    }

    /**
     * The private era, gov and route helpers only forward to their client calls; no public method
     * here calls them.
     */
    private Pair<String, String> getAvailabilityFromEra(String infoInJsonFormat) {
        return apiHelper.fetchSixDayAvailability(infoInJsonFormat);
    }

    private Pair<String, String> getAvailabilityFromGov(String infoInJsonFormat) {
        return apiHelper.fetchCombinedTrainInfo(infoInJsonFormat);
    }

    public static ApiManager getInstance(Context context, String hostUrl, String tokenUrl) {
        return getInstance(context, hostUrl, tokenUrl, null);
    }

    /**
     * Lazy singleton: only the first call's arguments are used. For example, a second call with a
     * different hostUrl or metadata returns the existing manager, which still uses the first host.
     */
    public static ApiManager getInstance(Context context, String hostUrl, String tokenUrl, ApiMetadata metadata) {
        if (apiManager == null) {
            apiManager = new ApiManager(context, hostUrl, tokenUrl, metadata);
        }
        return apiManager;

    }

    private Train getRouteFromGovernment(String trainJson) {
        return apiHelper.fetchTrainDetailModel(trainJson);
    }

    private Train getRouteFromIndianRailInfo(String trainJson) {
        return apiHelper.fetchTrainInfoModel(trainJson);
    }

    /**
     * Exposes the underlying client so callers can reach requests that this manager does not wrap.
     */
    public RailwayApiClient getApiHelper() {
        return apiHelper;
    }

    /**
     * Despite its name, this goes to the client's train-info request; each availability variant
     * below uses a different client call.
     */
    public Pair<String, String> getAvailability(String infoInJsonFormat) {
        return apiHelper.fetchTrainInfo(infoInJsonFormat);
    }

    public Pair<String, String> getAvailabilityFromCloud(String infoInJsonFormat) {
        return apiHelper.fetchAvailability(infoInJsonFormat);
    }

    public Pair<String, String> getAvailabilityFromErail(String infoInJsonFormat) {
        return apiHelper.fetchErailAvailability(infoInJsonFormat);
    }

    public String getBookTicketUrl() {
        return apiHelper.getIrctcLoginUrl();
    }

    public Pair<String, String> getBookingMetaData(String trainNumberAndDate) {
        return apiHelper.fetchBookingMetadata(trainNumberAndDate);
    }

    public Pair<String, String> getCancelledTrains(String date) {
        return apiHelper.fetchCancelledTrains(date);
    }

    public String getCloudDomain() {
        return apiHelper.getServerUrl();
    }

    /**
     * Goes to the client's fetchDisabled call, not to any availability fetch, so the result is
     * whatever that call returns.
     */
    public Pair<String, String> getCurrentAvailability(String infoInJsonFormat) {
        return apiHelper.fetchDisabled(infoInJsonFormat);
    }

    public Pair<String, String> getDivertedTrains(String date) {
        return apiHelper.fetchDivertedTrainsWithRetry(date);
    }

    public Pair<String, String> getFare(String infoInJson) {
        return apiHelper.fetchFareFromAllSources(infoInJson);
    }

    public Pair<String, String> getLiveStationStatus(String liveStationJson) {
        return apiHelper.fetchLiveStationV0(liveStationJson);
    }

    /**
     * Returns whether the client's session is active; no page is inspected here.
     */
    public boolean getLiveTrainPageStatus() {
        return apiHelper.isSessionActive();
    }


    public Pair<String, String> getNearByStations(Location location) {
        return apiHelper.getNearbyStations(location);
    }

    public Pair<String, String> getNearByStationsWithLimit(Location location, int limit) {
        return apiHelper.getNearbyStationsWithinRadius(location, limit);
    }

    public Pair<String, String> getPnrFromMessages() {
        return apiHelper.fetchPnrMessages();
    }

    public Pair<String, String> getPnrInfo(String pnr) {
        return apiHelper.fetchPnrStatusWithRetry(pnr);
    }

    /**
     * Makes no network call: the first element is always a fixed update message and the second is
     * always null, so callers reading the second element must handle null.
     */
    public Pair<String, String> getPnrInfov5(String pnr) {
        return new Pair<String, String>("Please update your app to get data", null);
    }

    /**
     * Unlike the other queries, the first element of this pair is a Boolean.
     */
    public Pair<Boolean, String> getPnrWebViewUrl() {
        return apiHelper.getPnrWebUrl();
    }

    public Pair<String, String> getPopularStation() {
        return apiHelper.fetchPopularStations();
    }

    public Pair<String, String> getPopularTrains() {
        return apiHelper.fetchPopularTrains();
    }

    /**
     * Reads the client's public enabled field directly, so the value reflects whatever the client
     * last set there.
     */
    public boolean getRefreshMeOnResume() {
        return apiHelper.enabled;
    }

    public Pair<String, String> getRescheduledTrains(String date) {
        return apiHelper.fetchRescheduledTrainsWithRetry(date);
    }

    public Pair<String, String> getSeatMapData() {
        return apiHelper.fetchSeatMapData();
    }

    public Pair<String, String> getStationNames(String trainNo) {
        return apiHelper.fetchStationNames(trainNo);
    }

    public Pair<String, String> getStationSearchResults(String query) {
        return apiHelper.fetchStationSuggestionsOld(query);
    }

    public Pair<String, String> getTrainDetail(String trainNo) {
        return apiHelper.fetchTrainDetail(trainNo);
    }

    public Pair<String, String> getTrainLiveStatus(String trainJson, String routeJson, Date boardingDate) {
        return apiHelper.fetchTrainRunningStatus(trainJson, routeJson, boardingDate);
    }

    public Pair<String, String> getTrainLiveStatusNew(String trainJson) {
        return apiHelper.fetchLiveTrainStatus(trainJson);
    }

    /**
     * The update flag is passed through unchanged; its effect is decided entirely inside the
     * client.
     */
    public Pair<String, String> getTrainRoute(String trainJson, boolean update) {
        return apiHelper.fetchTrainRoutes(trainJson, update);
    }

    public Pair<String, String> getTrainRouteForLiveTrain(String trainJson) {
        return apiHelper.fetchTrainRouteWithTitles(trainJson);
    }

    public Pair<String, String> getTrainSearchResults(String query) {
        return apiHelper.fetchTrainSuggestionsOld(query);
    }

    public Pair<String, String> trainBetweenStations(String infoInJson) {
        return apiHelper.getRunningTrains(infoInJson);
    }

    /**
     * The request goes to the client's fetchUnsupported call; this class stores nothing itself.
     */
    public Pair<String, String> saveAvailaiblity(String infoInJson) {
        return apiHelper.fetchUnsupported(infoInJson);
    }

}
