/*
 * A dialog-backed async task that decides how to open the report whose ids arrive in the launching
 * activity's intent arguments. The background step refreshes the user's account info, then checks
 * the person, social and phone ids in that order and publishes a STATE together with the intent
 * for the matching running screen. The progress step, on the UI thread, either starts that screen,
 * swaps in a confirm-credit prompt whose buttons log the choice and finish the activity, or asks
 * the callback to buy credits. Any exception is shown in an error dialog.
 */
package com.elmetia.android.ui_components;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.android.UiActivityReportCreate;
import com.elmetia.android.UiActivityReportPersonRunning;
import com.elmetia.android.UiActivityReportPhoneRunning;
import com.elmetia.android.UiActivityReportSocialRunning;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.LinearLayoutUtils;

public class UiReportFactoryRequest extends UiDialogAsyncTask<UiActivityReportCreate, Void, Object> {

    /**
     * Published as values[0] of each progress update, and it picks the branch in
     * execInProgressUpdate.
     */
    private enum STATE {
        prompt_user,
        purchase_credits,
        run_report
    }


    /**
     * Each id is null when its key is absent from the intent arguments, and the background step
     * skips that report kind.
     */
    private final Long reportPerson;
    private final Long reportSocial;
    private final Long reportPhone;


    /**
     * Called only when no report can be run or offered, which is the purchase_credits branch.
     */
    private final OnFactoryUpdate callback;
    public interface OnFactoryUpdate {
        public void purchaseCredits();
    }


    /**
     * Message string name for intent
     */
    public static final String REPORT_PERSON     =  "report_person";

    /**
     * Message string name for intent
     */
    public static final String REPORT_PHONE     =  "report_phone";

    /**
     * Message string name for intent
     */
    public static final String REPORT_SOCIAL     =  "report_social";


    /**
     * Logs the refusal and closes the activity without starting any report.
     */
    private final class OnClickCancel implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            FactoryAppUsage.log(
                    activity,
                    "Purchase Report",
                    "Declined"
            );
            activity.finish();
        }
    }


    /**
     * Carries the running-screen intent chosen in the background step, so accepting opens exactly
     * that report.
     */
    private final class OnClickPurchase implements Button.OnClickListener {

        private final Intent intent;

        private OnClickPurchase(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            FactoryAppUsage.log(
                    activity,
                    "Purchase Report",
                    "Accepted"
            );
            // The report screen is started first, and then this activity finishes so it leaves the
            // back stack.
            activity.startActivity(intent);
            activity.finish();
        }
    }


    /**
     * Reads the three report ids at construction. The background step later uses them to choose
     * between running a report, prompting for a credit, or buying credits.
     */
    public UiReportFactoryRequest(UiActivityReportCreate activity, OnFactoryUpdate callback) {
        super(activity, "Preparing report ...");

        this.callback = callback;

        IntentFactory   intentFactory = IntentFactory.parseActivity(activity);
        reportPerson     =  intentFactory.getArguments().getJSONLong(REPORT_PERSON);
        reportSocial     =  intentFactory.getArguments().getJSONLong(REPORT_SOCIAL);
        reportPhone     =  intentFactory.getArguments().getJSONLong(REPORT_PHONE);

        // With no id at all, the background step will always publish purchase_credits, so the
        // in-app purchase title and message are shown from the start.
        if (reportPerson == null && reportSocial==null &&reportPhone==null) {
            activity.setTitle(UiInAppRequest.TITLE);
            setMessage(UiInAppRequest.MESSAGE);
        }
    }


    @Override
    protected void execInBackgorund(Void[] params) throws Exception {
        // The order is load the cached user info, refresh it from the server, then save it. Saving
        // matters because the prompt branch reloads the credit count from the database rather than
        // from this object.
        ApiRequestUserInfo infoUser = new ApiRequestUserInfo(false);
        infoUser.databaseLoad(activity);
        infoUser.requestExec(activity);
        infoUser.databaseSave(activity);

        boolean isUserCreditsUnlimited   = infoUser.getData().getUserCreditsUnlimited();
        if (reportPerson != null) {
            ApiRequestReportPerson reportPerson     =  new ApiRequestReportPerson(this.reportPerson);
            reportPerson.databaseLoad(activity);

            Intent      runningIntent   =  UiActivityReportPersonRunning.getIntent(activity, reportPerson);
            // No credit question is asked when credits are unlimited or the stored report already
            // has a perma link. The running screen is opened directly.
            if (isUserCreditsUnlimited || reportPerson.getReportPermaLink() != null) {
                publishProgress(STATE.run_report, runningIntent, null);
                return;
            } else if (infoUser.getData().getUserCredits() > 0) {
                publishProgress(STATE.prompt_user, runningIntent, null);
                return;
            }
        }

        if (reportSocial != null) {
            ApiRequestReportSocial reportSocial     =  new ApiRequestReportSocial(this.reportSocial);
            reportSocial.databaseLoad(activity);
            Intent      runningIntent   =  UiActivityReportSocialRunning.getIntent(activity, reportSocial);
            // Same rule as the person report: unlimited credits or an existing perma link run
            // directly, a positive balance prompts, and otherwise control falls through.
            if (isUserCreditsUnlimited || reportSocial.getReportPermaLink() != null) {
                publishProgress(STATE.run_report, runningIntent, null);
                return;
            } else if (infoUser.getData().getUserCredits() > 0) {
                publishProgress(STATE.prompt_user, runningIntent, null);
                return;
            }
        }

        // A phone report is started without any credit check or prompt.
        if(reportPhone !=null){
            ApiRequestReportPhone reportPhone     =  new ApiRequestReportPhone(this.reportPhone);
            reportPhone.databaseLoad(activity);
            Intent      runningIntent   =  UiActivityReportPhoneRunning.getIntent(activity, reportPhone);
            publishProgress(STATE.run_report, runningIntent, null);
            return;
        }
        else {
            // Only the state is published here, so values has no intent. The progress branch for
            // this state never reads values[1].
            publishProgress(STATE.purchase_credits, null);
        }
    }


    @Override
    protected void execInProgressUpdate(Object[] values) throws Exception {
        STATE            state        = (STATE) values[0];
        if (state== STATE.run_report) {
            Intent           runningIntent           = (Intent)values[1];
            activity.startActivity(runningIntent);
            activity.finish();
        } else if (state== STATE.prompt_user){
            Intent           runningIntent           = (Intent)values[1];

            // Check user credits balance
            ApiRequestUserInfo   infoUser   =  new ApiRequestUserInfo(false);
            // Reads the balance saved by the background step's databaseSave.
            infoUser.databaseLoad(activity);

            // Build user prompt
            StringBuilder   msg   =  new StringBuilder();
            msg.append("You have ");
            msg.append(infoUser.getData().getUserCredits().intValue());
            msg.append(" background check credit");
            // Pluralizes: 1 credit gives "You have 1 background check credit remaining.", and 3
            // gives "credits".
            if (infoUser.getData().getUserCredits() > 1) {
                msg.append("s");
            }
            msg.append(" remaining.");
            msg.append(System.getProperty("line.separator"));
            msg.append(System.getProperty("line.separator"));
            msg.append("Would you like to use a background check credit on this report?");

            // Present to user
            activity.setTitle("Use Credit?");
            View    myView       =  activity.getLayoutInflater().inflate(R.layout.ui_activity_contents_purchase_report, null);
            // The prompt is at least two thirds of the display width, so a 720-pixel-wide display
            // gives 480.
            myView.setMinimumWidth(activity.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3);

            TextView           message  =  (TextView) myView.findViewById(android.R.id.message);
            message.setText(msg.toString());

            ((Button) myView.findViewById(android.R.id.button1)).setOnClickListener(new OnClickCancel());
            ((Button) myView.findViewById(android.R.id.button2)).setOnClickListener(new OnClickPurchase(runningIntent));
            // Replaces the activity's content with the prompt. button1 cancels and button2 starts
            // the chosen report.
            activity.setContentView(myView, LinearLayoutUtils.fillWidth());
        }
        else{
            // Reached for purchase_credits, the only other state.
            callback.purchaseCredits();
        }
    }


    @Override
    protected void execRenderException(Exception ex) {
        // Any exception from the background or progress step is reported with this fixed message.
        new UiErrorDialog(activity, "An error occured loading the report.  Please try again.", ex);
    }
}
