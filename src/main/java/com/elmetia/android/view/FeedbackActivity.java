/*
 * Shows a form where the user marks a report section as inaccurate or missing, writes a required
 * comment and posts it to the report API. onCreate reads the permalink, data deck id and section
 * name from intent extras, then lets saved state override them. onSaveInstanceState writes the
 * same keys back. Clicks on the two radio buttons set feedbackType, and the submit button runs
 * validateComment before sendFeedback. A successful reply fades in the thank-you layout and closes
 * the screen after a delay, while failures show a snackbar and leave the form as it was.
 */
package com.elmetia.android.view;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.elmetia.android.BVApplication;
import com.elmetia.android.R;
import com.elmetia.android.networking.RetroFitSingleton;
import com.elmetia.android.networking.response.BaseResponse;
import com.elmetia.android.networking.response.Feedback;
import com.elmetia.android.utils.ReportUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.m;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.d;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = Feedback.class.getSimpleName();

    /**
     * Must match the checked radio button; it changes through handleRadioButtonClick and is
     * restored from saved state in onCreate.
     */
    private String feedbackType = "inaccurate";
    /**
     * Set from intent extras or saved state in onCreate. All three stay null when neither supplies
     * them, and they are passed to sendFeedback unchanged.
     */
    private String reportPermalink;
    private String reportDataDeckId;
    private String reportSectionName;
    /**
     * Filled from the edit text by validateComment, so it holds the last validated text rather
     * than what is currently typed. It is also restored from saved state and written back into the
     * field by restoreComment.
     */
    private String reportComment;

    private TextInputLayout commentWrapper;
    private RelativeLayout thankYouLayout;
    private FloatingActionButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this lifecycle step with the Firebase performance start trace before the base
        // call.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elmetia.android.view.FeedbackActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // A boolean resource decides whether this screen is locked to portrait, so the lock can
        // differ per device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.c(true);
            actionBar.a(true);
        }

        ReportUtils.setupStatusBar(findViewById(R.id.status_bar));
        // The form opens with "inaccurate" selected, matching the default feedbackType, and both
        // buttons send their clicks to onClick.
        RadioButton inaccurateRadioButton = (RadioButton) findViewById(R.id.radio_button_inaccurate);
        inaccurateRadioButton.setChecked(true);
        inaccurateRadioButton.setOnClickListener(this);
        RadioButton missingRadioButton = (RadioButton) findViewById(R.id.radio_button_missing);
        missingRadioButton.setChecked(false);
        missingRadioButton.setOnClickListener(this);

        thankYouLayout = (RelativeLayout) findViewById(R.id.layout_thank_you);
        // Hidden until a successful submit fades it in.
        thankYouLayout.setVisibility(View.GONE);

        commentWrapper = (TextInputLayout) findViewById(R.id.comment_wrapper);
        // On KitKat and older, the edit text's underline is tinted with text_color through a
        // SRC_ATOP filter on its background drawable.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            commentWrapper.getEditText().getBackground().setColorFilter(ContextCompat.getColor(this, R.color.text_color), PorterDuff.Mode.SRC_ATOP);
        }

        submitButton = (FloatingActionButton) findViewById(R.id.fab_submit);
        submitButton.setOnClickListener(this);

        // Parse intent data
        Intent intent = getIntent();
        if (intent != null) {
            Bundle intentData = intent.getExtras();
            if (intentData != null) {
                reportPermalink = intentData.getString("REPORT_PERMALINK");
                reportDataDeckId = intentData.getString("REPORT_DATA_DECK_ID");
                reportSectionName = intentData.getString("REPORT_SECTION_NAME");
            }
        }

        // Check saved instance state
        if (savedInstanceState != null) {
            // Saved state is read after the intent, so on recreation these values replace the
            // extras. A key absent from the bundle yields null, except FEEDBACK_TYPE, which falls
            // back to the current value.
            reportPermalink = savedInstanceState.getString("REPORT_PERMALINK");
            reportDataDeckId = savedInstanceState.getString("REPORT_DATA_DECK_ID");
            reportSectionName = savedInstanceState.getString("REPORT_SECTION_NAME");
            reportComment = savedInstanceState.getString("REPORT_SECTION_COMMENT");
            feedbackType = savedInstanceState.getString("FEEDBACK_TYPE", feedbackType);
        }

        // Reports the screen view under this screen's name, and the same name is also logged
        // through Answers below.
        Tracker gaTracker = ((BVApplication) getApplication()).getTracker();
        gaTracker.a(getString(R.string.ga_screen_name_report_section_feedback));
        gaTracker.send(new d.d_2().a());

        Answers.getInstance().a(new m().b(getString(R.string.ga_screen_name_report_section_feedback)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // For the home button, a menu/click/back-to-report event is sent before the activity
        // finishes. Any other item goes to the base class.
        Tracker gaTracker = ((BVApplication) getApplication()).getTracker();
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                gaTracker.send(new d.a_2()
                        .a(getString(R.string.ga_category_menu))
                        .b(getString(R.string.ga_action_click))
                        .c(getString(R.string.ga_label_back_to_report))
                        .a());
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both radio buttons go through handleRadioButtonClick and the FAB through submitFeedback,
        // and clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.radio_button_inaccurate: {
                handleRadioButtonClick(view);
                break;
            }
            case R.id.radio_button_missing: {
                handleRadioButtonClick(view);
                break;
            }
            case R.id.fab_submit: {
                submitFeedback();
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read in onCreate, or the restored values come back null. The
        // persistable overload reaches this one through its super call.
        outState.putString("REPORT_PERMALINK", reportPermalink);
        outState.putString("REPORT_DATA_DECK_ID", reportDataDeckId);
        outState.putString("REPORT_SECTION_NAME", reportSectionName);
        outState.putString("REPORT_SECTION_COMMENT", reportComment);
        outState.putString("FEEDBACK_TYPE", feedbackType);
    }

    @Override
    public void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elmetia.android.view.FeedbackActivity");
        super.onResume();
        restoreComment();
    }

    /**
     * Sets feedbackType from the clicked button only while it is checked, so clicking an already
     * selected button leaves the value unchanged. A view with any other id changes nothing, and
     * the view must be a RadioButton or the cast throws.
     */
    public void handleRadioButtonClick(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.radio_button_inaccurate: {
                if (checked) {
                    feedbackType = "inaccurate";
                    break;
                }
                break;
            }
            case R.id.radio_button_missing: {
                if (checked) {
                    feedbackType = "missing";
                    break;
                }
                break;
            }
        }
    }

    /**
     * Nothing is sent when validation fails. validateComment also copies the typed text into
     * reportComment, which is why it must run before the fields are passed on.
     */
    private void submitFeedback() {
        // Validate inputs
        if (validateComment()) {
            sendFeedback(reportPermalink, reportDataDeckId, reportSectionName, feedbackType, reportComment);
        }
    }

    /**
     * Shows a progress dialog, posts the five fields as a form map and handles the reply in the
     * callback. The URL is built from the reportPermalink field. submitFeedback passes the
     * permalink as dataDeckId, so the id field carries the permalink and dd_report_id carries the
     * data deck id.
     */
    protected void sendFeedback(String dataDeckId, String dataDeckReportId, String reportSection, String feedbackType, String comment) {
        showProgressDialog(getString(R.string.please_wait), getString(R.string.sending_feedback));
        String targetUrl = "https://www.reports.example/api/v4/reports/" + reportPermalink + "/report_section_feedback.json";
        Log.d(LOG_TAG, "Will attempt to send data feedback with URL: " + targetUrl);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("report_section_survey_result[id]", dataDeckId);
        dataMap.put("report_section_survey_result[dd_report_id]", dataDeckReportId);
        dataMap.put("report_section_survey_result[report_section]", reportSection);
        dataMap.put("report_section_survey_result[feedback_type]", feedbackType);
        dataMap.put("report_section_survey_result[comment]", comment);

        Call<BaseResponse> call = RetroFitSingleton.getInstance(getApplicationContext()).getJsonWebService().sendDataFeedback(targetUrl, dataMap);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(final Call<BaseResponse> call, Response<BaseResponse> response) {
                // The progress dialog is hidden before any branch, so every reply, successful or
                // not, dismisses it.
                hideProgress();
                if (response.isSuccessful()) {
                    BaseResponse dataFeedbackResponse = response.body();
                    if (dataFeedbackResponse == null) {
                        // TODO: handle no response object
                        return;
                    }

                    // An HTTP success is not enough: the status in the body's meta must also be
                    // 200, otherwise the same error snackbar as for an HTTP error is shown.
                    int responseStatus = dataFeedbackResponse.getMeta().getStatus(LOG_TAG);
                    if (responseStatus == 200) {
                        Log.d(LOG_TAG, "Report section feedback sent!");
                        // The submit button is hidden and the thank-you layout shown at the start
                        // of a one-second fade-in. When the fade ends, a further 3900 ms passes
                        // before finish, so the screen closes about 4.9 s after the reply.
                        YoYo.with(Techniques.FadeIn).duration(1000L).delay(0).repeat(0).onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                submitButton.setVisibility(View.GONE);
                                thankYouLayout.setVisibility(View.VISIBLE);
                            }
                        }).onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                // Return to report after a delay
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 3900L);
                            }
                        }).playOn(thankYouLayout);
                    } else {
                        ReportUtils.logError(LOG_TAG, "Error sending report section feedback");
                        ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_adding_comment));
                    }
                } else {
                    ReportUtils.logError(LOG_TAG, "Error sending report section feedback");
                    ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_adding_comment));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Transport failures land here, and unlike the HTTP error branches the snackbar
                // shows the network error text.
                ReportUtils.logRequestFailure(call.request(), t);
                hideProgress();
                ReportUtils.logError(LOG_TAG, "Error sending report section feedback", t);
                ReportUtils.showSnackbar(coordinatorLayout, getString(R.string.error_network));
            }
        });
    }

    /**
     * Returns true only when the comment field is non-empty. Along the way it hides the keyboard,
     * clears old errors and copies the field text into reportComment. TextUtils.isEmpty rejects
     * only null or zero length, so a comment made only of spaces passes.
     */
    protected boolean validateComment() {
        hideKeyboard();

        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        clearCommentError();

        reportComment = commentWrapper.getEditText().getText().toString();

        // The comment is required
        if (TextUtils.isEmpty(reportComment)) {
            commentWrapper.setError(getString(R.string.validation_required_field));
            focusView = commentWrapper;
            cancel = true;
        }

        if (cancel) {
            // Set focus to the first invalid text field
            focusView.requestFocus();
            return false;
        } else {
            // All done, everything is cool
            clearCommentError();
        }
        return true;
    }

    /**
     * Removes both the message and the error state, which also frees the space reserved for the
     * error line. Does nothing before onCreate has found the wrapper.
     */
    protected void clearCommentError() {
        if (commentWrapper != null) {
            commentWrapper.setError(null);
            commentWrapper.setErrorEnabled(false);
        }
    }

    /**
     * Runs on every onResume and puts reportComment back into the field only when it is non-empty,
     * replacing whatever the field held.
     */
    protected void restoreComment() {
        if (commentWrapper != null) {
            if (commentWrapper.getEditText() != null) {
                if (!TextUtils.isEmpty(reportComment)) {
                    commentWrapper.getEditText().setText("");
                    commentWrapper.getEditText().append(reportComment);
                    Log.v(LOG_TAG, "Fields restored");
                }
            }
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elmetia.android.view.FeedbackActivity");
        super.onStart();
    }
}
