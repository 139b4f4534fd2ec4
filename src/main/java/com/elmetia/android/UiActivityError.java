/*
 * Reports an ElmeTiaException by launching this activity with the error's title, message, class
 * name, cause message and an encoded form of the exception as string extras. onCreate then
 * rebuilds a UiErrorDialog from those extras. The static launcher and onCreate share the extra
 * keys, so a key renamed in one must be renamed in the other.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elmetia.android.ui_components.UiErrorDialog;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;

import org.apache.commons.lang.math.RandomUtils;

/**
 * Shows a ElmeTiaException to the user in an error dialog. All error details travel as intent
 * extras.
 */
public class UiActivityError extends UiFrameworkActivity
{
    /**
     * Builds the launch intent and starts the activity directly instead of returning it.
     */
    public static void getIntent(Context context, ElmeTiaException ex)
    {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityError.class);
        // A timestamp and a random long go into the factory arguments before toIntent is called.
        intentFactory.getArguments().setJSONLong("time", System.currentTimeMillis());
        intentFactory.getArguments().setJSONLong("key", RandomUtils.nextLong());
        Intent i = intentFactory.toIntent();
        i.putExtra("title", ex.getErrorTitle());
        i.putExtra("message", ex.getErrorMessage());
        i.putExtra("class", ex.getClass().getName());
        // Without a cause the extra is left out, so onCreate reads null for exceptionMessage.
        if(ex.getCause() != null)
        {
            i.putExtra("exceptionMessage", ex.getCause().getMessage());
        }
        i.putExtra("error", UiActivitySupport.encrypt(context, ex));
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setTitle(this.getIntent().getStringExtra("title"));

        String title = this.getIntent().getStringExtra("title");
        String message = this.getIntent().getStringExtra("message");
        String exceptionClass = this.getIntent().getStringExtra("class");
        String exceptionMessage = this.getIntent().getStringExtra("exceptionMessage");
        // Holds whatever UiActivitySupport.encrypt produced under the key error; it reaches the
        // dialog as its last argument.
        String path = this.getIntent().getStringExtra("error");

        new UiErrorDialog(this, title, message, exceptionClass, exceptionMessage, path);
    }
}
