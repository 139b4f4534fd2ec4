package com.elmetia.android.ui_components;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;

import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.ui.LinearLayoutUtils;

/**
 * Adds a Progress Wheel Dialog preceeding an AsyncTask.
 *
 * @param <ParentActivity>
 * @param <Params>
 * @param <Progress>
 */
public abstract class UiDialogAsyncTask<ParentActivity extends Activity,Params,Progress>
        extends AsyncTask<Params,Progress,Exception> {
    /**
     * A reference to the outer Activity.
     */
    protected final ParentActivity activity;
    /**
     * Read only in onPreExecute. Calling setMessage after execute does not change the text already
     * shown.
     */
    private String message;

    /**
     * Constructor
     *
     * @param activity of the parent activity
     * @param message as the wait message
     */
    protected UiDialogAsyncTask(ParentActivity activity,String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Final, so subclasses cannot skip the error capture. Any exception is logged and returned as
     * the result instead of being thrown. A null result means success.
     */
    @Override
    protected final Exception doInBackground(Params... params) {
        try {
            execInBackgorund(params);
            return null;
        } catch (Exception error) {
            ErrorService.log(this.activity, error);
            return error;
        }
    }

    /**
     * Only failures reach execRenderException. Success does nothing here, so subclasses must
     * deliver results through publishProgress and execInProgressUpdate.
     */
    @Override
    protected final void onPostExecute(Exception error) {
        super.onPostExecute(error);
        if(error != null) {
            execRenderException(error);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Replaces the activity's whole content with the spinner. It stays until something else
        // sets the content view.
        UiGenericProgressSpinner spinner = new UiGenericProgressSpinner(this.activity);
        spinner.getMessage().setText(message);
        spinner.setBackgroundColor(Color.WHITE);
        // The minimum width is the display width minus 20 px and the minimum height is half the
        // display height. For example, a 480x800 display gives 460x400.
        spinner.setMinimumWidth(this.activity.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 20);
        spinner.setMinimumHeight(this.activity.getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2);
        this.activity.setContentView(spinner,LinearLayoutUtils.fillWidth());
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        // A failed update is logged and rendered, but the background work keeps running.
        // execRenderException can therefore run more than once per task.
        try {
            execInProgressUpdate(values);
        } catch(Exception e) {
            ErrorService.log(this.activity, e);
            execRenderException(e);
        }
    }

    /**
     * Setter for dynamic usability.
     *
     * @param message that will display
     */
    protected void setMessage(String message) {
        this.message = message;
    }

    /**********************************************************************************************
     * Abstract Methods
     *
     * execInBackgorud i.e. doInBackground
     * execInProgressUpdate i.e. onProgressUpdate
     * execRenderException i.e. onPostExecution
     *
     *********************************************************************************************/

    /**
     * Method called on AsyncTask.doInBackground
     *
     * @param values As representation of the doInBackground method
     * @throws Exception
     */
    protected abstract void execInBackgorund(Params[] values) throws Exception;

    /**
     * Method called on AsyncTask.onProgressUpdate
     *
     * @param values As representation of the onProgressUpdate method
     * @throws Exception
     */
    protected abstract void execInProgressUpdate(Progress[] values) throws Exception;

    /**
     * Method called on AsyncTask.onPostExecution, and when a progress update fails
     * @param error
     */
    protected abstract void execRenderException(Exception error);
}
