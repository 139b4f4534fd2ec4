package com.elmetia.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.elmetia.lib.logging.FactoryActivityView;

/**
 * Extends the {@link Activity} class. Use this class instead of {@link Activity} to automatically
 * increase logging.
 * 
 */
public abstract class UiFrameworkActivity extends Activity
{
    /**
     * Returns this, which helps inside anonymous listeners where "this" means the listener.
     */
    protected final Activity getActivity()
    {
        return this;
    }


    protected final Context getContext()
    {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Added before super.onCreate so the screen stays on from the start of creation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        FactoryActivityView.log(this);
    }
}
