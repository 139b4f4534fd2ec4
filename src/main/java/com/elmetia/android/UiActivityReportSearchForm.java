package com.elmetia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elmetia.android.ui_components.UiToolbar2Button;
import com.elmetia.lib.ui.LinearLayoutUtils;
import com.elmetia.lib.ui.UiFrameworkActivity;

/**
 * Base search form: cancel and search buttons, with subclass contents in a scroll view. Subclasses
 * supply validation and the intent to start.
 */
public abstract class UiActivityReportSearchForm extends UiFrameworkActivity {

    /**
     * Main contents
     */
    protected LinearLayout contents;

    /**
     * Two button toolbar at bottom of dialog
     */
    protected UiToolbar2Button toolbar_footer;

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        // getDialogContents runs only after the layout and toolbar are set up, so subclass
        // contents may refer to toolbar_footer.
        super.onCreate(savedInstanceState);

        //
        // MAIN CONTENTS
        //

        // Layout
        setContentView(R.layout.ui_activity_contents_search_form);

        // Toolbar at bottom of form
        this.toolbar_footer = (UiToolbar2Button) findViewById(R.id.ui_toolbar_2button);

        // Button left
        this.toolbar_footer.getButton_left().setOnClickListener(new UiActivitySearchGenericFormOnClickCancel(this));
        // The left button cancels the form.
        this.toolbar_footer.getButton_left().setText(android.R.string.cancel);

        // Button right
        this.toolbar_footer.getButton_right().setOnClickListener(new UiActivitySearchGenericFormOnClickOk(this));
        // The right button runs the search. The phone form's GO key clicks this same button.
        this.toolbar_footer.getButton_right().setText(android.R.string.search_go);

        setTitle(getDialogTitle());

        // Load view
        View contents = getDialogContents();
        // The contents are kept at least as wide as the display less 10 pixels.
        contents.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth() - 10);

        // Get the shell
        final ScrollView scroll = (ScrollView) findViewById(android.R.id.message);
        // The subclass contents are placed in the scroll view with android.R.id.message and fill
        // it.
        scroll.addView(contents, LinearLayoutUtils.fillAll());

    }

    /**
     * Called when the search action fires
     *
     * @return the intent to call
     * @throws Exception an exception occurred
     */
    protected abstract Intent getClickSearchStart() throws Exception;

    /**
     * Ensure the user submitted a valid form
     *
     * @return the validation error message to display to the user, otherwise null if validation was successful
     */
    protected abstract String getClickSearchValidate();

    /**
     * Get the main contents for the dialog
     *
     * @return the main contents for the dialog
     */
    protected abstract LinearLayout getDialogContents();

    /**
     * Get the dialog title
     *
     * @return the dialog title
     */
    protected abstract String getDialogTitle();

}
