/*
 * A list row that shows one property neighbor's name, phone number and location. Construction
 * inflates the shared row skeleton, fills its ViewStub with the neighbor layout and binds three
 * platform-id text views. setPerson then copies the neighbor's person and location values into
 * those views, or blanks them for null.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.lib.bv_android.http_requests.report_person.ReportPropertyNeighbors;

/**
 * <b>List Row</b>
 * <br /><br />
 * <i>Property Neighbor Teaser</i>
 *
 */
public final class UiListRowPropertyNeighborTeaser extends LinearLayout {

    private static final int LAYOUT_FILL = LinearLayout.LayoutParams.FILL_PARENT;
    private static final int LAYOUT_WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;


    private TextView    address;
    private TextView    name;
    private TextView    phone;


    public UiListRowPropertyNeighborTeaser(Context context) {
        super(context);
        uiInit();
    }


    public UiListRowPropertyNeighborTeaser(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiInit();
    }


    /**
     * A null item clears all three views. Otherwise the name and phone come from the neighbor's
     * person record and the address comes from its location record.
     */
    public void setPerson(ReportPropertyNeighbors item) {
        if (item == null) {
            address.setText("");
            name.setText("");
            phone.setText("");
        } else {
            name.setText(item.getReportPropertyNeighborsPerson().getPersonName());
            phone.setText(item.getReportPropertyNeighborsPerson().getPersonPhoneNumber());
            address.setText(item.getReportPropertyNeighborsLocation().getLocation());
        }
    }


    /**
     * Same skeleton-and-stub build as the other list rows. Only the stub layout and the view ids
     * differ.
     */
    private void uiInit() {
        setOrientation(VERTICAL);

        // Custom view init
        View    myView       =  inflate(getContext(), R.layout.ui_widget_list_row_with_indicator, null);

        // Fill the skeleton layout's stub
        ViewStub    viewStub        =  (ViewStub) myView.findViewById(android.R.id.content);
        // Must come before inflate(), which swaps the stub out for this layout.
        viewStub.setLayoutResource(R.layout.ui_widget_list_row_property_neighbor_teaser);

        View    contents     =  viewStub.inflate();

        // Custom view init's
        name  = (TextView)  contents.findViewById(android.R.id.text1);
        // The name, phone and address views are located by the platform ids text1, text2 and
        // message inside the inflated teaser layout.
        phone     = (TextView)  contents.findViewById(android.R.id.text2);
        address     = (TextView)  contents.findViewById(android.R.id.message);

        // Add view
        LayoutParams layout = new LayoutParams(LAYOUT_FILL, LAYOUT_WRAP);
        // Adds the skeleton at full width and wrapped height.
        addView(myView, layout);
    }
}
