/*
 * Shows an update dialog that cannot be cancelled, over a black full-screen activity, with one
 * button that opens the stored market URL through a chooser. getIntent stores the app name and the
 * market intent in an IntentFactory, and onCreate parses them. onStart builds the dialog, and
 * onStop or onDestroy dismisses it. Unlike the optional variant, there is no path onward into the
 * app; the activity finishes as soon as the button is pressed.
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

public final class UiUpdatedRequired extends Activity implements DialogInterface.OnClickListener
{
    private static final String DIALOG_TITLE = "Update Available";


    public static final Intent getIntent(Context context, String appName, String marketUrl)
    {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiUpdatedRequired.class);
        intentFactory.getArguments().setJSONString("name", appName);
        intentFactory.setFinishIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        return intentFactory.toIntent();
    }

    private IntentFactory intentFactory = null;
    private AlertDialog alertDialog;


    private void appSetup()
    {
        // Log the event.
        FactoryAppUsage.logRequiredUpdateAccepted(this);

        // Generate the dialog.
        String message = "A update for " + intentFactory.getArguments().getJSONString("name") + " is available.";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(DIALOG_TITLE);
        builder.setMessage(message);
        // Back presses and outside touches cannot dismiss the dialog, which leaves the Update
        // button as the only way out of it.
        builder.setCancelable(false);

        builder.setPositiveButton("Update", this);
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
        // Finishing first keeps this screen off the back stack once the chooser opens.
        finish();

        String message = "Update " + intentFactory.getArguments().getJSONString("name");
        Intent intent = Intent.createChooser(intentFactory.getFinishIntent(), message);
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

        // Reads back the name and finish intent that getIntent packed. appSetup and onClick depend
        // on this having run.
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
