/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method returns a Call that has not
 * yet run, and the caller must execute or enqueue it, once only. The paths in the annotations come
 * from the constants above, which must stay compile-time constants; most of them end in
 * API_FORMAT_JSON. Methods that take @Url get their path when called. A path starting with "/"
 * resolves against the host root, so against API_URL "/hk/teaser" drops the api/v4 segment, while
 * "reports.json" keeps it. Every @FieldMap and @QueryMap has its names and values URL-encoded by
 * Retrofit.
 */
package com.elmetia.android.networking;

import com.elmetia.android.model.report.email.Social;
import com.elmetia.android.networking.response.BaseResponse;
import com.elmetia.android.networking.response.account.AccountResponse;
import com.elmetia.android.networking.response.account.AlertMeSettingsResponse;
import com.elmetia.android.networking.response.account.ReceiptsResponse;
import com.elmetia.android.networking.response.account.ResetPasswordResponse;
import com.elmetia.android.networking.response.location.GeocoderResponse;
import com.elmetia.android.networking.response.payment.PaymentResponse;
import com.elmetia.android.networking.response.report.CreateReportResponse;
import com.elmetia.android.networking.response.report.MonitorReportResponse;
import com.elmetia.android.networking.response.report.MonitoredReportsResponse;
import com.elmetia.android.networking.response.report.PDFResponse;
import com.elmetia.android.networking.response.report.RecentReportsResponse;
import com.elmetia.android.networking.response.report.ReportResponse;
import com.elmetia.android.networking.response.session.SessionCreateResponse;
import com.elmetia.android.networking.response.session.SessionDestroyResponse;
import com.elmetia.android.networking.response.subscription.SubscriptionOptionResponse;
import com.elmetia.android.networking.response.support.LegalDocumentResponse;
import com.elmetia.android.networking.response.teaser.people.PeopleSearchResponse;
import com.elmetia.android.networking.response.teaser.phone.PhoneSearch;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit interface for the API.
 */
public interface WebService {

    /**
     * API Url:
     */
    String API_URL = "https://www.service.example/api/v4/";

    /**
     * Reports Path
     */
    String REPORTS_PATH = "reports/";

    /**
     * Format for json
     */
    String API_FORMAT_JSON = ".json";

    /**
     * Path for to get account information
     */
    String API_PATH_ACCOUNT = "account" + API_FORMAT_JSON;

    /**
     * Path for creating a log in session
     */
    String API_PATH_SESSION = "session" + API_FORMAT_JSON;

    /**
     * Path for getting all recent reports
     */
    String API_PATH_REPORTS = "reports" + API_FORMAT_JSON;

    /**
     * Path for the upgrade options
     */
    String API_PATH_UPGRADE_OPTIONS = "subscription/upgrade_options" + API_FORMAT_JSON;

    /**
     * Path for requesting a password reset token
     */
    String API_PATH_RESET_PASSWORD = "account/reset_password_token" + API_FORMAT_JSON;

    /**
     * Path for receipts
     */
    String API_PATH_RECEIPTS = "receipts" + API_FORMAT_JSON;

    /**
     * Path for the push notification token
     */
    String API_PATH_PUSH_NOTIFICATIONS = "push_notifications/update_push_token";

    /**
     * Path for data feedback
     */
    String API_PATH_DATA_FEEDBACK = "/report_section_feedback" + API_FORMAT_JSON;

    /**
     * Path for reports currently being monitored by alert me
     */
    String API_PATH_MONITORED_REPORTS = "report_monitors" + API_FORMAT_JSON;

    /**
     * Path for notifications when alert me is turned on
     */
    String API_PATH_MONITORED_NOTIFICATIONS = "notifications" + API_FORMAT_JSON;

    /**
     * Path for the hk people search teaser
     */
    String API_PATH_TEASER_PEOPLE = "/hk/teaser";

    /**
     * Path for the hk email search teaser
     */
    String API_PATH_TEASER_EMAIL = "/hk/dd/teaser/email";

    /**
     * Path for the hk phone search teaser
     */
    String API_PATH_TEASER_PHONE = "/hk/dd/free/phoneinfo";

    /**
     * Path for the hk property search teaser
     */
    String API_PATH_TEASER_PROPERTY = "/hk/dd/teaser/property";

    /**
     * Path for making a payment in the API
     */
    String API_PATH_PAYMENTS = "payments/google_payment" + API_FORMAT_JSON;

    /**
     * Path for alert me settings
     */
    String API_PATH_ALERT_ME_SETTINGS = "alert_me_settings" + API_FORMAT_JSON;

    /**
     * Path for latest terms of service
     */
    String API_PATH_TERMS_OF_SERVICE = "support/tos" + API_FORMAT_JSON;

    /**
     * Path for latest privacy policy
     */
    String API_PATH_PRIVACY_POLICY = "support/privacy" + API_FORMAT_JSON;

    /**
     * Path for updating the accepted legal documents
     */
    String API_PATH_UPDATE_LEGAL_DOCS = "account/update_legal" + API_FORMAT_JSON;

    /**
     * Path used to geocode address parts and return a latitude and longitude
     */
    String API_PATH_GEOCODE = "/hk/dd/v2/location";

    /**
     * Date format being used in the API
     */
    String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /********************
     * --Begin POST--
     ***********************/
    @FormUrlEncoded
    @POST(API_PATH_SESSION)
    Call<SessionCreateResponse> createUserSession(@Field(ApiConstants.REQUEST_PARAM_USER_EMAIL) String email,
                                                  @Field(ApiConstants.REQUEST_PARAM_USER_PASSWORD) String password);

    /**
     * Posts form fields to a path the caller supplies. Retrofit throws IllegalArgumentException
     * while building the request if any map key or value is null, so callers must leave out empty
     * entries.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> sendDataFeedback(@Url String path,
                                        @FieldMap(encoded = false) Map<String, String> params);

    /**
     * Map keys are sent as the field names exactly as written, so a bracketed key such as
     * account[email] goes out form-encoded as account%5Bemail%5D.
     */
    @FormUrlEncoded
    @POST(API_PATH_ACCOUNT)
    Call<AccountResponse> createAccount(@FieldMap(encoded = false) Map<String, String> params);

    /**
     * Uses the same path that getRecentReports fetches; only the HTTP verb tells creating a report
     * apart from listing reports.
     */
    @FormUrlEncoded
    @POST(API_PATH_REPORTS)
    Call<CreateReportResponse> createReport(@FieldMap(encoded = false) Map<String,
            String> params);

    /**
     * Takes its path from the caller, like sendDataFeedback, and the same rule holds that map
     * entries must be non-null.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResponse> addComment(@Url String path,
                                  @FieldMap(encoded = false) Map<String, String> params);

    /**
     * Form fields go to the fixed payments path; the map keys decide what the server receives.
     */
    @FormUrlEncoded
    @POST(API_PATH_PAYMENTS)
    Call<PaymentResponse> processGooglePayment(@FieldMap(encoded = false) Map<String, String> params);

    /**
     * Sends its form fields to the update-legal path with POST.
     */
    @FormUrlEncoded
    @POST(API_PATH_UPDATE_LEGAL_DOCS)
    Call<BaseResponse> updateLegal(@FieldMap(encoded = false) Map<String, String> params);

    /**
     * Sends one field named by REQUEST_PARAM_ACCOUNT_EMAIL. Retrofit skips a null email, which
     * leaves the form body empty.
     */
    @FormUrlEncoded
    @POST(API_PATH_RESET_PASSWORD)
    Call<ResetPasswordResponse> resetPasswordToken(@Field(ApiConstants.REQUEST_PARAM_ACCOUNT_EMAIL) String email);

    /**
     * Its path has no API_FORMAT_JSON suffix, unlike most of the other paths.
     */
    @FormUrlEncoded
    @POST(API_PATH_PUSH_NOTIFICATIONS)
    Call<BaseResponse> updatePushToken(@FieldMap(encoded = false) Map<String, String> params);

    /********************
     * --End POST--
     ***********************/



    /********************
     * --Begin GET--
     ***********************/
    @GET(API_PATH_REPORTS)
    Call<RecentReportsResponse> getRecentReports(@Query(ApiConstants.REQUEST_PARAM_REPORT_TYPE) String reportType,
                                                 @Query(ApiConstants.REQUEST_PARAM_PAGE) int page);

    /**
     * The caller passes the report's path, which resolves against the base URL following the
     * leading-slash rule.
     */
    @GET
    Call<ReportResponse> getReport(@Url String path);

    /**
     * Uses the same path that createAccount posts to and updateAccount patches.
     */
    @GET(API_PATH_ACCOUNT)
    Call<AccountResponse> getAccount();

    /**
     * Takes no parameters, so the request is just the fixed path.
     */
    @GET(API_PATH_MONITORED_REPORTS)
    Call<MonitoredReportsResponse> getReportMonitors();

    /**
     * The body is read only as a BaseResponse.
     */
    @GET(API_PATH_MONITORED_NOTIFICATIONS)
    Call<BaseResponse> getNotifications();

    /**
     * Each map entry becomes a query parameter, in the map's iteration order, and the body is
     * converted to a PeopleSearchResponse.
     */
    @GET
    Call<PeopleSearchResponse> teaserPeopleSearch(@Url String path,
                                                  @QueryMap Map<String, String> params);

    /**
     * Returns the unconverted body, which the caller must read and close itself.
     */
    @GET
    Call<ResponseBody> teaserPropertySearch(@Url String path,
                                            @QueryMap Map<String, String> params);

    /**
     * The response is converted straight into a Social model instead of a response wrapper.
     */
    @GET
    Call<Social> teaserEmailSearch(@Url String path,
                                   @QueryMap Map<String, String> params);

    /**
     * The response is converted into a PhoneSearch model.
     */
    @GET
    Call<PhoneSearch> teaserPhoneSearch(@Url String path,
                                        @QueryMap Map<String, String> params);

    /**
     * Reads the settings that setAlertMeSettings writes to the same path.
     */
    @GET(API_PATH_ALERT_ME_SETTINGS)
    Call<AlertMeSettingsResponse> getAlertMeSettings();

    /**
     * Takes no parameters, so the request is just the fixed path.
     */
    @GET(API_PATH_RECEIPTS)
    Call<ReceiptsResponse> getReceipts();

    /**
     * Returns the same response type as getPrivacyPolicy; only the path differs.
     */
    @GET(API_PATH_TERMS_OF_SERVICE)
    Call<LegalDocumentResponse> geTermsOfService();

    /**
     * Returns a LegalDocumentResponse, the same type as geTermsOfService.
     */
    @GET(API_PATH_PRIVACY_POLICY)
    Call<LegalDocumentResponse> getPrivacyPolicy();

    /**
     * The query map is added to the fixed upgrade-options path.
     */
    @GET(API_PATH_UPGRADE_OPTIONS)
    Call<SubscriptionOptionResponse> getSubscriptionOptions(@QueryMap Map<String, String> params);

    /**
     * Has the same signature as sendPDFReportViaEmail, so the path passed in is all that tells
     * viewing apart from emailing.
     */
    @GET
    Call<PDFResponse> viewPDFReport(@Url String path);

    /**
     * Like teaserPropertySearch, this gives back the raw body, and the caller must close it.
     */
    @GET
    Call<ResponseBody> getRawReport(@Url String path);

    /**
     * Expects a PDFResponse, like viewPDFReport.
     */
    @GET
    Call<PDFResponse> sendPDFReportViaEmail(@Url String path);

    /**
     * Retrofit leaves any null argument out of the query string, so a call given only a city sends
     * only city. The parameter names are literals that match the teaser constants in ApiConstants.
     */
    @GET
    Call<GeocoderResponse> geocode(@Url String path, @Query("address") String street,
                                   @Query("city") String locality, @Query("state") String state,
                                   @Query("country") String country);
    /********************
     * --End GET--
     ***********************/



    /********************
     * --Begin PATCH--
     ***********************/
    @PATCH(API_PATH_ALERT_ME_SETTINGS)
    @FormUrlEncoded
    Call<AlertMeSettingsResponse> setAlertMeSettings(@Field("alert_me_setting_updates[digest_enabled]")
                                                     boolean digestEnabled,
                                                     @Field("alert_me_setting_updates[instant_enabled]")
                                                     boolean instantEnabled,
                                                     @Field("alert_me_setting_updates[push_digest_enabled]") boolean pushDigestEnabled,
                                                     @Field("alert_me_setting_updates[push_instant_enabled]") boolean pushInstantEnabled);

    /**
     * Sends the map as form fields with PATCH to the account path.
     */
    @FormUrlEncoded
    @PATCH(API_PATH_ACCOUNT)
    Call<AccountResponse> updateAccount(@FieldMap(encoded = false) Map<String, String> params);

    /**
     * The boolean is sent as the text "true" or "false" in the monitor field, and the path comes
     * from the caller.
     */
    @FormUrlEncoded
    @PATCH
    Call<MonitorReportResponse> enableAlertMe(@Url String path,
                                              @Field("report_permalink") String permalink,
                                              @Field("monitor") boolean enabled);
    /********************
     * --End PATCH--
     ***********************/



    /********************
     * --Begin DELETE--
     ***********************/
    @DELETE(API_PATH_SESSION)
    Call<SessionDestroyResponse> destroyUserSession();

    /**
     * The caller supplies the full path of the report to delete.
     */
    @DELETE
    Call<BaseResponse> deleteReport(@Url String path);
    /********************
     * --End DELETE--
     ***********************/
}
