package com.elmetia.lib.bv_android.http_requests.app_settings;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaLoginException;
import com.elmetia.lib.exceptions.ElmeTiaResponseParsingingException;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * ************************************************************************************************
 * ApiRequestUserInfo
 *
 * Logs the user in (when credentials are stored) and refreshes the account settings, keeping the
 * user info cached and saved to the database.
 * ************************************************************************************************
 */
public final class ApiRequestUserInfo extends ApiRequestBv {

    /**
     * CACHED is the thing which acts as backup for writing/reading to DB.
     */
    private static final UserInfo CACHED = new UserInfo();
    /**
     * data is filled from CACHED mainly.
     */
    private final UserInfo	data = new UserInfo();
    /**
     * throttlingInfo is a static object shared between all instances, updated when the settings
     * are parsed.
     * <br/>
     * SYNCRO NOTE : because this needs to be accessed in many places, it is synchronized on itself.
     * Therefore the getter returns a copy of this.
     */
    private static final ThrottlingInfo throttlingInfo = new ThrottlingInfo();

    /**
     * updateInfo is the object where information is stored about potential updates available.
     */
    private final UpdateInfo updateInfo = new UpdateInfo();

    public static ThrottlingInfo loadThrottlingInfo(Context context) {
        ApiRequestUserInfo tmp = new ApiRequestUserInfo(false);
        tmp.databaseLoad(context);

        return tmp.getThrottlingInfo();
    }

    static public Integer loadUserIdDevice(Context context) {
        ApiRequestUserInfo userInfo = new ApiRequestUserInfo(false);
        userInfo.databaseLoad(context);

        return userInfo.getData().getUserIdDevice();
    }

    static public Long loadUserIdNumber(Context context) {
        ApiRequestUserInfo userInfo = new ApiRequestUserInfo(false);
        userInfo.databaseLoad(context);

        return userInfo.getData().getUserIdNumber();
    }

    static void resetUserInfo() {
        synchronized (CACHED) {
            CACHED.setJSON(null);
            CACHED.setRequestId(null);
        }
    }

    /**
     * ApiRequestUserInfo()
     *
     * Constructor.
     */
    public ApiRequestUserInfo(boolean resetCache) {
        super();

        if (resetCache) {
            synchronized (CACHED) {
                CACHED.setJSON(null);
                CACHED.setRequestId(null);
                CACHED.setRequestIsDirty(true);
            }
        }
    }

    /**
     * databaseDelete()
     *
     * Delete the object.
     */
    @Override
    public void databaseDelete(Context context) {
        synchronized (CACHED) {
            CACHED.databaseDelete(context);
            data.setJSON(CACHED.getJSON());
            data.setRequestId(CACHED.getRequestId());
            data.setRequestIsDirty(CACHED.getRequestIsDirty());
            setRequestId(null);
        }
    }

    /**
     * databaseLoad()
     *
     * Load data from the DB, unless already cached.
     */
    @Override
    public boolean databaseLoad(Context context) {
        synchronized (CACHED) {
            boolean value;

            if ((CACHED.getRequestId() != null) || (CACHED.databaseLoad(context))) {
                data.setRequestId(CACHED.getRequestId());
                data.setUserCredits(CACHED.getUserCredits());
                data.setUserIdCode(CACHED.getUserIdCode());
                data.setUserIdDevice(CACHED.getUserIdDevice());
                data.setUserIdNumber(CACHED.getUserIdNumber());
                data.setUserLoggedIn(CACHED.getUserLoggedIn());
                data.setUserEmailAddress(CACHED.getUserEmailAddress());
                data.setUserEmailPassword(CACHED.getUserEmailPassword());
                data.setUserReportCount(CACHED.getUserReportCount());
                data.setRequestIsDirty(CACHED.getRequestIsDirty());
                setRequestId(CACHED.getRequestId());
                value = true;
            } else {
                value = false;
            }

            return value;
        }
    }

    /**
     * databaseSave()
     *
     * Save data to the DB.
     */
    @Override
    public void databaseSave(Context context) {
        synchronized (CACHED) {
            CACHED.setUserCredits(data.getUserCredits());
            CACHED.setUserIdCode(data.getUserIdCode());
            CACHED.setUserIdDevice(data.getUserIdDevice());
            CACHED.setUserIdNumber(data.getUserIdNumber());
            CACHED.setUserLoggedIn(data.getUserLoggedIn());
            CACHED.setUserEmailAddress(data.getUserEmailAddress());
            CACHED.setUserEmailPassword(data.getUserEmailPassword());
            CACHED.setUserReportCount(data.getUserReportCount());
            CACHED.databaseSave(context);
            data.setRequestId(CACHED.getRequestId());
            setRequestId(data.getRequestId());
        }
    }

    public UserInfo getData() {
        return data;
    }

    /**
     * getRequestIsDirty()
     *
     * @return true if there is no data or the data is dirty
     */
    @Override
    public boolean getRequestIsDirty() {
        // if there is NO JSON consider as dirty
        return (data.getJSON() == null) || data.isDirty();
    }

    public ThrottlingInfo getThrottlingInfo() {
        synchronized (throttlingInfo) {
            return new ThrottlingInfo(throttlingInfo);
        }
    }

    /**
     * getUpdateInfo()
     *
     * Access the pointer to the updates object.
     *
     * @return A pointer to the updates object.
     */
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public void parseAccount(JSONDataObject jsonAccount, Context context) {
        // get the account info from JSON
        // if the data is empty, don't bother parsing
        if (!jsonAccount.isJSONEmpty()) {
            Integer device_id = jsonAccount.getJSONInt("device_id");

            if ((device_id == null) || (device_id.intValue() == 1801148)) {
                throw new IllegalArgumentException("Invalid Device ID: " + jsonAccount.toString());
            }

            Integer logged_in = jsonAccount.getJSONInt("logged_in");
            data.setUserLoggedIn(!((logged_in == null) || (logged_in == 0)));
            data.setUserCredits(jsonAccount.getJSONInt("credits_remaining"));
            data.setUserIdDevice(device_id);
            data.setUserIdCode(jsonAccount.getJSONString("user_code"));
            data.setUserIdNumber(jsonAccount.getJSONLong("user_id"));
            data.setUserReportCount(jsonAccount.getJSONLong("report_count"));
        }
    }

    @Override
    protected final void requestExecImpl(Context context) throws Exception {
        requestExecLoginUser(context);
        requestExecRefreshSettings(context);
    }

    private void requestExecLoginUser(Context context) throws Exception {
        String emailAddress = data.getUserEmailAddress();

        if (emailAddress != null) {
            String emailPassword = data.getUserEmailPassword();

            if (emailPassword != null) {
                // if a user is logging in, need to make an attempt to load it.
                final AppHttpRequest httpRequest;
                final JSONDataObject jsonResults;
                final HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("user[email]", emailAddress);
                arguments.put("user[password]", emailPassword);

                // add the device identification
                AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);

                // do the account fetch
                httpRequest = new AppHttpRequest(context, AppHttpRequest.MODE.post, PATH_SESSION(), arguments, BASIC_AUTH());
                jsonResults = parseHttpRequest(httpRequest, context);

                JSONObject resultsLogin = jsonResults.getJSONObject("login");

                ElmeTiaResponseParsingingException.ThrowIfNull(jsonResults.getJSON(), resultsLogin, "login");

                if (! resultsLogin.optBoolean("success", false)) {
                    throw new ElmeTiaLoginException(resultsLogin.optString("message"), jsonResults.getJSON());
                }
            }
        }
    }

    private void requestExecRefreshSettings(Context context) throws Exception {
        final HashMap<String, Object> arguments = new HashMap<>();
        // add the device identification so the server knows who is fetching settings
        AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);


        final AppHttpRequest httpRequest = new AppHttpRequest(context, AppHttpRequest.MODE.get, PATH_SETTINGS(), arguments, BASIC_AUTH());
        final JSONDataObject jsonResults = parseHttpRequest(httpRequest, context);

        final JSONDataObject updates = new JSONDataObject(jsonResults.getJSONObject("updates"));
        updateInfo.parse(updates);

        ThrottlingInfo tmp = new ThrottlingInfo();

        tmp.parse(jsonResults);

        synchronized (throttlingInfo) {
            throttlingInfo.parse(jsonResults);
        }
    }

    @Override
    public boolean requestNeedsUpdate() {
        // always refresh
        return true;
    }

    @Override
    protected String requestResponseTimeTitle() {
        return "Fetch User Account";
    }

    @Override
    public String requestTitle() {
        return "Downloading Account Info";
    }
}
