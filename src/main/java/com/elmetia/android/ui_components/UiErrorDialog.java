/*
 * Replaces an activity's content with an error screen that shows a message and two buttons: one
 * sends the error details to support and closes the activity, the other only closes it. The
 * shorter constructors derive the exception's class name, its message and an encrypted form of it.
 * The full constructor does all the building, so the screen is live as soon as an instance is
 * created.
 */
package com.elmetia.android.ui_components;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmetia.android.R;
import com.elmetia.android.UiActivitySupport;
import com.elmetia.lib.ui.LinearLayoutUtils;

/**
 * Widget View for Error Dialogs.
 */
public class UiErrorDialog implements View.OnClickListener {
    private final android.app.Activity activity;
    private final String title;
    private final String message;
    private final String errorClass;
    private final String exceptionMessage;
    private final String encrypted;
    private final View root;

    public UiErrorDialog(Activity activity, String message, Exception e) {
        // With no title given, the activity title becomes "Error".
        this(activity, "Error", message, e);
    }

    public UiErrorDialog(Activity activity, String title, String message, Exception e) {
        this(activity, title, message, e.getClass().getName(), e.getMessage(), UiActivitySupport.encrypt(activity, e));
    }

    public UiErrorDialog(Activity activity, String title, String message,
                         String errorClass, String excepetionMessage, String encrypted) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.errorClass = errorClass;
        this.exceptionMessage = excepetionMessage;
        this.encrypted = encrypted;
        this.root = this.activity.getLayoutInflater()
                .inflate(R.layout.ui_activity_contents_error_dialog, null);

        // The title goes on the activity, not on the inflated layout.
        this.activity.setTitle(this.title);

        TextView textView = (TextView) root.findViewById(android.R.id.message);
        textView.setText(this.message);

        Button button_1 = (Button) root.findViewById(android.R.id.button1);
        button_1.setOnClickListener(this);

        Button button_2 = (Button) root.findViewById(android.R.id.button2);
        button_2.setOnClickListener(this);

        this.activity.setContentView(root, LinearLayoutUtils.fillWidth());
    }

    /**
     * Sends the error to support or closes the dialog.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Both buttons share this one listener, so the clicked view's id picks the action; any
        // other id does nothing.
        switch (view.getId()) {
            case android.R.id.button1:
                // The user-facing message is sent along with the exception class, the exception
                // message and the encrypted text.
                UiActivitySupport.sendToSupport(activity, this.errorClass, this.message,
                        this.exceptionMessage, this.encrypted);
                activity.finish();
                break;

            case android.R.id.button2:
                activity.finish();
                break;
        }
    }
}
