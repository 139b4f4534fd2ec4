/*
 * Loads a person, email, phone or property report from a web service and lays it out as
 * table-of-contents entries held in reportData. Those entries are shown in a RecyclerView and,
 * when the layout has a sections container, also in a tabbed ViewPager. runReport first fills
 * placeholders, then takes one of three routes: it loads a known permalink, creates a report from
 * a person id, or runs a teaser search followed by a create request. loadReport hands off to a
 * fetch method for the type, which re-posts itself until the meta status is 200. populateReport
 * then rebuilds the entries and titles, and finishReportLoad refreshes the views and analytics.
 * Shared fields such as isTeaser, permalink, sectionOffset and upgradeHeaderIndex carry state
 * between these steps.
 */
package com.elmetia.android.view.report;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.al;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.BVApplication;
import com.elmetia.android.Constants;
import com.elmetia.android.R;
import com.elmetia.android.adapter.ReportAdapter;
import com.elmetia.android.adapter.ReportSectionPagerAdapter;
import com.elmetia.android.util.ReportDataMapper;
import com.elmetia.android.util.ReportUtils;
import com.elmetia.android.util.SessionManager;
import com.elmetia.android.bean.CreditRepair;
import com.elmetia.android.bean.DataPoint;
import com.elmetia.android.bean.Divider;
import com.elmetia.android.bean.ReportHeader;
import com.elmetia.android.bean.ReportHeaderPlaceholder;
import com.elmetia.android.bean.SectionHeader;
import com.elmetia.android.bean.SectionHeaderWithHelp;
import com.elmetia.android.bean.Spacer;
import com.elmetia.android.bean.SpamScore;
import com.elmetia.android.bean.TOCSection;
import com.elmetia.android.bean.TOCSectionPlaceholder;
import com.elmetia.android.bean.TeaserUpgradeHeader;
import com.elmetia.android.bean.UpgradeFooter;
import com.elmetia.android.model.ReportData;
import com.elmetia.android.model.report.data.Address;
import com.elmetia.android.model.report.data.Email;
import com.elmetia.android.model.report.data.Image;
import com.elmetia.android.model.report.data.Name;
import com.elmetia.android.model.report.email.Social;
import com.elmetia.android.model.report.person.Associate;
import com.elmetia.android.model.report.person.Neighbor;
import com.elmetia.android.model.report.person.Person;
import com.elmetia.android.model.report.person.Relative;
import com.elmetia.android.model.report.phone.Phone;
import com.elmetia.android.model.report.property.Deed;
import com.elmetia.android.model.report.property.Property;
import com.elmetia.android.model.report.sexoffender.SexOffender;
import com.elmetia.android.networking.RetroFitSingleton;
import com.elmetia.android.networking.response.report.CreateReportResponse;
import com.elmetia.android.networking.response.report.ReportResponse;
import com.elmetia.android.networking.response.teaser.phone.PhoneSearch;
import com.crashlytics.android.answers.ae;
import com.crashlytics.android.answers.m;
import com.crashlytics.android.answers.n;
import com.google.android.gms.analytics.g;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields such as reportType, permalink, personId, searchCriteria, reportData, isTeaser,
 * reportTitle and pollHandler are not declared here, so they come from BaseReportActivity. This
 * class decides which requests to send, in what order, and how each response becomes list entries
 * and section titles.
 */
public class UniversalReportActivity extends BaseReportActivity {

    /**
     * Used both as the log tag and as the argument passed to getStatus on every response meta.
     */
    private static final String TAG = "UniversalReportActivity";
    private ViewPager viewPager;
    private ReportAdapter reportAdapter;
    private ReportSectionPagerAdapter sectionPagerAdapter;
    private TabLayout tabLayout;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * True only when the inflated layout contains layout_report_sections. It decides whether
     * viewPager, tabLayout and the feedback button are created, how many placeholders appear, and
     * whether a section tap switches a tab or starts a separate activity.
     */
    private boolean hasSectionsLayout;
    /**
     * Started once a permalink is known and stopped by finishReportLoad or hideContent. onCreate
     * and reload reset its base, so the tick listener measures the current load only.
     */
    private Chronometer reportTimer;
    /**
     * The grouping pattern puts a comma every three digits, so a building area of 1234567 renders
     * as 1,234,567.
     */
    protected DecimalFormat wholeNumberFormat = new DecimalFormat("#,###,###");
    /**
     * Keeps at most one fractional digit and drops a zero fraction, so 2.5 renders as 2.5 and 3.0
     * renders as 3.
     */
    protected DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    /**
     * Count of list entries before the first section entry. It is subtracted from a tapped list
     * position to get a section index. It starts at 1 to skip the report header, and
     * addSpamScoreSection raises it for phone reports; no shown code sets it back to 1.
     */
    private int sectionOffset = 1;
    /**
     * Index of the TeaserUpgradeHeader in the table of contents. addTeaserUpgrade records it in
     * the single-list layout, and navigateToSection reads it for teaser taps.
     */
    private int upgradeHeaderIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes this class name to AppStartTrace before super.onCreate runs, so the recorded time
        // covers the whole of this method.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elmetia.android.view.report.UniversalReportActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_universal);

        resetToolbarState();
        setupToolbar(toolbarId);

        sessionUser = SessionManager.getSessionUser(this);

        // Lock orientation to portrait where configured
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Retrieve report related values from extras
        Intent intent = getIntent();
        // Only the extras bundle supplies the report type and the three lookup keys. When the
        // intent or its extras are absent, the fields stay as they were, and runReport later
        // chooses among whatever values they hold.
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                reportType = args.getString("PARAM_REPORT_TYPE");
                permalink = args.getString("PARAM_PERMALINK");
                personId = args.getString("PARAM_PERSON_ID");
                searchCriteria = args.getString("PARAM_SEARCH_CRITERIA");
            } else {
                Log.d(TAG, "Bundle with extras is null");
            }
        } else {
            Log.d(TAG, "Intent is null");
        }

        // reportData has to exist before the adapters below, since both adapters are built from
        // it. Later steps change its table of contents in place and call notifyDataSetChanged
        // instead of creating new adapters.
        reportData = new ReportData(reportType);
        reportData.setPermalink(permalink);
        reportData.setPersonId(personId);
        reportData.setSearchCriteria(searchCriteria);


        configureReportType(reportType);
        configureReportLayout(reportType);

        // Determine if sectioned layout is available
        View sections = findViewById(R.id.layout_report_sections);
        // The presence of this view, not a flag, selects the sectioned behaviour, so the layout
        // resource alone switches between the pager and the single list.
        if (sections != null) {
            hasSectionsLayout = true;
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.c(true);
            actionBar.a(true);
        }

        // Apply status bar inset
        ReportUtils.applyStatusBarInset(findViewById(R.id.status_bar));

        // Set timeout for long running report generation
        reportTimer = (Chronometer) findViewById(R.id.chronometer);
        // The format string sets how the chronometer displays elapsed time; the tick listener
        // below computes its own milliseconds from the base instead.
        reportTimer.setFormat(Constants.CHRONOMETER_FORMAT);
        reportTimer.setBase(SystemClock.elapsedRealtime());
        // Elapsed time counts from the base set above, or reset by reload, however late start() is
        // called. Past 120000 ms (two minutes) the timeout is tracked. The listener does not stop
        // the timer, so tracking repeats on each tick until finishReportLoad or hideContent stops it.
        reportTimer.setOnChronometerTickListener(chronometer -> {
            long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
            elapsedTime = elapsedMillis;

            // Dividing milliseconds by 100 logs tenths of a second, so 120000 ms appears as 1200.
            Log.d(TAG, "Report create elapsed time: " + elapsedMillis / 100);

            // Timeout for report generation (2 minutes)
            if (elapsedMillis > 120000) {

                // Track report timeout event
                ReportUtils.trackEvent(UniversalReportActivity.this,
                        getString(R.string.ga_category_report),
                        getString(R.string.ga_event_report_timeout),
                        permalink);

                n reportTimeoutEvent
                        = new n(getString(R.string.ga_event_report_timeout));
                reportTimeoutEvent.a("type", reportType);
                reportTimeoutEvent.a("permalink", permalink);
                // Type and permalink are attached as they are, while the person id attribute is
                // added only when a person id was supplied.
                if (personId != null) {
                    reportTimeoutEvent.a("person_id", personId);
                }
                com.crashlytics.android.answers.b_2.c().a(reportTimeoutEvent);
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.layout_report_content);

        // Set up UI for report information
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(android.R.id.empty);
        // The empty view starts hidden, and both resetReportLayout and finishReportLoad hide it
        // again on every load.
        emptyView.setVisibility(View.GONE);
        // The list is still empty at this point; runReport fills it with placeholders at the end
        // of onCreate, and populateReport later replaces them.
        reportAdapter = new ReportAdapter(reportData.getTableOfContents());
        recyclerView.setAdapter(reportAdapter);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.b(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new al());
        // On every scroll, the title follows the entry at the index returned by the layout
        // manager's m(). The ReportHeader entry restores the activity title, and any other entry
        // shows reportTitle. Nothing changes before addReportHeader has set reportTitle, because
        // the null check skips the update.
        recyclerView.a(new RecyclerView.n() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Update action bar title on scroll to match section
                if (actionBar != null && reportTitle != null) {
                    if (reportData.getTableOfContents().get(layoutManager.m())
                            instanceof ReportHeader) {
                        // Resets action bar title
                        actionBar.a(getTitle());
                    } else {
                        actionBar.a(reportTitle);
                    }
                }
            }
        });

        // Set up report layout
        if (hasSectionsLayout) {
            // setupSectionPager has to run before runReport, because resetReportLayout calls
            // notifyDataSetChanged on sectionPagerAdapter without a null check whenever
            // hasSectionsLayout is true.
            setupSectionPager();
            feedbackButton = (FloatingActionButton) findViewById(R.id.fab_feedback);
            // The lambda reads the permalink and data deck id when the button is clicked, so it
            // sends the values from the latest load rather than those present at setup.
            feedbackButton.setOnClickListener(view ->
                    ReportUtils.showFeedback(UniversalReportActivity.this,
                            reportData.getPermalink(),
                            reportData.getDataDeckId(),
                            feedbackSource));
            feedbackButton.setVisibility(View.GONE);
            setupSectionsView();
        }

        // Track report screen
        trackScreen(this);

        // runReport comes last so that every view, adapter, listener and the chronometer it
        // touches already exists when the first request is sent.
        setupBaseUi();
        runReport();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elmetia.android.view.report.UniversalReportActivity");

        super.onResume();
        Log.d(TAG, "Activity resumed");

        // Check for changes in account state from last onResume
        if (lastSubscriptionState != null) {
            subscriptionState = SessionManager.getCurrentAccount(this)
                    .getSubscriptionInfo()
                    .getSubscriptionState();

            Log.d(TAG, "Account state on resume: " + subscriptionState);

            // Reload report when the subscription state changed
            if (!subscriptionState.equalsIgnoreCase(lastSubscriptionState)) {
                Log.d(TAG, "Subscription state changed! Will reload report");
                reload(false);
            } else {
                Log.d(TAG, "Subscription state unchanged");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);

        if (savedInstance != null) {
            reportType = savedInstance.getString("PARAM_REPORT_TYPE");
            permalink = savedInstance.getString("PARAM_PERMALINK");
            personId = savedInstance.getString("PARAM_PERSON_ID");
            searchCriteria = savedInstance.getString("PARAM_SEARCH_CRITERIA");
            reportData = (ReportData) savedInstance.getSerializable("PARAM_REPORT_DATA");
            reportAdapter = new ReportAdapter(reportData.getTableOfContents());
            recyclerView.setAdapter(reportAdapter);
            // The pager adapter is rebuilt only in the sectioned layout, since viewPager is
            // created only there.
            if (hasSectionsLayout) {
                sectionPagerAdapter = new ReportSectionPagerAdapter(
                        getSupportFragmentManager(), reportData);
                viewPager.setAdapter(sectionPagerAdapter);
            }
        }

        Log.d(TAG, "Activity instance state restored");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("PARAM_REPORT_TYPE", reportType);
        bundle.putString("PARAM_PERMALINK", permalink);
        bundle.putString("PARAM_PERSON_ID", personId);
        bundle.putString("PARAM_SEARCH_CRITERIA", searchCriteria);
        bundle.putSerializable("PARAM_REPORT_DATA", reportData);

        Log.d(TAG, "Activity instance state saved");
    }

    @Override
    protected void hideContent() {
        super.hideContent();
        contentLayout.setVisibility(View.GONE);
        reportTimer.stop();
        if (feedbackButton != null) {
            feedbackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads report data.
     */
    @Override
    public void reload(boolean showLoadingIndicator) {

        // Clear existing report and update UI
        resetReportLayout();
        // Resetting the base makes the two-minute timeout count from this reload instead of from
        // onCreate or an earlier load.
        reportTimer.setBase(SystemClock.elapsedRealtime());

        // Determine if report has a permalink, if so use that, otherwise check person ID
        if (permalink != null) {
            Log.d(TAG, "Reloading report with permalink: " + permalink);
        } else if (personId != null) {
            Log.d(TAG, "Reloading report with person id: " + personId);
        } else if (searchCriteria != null) {
            Log.d(TAG, "Reloading report with search criteria: " + searchCriteria);
        } else {
            ReportUtils.logError(TAG, "No permalink, person id or search criteria parameters to reload the report");
            hideContent();
        }

        // runReport calls resetReportLayout again before sending requests, so the placeholders are
        // rebuilt once more on this path.
        runReport();
    }

    /**
     * Empties the entries and section titles, then inserts one ReportHeaderPlaceholder followed by
     * numOfEntries + 1 TOCSectionPlaceholder items, because the loop bound is inclusive. The
     * sectioned layout gets 13 placeholders (14 entries in total); the single list gets 7 (8 in
     * total).
     */
    private void resetReportLayout() {
        reportData.getTableOfContents().clear();
        reportData.getSectionTitles().clear();

        reportData.addToTableOfContents(new ReportHeaderPlaceholder());

        int numOfEntries;
        if (hasSectionsLayout) {
            numOfEntries = 12;
            // viewPager and tabLayout are null-checked, but sectionPagerAdapter is used directly,
            // so it must already exist whenever hasSectionsLayout is true.
            if (viewPager != null) {
                viewPager.removeAllViews();
            }
            if (tabLayout != null) {
                // The placeholder background stays until finishReportLoad sets the real header
                // background after a successful load.
                tabLayout.setBackgroundResource(com.elmetia.android.R.drawable.ic_report_header_background_placeholder);
            }
            sectionPagerAdapter.notifyDataSetChanged();
        } else {
            numOfEntries = 6;
        }
        for (int i = 0; i <= numOfEntries; i++) {
            // Add placeholder entries to the table of contents
            reportData.addToTableOfContents(new TOCSectionPlaceholder());
        }
        // One notify covers both the clear and the placeholder inserts, since the adapter is
        // refreshed only after the list is complete.
        reportAdapter.notifyDataSetChanged();

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Stores the permalink in the field and in reportData, then builds the report URL and copies
     * it into reportData. The fetch method is chosen by reportType, ignoring case. An unrecognised
     * type sends no request, and the placeholders stay on screen.
     */
    protected void loadReport(String permalink) {
        this.permalink = permalink;
        reportData.setPermalink(this.permalink);
        buildReportUrl(permalink);
        reportData.setReportUrl(reportUrl);

        if (reportType.equalsIgnoreCase("detailed_person_report")) {
            fetchPersonReport();
        } else if (reportType.equalsIgnoreCase("social_network_report")) {
            fetchSocialReport();
        } else if (reportType.equalsIgnoreCase("reverse_phone_report")) {
            fetchPhoneReport();
        } else if (reportType.equalsIgnoreCase("property_report")) {
            fetchPropertyReport();
        }
    }

    /**
     * Asks for the raw body so the same JSON can be read twice: once into ReportResponse for meta,
     * polling and monitoring fields, and once by ReportDataMapper into Person and Property. An
     * exception anywhere in reading or parsing, outside the polling block, is logged and hides the
     * content.
     */
    private void fetchPersonReport() {

        // Get report from service
        RetroFitSingleton.getInstance(getApplicationContext())
                .getJsonWebService()
                .getRawReport(getReportQuery())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {

                        try {
                            String responseString;
                            if (response.isSuccessful()) {
                                responseString = response.body().string();
                                Log.d(TAG, "Raw person report response: " + responseString);

                                // Parse report data
                                if (responseString != null && !responseString.equalsIgnoreCase("")) {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    Gson gson = new GsonBuilder().create();
                                    ReportResponse reportResponse = gson
                                            .fromJson(jsonObject.toString(), ReportResponse.class);

                                    // Check for error or polling status codes
                                    if (reportResponse != null
                                            && reportResponse.getMeta() != null
                                            && reportResponse.getMeta().getStatus(TAG) == 200) {

                                        // Monitoring is enabled only when the response carries a
                                        // report whose own flag is set; a response without a
                                        // report gives false.
                                        reportMonitoringEnabled = reportResponse.getReport() != null
                                                && reportResponse.getReport().isReportMonitoringEnabled();
                                        reportData.setReportMonitoringEnabled(reportMonitoringEnabled);

                                        Person person = ReportDataMapper.parsePerson(gson, jsonObject);
                                        // The property is parsed from the same JSON and stored
                                        // only when present, so a person report can fill its
                                        // property section without a second request.
                                        Property property = ReportDataMapper.parseProperty(gson, jsonObject);

                                        if (property != null) {
                                            reportData.setProperty(property);
                                        }

                                        if (person != null) {

                                            // Check court records for status code
                                            if (ReportDataMapper.getStatusCode(person.getCourt().getCriminal())
                                                    == 402) {
                                                isTeaser = true;
                                                reportData.setPropertyStatusCode(402);
                                            } else {
                                                isTeaser = false;
                                                reportData.setPropertyStatusCode(200);
                                            }
                                            reportData.setTeaser(isTeaser);

                                            // Populate report with data
                                            populateReport(person);
                                        } else {
                                            ReportUtils.logError(TAG, "Person is null");
                                            hideContent();
                                        }
                                    } else {
                                        try {
                                            // The default delay comes from remote config under
                                            // default_report_polling_rate, cast to int and used as
                                            // milliseconds. A positive rate in the response
                                            // replaces it as seconds times 1000, so a rate of 5
                                            // waits 5000 ms before this same fetch runs again.
                                            int pollingInterval = (int) com.google.firebase.remoteconfig.a_2.a().a("default_report_polling_rate");
                                            if (reportResponse != null
                                                    && reportResponse.getPolling() != null
                                                    && reportResponse.getPolling().getRate() > 0) {
                                                pollingInterval = reportResponse.getPolling().getRate() * 1000;
                                            }
                                            // A new Handler is created for each poll, and
                                            // pollHandler keeps only the most recent one.
                                            pollHandler = new Handler();
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    fetchPersonReport();
                                                }
                                            };
                                            pollHandler.postDelayed(runnable, pollingInterval);
                                        } catch (Exception ex) {
                                            ReportUtils.logError(TAG, "Error while polling to get report of type " + reportType + " from: " + getReportQuery(), ex);
                                        }
                                    }
                                } else {
                                    hideContent();
                                }
                            } else {
                                ReportUtils.logError(TAG, "Report response unsuccessful " + response.code());
                                hideContent();
                            }
                        } catch (Exception ex) {
                            ReportUtils.logError(TAG, "Error reading raw person report response", ex);
                            hideContent();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        hideContent();
                        ReportUtils.logError(TAG, "Error getting report of type " + reportType + " from: " + getReportQuery(), t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Uses the same polling loop as fetchPersonReport, but Retrofit parses the body straight into
     * ReportResponse and the Social part is taken from its report. The teaser flag is left as the
     * preflight path set it.
     */
    private void fetchSocialReport() {

        // Get report from service
        RetroFitSingleton.getInstance(getApplicationContext())
                .getJsonWebService()
                .getReport(getReportQuery())
                .enqueue(new Callback<ReportResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ReportResponse> call,
                                           @NonNull Response<ReportResponse> response) {
                        if (response.isSuccessful()) {
                            ReportResponse reportResponse = response.body();

                            // A successful response without a body returns here without hiding
                            // content or scheduling another poll, so the placeholders stay.
                            if (reportResponse == null) {
                                return;
                            }

                            // Any status other than 200 takes the polling branch, which uses the
                            // same interval rule as fetchPersonReport.
                            if (reportResponse.getMeta().getStatus(TAG) == 200) {
                                if (reportResponse.getReport() != null) {
                                    Social social = reportResponse.getReport().getSocial();

                                    // Populate layout with report data
                                    if (social != null) {
                                        reportMonitoringEnabled = reportResponse.getReport() != null
                                                && reportResponse.getReport().isReportMonitoringEnabled();
                                        reportData.setReportMonitoringEnabled(reportMonitoringEnabled);

                                        populateReport(social);
                                    } else {
                                        ReportUtils.logError(TAG, "Social response is null");
                                        hideContent();
                                    }
                                } else {
                                    ReportUtils.logError(TAG, "Report is null");
                                    hideContent();
                                }
                            } else {
                                try {
                                    int pollingInterval = (int) com.google.firebase.remoteconfig.a_2.a().a("default_report_polling_rate");
                                    if (reportResponse.getPolling() != null
                                            && reportResponse.getPolling().getRate() > 0) {
                                        pollingInterval = reportResponse.getPolling().getRate() * 1000;
                                    }
                                    pollHandler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            fetchSocialReport();
                                        }
                                    };
                                    pollHandler.postDelayed(runnable, pollingInterval);
                                } catch (Exception ex) {
                                    ReportUtils.logError(TAG, "Error while polling to get report of type " + reportType + " from: " + getReportQuery(), ex);
                                }
                            }
                        } else {
                            ReportUtils.logError(TAG, "Report response unsuccessful " + response.code());
                            hideContent();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ReportResponse> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        hideContent();
                        ReportUtils.logError(TAG, "Error getting report of type " + reportType + " from: " + getReportQuery(), t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Follows fetchSocialReport for the Phone part of the report. This method does not set
     * reportMonitoringEnabled, so reportData keeps the value it already had.
     */
    private void fetchPhoneReport() {

        // Get report from service
        RetroFitSingleton.getInstance(getApplicationContext())
                .getJsonWebService()
                .getReport(getReportQuery())
                .enqueue(new Callback<ReportResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ReportResponse> call,
                                           @NonNull Response<ReportResponse> response) {
                        if (response.isSuccessful()) {
                            ReportResponse reportResponse = response.body();

                            if (reportResponse == null) {
                                return;
                            }

                            if (reportResponse.getMeta().getStatus(TAG) == 200) {
                                if (reportResponse.getReport() != null) {
                                    Phone phone = reportResponse.getReport().getPhone();

                                    // Populate layout with report data
                                    if (phone != null) {
                                        // Passing a Phone selects the Phone case in
                                        // populateReport. Its full-report branch reads the spam
                                        // score from this object, so the teaser flag must be false
                                        // on this path, as the phone preflight sets it.
                                        populateReport(phone);
                                    } else {
                                        ReportUtils.logError(TAG, "Phone is null");
                                        hideContent();
                                    }
                                } else {
                                    ReportUtils.logError(TAG, "Report is null");
                                    hideContent();
                                }
                            } else {
                                try {
                                    int pollingInterval = (int) com.google.firebase.remoteconfig.a_2.a().a("default_report_polling_rate");
                                    if (reportResponse.getPolling() != null
                                            && reportResponse.getPolling().getRate() > 0) {
                                        pollingInterval = reportResponse.getPolling().getRate() * 1000;
                                    }
                                    pollHandler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            fetchPhoneReport();
                                        }
                                    };
                                    pollHandler.postDelayed(runnable, pollingInterval);
                                } catch (Exception ex) {
                                    ReportUtils.logError(TAG, "Error while polling to get report of type " + reportType + " from: " + getReportQuery(), ex);
                                }
                            }
                        } else {
                            ReportUtils.logError(TAG, "Report response unsuccessful " + response.code());
                            hideContent();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ReportResponse> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        hideContent();
                        ReportUtils.logError(TAG, "Error getting report of type " + reportType + " from: " + getReportQuery(), t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Reads the raw body like fetchPersonReport, but reading, JSON conversion and parsing each
     * have their own try block, so each error is logged with the permalink. Only the property is
     * parsed from the JSON.
     */
    private void fetchPropertyReport() {

        // Get report from service
        RetroFitSingleton.getInstance(getApplicationContext())
                .getJsonWebService()
                .getRawReport(getReportQuery())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call,
                                           @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            String responseString = null;

                            try {
                                responseString = response.body().string();
                                Log.d(TAG, "Raw Property Report Response :" + responseString);
                            } catch (Exception ex) {
                                ReportUtils.logError(TAG, "Error parsing property raw report response (" + permalink + ")", ex);
                                hideContent();
                            }

                            // Parse report data
                            if (!TextUtils.isEmpty(responseString)) {

                                JSONObject jsonObject = null;
                                try {
                                    // A body that is not a JSON object ends the callback here
                                    // after hiding content, so no polling happens.
                                    jsonObject = new JSONObject(responseString);
                                } catch (Exception ex) {
                                    ReportUtils.logError(TAG, "Error converting property report response to JSON object (" + permalink + ")", ex);
                                    hideContent();
                                    return;
                                }

                                Gson gson = new GsonBuilder().create();
                                ReportResponse reportResponse = gson
                                        .fromJson(jsonObject.toString(), ReportResponse.class);

                                // Check for error or polling status codes
                                if (reportResponse != null
                                        && reportResponse.getMeta() != null
                                        && reportResponse.getMeta().getStatus(TAG) == 200) {

                                    // Parsing errors from ReportDataMapper are caught here and
                                    // hide the content instead of reaching the polling branch.
                                    try {
                                        Property property = ReportDataMapper.parseProperty(gson, jsonObject);

                                        // Populate layout with report data
                                        if (property != null) {
                                            reportMonitoringEnabled = reportResponse.getReport() != null
                                                    && reportResponse.getReport().isReportMonitoringEnabled();
                                            reportData.setReportMonitoringEnabled(reportMonitoringEnabled);

                                            populateReport(property);
                                        } else {
                                            ReportUtils.logError(TAG, "Property response is null");
                                            hideContent();
                                        }
                                    } catch (Exception ex) {
                                        ReportUtils.logError(TAG, "Error parsing property report response (" + permalink + ")", ex);
                                        hideContent();
                                    }
                                } else {
                                    try {
                                        int pollingInterval = (int) com.google.firebase.remoteconfig.a_2.a().a("default_report_polling_rate");
                                        if (reportResponse != null
                                                && reportResponse.getPolling() != null
                                                && reportResponse.getPolling().getRate() > 0) {
                                            pollingInterval = reportResponse.getPolling().getRate() * 1000;
                                        }
                                        pollHandler = new Handler();
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                fetchPropertyReport();
                                            }
                                        };
                                        pollHandler.postDelayed(runnable, pollingInterval);
                                    } catch (Exception ex) {
                                        ReportUtils.logError(TAG, "Error while polling to get report of type " + reportType + " from: " + getReportQuery(), ex);
                                    }
                                }
                            } else {
                                // Empty response body for successful request
                                ReportUtils.logError(TAG, "Report response is empty or null (" + permalink + ")");
                                hideContent();
                            }
                        } else {
                            ReportUtils.logError(TAG, "Report response unsuccessful " + response.code());
                            hideContent();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        hideContent();
                        ReportUtils.logError(TAG, "Error getting report of type " + reportType + " from: " + getReportQuery(), t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Rebuilds the entries and section titles from one data model, whose expected class depends on
     * reportType: Person, Social, Phone or PhoneSearch, or Property. Each known type starts with
     * the ReportHeader and then adds sections in display order. Each branch adds its section
     * titles in the same order as its TOCSection entries, so title i names the entry at position i
     * + sectionOffset. finishReportLoad runs after every branch.
     */
    private void populateReport(Object dataModel) {

        Gson gson = new GsonBuilder().create();

        reportData.getTableOfContents().clear();
        reportData.getSectionTitles().clear();

        if (reportType.equals("detailed_person_report")) {
            Person person = (Person) dataModel;
            reportData.setPerson(person);

            // Data deck report id
            reportData.setDataDeckId(person.getReportInformation().getReportId());

            boolean hasFamilyData = false;

            // Section status codes
            reportData.setImagesStatusCode(ReportDataMapper.getStatusCode(person.getImages()));
            reportData.setCriminalStatusCode(ReportDataMapper.getStatusCode(person.getCourt().getCriminal()));
            reportData.setImpostersStatusCode(ReportDataMapper.getStatusCode(person.getImposters()));
            reportData.setEducationStatusCode(ReportDataMapper.getStatusCode(person.getEducation()));
            reportData.setBankruptcyStatusCode(ReportDataMapper.getStatusCode(person.getCourt().getBankruptcy()));
            reportData.setDateOfBirthStatusCode(ReportDataMapper.getStatusCode(person.getDateOfBirth()));
            reportData.setSocialNetworksStatusCode(ReportDataMapper.getStatusCode(person.getSocialNetworks()));
            reportData.setProfessionalExperienceStatusCode(ReportDataMapper.getStatusCode(person.getProfessionalExperience()));
            // Relatives, neighbors and associates are computed here for reportData and computed
            // again below for the person's connections and the section counts, so ReportDataMapper
            // builds each list twice per load.
            reportData.setRelatives(ReportDataMapper.getRelatives(person, this));
            reportData.setNeighbors(ReportDataMapper.getNeighbors(person, this));
            reportData.setAssociates(ReportDataMapper.getAssociates(person, this));

            // Section data
            reportData.setImages(ReportDataMapper.getImages(gson, person.getImages()));
            reportData.setCriminal(ReportDataMapper.getCriminalRecords(person.getCourt().getCriminal()));
            reportData.setImposters(ReportDataMapper.getImposters(person));
            reportData.setEducation(ReportDataMapper.getEducation(gson, person.getEducation()));
            reportData.setBankruptcies(ReportDataMapper.getBankruptcies(person.getCourt().getBankruptcy()));
            reportData.setDateOfBirth(ReportDataMapper.getDatesOfBirth(person.getDateOfBirth()));
            reportData.setSocialNetworks(ReportDataMapper.getSocialNetworks(gson, person.getSocialNetworks()));
            reportData.setProfessionalExperience(ReportDataMapper.getProfessionalExperience(gson, person.getProfessionalExperience()));

            reportData.setMarriages(person.getCourt().getFamily().getMarriages());
            reportData.setDivorces(person.getCourt().getFamily().getDivorces());

            // The marriage section, its title and its feedback name appear only when at least one
            // marriage or divorce exists. For example, 0 marriages and 1 divorce still count as
            // family data.
            if ((reportData.getMarriages() != null && reportData.getMarriages().size() > 0)
                    || (reportData.getDivorces() != null && reportData.getDivorces().size() > 0)) {
                hasFamilyData = true;
            }

            // Store calculated relatives, associates and neighbors
            List<Relative> relatives = ReportDataMapper.getRelatives(person, this);
            reportData.getPerson().getConnections().setRelatives(relatives);
            // Each non-empty connection list adds one completeness step whatever its size. The
            // section methods and the image check in addReportHeader add further steps in the same
            // way.
            if (relatives.size() > 0) {
                reportData.increaseReportCompleteness();
            }
            List<Associate> associates = ReportDataMapper.getAssociates(person, this);
            reportData.getPerson().getConnections().setAssociates(associates);
            if (associates.size() > 0) {
                reportData.increaseReportCompleteness();
            }

            List<Neighbor> neighbors = ReportDataMapper.getNeighbors(person, this);
            reportData.getPerson().getConnections().setNeighbors(neighbors);
            if (neighbors.size() > 0) {
                reportData.increaseReportCompleteness();
            }

            // Section Titles
            reportData.addToSectionTitles(
                    getString(R.string.report_title_overview_person));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_contact_information));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_address_history));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_relatives));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_associates));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_neighbors));

            if (hasFamilyData) {
                reportData.addToSectionTitles(
                        getString(R.string.report_title_marriage_and_divorce));
            }

            reportData.addToSectionTitles(
                    getString(R.string.report_title_criminal_and_traffic));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_bankruptcies));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_property));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_photos));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_imposters));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_professional));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_education));
            reportData.addToSectionTitles(
                    getString(R.string.report_title_social_and_websites));

            // Feedback Section Titles
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_overview));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_contact_information));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_addresses));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_relatives));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_associates));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_neighbors));

            if (hasFamilyData) {
                reportData.addFeedbackSectionName(
                        getString(R.string.report_section_feedback_marriage_and_divorce));
            }

            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_criminal_and_traffic));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_bankruptcies));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_property));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_photos));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_imposters));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_professional));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_education));
            reportData.addFeedbackSectionName(
                    getString(R.string.report_section_feedback_social));

            // The header becomes the first entry because the list was cleared above. This is why
            // the default sectionOffset of 1 maps the overview entry to section 0.
            addReportHeader();

            // Populate layout with report data
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                    getString(R.string.report_title_overview_person),
                    true, -1));

            addContactSection();

            // The address count is read straight from the list size, so the person's address list
            // must be non-null for person reports.
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_address_history,
                    getString(R.string.report_title_address_history),
                    false, reportData.getPerson().getAddresses().size()));

            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_relatives,
                    getString(R.string.report_title_relatives),
                    false, relatives.size()));

            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_associates,
                    getString(R.string.report_title_associates),
                    false, associates.size()));

            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_neighbors,
                    getString(R.string.report_title_neighbors),
                    false, neighbors.size()));

            if (hasFamilyData) {
                addMarriageSection();
            }

            addCriminalSection();
            addBankruptcySection();
            addPropertySection();
            addPhotosSection();
            addImpostersSection();
            addProfessionalSection();
            addEducationSection();
            addSocialSection();

            // The credit repair entry follows every section and has no section title, so it lies
            // beyond the last section index.
            if (SessionManager.isCreditRepairEnabled(this)) {
                reportData.addToTableOfContents(new CreditRepair());
            }
        } else if (reportType.equalsIgnoreCase("social_network_report")) {
            // The Social model is copied into a new Person so that addReportHeader and the contact
            // and address sections can read names, ids, addresses, phones and emails as they do
            // for a person report. Age is hidden for such converted persons.
            Social social = (Social) dataModel;

            // Section status codes
            reportData.setSocialNetworksStatusCode(ReportDataMapper.getStatusCode(social.getSocialNetworks()));
            reportData.setImagesStatusCode(ReportDataMapper.getStatusCode(social.getImages()));
            reportData.setEducationStatusCode(ReportDataMapper.getStatusCode(social.getEducation()));
            reportData.setProfessionalExperienceStatusCode(ReportDataMapper.getStatusCode(social.getProfessionalExperience()));

            // Convert to Person object
            Person person = new Person();
            person.setNames(social.getNames());
            person.setElmeTiaIds(social.getBvIds());
            person.setAddresses(social.getAddresses());
            person.setPhones(social.getPhones());
            person.setEmails(social.getEmails());

            // Use the first id as the person id
            if (social.getBvIds() != null && social.getBvIds().size() > 0) {
                // Only the first id becomes the person id. The list holds untyped elements, which
                // is why the cast is needed.
                String id = (String) social.getBvIds().get(0);
                person.setId(id);
            }

            person.setHideAge(true);

            reportData.setPerson(person);

            // Section data
            reportData.setSocialNetworks(social.getSocialNetworks());
            reportData.setImages(social.getImages());
            reportData.setEducation(ReportDataMapper.getEducation(gson, social.getEducation()));
            reportData.setProfessionalExperience(ReportDataMapper.getProfessionalExperience(gson, social.getProfessionalExperience()));

            addReportHeader();

            // Populate layout with report data
            if (isTeaser) {
                if (hasSectionsLayout) {
                    reportData.addToSectionTitles(getString(R.string.report_title_upgrade_options));
                }
                addSocialOverview(social);

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                        getString(R.string.report_title_possible_owners),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_social,
                        getString(R.string.report_title_social_and_websites),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_photos,
                        getString(R.string.report_title_photos),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_contact_info,
                        getString(R.string.report_title_contact_information),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_address_history,
                        getString(R.string.report_title_address_history),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_education,
                        getString(R.string.report_title_education),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_professional,
                        getString(R.string.report_title_professional),
                        true, 0));

                addTeaserUpgrade();
            } else {
                // The full report's titles mirror the order of the section methods called below,
                // starting with possible owners.
                reportData.addToSectionTitles(getString(R.string.report_title_possible_owners));
                reportData.addToSectionTitles(getString(R.string.report_title_social_and_websites));
                reportData.addToSectionTitles(getString(R.string.report_title_photos));
                reportData.addToSectionTitles(getString(R.string.report_title_contact_information));
                reportData.addToSectionTitles(getString(R.string.report_title_address_history));
                reportData.addToSectionTitles(getString(R.string.report_title_education));
                reportData.addToSectionTitles(getString(R.string.report_title_professional));

                // The possible-owners count works as a presence flag rather than a count: 1 when
                // any name or address exists, otherwise 0.
                int potentialOwnersItems = 0;
                if ((reportData.getPerson().getNames() != null && reportData.getPerson().getNames().size() > 0)
                        || (reportData.getPerson().getAddresses() != null && reportData.getPerson().getAddresses().size() > 0)) {
                    potentialOwnersItems = 1;
                }
                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                        getString(R.string.report_title_possible_owners),
                        false, potentialOwnersItems));

                addSocialSection();
                addPhotosSection();
                addContactSection();
                addAddressSection();
                addEducationSection();
                addProfessionalSection();
            }
        } else if (reportType.equalsIgnoreCase("reverse_phone_report")) {
            // Two model classes reach this branch: PhoneSearch from the phone preflight's teaser
            // fallback and Phone from fetchPhoneReport. The teaser branch reads phoneSearch and
            // the full branch reads phone, so the teaser flag has to match the class passed in.
            PhoneSearch phoneSearch = null;
            Phone phone = null;

            // Convert to Person object
            if (dataModel instanceof PhoneSearch) {
                phoneSearch = (PhoneSearch) dataModel;

                // The teaser knows only the searched number, so a Person with a single phone is
                // built from it. addReportHeader then turns that number into the title.
                com.elmetia.android.model.report.data.Phone numberItem
                        = new com.elmetia.android.model.report.data.Phone();
                numberItem.setNumber(phoneSearch.getQuery().getPhone());
                List<com.elmetia.android.model.report.data.Phone> phones = new ArrayList<>();
                phones.add(numberItem);

                Person person = new Person();
                person.setPhones(phones);
                person.setHideAge(true);
                reportData.setPerson(person);
            } else if (dataModel instanceof Phone) {
                phone = (Phone) dataModel;

                // Section status codes
                reportData.setSocialNetworksStatusCode(ReportDataMapper.getStatusCode(phone.getSocialNetworks()));
                reportData.setImagesStatusCode(ReportDataMapper.getStatusCode(phone.getImages()));
                reportData.setEducationStatusCode(ReportDataMapper.getStatusCode(phone.getEducation()));
                reportData.setProfessionalExperienceStatusCode(ReportDataMapper.getStatusCode(phone.getProfessionalExperience()));

                // Convert to person object
                Person person = new Person();
                person.setNames(phone.getNames());
                person.setElmeTiaIds(phone.getBvIds());
                person.setAddresses(phone.getAddresses());
                person.setPhones(phone.getPhones());
                person.setEmails(phone.getEmails());

                // Use the first id as the person id
                if (phone.getBvIds() != null && phone.getBvIds().size() > 0) {
                    String id = (String) phone.getBvIds().get(0);
                    person.setId(id);
                }

                person.setHideAge(true);

                reportData.setPerson(person);

                // Section data
                reportData.setSocialNetworks(phone.getSocialNetworks());
                reportData.setImages(phone.getImages());
                reportData.setEducation(ReportDataMapper.getEducation(gson, phone.getEducation()));
                reportData.setProfessionalExperience(ReportDataMapper.getProfessionalExperience(gson, phone.getProfessionalExperience()));

                // Comments exist only for full phone reports and feed addCommentsSection.
                reportData.setComments(phone.getComments());
            }

            addReportHeader();

            // Populate layout with report data
            if (isTeaser) {
                if (hasSectionsLayout) {
                    reportData.addToSectionTitles(getString(R.string.report_title_upgrade_options));
                }
                addPhoneOverview(phoneSearch);

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                        getString(R.string.report_title_possible_owners),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_photos,
                        getString(R.string.report_title_photos),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_contact_info,
                        getString(R.string.report_title_contact_information),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_professional,
                        getString(R.string.report_title_professional),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_education,
                        getString(R.string.report_title_education),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_social,
                        getString(R.string.report_title_social_and_websites),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_comments,
                        getString(R.string.report_title_comments),
                        true, 0));

                addTeaserUpgrade();
            } else {
                reportData.addToSectionTitles(getString(R.string.report_title_possible_owners));
                reportData.addToSectionTitles(getString(R.string.report_title_photos));
                reportData.addToSectionTitles(getString(R.string.report_title_contact_information));
                reportData.addToSectionTitles(getString(R.string.report_title_professional));
                reportData.addToSectionTitles(getString(R.string.report_title_education));
                reportData.addToSectionTitles(getString(R.string.report_title_social_and_websites));
                reportData.addToSectionTitles(getString(R.string.report_title_comments));

                // The spam score block is placed right after the header, which moves sectionOffset
                // past both of its entries for navigation.
                addSpamScoreSection(phone.getSpamScore());

                int potentialOwnersItems = 0;
                if ((reportData.getPerson().getNames() != null && reportData.getPerson().getNames().size() > 0)
                        || (reportData.getPerson().getAddresses() != null && reportData.getPerson().getAddresses().size() > 0)) {
                    potentialOwnersItems = 1;
                }
                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                        getString(R.string.report_title_possible_owners),
                        false, potentialOwnersItems));

                addPhotosSection();
                addContactSection();
                addProfessionalSection();
                addEducationSection();
                addSocialSection();
                addCommentsSection();

                // updateTitle runs only for the full phone report, using the title that
                // addReportHeader stored in reportData.
                updateTitle(reportData.getTitle());
            }
        } else if (reportType.equalsIgnoreCase("property_report")) {
            // Property reports set no section status codes, so none of their entries is locked by
            // a 402 check.
            Property property = (Property) dataModel;

            reportData.setProperty(property);

            addReportHeader();

            // Populate layout with report data
            if (isTeaser) {
                if (hasSectionsLayout) {
                    reportData.addToSectionTitles(getString(R.string.report_title_upgrade_options));
                }
                addPropertyOverview();

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                        getString(R.string.report_title_possible_owners),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_county_assessor_records,
                        getString(R.string.report_title_county_assessor_records),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_deeds,
                        getString(R.string.report_title_deeds),
                        true, 0));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_sex_offender,
                        getString(R.string.report_title_sex_offenders),
                        true, 0));

                addTeaserUpgrade();
            } else {
                reportData.addToSectionTitles(getString(R.string.report_title_overview_property));
                reportData.addToSectionTitles(getString(R.string.report_title_possible_owners));
                reportData.addToSectionTitles(getString(R.string.report_title_county_assessor_records));
                reportData.addToSectionTitles(getString(R.string.report_title_deeds));
                reportData.addToSectionTitles(getString(R.string.report_title_sex_offenders));

                // Possible owners counts every owner, unlike the 0-or-1 flag used for social and
                // phone reports. County assessor records count as 1 when an assessed year is
                // present.
                int possibleOwnerItems = 0;
                if (reportData.getProperty().getOwners() != null
                        && reportData.getProperty().getOwners().size() > 0) {
                    possibleOwnerItems = reportData.getProperty().getOwners().size();
                }

                int countyAssessorItems = 0;
                if (!TextUtils.isEmpty(reportData.getProperty().getAssessedYear())) {
                    countyAssessorItems = 1;
                }

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview_property,
                        getString(R.string.report_title_overview_property),
                        false, -1));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_overview,
                        getString(R.string.report_title_possible_owners),
                        false, possibleOwnerItems));

                reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_county_assessor_records,
                        getString(R.string.report_title_county_assessor_records),
                        false, countyAssessorItems));

                addDeedsSection();
                addSexOffenderSection();
            }
        }

        // Runs for every report type, including teasers, after the list and titles are complete.
        finishReportLoad();
    }

    /**
     * Refreshes the list and, in the sectioned layout, the tab background, the pager and the
     * section indicator at section 0. It then stops the chronometer so timeout tracking ends,
     * hides the empty view and the loading indicator, and records analytics.
     */
    private void finishReportLoad() {
        reportAdapter.notifyDataSetChanged();

        if (hasSectionsLayout) {
            tabLayout.setBackgroundResource(com.elmetia.android.R.drawable.ic_report_header_background);
            sectionPagerAdapter.notifyDataSetChanged();

            updateSectionIndicator(0);
        }

        reportTimer.stop();
        emptyView.setVisibility(View.GONE);
        ReportUtils.hideLoadingIndicator(this);

        // Track report load to Google Analytics and Fabric
        String analyticsLabel = buildAnalyticsLabel(isTeaser, reportType);
        g tracker = ((BVApplication) getApplication()).getTracker();
        tracker.a(analyticsLabel);
        tracker.a(new com.google.android.gms.analytics.d.d_2().a());

        // Only full reports record the permalink event and call onTeaserShown; teasers stop after
        // the tracker calls.
        if (!isTeaser) {
            m reportViewEvent = new m().b(analyticsLabel);
            reportViewEvent.a(permalink);
            com.crashlytics.android.answers.b_2.c().a(reportViewEvent);

            onTeaserShown();
        }
    }

    /**
     * Builds the ReportHeader entry and sets reportTitle according to the report type: full name
     * in upper case for persons, first email in lower case for social reports, the formatted first
     * phone number for phone reports, and the parcel address in upper case for property reports.
     * When the source is missing, reportTitle keeps its earlier value, which is then stored in
     * reportData and the header.
     */
    private void addReportHeader() {
        ReportHeader reportHeader = new ReportHeader();
        reportHeader.setReportType(reportData.getReportType());

        if (reportData.getReportType().equalsIgnoreCase("detailed_person_report")) {
            if (reportData.getPerson().getNames() != null && reportData.getPerson().getNames().size() > 0) {
                reportTitle = ((Name) reportData.getPerson().getNames().get(0))
                        .getFullName().toUpperCase();
            }

            String addressString = null;
            List<Address> addressList = reportData.getPerson().getAddresses();
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address != null) {
                    addressString = address.getFullAddress();
                }
            }

            if (!TextUtils.isEmpty(addressString)) {
                reportHeader.setAddress(addressString.toUpperCase());
            }

            // Dates use the yyyy-MM-dd pattern in a US locale, so 1980-06-15 parses. A string that
            // fails throws ParseException, which ends the whole loop.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            Date birthDate = null;
            Date deathDate = null;

            String age = null;
            boolean isDeceased = false;

            // The first age from the data is the fallback shown when no birth date can be parsed.
            if (reportData.getPerson().getAges() != null && reportData.getPerson().getAges().size() > 0) {
                age = (String) reportData.getPerson().getAges().get(0);
            }

            // Date of Birth
            if (reportData.getDateOfBirthStatusCode() == 200) {
                List<String> timeOfBirth = reportData.getDateOfBirth();

                if (timeOfBirth != null) {
                    try {
                        for (String time : timeOfBirth) {
                            if (!TextUtils.isEmpty(time)) {
                                birthDate = dateFormat.parse(time);
                            }
                        }
                    } catch (ParseException ex) {
                        Log.e(TAG, "Error parsing birth dates", ex);
                    }
                }
            }

            // Date of death
            List<String> timeOfDeath = reportData.getPerson().getDateOfDecease();
            try {
                for (String time : timeOfDeath) {
                    if (!TextUtils.isEmpty(time)) {
                        deathDate = dateFormat.parse(time);
                        isDeceased = true;
                    }
                }
            } catch (ParseException ex) {
                Log.e(TAG, "Error parsing deceased dates", ex);
            }

            // Calculate actual age if date of birth and death date are known
            if (birthDate != null && deathDate != null) {
                // A known birth date replaces the age taken from getAges. The whole years between
                // the dates become the age string, measured to the death date when
                // known and to now otherwise.
                age = String.valueOf(yearsBetween(birthDate, deathDate));
            // Date of death unknown calculate with current date
            } else if (birthDate != null) {
                age = String.valueOf(yearsBetween(birthDate, new Date()));
            }

            // Set label for displaying age in section header card
            String ageLabel;
            if (!TextUtils.isEmpty(age)) {
                if (isDeceased) {
                    ageLabel = getString(R.string.label_deceased);
                } else {
                    ageLabel = getString(R.string.report_header_age, age);
                }
            } else {
                ageLabel = getString(R.string.report_header_age,
                        getString(R.string.label_not_available));
            }
            reportHeader.setAge(ageLabel);

            if (reportData.isTeaser()) {
                reportHeader.setTeaser(true);
            }
        } else if (reportData.getReportType().equalsIgnoreCase("social_network_report")) {
            if (reportData.getPerson().getEmails() != null && reportData.getPerson().getEmails().size() > 0) {
                reportTitle = ((Email) reportData.getPerson().getEmails().get(0))
                        .getEmailAddress().toLowerCase();
            }
            if (reportData.isTeaser()) {
                reportHeader.setTeaser(true);
            }
        } else if (reportData.getReportType().equalsIgnoreCase("reverse_phone_report")) {
            if (reportData.getPerson().getPhones() != null && reportData.getPerson().getPhones().size() > 0) {
                reportTitle = formatPhoneNumber(((com.elmetia.android.model.report.data.Phone) reportData.getPerson()
                        .getPhones().get(0)).getNumber());
            }

            if (reportData.getPerson().getNames() != null && reportData.getPerson().getNames().size() > 0) {
                String fullName = ((Name) reportData.getPerson().getNames().get(0))
                        .getFullName().toUpperCase();
                reportHeader.setName(fullName);
            }

            String addressString = null;
            List<Address> addressList = reportData.getPerson().getAddresses();
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address != null) {
                    addressString = address.getFullAddress();
                }
            }

            if (!TextUtils.isEmpty(addressString)) {
                reportHeader.setAddress(addressString.toUpperCase());
            }
        } else if (reportData.getReportType().equalsIgnoreCase("property_report")) {
            if (reportData.getProperty().getParcelAddress() != null) {
                reportTitle = reportData.getProperty()
                        .getParcelAddress()
                        .getFullAddress()
                        .toUpperCase();
            }
        }
        reportData.setTitle(reportTitle);

        // Report title
        reportHeader.setTitle(reportTitle);

        // Any images add one completeness step, and the first image's URL, when present, becomes
        // the header image.
        if (reportData.getImages() != null && reportData.getImages().size() > 0) {
            reportData.increaseReportCompleteness();

            Image image = (Image) reportData.getImages().get(0);
            if (image != null) {
                String url = image.getUrl();
                if (url != null) {
                    Log.d(TAG, "Report header image: " + url);
                    reportHeader.setImageUrl(url);
                }
            }
        }

        // The header's full-report flag is always the opposite of the teaser flag.
        if (reportData.isTeaser()) {
            reportHeader.setFullReport(false);
        } else {
            reportHeader.setFullReport(true);
        }

        reportData.addToTableOfContents(reportHeader);
    }

    /**
     * Counts whole years between two dates: the difference in years, minus one when the end's
     * month and day fall before the start's. From 1980-06-15 to 2020-06-14 gives 40 - 1 = 39, and
     * to 2020-06-15 gives 40. Both Calendars use the default time zone.
     */
    private static int yearsBetween(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (to.get(Calendar.MONTH) < from.get(Calendar.MONTH)
                || (to.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                && to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

    /**
     * Adds the teaser overview for an email: a header, a possible owner, aliases and a divider.
     * The first name is the owner and the rest are aliases, so names A, B, C give owner A and
     * aliases "B, C". With fewer than two names, aliases show the searched label.
     */
    private void addSocialOverview(Social social) {
        SectionHeader header = new SectionHeader(
                getString(R.string.report_title_overview_email), 0, false);
        reportData.addToTableOfContents(header);

        String searched = getString(R.string.label_searched);

        String possibleOwner = searched;
        if (social.getNames() != null
                && social.getNames().size() > 0) {
            Name name = (Name) social.getNames().get(0);
            if (name != null) {
                possibleOwner = name.getFullName();
            }
        }
        reportData.addToTableOfContents(new DataPoint(
                getString(R.string.report_data_point_possible_owner), possibleOwner));

        String alias = searched;
        if (social.getNames() != null
                && social.getNames().size() > 1) {
            StringBuilder aliasBuilder = new StringBuilder();
            int size = social.getNames().size();
            for (int i = 1; i < size; i++) {
                Name name = (Name) social.getNames().get(i);
                if (name != null) {
                    aliasBuilder.append(name.getFullName());
                    if ((i + 1) != size) {
                        aliasBuilder.append(",");
                        aliasBuilder.append(" ");
                    }
                }
            }
            alias = aliasBuilder.toString();
        }
        reportData.addToTableOfContents(new DataPoint(
                getString(R.string.report_data_point_aliases), alias));

        Divider divider = new Divider();
        reportData.addToTableOfContents(divider);
    }

    /**
     * Adds the teaser overview for a phone, with locale, carrier and line type taken from the
     * teaser search results. phoneSearch itself must be non-null. A missing results object leaves
     * the searched label in all three data points.
     */
    private void addPhoneOverview(PhoneSearch phoneSearch) {
        SectionHeader header = new SectionHeader(
                getString(R.string.report_title_overview_phone), 0, false);
        reportData.addToTableOfContents(header);

        String searched = getString(R.string.label_searched);

        String locale = searched;

        // Location
        StringBuilder sb = new StringBuilder();
        // City and state join as "city, state" and are then upper-cased, so Austin and TX become
        // AUSTIN, TX. An empty result keeps the searched label.
        if (phoneSearch.getResults() != null) {
            if (!TextUtils.isEmpty(phoneSearch.getResults().getCity())) {
                sb.append(phoneSearch.getResults().getCity());
            }

            if (!TextUtils.isEmpty(phoneSearch.getResults().getState())) {
                sb.append(",");
                sb.append(" ");
                sb.append(phoneSearch.getResults().getState());
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            locale = sb.toString().toUpperCase();
        }
        reportData.addToTableOfContents(
                new DataPoint(getString(R.string.report_data_point_locale), locale));

        String carrier = searched;
        if (phoneSearch.getResults() != null) {
            // The carrier and line type strings come from ReportDataMapper, which maps the raw
            // company and use-type values using this context.
            carrier = ReportDataMapper.getCarrierName(this,
                    phoneSearch.getResults().getCompany());
        }
        reportData.addToTableOfContents(new DataPoint(
                getString(R.string.report_data_point_carrier), carrier));

        String lineType = searched;
        if (phoneSearch.getResults() != null) {
            lineType = ReportDataMapper.getLineType(this,
                    phoneSearch.getResults().getNxxUseType());
        }
        reportData.addToTableOfContents(new DataPoint(
                getString(R.string.report_data_point_line_type), lineType));

        Divider divider = new Divider();
        reportData.addToTableOfContents(divider);
    }

    /**
     * Adds building area, bedrooms and bathrooms for the property teaser. Each shows the searched
     * label at zero (area when not positive), a singular string at exactly one, and a formatted
     * count otherwise. For example, an area of 1234 appears as 1,234 within the area string, and 3
     * bedrooms as 3 through oneDecimalFormat.
     */
    private void addPropertyOverview() {
        SectionHeader header = new SectionHeader(
                getString(R.string.report_title_overview_property), 0, false);
        reportData.addToTableOfContents(header);

        Property property = reportData.getProperty();

        String searched = getString(R.string.label_searched);

        if (property.getBuildingArea() > 0) {
            String area = getString(R.string.report_data_property_building_area, wholeNumberFormat.format(property.getBuildingArea()));

            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_building_area), area));
        } else {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_building_area), searched));
        }

        if (property.getBedRooms() == 0) {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_bedrooms), searched));
        } else if (property.getBedRooms() == 1) {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_bedrooms),
                    getString(R.string.report_data_property_bedroom)));
        } else {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_bedrooms), getString(R.string.report_data_property_bedrooms, oneDecimalFormat.format(property.getBedRooms()))));
        }

        if (property.getBathRooms() == 0) {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_bathrooms), searched));
        } else if (property.getBathRooms() == 1) {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_bathrooms), getString(R.string.report_data_property_bathroom)));
        } else {
            reportData.addToTableOfContents(new DataPoint(getString(R.string.report_data_point_bathrooms), getString(R.string.report_data_property_bathrooms, oneDecimalFormat.format(property.getBathRooms()))));
        }

        Divider divider = new Divider();
        reportData.addToTableOfContents(divider);
    }

    /**
     * The count is the deed list size, or 0 when the list is null or empty. A non-empty list adds
     * one completeness step whatever its size.
     */
    private void addDeedsSection() {
        int numOfDeeds = 0;

        List<Deed> deeds = reportData.getProperty().getDeeds();

        if (deeds != null && deeds.size() > 0) {
            numOfDeeds = deeds.size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(
                R.drawable.ic_section_deeds,
                getString(R.string.report_title_deeds),
                false, numOfDeeds));
    }

    /**
     * Uses the same rule as addDeedsSection for the property's sex offender list: the size as
     * count, and one completeness step when non-empty.
     */
    private void addSexOffenderSection() {
        int numOfOffenders = 0;

        List<SexOffender> offenders = reportData.getProperty().getSexOffenders();

        if (offenders != null && offenders.size() > 0) {
            numOfOffenders = offenders.size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(
                R.drawable.ic_section_sex_offender,
                getString(R.string.report_title_sex_offenders),
                false, numOfOffenders));
    }

    /**
     * Adds the phone overview header with help text and the spam score item. Scores of 0 or below
     * keep the no-complaints label, 1 to 50 are questionable, and above 50 is an unwanted caller;
     * so 50 is questionable and 51 is unwanted.
     */
    private void addSpamScoreSection(int spamScore) {
        SectionHeaderWithHelp header = new SectionHeaderWithHelp(
                getString(R.string.report_title_overview_phone),
                getString(R.string.report_title_help_phone_overview));
        reportData.addToTableOfContents(header);

        String label = getString(R.string.spam_score_no_complaints);

        if (spamScore > 0 && spamScore <= 50) {
            label = getString(R.string.spam_score_questionable);
        } else if (spamScore > 50) {
            label = getString(R.string.spam_score_unwanted_caller);
        }

        SpamScore spamScoreItem = new SpamScore(spamScore, label);
        reportData.addToTableOfContents(spamScoreItem);

        // Set section offset index
        sectionOffset = reportData.getTableOfContents().indexOf(spamScoreItem) + 1;
        Log.d(TAG, "Report section offset: " + sectionOffset);
    }

    /**
     * The count is marriages plus divorces, with a null list counted as 0, so 2 marriages and 1
     * divorce give 3. populateReport calls this only when hasFamilyData is true, so at least one
     * list is non-empty there.
     */
    private void addMarriageSection() {
        int numOfItems;
        String text = getString(R.string.toc_title_marriage_and_divorce);

        if (reportData.getMarriages() == null && reportData.getDivorces() == null) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_marriage, text, false, 0));
            return;
        }

        numOfItems = (reportData.getMarriages() != null ? reportData.getMarriages().size() : 0)
                + (reportData.getDivorces() != null ? reportData.getDivorces().size() : 0);

        if (numOfItems > 0) {
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_marriage, text, false, numOfItems));
    }

    /**
     * A 402 image status adds a locked entry with count 0 and returns before counting. Otherwise
     * the image list size is the count, and a non-empty list adds one completeness step.
     */
    private void addPhotosSection() {

        if (reportData.getImagesStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_photos,
                    getString(R.string.report_title_photos),
                    true, 0));
            return;
        }

        int numOfPhotos = 0;

        if (reportData.getImages() != null && reportData.getImages().size() > 0) {
            numOfPhotos = reportData.getImages().size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_photos,
                getString(R.string.report_title_photos),
                false, numOfPhotos));
    }

    /**
     * A 402 on criminal records locks the entry. The entry text uses the toc_title string, while
     * the matching section title uses the report_title string.
     */
    private void addCriminalSection() {

        if (reportData.getCriminalStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_criminal,
                    getString(R.string.toc_title_criminal_and_traffic),
                    true, 0));
            return;
        }

        int numOfCriminalRecords = 0;

        // A non-null empty list gives count 0 and adds no completeness step, the same result as a
        // null list.
        if (reportData.getCriminal() != null) {
            numOfCriminalRecords = reportData.getCriminal().size();
        }

        if (numOfCriminalRecords > 0) {
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_criminal,
                getString(R.string.toc_title_criminal_and_traffic),
                false, numOfCriminalRecords));
    }

    /**
     * Follows the same 402-then-count rule as the criminal section, using the bankruptcy status
     * and list.
     */
    private void addBankruptcySection() {

        if (reportData.getBankruptcyStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_bankruptcy,
                    getString(R.string.report_title_bankruptcies),
                    true, 0));
            return;
        }

        int numOfBankruptcyRecords = 0;

        if (reportData.getBankruptcies() != null) {
            numOfBankruptcyRecords = reportData.getBankruptcies().size();
        }

        if (numOfBankruptcyRecords > 0) {
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_bankruptcy,
                getString(R.string.report_title_bankruptcies),
                false, numOfBankruptcyRecords));
    }

    /**
     * The count is 1 when any property was parsed, otherwise 0, and this section adds no
     * completeness step. For person reports, the 402 here comes from the criminal status set in
     * fetchPersonReport, not from the property data.
     */
    private void addPropertySection() {

        if (reportData.getPropertyStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_property,
                    getString(R.string.report_title_property),
                    true, 0));
            return;
        }

        int numOfPropertyRecords = 0;

        if (reportData.getProperty() != null) {
            numOfPropertyRecords = 1;
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_property,
                getString(R.string.report_title_property),
                false, numOfPropertyRecords));
    }

    /**
     * Follows the same 402-then-count rule, using the imposter status and list.
     */
    private void addImpostersSection() {

        if (reportData.getImpostersStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_imposters,
                    getString(R.string.report_title_imposters),
                    true, 0));
            return;
        }

        int numOfImpostorRecords = 0;

        if (reportData.getImposters() != null) {
            numOfImpostorRecords = reportData.getImposters().size();
        }

        if (numOfImpostorRecords > 0) {
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_imposters,
                getString(R.string.report_title_imposters),
                false, numOfImpostorRecords));
    }

    /**
     * Phones and emails each add one completeness step when present, so 2 phones and 1 email give
     * count 3 and two steps. Both branches add the same entry; only the count differs.
     */
    private void addContactSection() {
        int numOfContactItems = 0;
        int numOfPhones = 0;
        int numOfEmails = 0;

        if (reportData.getPerson().getPhones() != null) {
            numOfPhones = reportData.getPerson().getPhones().size();
            if (numOfPhones > 0) {
                reportData.increaseReportCompleteness();
            }
        }

        if (reportData.getPerson().getEmails() != null) {
            numOfEmails = reportData.getPerson().getEmails().size();
            if (numOfEmails > 0) {
                reportData.increaseReportCompleteness();
            }
        }

        numOfContactItems = numOfPhones + numOfEmails;
        if (numOfContactItems > 0) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_contact_info,
                    getString(R.string.report_title_contact_information),
                    false, numOfContactItems));
        } else {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_contact_info,
                    getString(R.string.report_title_contact_information),
                    false, 0));
        }
    }

    /**
     * With any addresses, the count is their number and one completeness step is added; otherwise
     * the entry shows 0.
     */
    private void addAddressSection() {

        if (reportData.getPerson().getAddresses() != null
                && reportData.getPerson().getAddresses().size() > 0) {
            reportData.increaseReportCompleteness();
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_address_history,
                    getString(R.string.report_title_address_history),
                    false, reportData.getPerson().getAddresses().size()));
        } else {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_address_history,
                    getString(R.string.report_title_address_history),
                    false, 0));
        }
    }

    /**
     * Education follows the same 402-then-count rule as photos, using the status set from the
     * person, social or phone model.
     */
    private void addEducationSection() {

        if (reportData.getEducationStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_education,
                    getString(R.string.report_title_education),
                    true, 0));
            return;
        }

        int numOfEducationItems = 0;

        if (reportData.getEducation() != null && reportData.getEducation().size() > 0) {
            numOfEducationItems = reportData.getEducation().size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_education,
                getString(R.string.report_title_education),
                false, numOfEducationItems));
    }

    /**
     * Social networks follow the same 402-then-count rule.
     */
    private void addSocialSection() {

        if (reportData.getSocialNetworksStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_social,
                    getString(R.string.report_title_social_and_websites),
                    true, 0));
            return;
        }

        int numOfSocialItems = 0;

        if (reportData.getSocialNetworks() != null && reportData.getSocialNetworks().size() > 0) {
            numOfSocialItems = reportData.getSocialNetworks().size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_social,
                getString(R.string.report_title_social_and_websites),
                false, numOfSocialItems));
    }

    /**
     * Professional experience follows the same 402-then-count rule.
     */
    private void addProfessionalSection() {

        if (reportData.getProfessionalExperienceStatusCode() == 402) {
            reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_professional,
                    getString(R.string.report_title_professional),
                    true, 0));
            return;
        }

        int numOfProfessionalItems = 0;

        if (reportData.getProfessionalExperience() != null && reportData.getProfessionalExperience().size() > 0) {
            numOfProfessionalItems = reportData.getProfessionalExperience().size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_professional,
                getString(R.string.report_title_professional),
                false, numOfProfessionalItems));
    }

    /**
     * Comments have no status code, so this entry is never locked; the count is the comment list
     * size.
     */
    private void addCommentsSection() {
        int numberOfComments = 0;

        if (reportData.getComments() != null && reportData.getComments().size() > 0) {
            numberOfComments = reportData.getComments().size();
            reportData.increaseReportCompleteness();
        }

        reportData.addToTableOfContents(new TOCSection(R.drawable.ic_section_comments,
                getString(R.string.report_title_comments),
                false, numberOfComments));
    }

    /**
     * Only the single-list layout gets the upgrade block inline: a header, any upgradeItems, a
     * footer and a spacer of view_report_spacer_height. In the sectioned layout nothing is added
     * and upgradeHeaderIndex keeps its old value.
     */
    private void addTeaserUpgrade() {
        if (!hasSectionsLayout) {
            TeaserUpgradeHeader upgradeHeader = new TeaserUpgradeHeader();
            reportData.addToTableOfContents(upgradeHeader);
            upgradeHeaderIndex = reportData.getTableOfContents().indexOf(upgradeHeader);

            if (upgradeItems != null && upgradeItems.size() > 0) {
                // upgradeItems is added straight to the entry list after the header, so the
                // header's recorded index stays valid.
                reportData.getTableOfContents().addAll(upgradeItems);
            }

            // Report upgrade footer
            reportData.addToTableOfContents(new UpgradeFooter());

            float height = getResources()
                    .getDimension(com.elmetia.android.R.dimen.view_report_spacer_height);
            reportData.addToTableOfContents(new Spacer(height));
        }
    }

    /**
     * Sends search criteria to the teaser search for the report type. The person type has no
     * preflight here, so search criteria for it send no request.
     */
    private void preflightReport(String searchCriteria) {
        Log.d(TAG, "Will preflight report of type " + reportType + " for search criteria:" + searchCriteria);

        if (reportType.equalsIgnoreCase("social_network_report")) {
            preflightEmailReport(searchCriteria);
        } else if (reportType.equalsIgnoreCase("reverse_phone_report")) {
            preflightPhoneReport(searchCriteria);
        } else if (reportType.equalsIgnoreCase("property_report")) {
            preflightPropertyReport(searchCriteria);
        }
    }

    /**
     * Chains two requests: a teaser email search, then a create request whose meta[email] is the
     * original criteria. The teaser Social result is kept in scope, so a 426 on create can still
     * show a teaser built from it.
     */
    private void preflightEmailReport(String email) {

        // Search a teaser report before creating the full report
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("exporttype", "json");
        queryMap.put("email", email);

        String criteria = "email=" + email;
        com.crashlytics.android.answers.b_2.c().a(new ae()
                .a(criteria));

        RetroFitSingleton.getInstance(this).getJsonWebService()
                .teaserEmailSearch("https://www.reports.example/hk/dd/teaser/email", queryMap)
                .enqueue(new Callback<Social>() {
                    @Override
                    public void onResponse(@NonNull Call<Social> call,
                                           @NonNull Response<Social> response) {
                        if (response.isSuccessful()) {
                            Social social = response.body();

                            // Use email search criteria to create full report
                            final Map<String, String> queryMap = new HashMap<>();
                            queryMap.put("report_type", "social_network_report");
                            queryMap.put("meta[email]", email);

                            String criteria2 = "meta[email]=" + email;
                            Log.d(TAG, "Will attempt to create a full report of type " + reportType + " with search criteria: " + criteria2);

                            RetroFitSingleton.getInstance(UniversalReportActivity.this).getJsonWebService().createReport(queryMap).enqueue(new Callback<CreateReportResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<CreateReportResponse> call,
                                                       @NonNull Response<CreateReportResponse> response) {
                                    if (response.isSuccessful()) {
                                        CreateReportResponse createReportResponse = response.body();

                                        // Log any meta errors returning from report creation
                                        if (createReportResponse.getReport() != null) {
                                            if (createReportResponse.getReport().getErrors() != null) {
                                                for (String error : createReportResponse.getReport().getErrors()) {
                                                    ReportUtils.logError(TAG, "Error: " + error);
                                                }
                                            } else {
                                                // This final local shadows the field, which is why
                                                // the field is assigned through
                                                // UniversalReportActivity.this.
                                                final String permalink = createReportResponse.getReport().getPermalink();

                                                if (permalink != null) {
                                                    UniversalReportActivity.this.permalink = permalink;
                                                    reportData.setPermalink(UniversalReportActivity.this.permalink);

                                                    isTeaser = false;
                                                    reportData.setTeaser(isTeaser);

                                                    // The chronometer starts only once a permalink
                                                    // exists, so timeout tracking covers polling but not
                                                    // the preflight requests.
                                                    reportTimer.start();

                                                    loadReport(UniversalReportActivity.this.permalink);
                                                } else {
                                                    ReportUtils.logError(TAG, "Error creating full report of type" + reportType + ". Permalink is null");
                                                }
                                            }
                                        }
                                    } else {
                                        ReportUtils.logError(TAG, "Error creating full report of type " + reportType);

                                        // On 426, accounts with accountTier not 0 and accountFlag
                                        // 0 get the upgrade dialog and the activity closes. Any
                                        // other account sees the teaser from the earlier search,
                                        // with isTeaser set first so that populateReport takes its
                                        // teaser branch.
                                        switch (response.code()) {
                                            case 426:
                                                if (accountTier != 0 && accountFlag == 0) {
                                                    ReportUtils.showUpgradeDialog(UniversalReportActivity.this);
                                                    finish();
                                                } else {
                                                    // Display teaser report
                                                    isTeaser = true;
                                                    reportData.setTeaser(isTeaser);

                                                    populateReport(social);
                                                }
                                                break;
                                            case 429:
                                                // Rate limit exceeded
                                                ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<CreateReportResponse> call,
                                                      @NonNull Throwable t) {
                                    ReportUtils.logRequestFailure(call.request(), t);
                                    ReportUtils.logError(TAG, "Error creating full report of type " + reportType, t);
                                    ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                                }
                            });
                        } else {
                            // A failed teaser search only logs, and shows the rate-limit dialog on
                            // 429; the placeholders stay on screen.
                            ReportUtils.logError(TAG, "Error getting teaser report of type " + reportType);

                            // Rate limit exceeded
                            if (response.code() == 429) {
                                ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Social> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        ReportUtils.logError(TAG, "Error getting teaser report of type " + reportType, t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Uses the same chain as the email preflight, but the create request takes the phone number
     * echoed back in the teaser query rather than the raw input. On 426 the teaser PhoneSearch is
     * what gets shown.
     */
    private void preflightPhoneReport(String searchPhone) {

        // Search a teaser report to get the phone number for the full report
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("exporttype", "json");
        queryMap.put("phone", searchPhone);

        String criteria = "phone=" + searchPhone;
        com.crashlytics.android.answers.b_2.c().a(new ae().a(criteria));

        RetroFitSingleton.getInstance(this).getJsonWebService()
                .teaserPhoneSearch("https://www.reports.example/hk/dd/free/phoneinfo", queryMap)
                .enqueue(new Callback<PhoneSearch>() {
                    @Override
                    public void onResponse(@NonNull Call<PhoneSearch> call,
                                           @NonNull Response<PhoneSearch> response) {
                        if (response.isSuccessful()) {
                            PhoneSearch phoneSearch = response.body();
                            String phoneNumber = phoneSearch.getQuery().getPhone();

                            // Use teaser phone number to create a full report
                            final Map<String, String> queryMap = new HashMap<>();
                            queryMap.put("report_type", "reverse_phone_report");
                            queryMap.put("meta[phone_number]", phoneNumber);

                            String criteria2 = "meta[phone_number]=" + phoneNumber;
                            Log.d(TAG, "Will attempt to create a full report of type " + reportType + "with search criteria: " + criteria2);

                            RetroFitSingleton.getInstance(UniversalReportActivity.this).getJsonWebService().createReport(queryMap).enqueue(new Callback<CreateReportResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<CreateReportResponse> call,
                                                       @NonNull Response<CreateReportResponse> response) {
                                    if (response.isSuccessful()) {
                                        CreateReportResponse createReportResponse = response.body();

                                        // Log any meta errors returning from report creation
                                        if (createReportResponse.getReport().getErrors() != null) {
                                            for (String error : createReportResponse.getReport().getErrors()) {
                                                ReportUtils.logError(TAG, "Error: " + error);
                                            }
                                        } else {
                                            // Retrieve permalink
                                            permalink = createReportResponse.getReport().getPermalink();

                                            if (permalink != null) {
                                                isTeaser = false;
                                                reportData.setTeaser(isTeaser);

                                                reportTimer.start();

                                                loadReport(permalink);
                                            } else {
                                                ReportUtils.logError(TAG, "Error creating full report of type" + reportType + ". Permalink is null");
                                            }
                                        }
                                    } else {
                                        switch (response.code()) {
                                            case 426:
                                                if (accountTier != 0 && accountFlag == 0) {
                                                    ReportUtils.showUpgradeDialog(UniversalReportActivity.this);
                                                    finish();
                                                } else {
                                                    // Display teaser report
                                                    isTeaser = true;
                                                    reportData.setTeaser(isTeaser);

                                                    // A PhoneSearch with isTeaser true is the pairing
                                                    // that populateReport's phone teaser branch needs
                                                    // for addPhoneOverview.
                                                    populateReport(phoneSearch);
                                                }
                                                break;
                                            case 429:
                                                // Rate limit exceeded
                                                ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                                                break;
                                            // Catch any other unexpected status codes.
                                            default:
                                                ReportUtils.logError(TAG, "Error creating full report of type " + reportType + " HTTP status code: " + response.code());
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<CreateReportResponse> call,
                                                      @NonNull Throwable t) {
                                    ReportUtils.logRequestFailure(call.request(), t);
                                    ReportUtils.logError(TAG, "Error creating full report of type " + reportType, t);
                                    ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                                }
                            });
                        } else {
                            ReportUtils.logError(TAG, "Error getting teaser report of type " + reportType);

                            if (response.code() == 429) {
                                ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PhoneSearch> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        ReportUtils.logError(TAG, "Error searching teaser phone report", t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * A null address only logs a warning and sends nothing, leaving the placeholders. Otherwise
     * the teaser property's parcel address is split into street, city, state and zip, which become
     * the create request's meta fields.
     */
    private void preflightPropertyReport(String propertyAddress) {
        if (propertyAddress != null) {

            // Form query parameters to get teaser report
            Map<String, String> params = new HashMap<>();
            params.put("exporttype", "json");
            params.put("address", propertyAddress);

            String criteria = "address=" + propertyAddress;
            com.crashlytics.android.answers.b_2.c().a(new ae().a(criteria));

            RetroFitSingleton.getInstance(UniversalReportActivity.this)
                    .getJsonWebService()
                    .teaserPropertySearch("https://www.reports.example/hk/dd/teaser/property", params)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call,
                                               @NonNull Response<ResponseBody> response) {
                            if (response.isSuccessful()) {

                                try {
                                    String jsonString = response.body().string();
                                    Log.d(TAG, "Raw teaser property search: " + jsonString);
                                    JSONObject jsonObject = new JSONObject(jsonString);

                                    GsonBuilder builder = new GsonBuilder();
                                    Gson gson = builder.create();
                                    Property property = gson.fromJson(jsonObject.toString(), Property.class);

                                    // The address parts of the teaser property become the meta
                                    // parameters of the create request. Any exception from here to
                                    // enqueue, including a NullPointerException from a missing
                                    // parcel address, is caught below, logged, and hides the content.
                                    String streetAddress = property.getParcelAddress().getStreetAddress();
                                    String city = property.getParcelAddress().getParts().getCity();
                                    String state = property.getParcelAddress().getParts().getState();
                                    String zipCode = property.getParcelAddress().getParts().getZipCode();

                                    // Create the full report using the address from the teaser
                                    final Map<String, String> queryMap = new HashMap<>();
                                    queryMap.put("report_type", "property_report");
                                    queryMap.put("meta[address]", streetAddress);
                                    queryMap.put("meta[city]", city);
                                    queryMap.put("meta[state]", state);
                                    queryMap.put("meta[zip_code]", zipCode);

                                    String criteria2 = "meta[address]=" + streetAddress + "&meta[city]=" + city + "&meta[state]=" + state + "&meta[zip_code]=" + zipCode;
                                    Log.d(TAG, "Will attempt to create a full report of type " + reportType + " with parameters: " + criteria2);

                                    RetroFitSingleton.getInstance(UniversalReportActivity.this).getJsonWebService().createReport(queryMap).enqueue(new Callback<CreateReportResponse>() {
                                        @Override
                                        public void onResponse(@NonNull Call<CreateReportResponse> call,
                                                               @NonNull Response<CreateReportResponse> response) {
                                            // Success with a permalink follows the same steps as
                                            // the other preflights: store it, clear the teaser
                                            // flag, start the chronometer, then load.
                                            if (response.isSuccessful()) {
                                                String permalink = response.body().getReport().getPermalink();
                                                if (permalink != null) {
                                                    UniversalReportActivity.this.permalink = permalink;
                                                    reportData.setPermalink(UniversalReportActivity.this.permalink);

                                                    isTeaser = false;
                                                    reportData.setTeaser(isTeaser);

                                                    reportTimer.start();

                                                    loadReport(UniversalReportActivity.this.permalink);
                                                } else {
                                                    ReportUtils.logError(TAG, "Error creating full report of type" + reportType + ". Permalink is null");
                                                }
                                            } else {
                                                ReportUtils.logError(TAG, "Error creating full property report");

                                                // Codes other than 426 and 429 are only logged by
                                                // the call above.
                                                switch (response.code()) {
                                                    case 426:
                                                        if (accountTier != 0 && accountFlag == 0) {
                                                            // Suggest upgrade
                                                            ReportUtils.showUpgradeDialog(UniversalReportActivity.this);
                                                            finish();
                                                        } else {
                                                            // Display teaser report
                                                            isTeaser = true;
                                                            reportData.setTeaser(isTeaser);

                                                            // The Property parsed from the teaser response is
                                                            // the model shown when the account falls back to a
                                                            // teaser.
                                                            populateReport(property);
                                                        }
                                                        break;
                                                    case 429:
                                                        // Rate limit exceeded
                                                        ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<CreateReportResponse> call,
                                                              @NonNull Throwable t) {
                                            ReportUtils.logRequestFailure(call.request(), t);
                                            ReportUtils.logError(TAG, "Error creating full report of type " + reportType, t);
                                            ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                                        }
                                    });
                                } catch (Exception ex) {
                                    ReportUtils.logError(TAG, "Error parsing raw teaser property response", ex);
                                    hideContent();
                                }

                            } else {
                                ReportUtils.logError(TAG, "Error getting teaser report of type " + reportType);

                                // Rate limit exceeded
                                if (response.code() == 429) {
                                    ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call,
                                              @NonNull Throwable t) {
                            ReportUtils.logRequestFailure(call.request(), t);
                            ReportUtils.logError(TAG, "Error getting teaser report of type " + reportType, t);
                            ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                        }
                    });
        } else {
            ReportUtils.logWarning(TAG, "Address is null");
        }
    }

    /**
     * Creates a person report from the person id and loads it with the returned permalink.
     */
    public void requestPermalinkByPersonId(String personId) {
        Log.d(TAG, "Will attempt to get report permalink with person id: " + personId);

        // Form query parameters to create the report
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("report_type", "detailed_person_report");
        queryMap.put("meta[person_id]", personId);

        // Get report object by personId
        RetroFitSingleton.getInstance(UniversalReportActivity.this)
                .getJsonWebService()
                .createReport(queryMap)
                .enqueue(new Callback<CreateReportResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CreateReportResponse> call,
                                           @NonNull Response<CreateReportResponse> response) {
                        // On success the report loads from the returned permalink, and a null
                        // permalink ends the flow. This path neither starts the chronometer nor
                        // changes the teaser flag.
                        if (response.isSuccessful()) {
                            CreateReportResponse createReportResponse = response.body();
                            String permalink = createReportResponse.getReport().getPermalink();
                            if (permalink != null) {
                                loadReport(permalink);
                            }
                        } else {
                            ReportUtils.logError(TAG, "Error getting permalink by person id");

                            // On 426 the activity always closes. Accounts with accountTier not 0
                            // and accountFlag 0 get the plain upgrade dialog; other accounts get
                            // the three-argument form with true.
                            switch (response.code()) {
                                case 426:
                                    if (accountTier != 0 && accountFlag == 0) {
                                        ReportUtils.showUpgradeDialog(UniversalReportActivity.this);
                                    } else {
                                        ReportUtils.showUpgradeDialog(UniversalReportActivity.this,
                                                null,
                                                true);
                                    }
                                    // Close activity
                                    finish();
                                    break;
                                case 429:
                                    ReportUtils.showRateLimitDialog(UniversalReportActivity.this);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CreateReportResponse> call,
                                          @NonNull Throwable t) {
                        ReportUtils.logRequestFailure(call.request(), t);
                        ReportUtils.logError(TAG, "Error getting permalink by person id", t);
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Turns a tapped list position into a section index by subtracting sectionOffset; with the
     * default offset of 1, position 1 gives section 0. In the sectioned layout, person reports
     * always switch section and other types only when not a teaser, so a teaser tap there does
     * nothing. In the single list, non-person teasers pass upgradeHeaderIndex to the layout
     * manager, and everything else opens the sections activity.
     */
    public void navigateToSection(int position) {

        if (hasSectionsLayout) {
            if (reportData.getReportType().equalsIgnoreCase("detailed_person_report")) {
                position = position - sectionOffset;
                selectSection(position);
            } else if (!reportData.isTeaser()) {
                position = position - sectionOffset;
                selectSection(position);
            }
        } else {
            // Single list layout
            if (reportData.isTeaser()
                    && !reportData.getReportType().equalsIgnoreCase("detailed_person_report")) {
                // Scroll to upgrade header
                layoutManager.b(upgradeHeaderIndex, 0);
            } else {
                position = position - sectionOffset;
                launchSectionsActivity(position);
            }
        }
    }

    /**
     * Stores the index in selectedSection before moving the pager and the indicator, so all three
     * hold the same section.
     */
    private void selectSection(int position) {
        selectedSection = position;

        // Move current view pager item to the selected section
        viewPager.setCurrentItem(selectedSection);

        // Update tab layout section indicator
        updateSectionIndicator(selectedSection);
    }

    /**
     * Starts UniversalReportSectionsActivity with the section index and the whole ReportData,
     * serialized into the intent extras. Any exception while starting is logged and passed to
     * a_2.a instead of propagating.
     */
    public void launchSectionsActivity(int position){
        try {
            // Navigate to report section details using selected section
            Intent intent = new Intent(UniversalReportActivity.this, UniversalReportSectionsActivity.class);
            Bundle args = new Bundle();
            args.putInt("PARAM_SELECTED_SECTION", position);
            args.putSerializable("PARAM_REPORT_DATA", reportData);
            intent.putExtras(args);
            startActivity(intent);
        }catch (Exception e){
            Log.e(TAG, "Error launching sections activity", e);
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    /**
     * Resets the placeholders, then uses the first lookup key present, with permalink before
     * person id before search criteria. Only the permalink route starts the chronometer here; the
     * preflight routes start it once they obtain a permalink. With none of the three, the content
     * is hidden.
     */
    private void runReport() {
        // Clear existing report and update UI
        resetReportLayout();

        // Determine if report has a permalink, if so use that, otherwise check person ID
        if (permalink != null) {
            Log.d(TAG, "Permalink: " + permalink);

            reportTimer.start();

            // Get report data
            loadReport(permalink);
        } else if (personId != null) {
            Log.d(TAG, "Person id: " + personId);
            requestPermalinkByPersonId(personId);
        } else if (searchCriteria != null) {
            Log.d(TAG, "Search criteria: " + searchCriteria);

            preflightReport(searchCriteria);
        } else {
            ReportUtils.logError(TAG, "No permalink, person id or search criteria parameters to run the report");
            hideContent();
        }
    }

    /**
     * Builds the pager adapter from reportData, attaches a page change listener and links the tab
     * layout to the pager. This has to happen before the first resetReportLayout, which notifies
     * sectionPagerAdapter.
     */
    private void setupSectionPager() {

        sectionPagerAdapter = new ReportSectionPagerAdapter(
                getSupportFragmentManager(), reportData);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionPagerAdapter);
        // Only the b(int) override has a body. It names the page by appending " - " and the
        // section title at that position to the analytics label, so position 0 gives the label
        // followed by the first title. It then passes that name, with the permalink when known, to
        // the tracker and to the event handed to b_2.c().a. The section titles must therefore hold
        // an entry for each page position.
        ViewPager.f onPageChangeListener = new ViewPager.f() {
            @Override
            public void a(int position) {
            }

            @Override
            public void a(int position,
                          float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
                // Log name of section to Google Analytics
                String analyticsLabel = buildAnalyticsLabel(isTeaser, reportType);
                String sectionLabel = analyticsLabel + " - ";
                sectionLabel += reportData.getSectionTitles().get(position);

                Log.v(TAG, "Selected section: " + sectionLabel);

                g tracker = ((BVApplication) getApplication()).getTracker();
                tracker.a(analyticsLabel);
                com.google.android.gms.analytics.d.d_2 dimension = new com.google.android.gms.analytics.d.d_2();

                // Track permalink dimension when available
                if (permalink != null) {
                    dimension.a("permalink", permalink);
                }
                dimension.a(getString(R.string.ga_custom_attribute_report_section_name), sectionLabel);
                tracker.a(dimension.a());

                m sectionViewEvent = new m();
                sectionViewEvent.b(analyticsLabel);
                sectionViewEvent.a(getString(R.string.ga_custom_attribute_report_section_name), sectionLabel);

                if (permalink != null) {
                    sectionViewEvent.a(permalink);
                }
                com.crashlytics.android.answers.b_2.c().a(sectionViewEvent);
            }
        };
        // The listener is attached before setupWithViewPager runs on the tabs.
        viewPager.a(onPageChangeListener);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        // Passes this class name to AppStartTrace before super.onStart, in the same way as
        // onCreate and onResume.
        AppStartTrace.setLauncherActivityOnStartTime("com.elmetia.android.view.report.UniversalReportActivity");

        super.onStart();
    }

}
