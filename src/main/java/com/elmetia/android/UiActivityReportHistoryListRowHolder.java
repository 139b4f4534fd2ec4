/*
 * Caches the child views of one saved-report row so the history screen's show method can bind data
 * without repeated lookups. The constructor finds each view once. Children of the social, phone
 * and person sections are looked up inside their own section. This way ui_text_view_name, which is
 * present in both the phone and person sections, resolves to the copy in each section.
 */
package com.elmetia.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiTextViewStacked;

final class UiActivityReportHistoryListRowHolder
{
    
    //==========================================================================
    //===== Fields
    //==========================================================================
    
    public static int LAYOUT = R.layout.ui_widget_list_row_report_history_teaser;
    
    /**
     * Each field is final and set once in the constructor. The history screen reads these fields
     * to fill in the row.
     */
    final ImageView icon;
    final TextView date;
    final View layout_social;
    final TextView layout_social_email;
    final View layout_phone;
    final TextView layout_phone_phone;
    final TextView layout_phone_name;
    final View layout_person;
    final TextView layout_person_name;
    final TextView layout_person_age;
    final UiTextViewStacked layout_person_addresses;
    final UiTextViewStacked layout_person_relatives;
    
    //==========================================================================
    //===== Constructors
    //==========================================================================
    
    UiActivityReportHistoryListRowHolder(final View root)
    {
        icon = (ImageView)root.findViewById(R.id.ui_widget_list_row_report_history_teaser_icon);
        date = (TextView)root.findViewById(R.id.ui_text_view_date);
        // Each section is found from root first, because the children below depend on the section
        // view for their lookups.
        layout_social = root.findViewById(R.id.ui_widget_list_row_search_teaser_contents_social);
        layout_social_email = (TextView)layout_social.findViewById(R.id.ui_text_view_email);
        layout_phone = root.findViewById(R.id.ui_widget_list_row_search_teaser_contents_phone);
        layout_phone_phone = (TextView)layout_phone.findViewById(R.id.ui_text_view_phone_number);
        layout_phone_name = (TextView)layout_phone.findViewById(R.id.ui_text_view_name);
        layout_person = root.findViewById(R.id.ui_widget_list_row_search_teaser_contents_person);
        layout_person_name = (TextView)layout_person.findViewById(R.id.ui_text_view_name);
        layout_person_age = (TextView)layout_person.findViewById(R.id.ui_text_view_age);
        layout_person_addresses = (UiTextViewStacked)layout_person.findViewById(R.id.ui_text_stacked_addresses);
        layout_person_relatives = (UiTextViewStacked)layout_person.findViewById(R.id.ui_text_stacked_relatives);
    }
    
}
