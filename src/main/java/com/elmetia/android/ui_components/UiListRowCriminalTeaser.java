/*
 * A list row widget that fills four text views with a person's name, age, date of birth and state
 * from a ReportCriminal teaser. uiInit builds the row once per instance by swapping a stub in a
 * shared row layout for the teaser layout. setPerson may then be called any number of times, and
 * each call overwrites all four fields, so a reused row shows no leftover text.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportCriminal;

import java.text.DateFormat;

/**
 * Widget Extension of a Linear Layout Widget visually representing a
 * criminal's name, age, date of birth and state.
 */
public final class UiListRowCriminalTeaser extends LinearLayout {
    /**
     * Full width and wrapped height for the row's single child.
     */
    private final static int LAYOUT_FILL  = ViewGroup.LayoutParams.MATCH_PARENT;
    private final static int LAYOUT_WRAP  = ViewGroup.LayoutParams.WRAP_CONTENT;

    private TextView name;
    private TextView age;
    private TextView dateOfBirth;
    private TextView state;

    /**
     * Constructor
     * @param context
     */
    public UiListRowCriminalTeaser(Context context) {
        super(context);
        uiInit();
    }

    /**
     * Extended Constructor
     * @param context
     * @param attrs
     */
    public UiListRowCriminalTeaser(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiInit();
    }

    /**
     * Widget Setter
     *
     * @param person
     */
    public void setPerson(final ReportCriminal person) {
        // A null person blanks all four fields rather than leaving the previous person's text.
        if(person == null) {
            this.age.setText("");
            this.name.setText("");
            this.dateOfBirth.setText("");
            this.state.setText("");
        } else {
            this.name.setText(person.getTeaser().getName());

            // An age of 34 shows as "Age (34)"; a null age shows nothing.
            this.age.setText((person.getTeaser().getAge() == null) ? ""
                    :"Age ("+person.getTeaser().getAge()+")");

            // The date uses the short style of the device's default locale, wrapped as "DOB
            // (...)".
            this.dateOfBirth.setText((person.getTeaser().getDateOfBirth() == null) ? ""
                    : "DOB ("+ DateFormat.getDateInstance(DateFormat.SHORT).format(person.getTeaser().getDateOfBirth())+")");

            this.state.setText((person.getTeaser().getState() == null) ? ""
                    : person.getTeaser().getState());
        }
    }

    /**********************************************************************************************
     * UI Methods
     *********************************************************************************************/

    private void uiInit() {
        LinearLayout row = this;
        row.setOrientation(VERTICAL);

        // The row layout carries a ViewStub with id android.R.id.content; setting its layout and
        // inflating it replaces the stub with the teaser layout in place.
        View view = inflate(getContext(), R.layout.ui_widget_list_row_with_indicator, null);
        ViewStub content = (ViewStub) view.findViewById(android.R.id.content);
        content.setLayoutResource(R.layout.ui_widget_list_row_criminal_teaser);
        View layout = content.inflate();

        // Looked up in the inflated teaser layout, which is where these ids live once the stub has
        // been replaced.
        this.name = (TextView) layout.findViewById(R.id.ui_widget_list_row_criminal_teaser_textview_name);
        this.age = (TextView) layout.findViewById(R.id.ui_widget_list_row_criminal_teaser_textview_age);
        this.dateOfBirth = (TextView) layout.findViewById(R.id.ui_widget_list_row_criminal_teaser_textview_dob);
        this.state = (TextView) layout.findViewById(R.id.ui_widget_list_row_criminal_teaser_textview_state);

        row.addView(view, new LinearLayout.LayoutParams(LAYOUT_FILL, LAYOUT_WRAP));
    }
}
