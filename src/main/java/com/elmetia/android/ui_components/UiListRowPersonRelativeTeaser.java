/*
 * A list row that shows one relative's name, age and known addresses. Construction runs uiInit,
 * which inflates the shared row skeleton, fills its ViewStub with the person-relative layout and
 * keeps references to the three fields. setPerson then writes an item's values into those fields,
 * or clears them when given null. setPerson depends on uiInit having run, because the fields stay
 * null until then.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPersonRelative;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public final class UiListRowPersonRelativeTeaser extends LinearLayout {

    /**
     * Separator used when joining the addresses, so each address lands on its own line in the
     * stacked column.
     */
    private static final String LINE_DELIM = System.getProperty("line.separator");


    private static final int LAYOUT_FILL = LinearLayout.LayoutParams.FILL_PARENT;
    private static final int LAYOUT_WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;


    private TextView name;
    private TextView age;
    private UiTextViewStacked columnKnownAddresses;


    public UiListRowPersonRelativeTeaser(Context context) {
        super(context);
        uiInit();
    }


    public UiListRowPersonRelativeTeaser(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiInit();
    }


    /**
     * A null item blanks all three fields. Otherwise the name is copied as given, the age gets a
     * label only when present, and addresses fall back to "None" when the list is null or empty.
     */
    public void setPerson(ReportPersonRelative item) {
        if (item == null) {
            age.setText("");
            name.setText("");
            columnKnownAddresses.setData("");
        } else {
            Integer              ageValue             = item.getRelativeInfo().getPersonAge();
            ArrayList<String>    knownAddressesValue  = item.getReportPersonRelativesKnownAddresses();

            String ageText  = "";
            String namesText = item.getRelativeInfo().getPersonName();
            String knownAddressText  = "";

            if (ageValue != null) {
                // An age of 42 becomes "Age (42)". A null age leaves the text empty rather than
                // showing "Age (null)".
                ageText = "Age (" + ageValue.toString() + ")";
            }

            if (knownAddressesValue != null && !knownAddressesValue.isEmpty()) {
                // For example, ["1 Main St", "2 Oak Ave"] becomes the two lines "1 Main St" and "2
                // Oak Ave", joined with the platform separator.
                knownAddressText  = StringUtils.join(knownAddressesValue, LINE_DELIM);
            } else {
                knownAddressText = "None";
            }

            name.setText(namesText);
            age.setText(ageText);
            columnKnownAddresses.setData(knownAddressText);
        }
    }


    /**
     * Builds the row once per instance. The inflated skeleton is added as this layout's only
     * child, and the field lookups go through the stub's inflated contents.
     */
    private void uiInit() {
        setOrientation(VERTICAL);

        // Custom view init
        View    myView       =  inflate(getContext(), R.layout.ui_widget_list_row_with_indicator, null);

        // Fill the skeleton layout's stub
        ViewStub    viewStub        =  (ViewStub) myView.findViewById(android.R.id.content);
        // The layout resource has to be set before inflate(), because inflating replaces the stub
        // with that layout.
        viewStub.setLayoutResource(R.layout.ui_widget_list_row_person_relative_teaser);

        // inflate() returns the root of the teaser layout, so the three findViewById calls below
        // search only inside it.
        View    contents     =  viewStub.inflate();

        // Custom view init's
        name  = (TextView)  contents.findViewById(R.id.ui_widget_list_row_person_relative_teaser_textview_name);
        age     = (TextView)  contents.findViewById(R.id.ui_widget_list_row_person_relative_teaser_textview_age);
        columnKnownAddresses     = (UiTextViewStacked)  contents.findViewById(R.id.ui_widget_list_row_person_relative_teaser_textstacked_addresses);

        // Ui init's
        columnKnownAddresses.setTitle("Known Addresses:");

        // Add view
        LayoutParams layout = new LayoutParams(LAYOUT_FILL, LAYOUT_WRAP);
        // The skeleton fills the row's width and takes only the height its content needs.
        addView(myView, layout);
    }
}
