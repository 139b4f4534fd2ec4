/*
 * Menu-click listener that starts a fixed Intent from the given activity, then records the click
 * through FactoryAppUsage tagged with the item's title. Returning true marks the click as
 * consumed, so no further menu handling runs.
 */
package com.elmetia.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.elmetia.lib.logging.FactoryAppUsage;

public final class UiFrameworkMenuItemClicked implements MenuItem.OnMenuItemClickListener
{
    private final Activity context;
    private final Intent intent;
    /**
     * Request code for startActivityForResult. Any value of -1 or below, including the default -1
     * from the two-argument constructor, starts the activity without expecting a result.
     */
    private final int intentResultCode;


    public UiFrameworkMenuItemClicked(Activity context, Intent intent)
    {
        this(context, intent, -1);
    }


    public UiFrameworkMenuItemClicked(Activity context, Intent intent, int intentResultCode)
    {
        this.context = context;
        this.intent = intent;
        this.intentResultCode = intentResultCode;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Launch the target, expecting a result when a request code was given.
        if(intentResultCode <= -1)
            context.startActivity(intent);
        else
            context.startActivityForResult(intent, intentResultCode);
        
        String appLabel = item.getTitle().toString();
        FactoryAppUsage.log(context, "Menu Click", appLabel);
        return true;
    }
}
