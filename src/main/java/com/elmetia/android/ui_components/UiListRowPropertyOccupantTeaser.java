/*
 * A list row for one property occupant: the name is always shown, while the age and phone each sit
 * in their own table row that is hidden when it has no value. Construction inflates the shared
 * skeleton, fills its ViewStub with the occupant layout and finds each row and the value view
 * inside it. setPerson sets the text and the row visibility together.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;

/**
 * <b>List Row</b>
 * <br /><br />
 * <i>Property Occupant Teaser</i>
 *
 */
public final class UiListRowPropertyOccupantTeaser extends LinearLayout {

    private static final int LAYOUT_FILL = LinearLayout.LayoutParams.FILL_PARENT;
    private static final int LAYOUT_WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;


    private TableRow    rowAge;
    private TableRow    rowPhone;
    private TextView    textAge;
    private TextView    textName;
    private TextView    textPhone;


    public UiListRowPropertyOccupantTeaser(Context context) {
        super(context);
        uiInit();
    }


    public UiListRowPropertyOccupantTeaser(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiInit();
    }


    /**
     * A null item clears every text and hides both optional rows, so only the (empty) name line
     * remains.
     */
    public void setPerson(InfoPerson item) {
        if (item == null) {
            textName.setText("");
            textAge.setText("");
            rowAge.setVisibility(GONE);
            textPhone.setText("");
            rowPhone.setVisibility(GONE);
        } else {
            textName.setText(item.getPersonName());

            String    value     =  item.getPersonPhoneNumber();
            textPhone.setText(value);
            // The phone row is GONE for a null or empty number and VISIBLE otherwise.
            rowPhone.setVisibility((value == null || "".equals(value) ? GONE : VISIBLE));

            // A missing age leaves value as the "" literal. A present age, such as 37, becomes
            // "37".
            if (item.getPersonAge() == null) {
                value     =  "";
            } else {
                value     =  item.getPersonAge().toString();
            }
            textAge.setText(value);
            // The "" set above is a string literal, so the identity check matches it and hides the
            // row. An age string built by toString() is a separate object, so the row is shown.
            rowAge.setVisibility((value == null || "" == value ? GONE : VISIBLE));
        }
    }


    private void uiInit() {
        setOrientation(VERTICAL);

        // Custom view init
        View    myView       =  inflate(getContext(), R.layout.ui_widget_list_row_with_indicator, null);

        // Fill the skeleton layout's stub
        ViewStub    viewStub        =  (ViewStub) myView.findViewById(android.R.id.content);
        // Set before inflate(), which replaces the stub with the occupant layout.
        viewStub.setLayoutResource(R.layout.ui_widget_list_row_property_occupant_teaser);

        View    contents     =  viewStub.inflate();

        // Custom view init's
        textName  = (TextView)  contents.findViewById(android.R.id.title);
        rowAge     = (TableRow)  contents.findViewById(android.R.id.text1);
        // Both rows hold a child with the id message, so each value view is found by searching
        // within its own row instead of the whole layout.
        textAge     = (TextView)  rowAge.findViewById(android.R.id.message);
        rowPhone     =  (TableRow) contents.findViewById(android.R.id.text2);
        textPhone     =  (TextView) rowPhone.findViewById(android.R.id.message);

        // Add view
        LayoutParams layout = new LayoutParams(LAYOUT_FILL, LAYOUT_WRAP);
        // The skeleton fills the width and wraps its height.
        addView(myView, layout);
    }
}
