/*
 * A linear layout that inflates a progress bar and a message text view into itself and exposes
 * both, so callers such as a loading screen can set the wait text. Each constructor inflates the
 * layout first and only then reads the two child views, because they exist only after inflation.
 */
package com.elmetia.android.ui_components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmetia.android.R;

import java.util.Map;

/**
 * Widget Extension of a Linear Layout to implement a Progress Spinner and Message
 *
 */
public class UiGenericProgressSpinner extends LinearLayout {
    private final static int ID_LAYOUT = R.layout.ui_widget_generic_progress_spinner;
    private final int ID_MESSAGE = R.id.ui_widget_generic_progress_spinner_message;
    private final int ID_PROGRESS_SPINNER = R.id.ui_widget_generic_progress_spinner_progress;

    private final ProgressBar spinner;
    private final TextView message;

    public UiGenericProgressSpinner(Context context) {
        super(context);
        // initLayout returns an entry whose getters look the views up on demand; reading them
        // here, after inflate has run, sets both final fields.
        Map.Entry<ProgressBar,TextView> pair = initLayout(context);
        this.message = pair.getValue();
        this.spinner = pair.getKey();
    }
    public UiGenericProgressSpinner(Context context,AttributeSet attrs) {
        super(context,attrs);
        Map.Entry<ProgressBar,TextView> pair = initLayout(context);
        this.message = pair.getValue();
        this.spinner = pair.getKey();
    }

    public TextView getMessage() {
        return this.message;
    }

    public ProgressBar getSpinner() {
        return this.spinner;
    }

    /**********************************************************************************************
     * UI Methods
     *********************************************************************************************/

    private Map.Entry<ProgressBar,TextView> initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the inflated children directly to this layout.
        inflater.inflate(ID_LAYOUT, this);

        return new Map.Entry<ProgressBar,TextView>() {
            @Override
            public ProgressBar getKey() {
                return (ProgressBar) findViewById(ID_PROGRESS_SPINNER);
            }

            @Override
            public TextView getValue() {
                return (TextView) findViewById(ID_MESSAGE);
            }

            @Override
            public TextView setValue(TextView textView) {
                // The entry is read-only; it only carries the two lookups back to the constructor.
                throw new UnsupportedOperationException();
            }
        };
    }
}
