/*
 * Shows the home screen as a list of five large buttons, each with an icon, title and message,
 * that open the search, contacts and history screens. Each button is a UiActivityHomeButtonConfig.
 * An ArrayAdapter renders the configs through recycled rows holding a
 * UiActivityHomeButtonViewHolder, and the click listener runs the config at the clicked position.
 * The adapter and the listener share the same buttons list, so their positions line up.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elmetia.lib.resources.IntentFactory;

import java.util.ArrayList;

public class UiActivityHome extends UiActivityGeneric
{
    /**
     * Returns the launch intent without starting it.
     */
    public static Intent getIntent(Context context)
    {
        return IntentFactory.createActivity(context, UiActivityHome.class).toIntent();
    }

    public UiActivityHome()
    {
        // Passing true enables the activity options menu in the base class.
        super(true);
    }

    @Override
    protected View onCreateContents()
    {
        // The toolbar header is already set by the base onCreate, which calls this method after
        // finding it.
        this.getToolbarHeader().hideButtonSearch();
        this.contents.setBackgroundColor(Color.parseColor("#cac9c9"));
        // Inflated without a parent; the base class adds it to contents with fill-all layout
        // params.
        ListView list = (ListView) this.getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);

        // The list order is the on-screen order, top to bottom; it is final so the anonymous
        // listener can read it.
        final ArrayList<UiActivityHomeButtonConfig> buttons = new ArrayList<UiActivityHomeButtonConfig>(4);
        buttons.add(new UiActivityHomeButtonConfig(
                R.drawable.ui_icon_search_by_person,
                R.string.ui_button_home_background_check_title,
                R.string.ui_button_home_background_check_message,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startActivity(new Intent(getContext(), UiActivityReportPersonSearchForm.class));
                    }
                }));
        buttons.add(new UiActivityHomeButtonConfig(
                R.drawable.ui_icon_search_by_phone,
                R.string.ui_button_home_phone_search_title,
                R.string.ui_button_home_phone_search_message,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        UiActivityReportPhoneSearch.getIntent(getContext(), null);
                    }
                }));
        buttons.add(new UiActivityHomeButtonConfig(
                R.drawable.ui_icon_search_by_email,
                R.string.ui_button_home_social_search_title,
                R.string.ui_button_home_social_search_message,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startActivity(UiActivityReportSocialSearchForm.getIntent(getContext(), null));
                    }
                }));
        buttons.add(new UiActivityHomeButtonConfig(
                R.drawable.ui_icon_search_by_contacts,
                R.string.ui_button_home_check_contacts_title,
                R.string.ui_button_home_check_contacts_message,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startActivity(new Intent(getContext(), UiActivitySearchByContacts.class));
                    }
                }));
        buttons.add(new UiActivityHomeButtonConfig(
                R.drawable.ui_icon_recent,
                R.string.ui_button_home_recent_reports_title,
                R.string.ui_button_home_recent_reports_message,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startActivity(new Intent(getContext(), UiActivityReportHistory.class));
                    }
                }));

        // The resource id 0 is never used because getView builds every row itself.
        ArrayAdapter<UiActivityHomeButtonConfig> adapter = new ArrayAdapter<UiActivityHomeButtonConfig>(this, 0, buttons)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Reuses a recycled row when the list offers one, otherwise inflates a new white
                // button row.
                LinearLayout layout = (LinearLayout)((convertView != null) ? convertView : getLayoutInflater().inflate(R.layout.ui_widget_button_white, null));
                UiActivityHomeButtonViewHolder holder = (UiActivityHomeButtonViewHolder)layout.getTag();
                // Only a freshly inflated row lacks a holder; the holder is stored as the row's
                // tag so later binds skip the view lookups.
                if(holder == null)
                {
                    holder = new UiActivityHomeButtonViewHolder(layout);
                    layout.setTag(holder);
                }
                UiActivityHomeButtonConfig config = this.getItem(position);
                holder.show(config.icon, config.title, config.message);
                return layout;
            }
        };

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position indexes buttons directly, matching the adapter, which was built from
                // the same list.
                UiActivityHomeButtonConfig config = buttons.get(position);
                config.click_callback.run();
            }
        };
        // Zero divider height removes the lines between rows.
        list.setDividerHeight(0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        return list;
    }
}
