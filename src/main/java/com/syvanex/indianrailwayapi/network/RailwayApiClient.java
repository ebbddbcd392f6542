package com.syvanex.indianrailwayapi.network;

import android.content.Context;
import android.location.Location;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Base64;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvanex.indianrailwayapi.models.ApiMetadata;
import com.syvanex.indianrailwayapi.models.AppUpdateMetadata;
import com.syvanex.indianrailwayapi.models.Availability;
import com.syvanex.indianrailwayapi.models.CancelledTrainModel;
import com.syvanex.indianrailwayapi.models.CloudAPI;
import com.syvanex.indianrailwayapi.models.FeatureModel;
import com.syvanex.indianrailwayapi.models.LiveTrainModel;
import com.syvanex.indianrailwayapi.models.MetaData;
import com.syvanex.indianrailwayapi.models.PnrModel;
import com.syvanex.indianrailwayapi.models.PredictionModel;
import com.syvanex.indianrailwayapi.models.Train;
import com.syvanex.indianrailwayapi.models.TrainRoute;
import com.syvanex.indianrailwayapi.models.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * HTTP client for the railway backend.
 *
 * <p>Most calls go through {@link #requestCloudApi}: the backend answers with a {@link CloudAPI}.
 * If it carries a {@link CloudAPI#pair}, that is the result; otherwise the client fetches
 * {@link CloudAPI#url} and posts the response back to the backend, for at most 10 rounds.
 * Results are {@link Pair}s of (errorMessage, data); a null first value means success.</p>
 *
 * <h3>Clients</h3>
 * <ul>
 *   <li>{@link #cookieClient} — cookies via {@link PersistentCookieJar}; used for the proxied requests.</li>
 *   <li>{@link #plainClient} — no cookie jar; used for direct calls.</li>
 * </ul>
 *
 * <h3>Lock objects</h3>
 * <p>{@link #govLock}, {@link #availabilityLock}, {@link #fareLock} are static
 * {@link Object}s that serialise the matching background tasks.</p>
 */
public class RailwayApiClient {
    /** Local development server URL. */
    String devBaseUrl = "http://192.168.1.116:8000";
    /** Session flag, always {@code true}. */
    boolean sessionActive = true;
    /** Root URL of the backend server. */
    String serverUrl = "https://backend.example";
    /** API base URL for all railway proxy endpoints. */
    String apiUrl = serverUrl + "/railapi/";
    /** MediaType constant for JSON POST bodies. */
    MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /** HTTP client with cookie persistence; lazily initialized. */
    OkHttpClient cookieClient;
    /** Plain HTTP client without cookie persistence; lazily initialized. */
    OkHttpClient plainClient;
    /** Authentication token taken from the {@link ApiMetadata}. */
    private String authToken = "";
    /** Delay in ms between retry attempts. */
    long retryDelayMs = 1000;
    /** User-Agent string sent with direct requests to the railway sites. */
    private String userAgent;
    /** Android context used for cookie storage and local data. */
    private Context context;
    /** Client identifier passed to the constructor. */
    private String clientId;
    /** Default error message when the railway server does not respond. */
    private String serverErrorMessage = "Sorry! Railway Server is not responding.";
    /** Error message suggesting the user should retry later. */
    private String retryLaterMessage = "Railway server not responding. Please try again in a while.";
    /** Generic "no data" fallback message. */
    private String noResponseMessage = "Sorry! Either Server is Busy or we could not get data.";
    /** Message when no direct trains are found. */
    private String noDirectTrainsMessage = "Sorry! No direct trains found.";
    /** Message for no current booking / heavy waitlist. */
    private String noBookingMessage = "No Current booking, Heavy waitlist";
    /** Prefix for the "train touches given station" status message. */
    private String touchesStationPrefix = "Train touches given station on: ";
    /** Prefix for the diverted-train empty-result message. */
    private String divertedPrefix = "No trains diverted of start date: ";
    /** Prefix for the rescheduled-train empty-result message. */
    private String rescheduledPrefix = "No trains rescheduled of start date: ";
    /** Message shown when no seat availability data is returned. */
    public String noAvailabilityMessage = "Sorry! No availability found.";
    /** Server-busy message shown during live-status fetch failures. */
    public String serverBusyMessage = "Railway server not responding. Please try again.";
    /** Maximum number of retry attempts per request. */
    int maxRetries = 2;
    /** Public flag, {@code true} by default. */
    public boolean enabled = true;

    private static final Object govLock = new Object();
    private static final Object availabilityLock = new Object();
    private static final Object fareLock = new Object();

    /**
     * Constructs a {@code RailwayApiClient} with the given context and credentials.
     *
     * @param context    Android context for cookie persistence and local data.
     * @param clientId   Client identifier; stored only.
     * @param userAgent  HTTP User-Agent string for direct requests to the railway sites.
     * @param metadata   App metadata containing the auth token; may be {@code null}.
     */
    public RailwayApiClient(Context context, String clientId, String userAgent, ApiMetadata metadata) {
        this.context = context;
        this.clientId = clientId;
        this.userAgent = userAgent;
        if (metadata != null) {
            this.authToken = metadata.testimony;
        }
    }

    /**
     * Fetches seat availability and copies its fare data onto the input {@link Train}.
     * The resulting {@link Train} is serialized and returned as the success payload.
     */
    private Pair<String, String> mergeFares(String trainJson) {
        try {
            Pair<String, String> firstPair = fetchSeatAvailability(trainJson);
            if (TextUtils.isEmpty(firstPair.first)) {
                Gson gson = new Gson();
                Train baseTrain = gson.fromJson(trainJson, Train.class);
                Train mergedTrain = gson.fromJson(firstPair.second, Train.class);
                if (mergedTrain.fareDatas != null && mergedTrain.fareDatas.size() > 0) {
                    baseTrain.fareDatas = mergedTrain.fareDatas;
                    return new Pair<String, String>(null, new Gson().toJson(baseTrain));
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(serverErrorMessage, null);
    }

    /**
     * Fetches fare data via route {@code getseatavailgov} (with {@code fare_turn}).
     * Copies stations and fares onto the input train.
     */
    private Pair<String, String> fetchSeatAvailGovFare(String trainJson) {
        Train trainObj = new Gson().fromJson(trainJson, Train.class);
        String errMsg = serverErrorMessage;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(trainObj.date);
        AppUtils.resetTimeOfDay(calendar);
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrainNumber", trainObj.TrainNumber.trim());
        params.put("date", new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(calendar.getTime()));
        params.put("SourceStationCode", trainObj.TrainSourceStationCode.trim().toUpperCase());
        params.put("DestinationStationCode", trainObj.TrainDestCode.trim().toUpperCase());
        params.put("TrainClass", trainObj.trainClassAndFares.get(trainObj.containSleeper).TrainClass.toUpperCase());
        params.put("QuotaCode", trainObj.QuotaCode);
        params.put("fare_turn", "fare_turn");
        Pair<String, String> result = requestCloudApi(apiUrl + "getseatavailgov",params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Train oldTrain = trainObj.clone();
                    Gson gson = AppUtils.createGsonBuilder().create();
                    Train newTrain = gson.fromJson(result.second, Train.class);
                    oldTrain.FromStation = newTrain.FromStation;
                    oldTrain.ToStation = newTrain.ToStation;
                    oldTrain.fareDatas = newTrain.fareDatas;
                    Gson gsonNew = new Gson();
                    result = new Pair<String, String>(null, gsonNew.toJson(oldTrain));
                }
                return result;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches predicted availability and fare data (route {@code get-predict-availability}).
     */
    private Pair<String, String> fetchPredictAvailability(String trainJsonString)
    {
        String errMsg = noAvailabilityMessage;
        Train trainObj = new Gson().fromJson(trainJsonString, Train.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(trainObj.date);
        AppUtils.resetTimeOfDay(calendar);
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrainNumber",trainObj.TrainNumber.trim());
        params.put("date",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(calendar.getTime()));
        params.put("TrainSourceStationCode",trainObj.TrainSourceStationCode.trim().toUpperCase());
        params.put("TrainDestCode",trainObj.TrainDestCode.trim().toUpperCase());
        params.put("TrainClass",trainObj.trainClassAndFares.get(trainObj.containSleeper).TrainClass.toUpperCase());
        params.put("QuotaCode",trainObj.QuotaCode);
        params.put("fare_format", "fare_format");
        Pair<String, String> result = requestCloudApi(apiUrl + "get-predict-availability",params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Train oldTrain = trainObj.clone();
                    Gson gson = AppUtils.createGsonBuilder().create();
                    Train newTrain = gson.fromJson(result.second, Train.class);
                    oldTrain.FromStation = newTrain.FromStation;
                    oldTrain.ToStation = newTrain.ToStation;
                    oldTrain.availabilityDatas = newTrain.availabilityDatas;
                    oldTrain.fareDatas = newTrain.fareDatas;
                    Gson gsonNew = new Gson();
                    result = new Pair<String, String>(null, gsonNew.toJson(oldTrain));
                }
                return result;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches seat availability and fare data (route {@code getseatavailability}).
     * The result includes both availability and fare arrays on the returned {@link Train} object.
     */
    private Pair<String, String> fetchSeatAvailability(String trainJsonString)
    {
        String errMsg = noAvailabilityMessage;
        Train trainObj = new Gson().fromJson(trainJsonString, Train.class);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(trainObj.date);
        AppUtils.resetTimeOfDay(calendar);
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrainNumber",trainObj.TrainNumber.trim());
        params.put("date",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(calendar.getTime()));
        params.put("TrainSourceStationCode",trainObj.TrainSourceStationCode.trim().toUpperCase());
        params.put("TrainDestCode",trainObj.TrainDestCode.trim().toUpperCase());
        params.put("TrainClass",trainObj.trainClassAndFares.get(trainObj.containSleeper).TrainClass.toUpperCase());
        params.put("QuotaCode",trainObj.QuotaCode);
        params.put("fare_format", "fare_format");
        Pair<String, String> result = requestCloudApi(apiUrl + "getseatavailability",params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Train oldTrain = trainObj.clone();
                    Gson gson = AppUtils.createGsonBuilder().create();
                    Train newTrain = gson.fromJson(result.second, Train.class);
                    oldTrain.FromStation = newTrain.FromStation;
                    oldTrain.ToStation = newTrain.ToStation;
                    oldTrain.availabilityDatas = newTrain.availabilityDatas;
                    oldTrain.fareDatas = newTrain.fareDatas;
                    Gson gsonNew = new Gson();
                    result = new Pair<String, String>(null, gsonNew.toJson(oldTrain));
                }
                return result;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches seat availability via route {@code getseatavailgov}.
     * Returns availability and fare data.
     */
    private Pair<String, String> fetchSeatAvailGov(String trainJson)
    {
        Train trainObj = new Gson().fromJson(trainJson, Train.class);
        String errMsg = serverErrorMessage;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(trainObj.date);
        AppUtils.resetTimeOfDay(calendar);
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrainNumber",trainObj.TrainNumber.trim());
        params.put("date",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(calendar.getTime()));
        params.put("SourceStationCode",trainObj.TrainSourceStationCode.trim().toUpperCase());
        params.put("DestinationStationCode",trainObj.TrainDestCode.trim().toUpperCase());
        params.put("TrainClass",trainObj.trainClassAndFares.get(trainObj.containSleeper).TrainClass.toUpperCase());
        params.put("QuotaCode",trainObj.QuotaCode);
        Pair<String, String> result = requestCloudApi(apiUrl + "getseatavailgov",params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Train oldTrain = trainObj.clone();
                    Gson gson = AppUtils.createGsonBuilder().create();
                    Train newTrain = gson.fromJson(result.second, Train.class);
                    oldTrain.FromStation = newTrain.FromStation;
                    oldTrain.ToStation = newTrain.ToStation;
                    oldTrain.availabilityDatas = newTrain.availabilityDatas;
                    oldTrain.fareDatas = newTrain.fareDatas;
                    Gson gsonNew = new Gson();
                    result = new Pair<String, String>(null, gsonNew.toJson(oldTrain));
                }
                return result;
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches the list of trains diverted from their original route for a given date.
     * Route: {@code getdivertedtrains}. Returns raw JSON string of the server response.
     */
    private Pair<String, String> fetchDivertedTrains(String cancelledTrainJson)
    {
        CancelledTrainModel cancelledTrainModel;
        try {
            cancelledTrainModel = new Gson().fromJson(cancelledTrainJson, CancelledTrainModel.class);
        } catch (JsonSyntaxException exp) {
            exp.printStackTrace();
            cancelledTrainModel = null;
        }
        String errMsg = noResponseMessage;
        Date selectedDate = Calendar.getInstance().getTime();
        if(cancelledTrainModel != null){
            selectedDate = cancelledTrainModel.selectedDate;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("selectedDate",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(selectedDate));
        Pair<String, String> result = requestCloudApi(apiUrl + "getdivertedtrains",params, null, 1, 1);
        if(result != null)
        {
            return result;
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches the list of trains rescheduled for a given date.
     * Route: {@code getrescheduledtrains}. Returns raw JSON string.
     */
    private Pair<String, String> fetchRescheduledTrains(String cancelledTrainJson)
    {
        CancelledTrainModel cancelledTrainModel;
        try {
            cancelledTrainModel = new Gson().fromJson(cancelledTrainJson, CancelledTrainModel.class);
        } catch (Exception exp) {
            exp.printStackTrace();
            cancelledTrainModel = null;
        }
        String errMsg = noResponseMessage;
        Date selectedDate = Calendar.getInstance().getTime();
        if(cancelledTrainModel != null){
            selectedDate = cancelledTrainModel.selectedDate;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("selectedDate",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(selectedDate));
        Pair<String, String> result = requestCloudApi(apiUrl + "getrescheduledtrains",params, null, 1, 1);
        if(result != null)
        {
            return result;
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches cancelled trains with retry support (up to {@code maxRetries} attempts).
     * Stops retrying as soon as a successful response is received (first == null).
     */
    private Pair<String, String> fetchCancelledTrainsWithRetry(String cancelledTrainJson)
    {
        Pair<String, String> result = null;
        for(int i = 0; i < maxRetries; i++)
        {
            result = fetchCancelledTrainsOnce(cancelledTrainJson);
            if(result.first == null){
                return result;
            }
            try
            {
                Thread.sleep(retryDelayMs);
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Single-attempt fetch of cancelled trains. Route: {@code getcancelledtrains}.
     */
    private Pair<String, String> fetchCancelledTrainsOnce(String cancelledTrainJson)
    {
        CancelledTrainModel cancelledTrainModel;
        try {
            cancelledTrainModel = new Gson().fromJson(cancelledTrainJson, CancelledTrainModel.class);
        } catch (JsonSyntaxException exp) {
            exp.printStackTrace();
            cancelledTrainModel = null;
        }
        String errMsg = noResponseMessage;
        Date selectedDate = Calendar.getInstance().getTime();
        String cancelType = "ec";
        if(cancelledTrainModel != null){
            cancelType = cancelledTrainModel.CancelType;
            selectedDate = cancelledTrainModel.selectedDate;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("selectedDate",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(selectedDate));
        params.put("CancelType", cancelType);
        Pair<String, String> result = requestCloudApi(apiUrl + "getcancelledtrains", params, null, 1, 1);
        if(result != null)
        {
            return result;
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches PNR status for the given PNR number.
     * Route: {@code getpnr}. Also resolves the full class name using
     * a background {@link QuotaClassTask} and its {@link MetaData}.
     * Returns the parsed {@link PnrModel} serialized to JSON on success.
     */
    private Pair<String, String> fetchPnrStatus(String pnrNumber)
    {
        String errMsg = retryLaterMessage;
        QuotaClassTask qcTask = new QuotaClassTask();
        Thread qcTaskThread = new Thread(qcTask);
        qcTaskThread.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pnr",pnrNumber);
        User user = User.getMe(context);
        if(user.id > 0)
        {
            params.put("id",""+user.id);
        }
        Pair<String, String> result = requestCloudApi(apiUrl + "getpnr", params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Gson gson = AppUtils.createGsonBuilder().create();
                    PnrModel newPnrModel = gson.fromJson(result.second, PnrModel.class);
                    newPnrModel.TravelClassNameNew = newPnrModel.TravelClassName;
                    qcTaskThread.join();
                    if(qcTask.quotaClassDetail != null){
                        Gson gsonNew = new Gson();
                        MetaData metaData = gsonNew.fromJson(qcTask.quotaClassDetail, MetaData.class);
                        for(String tClass : metaData.classes)
                        {
                            String[] tClassArr = tClass.split("-");
                            if(tClassArr[1].equalsIgnoreCase(newPnrModel.TravelClassNameNew))
                            {
                                newPnrModel.TravelClassNameNew = tClassArr[0] + " (" + tClassArr[1] + ")";
                                break;
                            }
                        }
                    }
                    return new Pair<String, String>(null, new Gson().toJson(newPnrModel));
                }
                else
                {
                    return new Pair<String, String>(result.first, null);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches running train details for the given source, destination, and date.
     * Route: {@code getrunningtrains}. Enriches the response with quota metaData
     * fetched concurrently via {@link QuotaClassTask}.
     */
    private Pair<String, String> fetchRunningTrainDetail(String favStationJson)
    {
        Train train = new Gson().fromJson(favStationJson, Train.class);
        QuotaClassTask qcTask = new QuotaClassTask();
        Thread qcTaskThread = new Thread(qcTask);
        qcTaskThread.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("StationFromCode",train.StationFromCode.toUpperCase());
        params.put("StationToCode",train.StationToCode.toUpperCase());
        if(train.date != null){
            params.put("date",new SimpleDateFormat(AppUtils.dateFormatPattern, Locale.UK).format(train.date));
        }
        Pair<String, String> result = requestCloudApi(apiUrl + "getrunningtrains", params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Gson gson = AppUtils.createGsonBuilder().create();
                    Train newTrain = gson.fromJson(result.second, Train.class);
                    qcTaskThread.join();
                    if(qcTask.quotaClassDetail != null){
                        newTrain.metaData = new Gson().fromJson(qcTask.quotaClassDetail, MetaData.class);
                        return new Pair<String, String>(null, new Gson().toJson(newTrain));
                    }
                }
                else
                {
                    return new Pair<String, String>(result.first, null);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(serverErrorMessage, null);
    }

    /**
     * Fetches live station information with retry (up to {@code maxRetries} attempts).
     * Resets cookie and plain HTTP client instances between retries.
     */
    private Pair<String, String> fetchLiveStationWithRetry(String liveStationActivityJson, String clientVersion)
    {
        Pair<String, String> result = null;
        for(int i = 0; i < maxRetries; i++)
        {
            result = fetchLiveStation(liveStationActivityJson, clientVersion);
            if(result.first == null){
                return result;
            }
            else
            {
                cookieClient = null;
                plainClient = null;
                try {
                    Thread.sleep(retryDelayMs);
                }
                catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Fetches live running status with retry (up to {@code maxRetries} attempts).
     * Resets HTTP client instances before each retry.
     */
    private Pair<String, String> fetchLiveStatusWithRetry(String liveTrainJson, String clientVersion, boolean fromCache)
    {
        Pair<String, String> result = null;
        for(int i = 0; i < maxRetries; i++)
        {
            result = fetchLiveStatus(liveTrainJson, clientVersion, fromCache);
            if(result.first == null){
                return result;
            }
            else
            {
                cookieClient = null;
                plainClient = null;
                try {
                    Thread.sleep(retryDelayMs);
                }
                catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Recursive proxy request handler.
     *
     * <p>Flow:</p>
     * <ol>
     *   <li>POST to {@code api} with {@code paramsMap}; receive {@link CloudAPI} JSON.</li>
     *   <li>If {@link CloudAPI#pair} is present, return it directly.</li>
     *   <li>Otherwise, fetch {@link CloudAPI#url}; collect the response.</li>
     *   <li>Add the response to the params map and recurse (up to 10 levels deep).</li>
     * </ol>
     *
     * @param api          Backend endpoint URL to POST to.
     * @param paramsMap    Request parameters to include in the POST body.
     * @param headers Optional extra request headers.
     * @param stage        Current recursion depth (starts at 1).
     * @param formPost     Body encoding passed to {@link #executeRequest}.
     * @return             {@link Pair}(errorMessage, data) or {@code null} if depth exceeded.
     */
    private Pair<String, String> requestCloudApi(String api, Map<String, String> paramsMap, Map<String, String> headers, int stage, int formPost)
    {
        if(stage > 10){
            return null;
        }
        try {
            byte[] responseBytes = executeRequest(api, paramsMap, headers, true, formPost);
            if(responseBytes != null)
            {
                CloudAPI cloudAPI = new Gson().fromJson(new String(responseBytes), CloudAPI.class);
                if (cloudAPI != null) {
                    if (cloudAPI.pair != null){
                        return cloudAPI.pair;
                    }
                    else if(!TextUtils.isEmpty(cloudAPI.url))
                    {
                        responseBytes = executeRequest(cloudAPI.url, cloudAPI.parameters, cloudAPI.headers, false, cloudAPI.requestType);
                        if(paramsMap == null)
                        {
                            paramsMap = new HashMap<>();
                        }
                        if(cloudAPI.sessionParams != null && cloudAPI.sessionParams.size() > 0){
                            paramsMap.putAll(cloudAPI.sessionParams);
                        }
                        if(responseBytes != null)
                        {
                            if(cloudAPI.isImage){
                                paramsMap.put("responseString", Base64.encodeToString(responseBytes, 0));
                            }
                            else
                            {
                                paramsMap.put("responseString", new String(responseBytes));
                            }
                            paramsMap.put("fromUrl",cloudAPI.url);
                            return requestCloudApi(api, paramsMap, null, stage+1, formPost);
                        }
                    }
                }
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }
        return new Pair<String, String>("Connection break from server, Please try again.", null);
    }

    /**
     * Low-level HTTP executor: builds an OkHttp request and executes it synchronously
     * on the cookie client.
     *
     * @param url          Target URL.
     * @param paramsMap    Optional parameters to encode in the request body.
     * @param headers Optional extra headers to add.
     * @param withAuthHeader Use a builder with the auth header if {@code true}.
     * @param formPost     Body encoding: 0 or 1 send JSON, 2 sends a form; anything else sends no body.
     * @return Response body as a byte array, or {@code null} on failure.
     */
    private byte[] executeRequest(String url, Map<String, String> paramsMap, Map<String, String> headers, boolean withAuthHeader, int formPost) {
        Request.Builder builder;
        if (withAuthHeader) {
            builder = newAuthRequestBuilder();
        } else {
            builder = new Request.Builder();
        }
        builder.url(routed(url));
        if(headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        RequestBody requestBody = null;
        if(paramsMap != null) {
            switch (formPost) {
                case 0:
                case 1: {
                    requestBody = buildJsonBody(paramsMap);
                    break;
                }
                case 2: {
                    requestBody = buildFormBody(paramsMap);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        if(requestBody != null) {
            builder.post(requestBody);
        }
        try {
            return getCookieClient().newCall(builder.build()).execute().body().bytes();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the live train list for a station.
     * Route: {@code getlivestation}.
     */
    private Pair<String, String> fetchLiveStation(String liveStationActivityJson, String clientVersion) {
        Train train = new Gson().fromJson(liveStationActivityJson, Train.class);
        String errMsg = noResponseMessage;
        Map<String, String> params = new HashMap<String, String>();
        params.put("StationFromCode", train.StationFromCode.toUpperCase());
        params.put("FromStation", train.FromStation);
        if(!TextUtils.isEmpty(train.ViaStation)){
            params.put("ViaStation",train.ViaStation.toUpperCase());
        }
        if(!TextUtils.isEmpty(clientVersion)){
            params.put("version",clientVersion);
        }
        Pair<String, String> result = requestCloudApi(apiUrl + "getlivestation", params, null, 1, 1);
        if(result != null)
        {
            return result;
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches the current running status of a train.
     * Route: {@code getlivestatus}. Enriches response with route data via {@link RouteDetailTask}.
     */
    private Pair<String, String> fetchLiveStatus(String liveTrainJson, String clientVersion, boolean fromCache)
    {
        Train train = new Gson().fromJson(liveTrainJson, Train.class);
        String errMsg = serverBusyMessage;
        TrainHolder trainHolder = new TrainHolder();
        Thread trainDetailTaskThread = new Thread(new RouteDetailTask(trainHolder, train.TrainNumber));
        trainDetailTaskThread.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("TrainNumber",train.TrainNumber);
        if(!TextUtils.isEmpty(clientVersion)){
            params.put("version",clientVersion);
        }
        if(fromCache){
            params.put("FromCache","true");
        }
        Pair<String, String> result = requestCloudApi(apiUrl + "getlivestatus", params, null, 1, 1);
        if(result != null)
        {
            try {
                if (!TextUtils.isEmpty(result.second)) {
                    Gson gson = AppUtils.createGsonBuilder().create();
                    LiveTrainModel model = gson.fromJson(result.second, LiveTrainModel.class);
                    trainDetailTaskThread.join();
                    if(trainHolder.train != null){
                        model.train = trainHolder.train;
                    }
                    Gson gsonNew = new Gson();
                    return new Pair<String, String>(null, gsonNew.toJson(model));
                }
                else
                {
                    return new Pair<String, String>(result.first, null);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Builds a JSON {@link RequestBody} from the given parameter map.
     * Returns {@code null} if {@code paramsMap} is null or empty.
     */
    private RequestBody buildJsonBody(Map<String, String> paramsMap) {
        if(paramsMap != null && paramsMap.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> en : paramsMap.entrySet()) {
                try {
                    jsonObject.put(en.getKey(), en.getValue());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            return RequestBody.create(jsonType, jsonObject.toString());
        }
        return null;
    }

    /**
     * Sends an authenticated request to {@code {apiUrl}{path}}, as a JSON POST when
     * {@code paramJson} is given. Returns the response body as a {@link String}, or {@code null} on failure.
     */
    private String sendRequest(String path, String paramJson) {
        String url = apiUrl + path;
        try {
            Request.Builder builder = newAuthRequestBuilder().url(routed(url));
            if(paramJson != null) {
                builder.post(RequestBody.create(jsonType, paramJson));
            }
            Response response = getDefaultClient().newCall(builder.build()).execute();
            if (response != null && response.isSuccessful()) {
                return response.body().string();
            }
            if (response != null) {
                response.body().close();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a {@code application/x-www-form-urlencoded} {@link RequestBody}
     * from the given parameter map. Returns {@code null} if map is null or empty.
     */
    private RequestBody buildFormBody(Map<String, String> paramsMap) {
        if(paramsMap != null && paramsMap.size() > 0) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> en : paramsMap.entrySet()) {
                try {
                    formBodyBuilder.add(en.getKey(), en.getValue());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            return formBodyBuilder.build();
        }
        return null;
    }

    /**
     * Creates a new OkHttp {@link Request.Builder} with the
     * {@code Authorization: Token {authToken}} header pre-populated.
     */
    private Request.Builder newAuthRequestBuilder() {
        return new Request.Builder()
                .addHeader("Authorization", "Token " + authToken);
    }

    /**
     * Fetches the train detail for the given train number.
     * Route: {@code gettraindetail?train_number={number}}.
     */
    public Pair<String, String> fetchTrainDetail(String number) {
        try {
            String responseString = sendRequest("gettraindetail?train_number=" + number, null);
            if(responseString != null){
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Returns running train details synchronously.
     * Input JSON must have {@code StationFromCode} and {@code StationToCode}.
     */
    public Pair<String, String> getRunningTrains(String favStationJson) {

        return fetchRunningTrainDetail(favStationJson);
    }

    /**
     * Gets a motivational quote from the server.
     * Route: {@code getmotivationalquote}.
     */
    public String getMotivationalQuote(String requestJson) {
        try {
            return sendRequest("getmotivationalquote", requestJson);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches jokes from the server.
     * Route: {@code getjokes}.
     */
    public String getJokes(String requestJson) {
        try {
            return sendRequest("getjokes", requestJson);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches railway stations near the given {@link Location} (radius 50).
     * Route: {@code getnearbystations/{lat}/{lon}/50}.
     *
     * @return {@link Pair}(errorMessage, null) or {@link Pair}(null, stationsJson).
     */
    public Pair<String, String> getNearbyStations(Location coordinates) {
        try {
            String stationsString = sendRequest("getnearbystations" + "/" + coordinates.getLatitude() + "/" + coordinates.getLongitude() + "/50", null);
            if(stationsString != null){
                JSONObject responseObject = new JSONObject(stationsString);
                if(responseObject.get("first") != null && !responseObject.getString("first").equalsIgnoreCase("null")){
                    return new Pair<String, String>(responseObject.getString("first"), null);
                }
                else{
                    return new Pair<String, String>(null, responseObject.getString("second"));
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches railway stations near the given {@link Location} with a configurable radius.
     * Route: {@code getnearbystations/{lat}/{lon}/{distanceKm}}.
     */
    public Pair<String, String> getNearbyStationsWithinRadius(Location coordinates, int distanceInKM) {
        try {
            String stationsString = sendRequest("getnearbystations" + "/" + coordinates.getLatitude() + "/" + coordinates.getLongitude() + "/" + distanceInKM, null);
            if(stationsString != null){
                JSONObject responseObject = new JSONObject(stationsString);
                if(responseObject.get("first") != null && !responseObject.getString("first").equalsIgnoreCase("null")){
                    return new Pair<String, String>(responseObject.getString("first"), null);
                }
                else{
                    return new Pair<String, String>(null, responseObject.getString("second"));
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Public entry point for fetching fare information.
     * Launches three threads in parallel:
     * <ol>
     *   <li>{@link FareGovTask} — fare via {@code getseatavailgov}</li>
     *   <li>{@link FallbackTask} — always yields the server error message</li>
     *   <li>{@link MergeFareTask} — fares taken from seat availability</li>
     * </ol>
     * Polls the shared {@link ResultCollector} and returns the first successful result.
     */
    public Pair<String, String> fetchFareFromAllSources(String input) {
        ResultCollector fareCollector = new ResultCollector();
        FareGovTask fgt;
        Thread govThread = new Thread(fgt = new FareGovTask(input, fareCollector));
        govThread.start();
        FallbackTask fbt;
        Thread fallbackThread = new Thread(fbt = new FallbackTask(input, fareCollector));
        fallbackThread.start();
        MergeFareTask mft;
        Thread mergeThread = new Thread(mft = new MergeFareTask(input, fareCollector));
        mergeThread.start();

        while (true) {
            int collectorCount = fareCollector.results.size();
            boolean completed = fgt.done && fbt.done && mft.done;

            for (Pair<String, String> item : fareCollector.results) {
                if (TextUtils.isEmpty(item.first)) {
                    return item;
                }
            }
            if (collectorCount == 3 || completed) {
                if (mft.result != null) return mft.result;
                if (fbt.result != null) return fbt.result;
                return fgt.result;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException exp) {
                exp.printStackTrace();
            }
        }
    }

    private class ResultCollector {
        List<Pair<String,String>> results = new CopyOnWriteArrayList<>();
    }
    private class AvailabilityGovTask implements Runnable {
        Pair<String, String> result;
        volatile boolean done;
        String input;
        ResultCollector collector;

        AvailabilityGovTask(String input, ResultCollector fareCollector) {
            this.input = input;
            this.collector = fareCollector;
        }

        @Override
        public void run() {
            synchronized (govLock) {
                result = fetchSeatAvailGov(input);
                collector.results.add(result);
                done = true;
            }
        }
    }

    private class AvailabilityTask implements Runnable {
        Pair<String, String> result;
        volatile boolean done;
        String input;
        ResultCollector collector;

        AvailabilityTask(String input, ResultCollector fareCollector) {
            this.input = input;
            this.collector = fareCollector;
        }

        @Override
        public void run() {
            synchronized (availabilityLock) {
                result = fetchSeatAvailability(input);
                collector.results.add(result);
                done = true;
            }
        }
    }

    private class FareTask implements Runnable {
        Pair<String, String> result;
        volatile boolean done;
        String input;

        FareTask(String input) {
            this.input = input;
        }

        @Override
        public void run() {
            synchronized (fareLock) {
                result = fetchPredictAvailability(input);
                done = true;
            }
        }
    }
    private class FareGovTask implements Runnable {
        Pair<String, String> result;
        volatile boolean done;
        String input;
        ResultCollector collector;

        FareGovTask(String input, ResultCollector fareCollector) {
            this.input = input;
            this.collector = fareCollector;
        }

        @Override
        public void run() {
            result = fetchSeatAvailGovFare(input);
            collector.results.add(result);
            done = true;
        }
    }

    private class FallbackTask implements Runnable {
        Pair<String, String> result;
        volatile boolean done;
        String input;
        ResultCollector collector;

        FallbackTask(String input, ResultCollector fareCollector) {
            this.input = input;
            this.collector = fareCollector;
        }

        @Override
        public void run() {
            result = new Pair<String, String>(serverErrorMessage, null);
            collector.results.add(result);
            done = true;
        }
    }

    private class MergeFareTask implements Runnable {
        Pair<String, String> result;
        volatile boolean done;
        String input;
        ResultCollector collector;

        MergeFareTask(String input, ResultCollector fareCollector) {
            this.input = input;
            this.collector = fareCollector;
        }

        @Override
        public void run() {
            result = mergeFares(input);
            collector.results.add(result);
            done = true;
        }
    }

    /**
     * Fetches the live running status rows of a train at the given route station
     * from the enquiry site.
     *
     * @param trainJsonString  Train JSON.
     * @param trainRouteJsonString Current {@link TrainRoute.Route} JSON.
     * @param dateToBeChecked  Date of travel.
     * @return {@link Pair}(error, null) or {@link Pair}(null, routeJson with live statuses).
     */
    public Pair<String, String> fetchTrainRunningStatus(String trainJsonString, String trainRouteJsonString,
                                                        Date dateToBeChecked)
    {
        Train train = new Gson().fromJson(trainJsonString, Train.class);
        TrainRoute.Route currentRoute = new Gson().fromJson(trainRouteJsonString, TrainRoute.Route.class);
        String errMsg = noResponseMessage;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.UK);
        String stationHashString = currentRoute.StationCode + "#false";
        if(!TextUtils.isEmpty(currentRoute.HashValue)){
            stationHashString = currentRoute.StationCode + "#" + currentRoute.HashValue;
        }
        RequestBody formBody = new FormBody.Builder()
                .add("trainNo", train.TrainNumber)
                .add("jStation", stationHashString)
                .add("jDate", dateFormat.format(dateToBeChecked))
                .add("jDateMap", dateFormat.format(dateToBeChecked))
                .add("jDateDay", new SimpleDateFormat("EEE",Locale.UK).format(dateToBeChecked))
                .build();
        Request request = new Request.Builder()
                .url(routed("https://enquiry.indianrail.gov.in/mntes/q?opt=TrainRunning&subOpt=ShowRunC"))
                .header("Host", "enquiry.indianrail.gov.in")
                .header("Origin","https://enquiry.indianrail.gov.in")
                .header("Referer","https://enquiry.indianrail.gov.in/mntes/q?opt=TrainRunning&subOpt=FindStationList")
                .header("User-Agent", userAgent)
                .post(formBody)
                .build();
        try
        {
            String responseString = null;
            for(int i = 0; i < maxRetries; i++)
            {
                try
                {
                    Response response = getDefaultClient().newCall(request).execute();
                    if(response.isSuccessful()){
                        responseString = response.body().string();
                        break;
                    }
                    response.body().close();
                }
                catch (Exception exp){
                    exp.printStackTrace();
                }
                try
                {
                    Thread.sleep(retryDelayMs);
                }
                catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            if(responseString != null)
            {
                try{

                    Document doc = Jsoup.parse(responseString);
                    TrainRoute.Route tempRoute = currentRoute.clone();
                    Elements trainOrderTables = doc.select("table:not(:has(table)):contains(train name):contains(journey)");
                    Elements trNodes = trainOrderTables.select("tr");
                    List<TrainRoute.LiveStatus> liveStatuses = new ArrayList<>();
                    if (trNodes.size() > 0) {
                        for (Element tr : trNodes) {
                            try
                            {
                                TrainRoute.LiveStatus singleLiveStatus = new TrainRoute.LiveStatus();
                                Elements tdNodes = tr.select("td");
                                singleLiveStatus.left = tdNodes.get(0).text();
                                singleLiveStatus.right = tdNodes.get(1).text();
                                singleLiveStatus.leftColor = tdNodes.get(0).select("font").attr("color");
                                singleLiveStatus.isBlinkLeft = !TextUtils.isEmpty(tdNodes.get(0).select("span:not(:has(span):contains(blink))").toString());
                                singleLiveStatus.isBlinkRight = !TextUtils.isEmpty(tdNodes.get(1).select("span:not(:has(span):contains(blink))").toString());
                                liveStatuses.add(singleLiveStatus);
                            }
                            catch (Exception exp){
                                exp.printStackTrace();
                            }
                        }
                    }
                    if(liveStatuses.size() > 0)
                    {
                        tempRoute.liveStatuses = liveStatuses;
                        return new Pair<String, String>(null, new Gson().toJson(tempRoute));
                    }
                }
                catch (Exception exp){
                    exp.printStackTrace();
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        if(!TextUtils.isEmpty(currentRoute.TitleValue)){
            errMsg = touchesStationPrefix + currentRoute.TitleValue;
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches live train status.
     * Route: {@code getlivestatus} with {@code version=1}, plus {@code FromCache=true} when requested.
     *
     * @param liveTrainJson JSON of the current {@link Train}.
     * @param isFromCache   If true, requests the server-side cached copy.
     */
    public Pair<String, String> fetchLiveStatusCached(String liveTrainJson, boolean isFromCache) {
        return fetchLiveStatusWithRetry(liveTrainJson, "1", isFromCache);
    }

    /**
     * Fetches PNR confirmation predictions from the server; runs synchronously.
     *
     * @param params Parameters for the prediction endpoint.
     * @return List of {@link PredictionModel}, or {@code null} on failure.
     */
    public List<PredictionModel> fetchPnrPredictions(Map<String, String> params) {
        try {
            Pair<String, String> result = requestCloudApi(apiUrl + "predict-pnr", params, null, 1, 1);
            if(result != null && result.second != null)
            {
                Gson gson = AppUtils.createGsonBuilder().create();
                return gson.fromJson(result.second, new TypeToken<List<PredictionModel>>(){}.getType());
            }
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Returns (and lazily creates) the cookie-enabled OkHttp client.
     * Cookies are kept via {@link PersistentCookieJar} backed by SharedPreferences,
     * which are cleared when the client is created.
     * Connect timeout: 20 s. Read timeout: 55 s.
     */
    public OkHttpClient getCookieClient() {
        if (cookieClient == null) {
            SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(context);
            cookiePersistor.clear();
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), cookiePersistor);
            cookieClient = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(55, TimeUnit.SECONDS).build();
        }
        return cookieClient;
    }

    /**
     * Fills in seat availability for the trains in {@code train.trains}
     * from the erail.in AVL endpoint.
     */
    public Pair<String, String> fetchErailAvailability(String trainJsonString) {
        Train trainParent = new Gson().fromJson(trainJsonString, Train.class);
        String errMsg = serverErrorMessage;
        String erailKey = null;
        if(trainParent.trains != null)
        {
            StringBuilder erailKeyBuilder = new StringBuilder();
            Date checkDateForErail = new Date();
            Map<String, Train> switchMap = new HashMap<String, Train>();
            for (Train train : trainParent.trains)
            {
                if (!train.IsPassengerTrain && train.trainClassAndFares != null)
                {
                    Calendar calendar = Calendar.getInstance();
                    Date trainDate;
                    if(trainParent.date == null)
                    {
                        train.date = checkDateForErail;
                        Pair pair = train.checkIfTrainRunOnSelectedDate();
                        if(pair == null){
                            continue;
                        }
                        trainDate = (Date) pair.second;
                    }
                    else
                    {
                        trainDate = trainParent.date;
                    }
                    calendar.setTime(trainDate);
                    String erailDateString = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1);
                    for (Train.TrainClassAndFare trainClassAndFare : train.trainClassAndFares)
                    {
                        if(trainClassAndFare.TrainClass.equalsIgnoreCase("GEN")){
                            continue;
                        }
                        erailKeyBuilder.append(train.TrainNumber).append("_");
                        erailKeyBuilder.append(train.TrainSourceStationCode).append("_");
                        erailKeyBuilder.append(train.TrainDestCode).append("_");
                        erailKeyBuilder.append(trainClassAndFare.TrainClass).append("_");
                        erailKeyBuilder.append("GN").append("_");
                        erailKeyBuilder.append(erailDateString).append("~");
                    }
                }
                switchMap.put(train.TrainNumber, train);
            }
            if(erailKeyBuilder.length() > 1)
            {
                erailKey = erailKeyBuilder.toString();
                try {
                    String responseString = null;
                    for(int i = 0; i < maxRetries; i++)
                    {
                        try
                        {
                            Response response =
                                    getDefaultClient().newCall(new Request.Builder().url(routed("http://d.erail.in/AVL_Request?Key=" +
                                            erailKey)).header("User-Agent", userAgent).header("Host", "d.erail.in").build()).execute();
                            if(response.isSuccessful()){
                                responseString = response.body().string();
                                break;
                            }
                            response.body().close();
                        }
                        catch (Exception exp){
                            exp.printStackTrace();
                        }
                        try
                        {
                            Thread.sleep(retryDelayMs);
                        }
                        catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                    if(responseString != null){
                        Pattern pattern = Pattern.compile("\\^(.+?)\\^");
                        String[] rawClassWiseData = responseString.split("\\~");
                        for(String eTrainClassData : rawClassWiseData)
                        {
                            try
                            {
                                String[] trainClassWiseData = eTrainClassData.split("_");
                                if(switchMap.containsKey(trainClassWiseData[0].trim()))
                                {
                                    Train currentTrain = switchMap.get(trainClassWiseData[0].trim());
                                    if(currentTrain.getTrainClassAndFareMap().containsKey(trainClassWiseData[3].trim()))
                                    {
                                        String matchDataString = trainClassWiseData[5].trim();
                                        Matcher matcher = pattern.matcher(matchDataString);
                                        if(matcher.find())
                                        {
                                            String availabilityString = matcher.group(1);
                                            if(availabilityString.toLowerCase().contains("not")){
                                                availabilityString = "N/A";
                                            }
                                            else if(availabilityString.toLowerCase().contains("cancelled")){
                                                availabilityString = "TD";
                                            }
                                            currentTrain.getTrainClassAndFareMap().get(trainClassWiseData[3].trim()).Availability = availabilityString;
                                        }
                                    }
                                }
                            }
                            catch (Exception exp){
                                exp.printStackTrace();
                            }
                        }
                        return new Pair<String, String>(null, new Gson().toJson(trainParent));
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Fetches the ordered list of stations (route) for a given train and marks
     * the first station as "Starts" and the last as "Ends".
     * Returns a serialized {@link Train} with {@code routes} populated.
     */
    public Pair<String, String> fetchTrainRoutes(String trainJsonString, boolean localCall) {
        Train train = new Gson().fromJson(trainJsonString, Train.class);
        Train trainModel = fetchTrainModel(train.TrainNumber);
        if(trainModel != null && trainModel.routes != null && trainModel.routes.size() > 1)
        {
            trainModel.routes.get(0).ArrivalTime = "Starts";
            trainModel.routes.get(trainModel.routes.size()-1).DepartureTime = "Ends";
            Gson gson = new Gson();
            return new Pair<String, String>(null, gson.toJson(trainModel));
        }
        return new Pair<String, String>(noResponseMessage, null);
    }

    /**
     * Returns the shared plain OkHttp client (no cookie jar), creating it
     * on first access.
     */
    public OkHttpClient getDefaultClient() {
        if(plainClient == null){
            plainClient = new OkHttpClient.Builder().build();
        }
        return plainClient;
    }

    /**
     * Fetches combined train info (availability, fares, routes).
     * Delegates to {@link #fetchCombinedTrainInfo}.
     */
    public Pair<String, String> fetchTrainInfo(String trainJsonString) {
        return fetchCombinedTrainInfo(trainJsonString);
    }

    /**
     * Returns the session flag.
     */
    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Returns a {@link Pair}{@code (false, url)} containing the PNR-enquiry web page URL.
     */
    public Pair<Boolean, String> getPnrWebUrl() {
        return new Pair<Boolean, String>(false, "http://www.indianrail.gov.in/enquiry/PnrEnquiry.html");
    }

    /**
     * Fetches availability over six dates for the given train from erail.in.
     *
     * @param trainJsonString Train JSON including quota and class.
     * @return {@link Pair}(null, serializedTrain) with {@code availabilityDatas} populated,
     *         or {@link Pair}(errorMessage, null) on failure.
     */
    public Pair<String, String> fetchSixDayAvailability(String trainJsonString)
    {
        Train trainParent = new Gson().fromJson(trainJsonString, Train.class);
        String errMsg = serverErrorMessage;
        Map<String, Train> switchMap = new HashMap<String, Train>();
        switchMap.put(trainParent.TrainNumber, trainParent);
        StringBuilder erailKeyBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(trainParent.date);
        for(int i = 0; i < 6; i++)
        {
            String erailDateString = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1);
            erailKeyBuilder.append(trainParent.TrainNumber).append("_");
            erailKeyBuilder.append(trainParent.TrainSourceStationCode).append("_");
            erailKeyBuilder.append(trainParent.TrainDestCode).append("_");
            erailKeyBuilder.append(trainParent.trainClassAndFares.get(trainParent.containSleeper).TrainClass).append("_");
            erailKeyBuilder.append(trainParent.QuotaCode).append("_");
            erailKeyBuilder.append(erailDateString).append("~");
            Date nextDay = trainParent.addDaysToTravelDate(0, calendar.getTime());
            if(nextDay != null){
                calendar.setTime(nextDay);
            }
        }
        String erailKey = erailKeyBuilder.toString();
        try {
            String responseString = null;
            for(int i = 0; i < maxRetries; i++)
            {
                try
                {
                    Request request = new Request.Builder().url(routed("http://d.erail.in/AVL_Request?Key=" +
                            erailKey)).header("User-Agent", userAgent).header("Host", "d.erail.in").build();
                    OkHttpClient client = getDefaultClient();
                    Response response = client.newCall(request).execute();
                    if(response.isSuccessful()){
                        responseString = response.body().string();
                        break;
                    }
                    response.body().close();
                }
                catch (Exception exp){
                    exp.printStackTrace();
                }
                try
                {
                    Thread.sleep(retryDelayMs);
                }
                catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
            if(responseString != null){
                Pattern pattern = Pattern.compile("\\^(.+?)\\^");
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
                List<Availability.AvailabilityData> availabilityDatas = new ArrayList<Availability.AvailabilityData>();
                String[] rawClassWiseData = responseString.split("\\~");
                int currentYearInt = Calendar.getInstance().get(Calendar.YEAR);
                for(String eTrainClassData : rawClassWiseData)
                {
                    try
                    {
                        String[] trainClassWiseData = eTrainClassData.split("_");
                        if (switchMap.containsKey(trainClassWiseData[0].trim()))
                        {
                            String matchDataString = trainClassWiseData[5].trim();
                            Matcher matcher = pattern.matcher(matchDataString);
                            if (matcher.find())
                            {
                                Availability.AvailabilityData availabilityData = new Availability.AvailabilityData();
                                availabilityData.DateString = trainClassWiseData[5].split("\\^(.+?)\\^").length > 0 ?
                                        AppUtils.formatDate(sourceFormat.parse(trainClassWiseData[5].split("\\^(.+?)\\^")[0] + "-" +
                                                currentYearInt), AppUtils.DateFormatStyle.MM) : "";
                                availabilityData.Class1 = matcher.group(1);
                                availabilityDatas.add(availabilityData);
                            }
                        }
                    }
                    catch (Exception exp){
                        exp.printStackTrace();
                    }
                }
                if(availabilityDatas.size() != 0)
                {
                    Availability.AvailabilityData availabilityData = new Availability.AvailabilityData();
                    availabilityData.DateString = "Date";
                    availabilityData.Class1 = "Class - " + trainParent.trainClassAndFares.get(trainParent.containSleeper).TrainClass;
                    availabilityDatas.add(0, availabilityData);
                    Train tempTrain = trainParent.clone();
                    tempTrain.availabilityDatas = availabilityDatas;
                    return new Pair<String, String>(null, new Gson().toJson(tempTrain));
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(errMsg, null);
    }

    /**
     * Orchestrates parallel fetching of train routes, predicted availability and availability data.
     *
     * <p>Background threads:</p>
     * <ul>
     *   <li>{@link TrainDetailTask} — train detail with routes.</li>
     *   <li>{@link FareTask} — predicted availability and fares.</li>
     *   <li>{@link AvailabilityGovTask} and {@link AvailabilityTask} — seat availability from two routes.</li>
     * </ul>
     *
     * <p>The calling thread polls until an availability result succeeds, the predicted result
     * succeeds, or both availability tasks are finished; it then merges routes and predicted
     * availability onto the {@link Train} model and returns the serialized result.</p>
     *
     * @param trainJsonString Train JSON.
     * @return {@link Pair}(null, serializedTrain) on success; {@link Pair}(error, null) otherwise.
     */
    public Pair<String, String> fetchCombinedTrainInfo(String trainJsonString)
    {
        Train trainParent = new Gson().fromJson(trainJsonString, Train.class);
        Pair<String, String> result = null;
        TrainHolder trainHolder = new TrainHolder();
        Thread trainDetailTaskThread = new Thread(new TrainDetailTask(trainHolder, trainParent.TrainNumber, false));
        trainDetailTaskThread.start();
        FareTask fareTask;
        Thread fareTaskThread = new Thread(fareTask = new FareTask(trainJsonString));
        fareTaskThread.start();

        ResultCollector availabilityCollector = new ResultCollector();
        AvailabilityGovTask govTask;
        Thread govTaskThread = new Thread(govTask = new AvailabilityGovTask(trainJsonString, availabilityCollector));
        govTaskThread.start();
        AvailabilityTask availabilityTask;
        Thread availabilityTaskThread = new Thread(availabilityTask = new AvailabilityTask(trainJsonString, availabilityCollector));
        availabilityTaskThread.start();

        while (true) {
            int collectorCount = availabilityCollector.results.size();
            boolean completed = govTask.done && availabilityTask.done;

            for (Pair<String, String> item : availabilityCollector.results) {
                if (TextUtils.isEmpty(item.first)) {
                    result = item;
                    break;
                }
            }
            if (result != null) {
                break;
            }
            if (fareTask.done && !TextUtils.isEmpty(fareTask.result.second)) {
                result = fareTask.result;
                break;
            }
            else if (collectorCount == 2 || completed) {
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException exp) {
                exp.printStackTrace();
            }
        }

        if (result == null) {
            if (availabilityTask.result != null) {
                result = availabilityTask.result;
            } else if (govTask.result != null) {
                result = govTask.result;
            }
        }
        if (result != null && TextUtils.isEmpty(result.first)) {
            try {
                Train newTrain = new Gson().fromJson(result.second, Train.class);
                trainDetailTaskThread.join();
                if(trainHolder.train != null && trainHolder.train.routes != null){
                    newTrain.routes = trainHolder.train.routes;
                }
                fareTaskThread.join();
                try {
                    if (!TextUtils.isEmpty(fareTask.result.second)) {
                        if (result != fareTask.result) {
                            Train fareTrain = new Gson().fromJson(fareTask.result.second, Train.class);
                            newTrain.availabilityDatas = fareTrain.availabilityDatas;
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                return new Pair<String, String>(result.first, new Gson().toJson(newTrain));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the URL of the IRCTC e-ticketing login page.
     */
    public String getIrctcLoginUrl() {
        return "https://www.irctc.co.in/eticketing/loginHome.jsf";
    }

    /**
     * Always returns an error pair with {@link #serverErrorMessage}.
     */
    public Pair<String, String> fetchUnsupported(String input) {
        return new Pair<String, String>(serverErrorMessage, null);
    }

    /**
     * Fetches in-app update metadata from the backend.
     * Route: {@code appupdatemetadata}.
     *
     * @return Parsed {@link AppUpdateMetadata} or {@code null} on failure.
     */
    public AppUpdateMetadata fetchAppUpdateMetadata()
    {
        try {
            String responseString = sendRequest("appupdatemetadata", null);
            if(!TextUtils.isEmpty(responseString))
            {
                return new Gson().fromJson(responseString, AppUpdateMetadata.class);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the popular stations list from the server.
     * Route: {@code getpopularstation}.
     */
    public Pair<String, String> fetchPopularStations()
    {
        try {
            String responseString = sendRequest("getpopularstation", null);
            if(!TextUtils.isEmpty(responseString))
            {
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches seat availability for a train.
     * Route: {@code getavailability}; any non-null response counts as success.
     */
    public Pair<String, String> fetchAvailability(String trainJsonString) {
        try {
            String responseString = sendRequest("getavailability", trainJsonString);
            if(responseString != null){
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(serverErrorMessage, null);
    }

    /**
     * Fetches the server's list of popular trains.
     * Route: {@code getpopulartrains}.
     */
    public Pair<String, String> fetchPopularTrains()
    {
        try {
            String responseString = sendRequest("getpopulartrains", null);
            if(!TextUtils.isEmpty(responseString))
            {
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Convenience wrapper around {@link #fetchTrainDetail(String)} that returns
     * a typed {@link Train} model instead of a raw JSON pair.
     *
     * @return Parsed {@link Train}, or {@code null} on failure.
     */
    public Train fetchTrainDetailModel(String trainJsonString)
    {
        Train trainParent = new Gson().fromJson(trainJsonString, Train.class);
        Pair<String, String> result = fetchTrainDetail(trainParent.TrainNumber);
        if(!TextUtils.isEmpty(result.second)){
            return new Gson().fromJson(result.second, Train.class);
        }
        return null;
    }

    /**
     * Fetches the train detail and returns a typed {@link Train} model.
     */
    public Train fetchTrainInfoModel(String trainJsonString)
    {
        Train trainParent = new Gson().fromJson(trainJsonString, Train.class);
        Pair<String, String> result = fetchTrainDetail(trainParent.TrainNumber);
        if(!TextUtils.isEmpty(result.second)){
            return new Gson().fromJson(result.second, Train.class);
        }
        return null;
    }

    /**
     * Sends a {@code refresh_cookie} request to the live-status endpoint.
     */
    public void refreshCookies() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("refresh_cookie", "refresh_cookie");
        requestCloudApi(apiUrl + "getlivestatus", params, null, 1, 1);
    }

    /**
     * Fetches diverted train data with retry.
     * Iterates up to {@code maxRetries} calls to {@link #fetchDivertedTrains}.
     */
    public Pair<String, String> fetchDivertedTrainsWithRetry(String cancelledTrainJson)
    {
        Pair<String, String> result = null;
        for(int i = 0; i < maxRetries; i++)
        {
            result = fetchDivertedTrains(cancelledTrainJson);
            if(result.first == null){
                return result;
            }
            try
            {
                Thread.sleep(retryDelayMs);
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fetches the feature URLs from the server.
     * Route: {@code getfeatureurls}.
     *
     * @return Parsed {@link FeatureModel}, or {@code null} on failure.
     */
    public FeatureModel fetchFeatureUrls()
    {
        try {
            String responseString = sendRequest("getfeatureurls", null);
            if(responseString != null)
            {
                return new Gson().fromJson(responseString, FeatureModel.class);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches seat-map layout data from the server.
     * Route: {@code getseatmapdata}.
     */
    public Pair<String, String> fetchSeatMapData() {
        try {
            String responseString = sendRequest("getseatmapdata", null);
            if(responseString != null){
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches rescheduled trains with retry.
     * Iterates up to {@code maxRetries} calls to {@link #fetchRescheduledTrains}.
     */
    public Pair<String, String> fetchRescheduledTrainsWithRetry(String cancelledTrainJson)
    {
        Pair<String, String> result = null;
        for(int i = 0; i < maxRetries; i++)
        {
            result = fetchRescheduledTrains(cancelledTrainJson);
            if(result.first == null){
                return result;
            }
            try
            {
                Thread.sleep(retryDelayMs);
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Public entry point for fetching cancelled trains.
     * Delegates to {@link #fetchCancelledTrainsWithRetry(String)}.
     */
    public Pair<String, String> fetchCancelledTrains(String cancelledTrainJson)
    {
        return fetchCancelledTrainsWithRetry(cancelledTrainJson);
    }

    /**
     * Returns the server root URL.
     */
    public String getServerUrl() {
        return routed(serverUrl);
    }

    /**
     * Base of the backend's static images; image paths from jokes and quotes are appended to it.
     */
    public String getImageBaseUrl() {
        return getServerUrl() + "/static/railapi/images/";
    }

    /**
     * The URL with its scheme and host swapped for the system property railway.server (e.g.
     * http://127.0.0.1:8080) when that is set, path and query kept; unset, the URL as given.
     */
    static String routed(String url) {
        String server = System.getProperty("railway.server");
        return TextUtils.isEmpty(server) ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    /**
     * Returns the PNRs read from the inbox messages as JSON.
     *
     * @return JSON array wrapped in a {@link Pair}.
     */
    public Pair<String, String> fetchPnrMessages() {
        List pnrMessages = AppUtils.readPnrMessages(context);
        return new Pair<String, String>(null, new Gson().toJson(pnrMessages));
    }

    /**
     * Fetches live station data without a version parameter.
     */
    public Pair<String, String> fetchLiveStationV0(String liveStationActivityJson) {
        return fetchLiveStationWithRetry(liveStationActivityJson, null);
    }

    /**
     * Fetches live station data with {@code version=1}.
     */
    public Pair<String, String> fetchLiveStationV1(String liveStationActivityJson) {
        return fetchLiveStationWithRetry(liveStationActivityJson, "1");
    }

    /**
     * Fetches train name/number auto-complete suggestions from the server.
     * Route: {@code trainsuggestion/{query}}.
     */
    public Pair<String, String> fetchTrainSuggestionsOld(String query) {
        try {
            String responseString = sendRequest("trainsuggestion" + "/" + query, null);
            if (!TextUtils.isEmpty(responseString)) {
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches station auto-complete suggestions from the server.
     * Route: {@code stationsuggestion/{query}}.
     */
    public Pair<String, String> fetchStationSuggestionsOld(String query) {
        try {
            String responseString = sendRequest("stationsuggestion" + "/" + query, null);
            if (!TextUtils.isEmpty(responseString)) {
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches nearby station suggestions from the server.
     * Route: {@code nearbystationsuggestion/{input}}.
     */
    public Pair<String, String> fetchNearbyStationSuggestions(String input) {
        try {
            String result = sendRequest("nearbystationsuggestion" + "/" + input, null);
            if(!TextUtils.isEmpty(result)){
                return new Pair<String, String>(null, result);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches station name lookup data from the server.
     * Route: {@code getstationnames}.
     */
    public Pair<String, String> fetchStationNames(String locationJson) {
        try {
            String responseString = sendRequest("getstationnames", locationJson);
            if (!TextUtils.isEmpty(responseString)) {
                return new Pair<String, String>(null, responseString);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches booking metadata for a train on a given date.
     * Route: {@code getbookingmetadata/{first}/{second}}.
     *
     * @param trainNumberAndDate The train number and date separated by {@code "~"}.
     */
    public Pair<String, String> fetchBookingMetadata(String trainNumberAndDate) {
        try {
            String[] arr = trainNumberAndDate.split("~");
            String result = sendRequest("getbookingmetadata"+"/"+arr[0]+"/"+arr[1], null);
            if(!TextUtils.isEmpty(result)){
                return new Pair<String, String>(null, result);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Pair<String, String>(retryLaterMessage, null);
    }

    /**
     * Fetches live train status from the network (no cache).
     * Delegates to {@link #fetchLiveStatusWithRetry(String, String, boolean)} with
     * {@code version=null}, {@code FromCache=false}.
     */
    public Pair<String, String> fetchLiveTrainStatus(String liveTrainJson) {
        return fetchLiveStatusWithRetry(liveTrainJson, null, false);
    }

    /**
     * Sends the user token to the server.
     * Route: {@code saveusertoken}.
     *
     * @return Raw server response, or {@code null}.
     */
    public String saveUserToken(String userTokenJson) {
        try {
            return sendRequest("saveusertoken", userTokenJson);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the server to calculate a refund.
     * Route: {@code refundcalculate}.
     *
     * @param jsonString Request JSON.
     * @return Raw server response, or {@code null} on failure.
     */
    public String calculateRefund(String jsonString) {
        try {
            return sendRequest("refundcalculate", jsonString);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the train detail for a train number and returns a typed {@link Train} model.
     * Route: {@code gettraindetail?train_number={number}}.
     */
    public Train fetchTrainModel(String trainNumber) {
        try {
            String responseString = sendRequest("gettraindetail?train_number=" + trainNumber, null);
            if(!TextUtils.isEmpty(responseString)){
                return new Gson().fromJson(responseString, Train.class);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the ordered list of stations (route) for a train, then enriches each
     * station with its title and hash value from {@link RouteTitleTask}.
     * Titles and hashes are used by {@link #fetchTrainRunningStatus}.
     *
     * @param input Train JSON string.
     * @return Serialised {@link Train} with titled/hashed routes, or error.
     */
    public Pair<String, String> fetchTrainRouteWithTitles(String input) {
        StationHash stationHash = new StationHash();
        Thread stationHashTaskThread = new Thread(new RouteTitleTask(input, stationHash));
        stationHashTaskThread.start();
        Pair<String, String> railxRouteResult = fetchTrainRoutes(input, true);
        if (TextUtils.isEmpty(railxRouteResult.first)) {
            Train train1 = new Gson().fromJson(railxRouteResult.second, Train.class);
            List<TrainRoute.Route> routes = train1.routes;
            try {
                stationHashTaskThread.join();
            } catch (Exception exp){
                exp.printStackTrace();
            }
            try {
                if(stationHash.stationHashes != null)
                {
                    for(TrainRoute.Route route : routes)
                    {
                        try {
                            if(stationHash.stationHashes.containsKey(route.StationCode.toLowerCase())){
                                StationHash intStationHash = stationHash.stationHashes.get(route.StationCode.toLowerCase());
                                route.TitleValue = intStationHash.title;
                                route.HashValue = intStationHash.hash;
                            }
                        } catch (Exception exp){
                            exp.printStackTrace();
                        }
                    }
                }
            } catch (Exception exp){
                exp.printStackTrace();
            }

            return new Pair<String, String>(null, new Gson().toJson(train1));
        }
        return new Pair<String, String>(railxRouteResult.first, null);
    }

    /**
     * Always returns {@code null}.
     */
    public Pair<String, String> fetchDisabled(String trainJsonString) {
        return null;
    }

    /**
     * Fetches PNR status with retry.
     * Retries until a non-null response is received or {@code maxRetries} is exhausted.
     * Uses {@link #retryLaterMessage} comparison to distinguish "retry" from fatal errors.
     *
     * @param pnrNumber PNR number string.
     * @return PNR model JSON, or last error.
     */
    public Pair<String, String> fetchPnrStatusWithRetry(String pnrNumber) {
        Pair<String, String> result = null;
        for (int i = 0; i < maxRetries; i++) {
            result = fetchPnrStatus(pnrNumber);
            if(result.second != null){
                return result;
            }
            else if(result.first != null && !result.first.equals(retryLaterMessage)){
                return result;
            }
            try {
                Thread.sleep(retryDelayMs);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Background task that fetches the quota/class detail JSON
     * via {@code getquotaclassdetail}.
     */
    private class QuotaClassTask implements Runnable {

        String quotaClassDetail;

        @Override
        public void run() {
            try {
                quotaClassDetail = sendRequest("getquotaclassdetail", null);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Holder for the {@link Train} result of a background task.
     * Passed by reference to the task's thread.
     */
    private class TrainHolder {
        Train train;
    }

    /**
     * Background task that fetches the train detail via {@code gettraindetail},
     * optionally with {@code intermediate=true}.
     *
     * @see TrainHolder
     */
    private class TrainDetailTask implements Runnable {

        TrainHolder trainHolder;
        String trainNumber;
        boolean checkIfRunOnDate;

        TrainDetailTask(TrainHolder trainHolder, String trainNumber, boolean checkIfRunOnDate) {
            this.trainHolder = trainHolder;
            this.trainNumber = trainNumber;
            this.checkIfRunOnDate = checkIfRunOnDate;
        }

        @Override
        public void run() {
            try {
                String responseString = sendRequest("gettraindetail?train_number=" + trainNumber + (checkIfRunOnDate ? "&intermediate=true" : ""), null);
                if(responseString != null && !TextUtils.isEmpty(responseString)){
                    Gson gson = new Gson();
                    trainHolder.train = gson.fromJson(responseString, Train.class);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Background task that fetches the route detail of a train
     * via {@code getroutedetail}.
     *
     * @see TrainHolder
     */
    private class RouteDetailTask implements Runnable {

        TrainHolder trainHolder;
        String trainNumber;

        RouteDetailTask(TrainHolder trainHolder, String trainNumber) {
            this.trainHolder = trainHolder;
            this.trainNumber = trainNumber;
        }

        @Override
        public void run() {
            try {
                String responseString = sendRequest("getroutedetail?train_number="+trainNumber, null);
                if(responseString != null && !TextUtils.isEmpty(responseString)){
                    Gson gson = new Gson();
                    trainHolder.train = gson.fromJson(responseString, Train.class);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /** Station title/code/hash entry; the root instance holds the station-code-keyed map. */
    private static class StationHash {
        public String title; // title attribute of the station option
        String hash; // part after '#' in the option value, sent as jStation
        String code; // station code, part before '#' in the option value
        Map<String, StationHash> stationHashes;

        StationHash(String title, String code, String hash) {
            this.title = title;
            this.code = code;
            this.hash = hash;
        }

        StationHash() {

        }
    }

    /**
     * Background task that reads station titles and hashes from the enquiry site's
     * station list. These are used by {@link #fetchTrainRunningStatus}.
     */
    private class RouteTitleTask implements Runnable {

        StationHash stationHash;
        String input;

        RouteTitleTask(String input, StationHash stationHash) {
            this.input = input;
            this.stationHash = stationHash;
        }

        @Override
        public void run() {
            Train train = new Gson().fromJson(input, Train.class);
            Date trainDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
            RequestBody formBody = new FormBody.Builder()
                    .add("trainNo", train.TrainNumber)
                    .add("jStation", "")
                    .add("jDate", dateFormat.format(trainDate))
                    .add("jDateMap", dateFormat.format(trainDate))
                    .add("jDateDay", new SimpleDateFormat("EEE", Locale.UK).format(trainDate))
                    .build();
            Request request = new Request.Builder()
                    .url(routed("https://enquiry.indianrail.gov.in/mntes/q?opt=TrainRunning&subOpt=FindStationList"))
                    .header("Host", "enquiry.indianrail.gov.in")
                    .header("Origin", "https://enquiry.indianrail.gov.in")
                    .header("Referer", "https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=spotTrain&excpType=")
                    .header("User-Agent", userAgent)
                    .post(formBody)
                    .build();

            try {
                String responseString = null;
                for (int i = 0; i < maxRetries; i++) {
                    try {
                        Response response = getDefaultClient().newCall(request).execute();
                        if (response.isSuccessful()) {
                            responseString = response.body().string();
                            break;
                        }
                        response.body().close();
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                    try {
                        Thread.sleep(retryDelayMs);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                if (responseString != null) {
                    try {
                        Document doc = Jsoup.parse(responseString);
                        Elements stationOptionTags = doc.select("select#jStation").select("option");
                        int stationOptionsLen = stationOptionTags.size();
                        if (stationOptionsLen > 1) {
                            stationHash.stationHashes = new HashMap<>();
                            // the first option is skipped
                            for (int i = 1; i < stationOptionsLen; i++) {
                                try {
                                    Element tempStationOptionTag = stationOptionTags.get(i);
                                    String title = tempStationOptionTag.attr("title");
                                    String hashValueAndCode = tempStationOptionTag.attr("value");
                                    String[] hashSplits = hashValueAndCode.split("#");
                                    if (hashSplits.length > 1) {
                                        stationHash.stationHashes.put(hashSplits[0].toLowerCase(), new StationHash(title, hashSplits[0], hashSplits[1]));
                                    }
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
}
