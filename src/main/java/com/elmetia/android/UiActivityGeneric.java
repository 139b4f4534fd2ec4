/*
 * Provides a base screen with a toolbar header, an optional options menu and a contents area that
 * subclasses fill through onCreateContents. User info is reloaded from the local database on
 * resume, after an activity result and when the menu is built. It is then pushed into the header
 * and menu so both reflect current settings.
 */
package com.elmetia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.elmetia.android.ui_components.UiToolbarHeader;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.ui.LinearLayoutUtils;
import com.elmetia.lib.ui.UiFrameworkActivity;

public abstract class UiActivityGeneric extends UiFrameworkActivity
{
    private UiToolbarHeader toolbarHeader = null;
    private UiMenu activityMenu = null;
    /**
     * Fixed by the subclass constructor; decides whether onCreateOptionsMenu builds a UiMenu.
     */
    private final boolean activityMenuEnabled;
    protected LinearLayout contents;

    protected UiActivityGeneric(boolean activityMenuEnabled)
    {
        this.activityMenuEnabled = activityMenuEnabled;
    }

    public UiToolbarHeader getToolbarHeader()
    {
        return this.toolbarHeader;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the header with freshly loaded user info when control returns from a started
        // activity.
        if(this.toolbarHeader != null)
        {
            ApiRequestUserInfo userInfo = new ApiRequestUserInfo(false);
            userInfo.databaseLoad(this);
            this.toolbarHeader.onResume(this, userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ui_activity_generic);
        // Both fields are assigned before onCreateContents runs, so subclasses may use
        // getToolbarHeader and contents inside it.
        this.toolbarHeader = (UiToolbarHeader)this.findViewById(R.id.ui_toolbar_header);
        this.contents = (LinearLayout)this.findViewById(R.id.ui_activity_generic_contents);
        View view = this.onCreateContents();
        this.contents.addView(view, LinearLayoutUtils.fillAll());
    }

    protected abstract View onCreateContents();

    /**
     * Final, so subclasses control the menu only through the constructor flag.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        if(!this.activityMenuEnabled)
        {
            return super.onCreateOptionsMenu(menu);
        }
        else
        {
            super.onCreateOptionsMenu(menu);
            this.activityMenu = new UiMenu(this, menu, this.getClass());
            ApiRequestUserInfo userSettings = new ApiRequestUserInfo(false);
            userSettings.databaseLoad(this);
            this.activityMenu.onResume(userSettings);
            // Returning true makes the built menu display.
            return true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ApiRequestUserInfo userSettings = new ApiRequestUserInfo(false);
        userSettings.databaseLoad(this);

        // activityMenu stays null until onCreateOptionsMenu has run, so this check skips the menu
        // until then.
        if(this.activityMenuEnabled && this.activityMenu != null)
        {
            this.activityMenu.onResume(userSettings);
        }

        if(this.toolbarHeader != null)
        {
            this.toolbarHeader.onResume(this, userSettings);
        }
    }
}
