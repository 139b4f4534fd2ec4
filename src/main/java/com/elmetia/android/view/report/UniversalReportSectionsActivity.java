/*
 * Shows one report as swipeable section pages with tabs, built from a ReportData passed in the
 * intent. onCreate sets up the base report state, reads the report data and selected section from
 * the extras, sets the titles, then binds the pager and jumps to the selected page. Each page
 * change updates the section index and sends a section view to analytics and Answers through
 * trackSection. On resume, a changed subscription state sends the user back to MainActivity. The
 * feedback button hands the current section to ReportUtils.openFeedback.
 */
package com.elmetia.android.view.report;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.BVApplication;
import com.elmetia.android.MainActivity;
import com.elmetia.android.R;
import com.elmetia.android.adapter.ReportSectionPagerAdapter;
import com.elmetia.android.model.ReportData;
import com.elmetia.android.utils.ReportUtils;
import com.elmetia.android.utils.SessionManager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.m;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.d;
import com.google.firebase.perf.metrics.AppStartTrace;

public class UniversalReportSectionsActivity extends BaseReportActivity implements View.OnClickListener {
    private static final String TAG;

    private LinearLayout reportContentLayout;

    static {
        TAG = "UniversalReportSectionsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elmetia.android.view.report.UniversalReportSectionsActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_universal_sections);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initReportState();
        setupReport(reportState);

        sessionManager = SessionManager.getInstance(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.c(true);
            actionBar.a(true);
        }
        ReportUtils.setupStatusBar(findViewById(R.id.status_bar));

        // Check for data extras passed from parent activity
        Bundle extras = getIntent().getExtras();
        // Callers must supply PARAM_REPORT_DATA, since the code below reads reportData and
        // reportType directly. A missing PARAM_SELECTED_SECTION reads as 0, the first page.
        if (extras != null) {
            reportData = (ReportData) extras.getSerializable("PARAM_REPORT_DATA");
            reportType = reportData.getReportType();
            permalink = reportData.getPermalink();
            isTeaser = reportData.isTeaser();
            searchCriteria = reportData.getSearchCriteria();
            selectedSection = extras.getInt("PARAM_SELECTED_SECTION");
            reportMonitoringEnabled = reportData.isReportMonitoringEnabled();
        }
        configureReportType(reportType);
        setReportTitle(reportType);

        // The report's own title replaces the one from setReportTitle only when it is non-empty.
        if (!TextUtils.isEmpty(reportData.getTitle())) {
            setTitle(reportData.getTitle());
        }

        reportContentLayout = (LinearLayout) findViewById(R.id.layout_report_content);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        emptyView = (TextView) findViewById(android.R.id.empty);

        // Update section index
        updateSectionIndex(selectedSection);

        // Setup feedback FAB button
        feedbackFab = (FloatingActionButton) findViewById(R.id.fab_feedback);
        feedbackFab.setOnClickListener(this);
        // The FAB starts hidden, and whether it is shown is left to updateFeedbackVisibility.
        feedbackFab.setVisibility(View.GONE);
        updateFeedbackVisibility();

        // Only full, non-teaser reverse phone reports repeat the title as the subtitle, and the
        // type comparison ignores case.
        if (reportType.equalsIgnoreCase("reverse_phone_report") && !isTeaser) {
            setSubtitle(reportData.getTitle());
        }

        // Setup view pager
        viewPager.setAdapter(new ReportSectionPagerAdapter(getSupportFragmentManager(), reportData));
        tabLayout.setupWithViewPager(viewPager);
        // The page listener is added after this call, so the jump to selectedSection is not
        // reported through it. The first tracking call below is made explicitly, using the title at
        // selectedSection.
        viewPager.setCurrentItem(selectedSection);

        // Add page listener
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Given a page position, updates the section index and then tracks a title made of the
            // section group, " - " and that page's title. For example, position 2 takes the third
            // entry of getSectionTitles.
            @Override
            public void b(int position) {
                updateSectionIndex(position);
                String selectedSectionName = getSectionName(isTeaser, reportType);
                String selectedSectionTitle = selectedSectionName + " - " + reportData.getSectionTitles().get(position);
                trackSection(selectedSectionName, selectedSectionTitle);
            }

            @Override
            public void a(int state) {
                Log.d(TAG, "Page scroll state: " + state);
            }
        });

        // Builds the title the same way as the listener, so the first page and later pages are
        // reported in one format.
        String selectedSectionName = getSectionName(isTeaser, reportType);
        String selectedSectionTitle = selectedSectionName + " - " + reportData.getSectionTitles().get(selectedSection);
        trackSection(selectedSectionName, selectedSectionTitle);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elmetia.android.view.report.UniversalReportSectionsActivity");
        super.onResume();
        // Check for subscription state changes
        if (loadedSubscriptionState != null) {
            currentSubscriptionState = SessionManager.getSession(this).getSubscriptionInfo().getSubscriptionState();
            Log.d(TAG, "Account state on resume: " + currentSubscriptionState);
            if (!currentSubscriptionState.equalsIgnoreCase(loadedSubscriptionState)) {
                Log.d(TAG, "Subscription state changed! Will reload report");
                returnToMain(true);
            } else {
                Log.d(TAG, "Subscription state unchanged");
            }
        }
    }

    @Override
    protected void hideReportViews() {
        // Besides the base views, also hides this layout's section content and the feedback
        // button.
        super.hideReportViews();
        reportContentLayout.setVisibility(View.GONE);
        feedbackFab.setVisibility(View.GONE);
    }

    @Override
    public void returnToMain(boolean refresh) {
        // CLEAR_TOP closes the activities above an existing MainActivity in the task. This
        // activity also finishes itself only when refresh is true, while the close is logged in
        // both cases.
        Intent intent = new Intent(UniversalReportSectionsActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ReportUtils.logReportClosed(this, reportType, permalink, referenceNumber, searchCriteria);
        if (refresh) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_feedback: {
                // Passes the permalink, data deck id and the base class's currentSectionName to
                // ReportUtils.openFeedback.
                ReportUtils.openFeedback(UniversalReportSectionsActivity.this, reportData.getPermalink(), reportData.getDataDeckId(), currentSectionName);
                break;
            }
        }
    }

    /**
     * Sends one screen hit and one Answers event per call, both named by the section group and
     * carrying sectionName under the report-section attribute. The permalink is attached only when
     * it is known.
     */
    private void trackSection(String sectionGroup, String sectionName) {
        Log.v(TAG, "Selected section: " + sectionName);
        // Send data to tracker
        Tracker gaTracker = ((BVApplication) getApplication()).getTracker();
        // Set screen name to section group
        gaTracker.a(sectionGroup);
        d.d_2 hitBuilder = new d.d_2();
        if (permalink != null) {
            hitBuilder.a("permalink", permalink);
        }
        // Set section name
        hitBuilder.a(getString(R.string.ga_custom_attribute_report_section_name), sectionName);
        gaTracker.send(hitBuilder.a());

        // Log data to Answers
        m reportSectionEvent = new m();
        reportSectionEvent.b(sectionGroup);
        reportSectionEvent.a(getString(R.string.ga_custom_attribute_report_section_name), sectionName);
        if (permalink != null) {
            reportSectionEvent.a(permalink);
        }
        Answers.getInstance().a(reportSectionEvent);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elmetia.android.view.report.UniversalReportSectionsActivity");
        super.onStart();
    }
}
