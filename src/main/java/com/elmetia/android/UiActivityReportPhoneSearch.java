/*
 * Phone-number search form built on the report search form base. getDialogContents builds the
 * input field. It fills the field from the last saved search and then from a "phone" intent
 * argument, so the intent value wins when both exist. getClickSearchValidate copies the field text
 * into phoneValue, and getClickSearchStart uses that value: it lowercases it, saves it to
 * preferences, and stores a report for it before returning the report-creation intent. A paste
 * controller tied to the field handles the context and options menu items.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.InfoPhone;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.ng_android.PhoneSearchInputFilter;
import com.elmetia.lib.ng_android.PhoneSearchPasteController;
import com.elmetia.lib.resources.IntentFactory;

/**
 * Searches for a phone number
 */
public final class UiActivityReportPhoneSearch extends UiActivityReportSearchForm {

    /**
     * Activity Intent
     *
     * @param context the activity context
     * @param phone the phone to search for
     */
    public static final void getIntent(final Context context, final String phone) {
        // The activity is started here directly, so callers get no intent back.
        final IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityReportPhoneSearch.class);
        intentFactory.getArguments().setJSONString("phone", phone);
        intentFactory.startActivity();
    }

    /**
     * Intent factory
     */
    private IntentFactory intentFactory = null;

    /**
     * Enter the phone
     */
    private EditText phone;

    /**
     * Content value passed to DB upon form progression
     */
    private String phoneValue = null;

    /**
     * Phone paste controller
     */
    private PhoneSearchPasteController pasteController;

    @Override
    protected Intent getClickSearchStart() throws Exception {

        // Lowercase
        this.phoneValue = this.phoneValue.toLowerCase();

        // Save all work to prefs
        final SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // commit writes synchronously, so the next getDialogContents call can prefill the field
        // with this value.
        prefs.edit().putString("phone", this.phoneValue).commit();

        // Search
        final ApiRequestReportPhone report = new ApiRequestReportPhone(InfoPhone.create(this.phoneValue));
        // The report is loaded from and saved back to the database before the creation screen
        // receives it.
        report.databaseLoad(this);
        report.getReportTeaser();
        report.databaseSave(this);
        return UiActivityReportCreate.getIntent(this, report);

    }

    @Override
    protected String getClickSearchValidate() {

        this.phoneValue = this.phone.getText().toString();
        // Null and empty text both fail, but text made only of spaces passes, and a non-null
        // return is the message shown to the user.
        if (TextUtils.isEmpty(this.phoneValue))
            return "Please enter a phone number.";

        // OK
        return null;

    }

    @Override
    protected LinearLayout getDialogContents() {

        final LinearLayout phone_contents = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.ui_activity_contents_search_by_phone, null);

        this.phone = (EditText) phone_contents.findViewById(R.id.ui_edit_text_phone);

        SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
        if (prefs.getString("phone", null) != null) {
            this.phone.setText(prefs.getString("phone", null));
        }

        // Saved values from intent
        this.intentFactory = IntentFactory.parseActivity(this);
        // The intent argument is applied after the preferences value, so it overrides it.
        if (this.intentFactory.getArguments().getJSONString("phone") != null)
            this.phone.setText(this.intentFactory.getArguments().getJSONString("phone"));

        // The menu handlers below dereference this controller, so it must be created before any
        // menu callback fires.
        this.pasteController = new PhoneSearchPasteController(this, phone);

        // Phone input filter
        PhoneSearchInputFilter.create(this.phone);

        // Touch events are not consumed
        this.phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText keep its normal touch handling.
                return false;
            }
        });

        // On enter, go to next activity for progression
        this.phone.setImeOptions(EditorInfo.IME_ACTION_GO);
        this.phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's GO action clicks the footer's search button, which the base
                // onCreate sets up before calling getDialogContents.
                if (EditorInfo.IME_ACTION_GO == actionId) {
                    UiActivityReportPhoneSearch.this.toolbar_footer.getButton_right().performClick();
                    handled = true;
                }
                // Other editor actions return false so the default handling still applies.
                return handled;
            }
        });

        // Container
        return phone_contents;

    }

    @Override
    protected String getDialogTitle() {
        return "Search";
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        //handle paste context menu options
        this.pasteController.onContextItemSelected(item);

        // The paste controller's result is not checked, so the base handling always runs as well.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        //handle paste context menu options
        this.pasteController.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the paste controller handles are consumed before the base handler sees them.
        if (this.pasteController.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

}
