/*
 * Search form that takes an email and starts a social report for it. When built, the field is
 * filled from the last saved email and then from an "email" intent argument, so the argument wins
 * if both are present. Validation copies the text into emailValue. Starting the search lower-cases
 * it, saves it for the next visit, creates and stores the report, and returns the intent for
 * UiActivityReportCreate.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.InfoSocial;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.resources.IntentFactory;

final public class UiActivityReportSocialSearchForm extends UiActivityReportSearchForm {

    /**
     * Used by UiActivitySearchByContacts to open this form with a contact's email already filled
     * in.
     */
    static final public Intent getIntent(final Context _context, final String _email) {
        final IntentFactory intentFactory = IntentFactory.createActivity(_context, UiActivityReportSocialSearchForm.class);
        intentFactory.getArguments().setJSONString("email", _email);
        return intentFactory.toIntent();
    }

    private String        emailValue    = null;
    private EditText      email;
    private IntentFactory intentFactory = null;

    @Override
    protected Intent getClickSearchStart() throws Exception {
        // emailValue is set only by getClickSearchValidate, so this method expects validation to
        // have run first.
        emailValue = emailValue.toLowerCase();

        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // commit writes the value synchronously. getDialogContents reads this same key to pre-fill
        // the field next time.
        prefs.edit().putString("email", emailValue).commit();

        final ApiRequestReportSocial report = new ApiRequestReportSocial(InfoSocial.create(emailValue));
        // The report is loaded and saved in this order before the create screen is opened with it.
        report.databaseLoad(this);
        report.getReportTeaser();
        report.databaseSave(this);

        return UiActivityReportCreate.getIntent(this, report);
    }

    @Override
    protected String getClickSearchValidate() {
        this.emailValue = email.getText().toString();
        // Returns null when the field has text and returns the error message when it is empty. Any
        // non-empty text passes, including text with only spaces.
        return (TextUtils.isEmpty(this.emailValue))? "Please enter an Email" : null;
    }

    @Override
    protected LinearLayout getDialogContents() {
        final LinearLayout contents = (LinearLayout)(getActivity().getLayoutInflater().inflate(R.layout.ui_activity_contents_search_by_email, null));
        final EditText email = (EditText) contents.findViewById(R.id.ui_edit_text_email);
        this.email = email;

        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        if (prefs.getString("email", null)!=null){
            email.setText(prefs.getString("email", null));
        }

        this.intentFactory = IntentFactory.parseActivity(this);
        // Runs after the preference check, so an email passed in the intent replaces the saved
        // one.
        if (this.intentFactory.getArguments().getJSONString("email")!=null){
            email.setText(this.intentFactory.getArguments().getJSONString("email"));
        }

        email.setImeOptions(EditorInfo.IME_ACTION_GO);
        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent _event) {
                // The keyboard's Go action clicks the footer's right button, so pressing Go does
                // the same as tapping that button.
                if (EditorInfo.IME_ACTION_GO == actionId) {
                    toolbar_footer.getButton_right().performClick();
                    return true;
                }
                return false;
            }
        });

        return contents;
    }

    @Override
    protected String getDialogTitle() {
        return "Search";
    }
}
