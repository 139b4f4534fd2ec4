/*
 * Shows an optional-update dialog over a black full-screen activity, then sends the user either to
 * the market URL or to the caller's next intent. getIntent packs the app name and both
 * destinations into an IntentFactory, and onCreate parses them back. onStart builds and shows the
 * dialog, and onStop or onDestroy dismisses it, so the dialog is rebuilt each time the activity
 * becomes visible. For either button, the activity finishes before it starts the chosen intent.
 */
package com.elmetia.lib.ui.updates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.elmetia.lib.logging.FactoryActivityView;
import com.elmetia.lib.logging.FactoryAppUsage;
import com.elmetia.lib.resources.IntentFactory;

public final class UiUpdatedOptional extends Activity implements DialogInterface.OnClickListener
{
    private static final String DIALOG_TITLE = "Update Available";


    public static final Intent getIntent(Context context, String appName, String marketUrl, Intent nextIntent)
    {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiUpdatedOptional.class);
        intentFactory.getArguments().setJSONString("name", appName);
        // The market view intent goes into the positive finish slot, and onClick reads it back
        // when the "Update" button is pressed.
        intentFactory.setFinishPositiveIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        intentFactory.setFinishNegativeIntent(nextIntent);
        return intentFactory.toIntent();
    }

    /**
     * Stays null until onCreate parses the launching intent. appSetup and onClick both read it, so
     * they depend on onCreate having run first.
     */
    private IntentFactory intentFactory = null;
    private AlertDialog alertDialog;


    private void appSetup()
    {
        String message = "An optional update for " + intentFactory.getArguments().getJSONString("name")
                + " is available.";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(DIALOG_TITLE);
        builder.setMessage(message);
        builder.setPositiveButton("Skip", this);
        builder.setNegativeButton("Update", this);
        alertDialog = builder.create();
        alertDialog.show();
    }


    private void appTeardown()
    {
        if(alertDialog != null)
            alertDialog.dismiss();
        alertDialog = null;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        finish();

        Intent intent;
        // The labels are swapped against the button roles: "Update" is the negative button and
        // "Skip" the positive one, so BUTTON_NEGATIVE means the update was accepted.
        if(DialogInterface.BUTTON_NEGATIVE == which)
        {
            FactoryAppUsage.logOptionalUpdateAccepted(this);

            String message = "Update " + intentFactory.getArguments().getJSONString("name");
            // A chooser lets the user pick which app opens the market URL, titled with "Update "
            // followed by the stored app name.
            intent = Intent.createChooser(intentFactory.getFinishPositiveIntent(), message);
        }
        else
        {
            FactoryAppUsage.logOptionalUpdateDeclined(this);

            intent = intentFactory.getFinishNegativeIntent();
        }

        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar);

        LinearLayout view = new LinearLayout(this);
        view.setBackgroundColor(android.graphics.Color.BLACK);
        setContentView(view, new LinearLayout.LayoutParams(-1, -1));

        intentFactory = IntentFactory.parseActivity(this);

        FactoryActivityView.log(this);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        appTeardown();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        appSetup();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
        appTeardown();
    }
}
