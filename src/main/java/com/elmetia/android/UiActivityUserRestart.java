package com.elmetia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elmetia.lib.resources.IntentFactory;
import com.elmetia.lib.ui.UiFrameworkActivity;

/**
 * An "intermediary" activity used to completely restart the application, for example, if the user is logged out
 */
public final class UiActivityUserRestart extends UiFrameworkActivity {
    /**
     * Factory method creates a new {@link Intent} to start this {@link UiActivityUserRestart}
     *
     * @param context; for example this {@link com.elmetia.android.UiActivityHome} class
     * @return the new {@link Intent}
     */
    public static final Intent getIntent(Context context) {
        IntentFactory intentFactory = IntentFactory.createActivity(context, UiActivityUserRestart.class);
        Intent intent = intentFactory.toIntent();
        return intent;
    }

    /**
     * Called when this is first created
     *
     * @param savedInstanceState; a {@link Bundle} that may have scratch space this needs
     * @Override
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* run the UiFrameworkActivity onCreate() method */
        super.onCreate(savedInstanceState);

        /* clear the activity stack, then display the home screen */
        Intent intent = UiActivityHome.getIntent(this);
        // CLEAR_TOP finishes any activities above an existing home screen. NEW_TASK with
        // RESET_TASK_IF_NEEDED brings its task to the front in a fresh state.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // This activity finishes right after, so it never stays on the back stack.
        this.startActivity(intent);

        /* finish this activity */
        this.finish();
    }
}
