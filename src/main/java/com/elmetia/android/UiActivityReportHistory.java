/*
 * Shows the list of saved reports. onCreateContents finds the views, wires the refresh button and
 * starts a FetchTask through appSetup. The task shows a spinner row while the report-history
 * request runs in the background, and then builds a cursor adaptor with this activity as its
 * ICursorAdapterView, so show binds each row and click opens a report. An empty-list adaptor is
 * used when there are no rows or the task is cancelled. force_refresh is shared between the
 * refresh button on the UI thread and the task's background thread. appTeardown cancels the
 * current task before refresh or destroy.
 */
package com.elmetia.android;

import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmetia.android.ui_components.UiGenericEmptyListAdaptor;
import com.elmetia.android.ui_components.UiGenericProgressListAdaptor;
import com.elmetia.lib.bv_android.http_requests.ApiRequestReportCore;
import com.elmetia.lib.bv_android.http_requests.ICursorAdapterView;
import com.elmetia.lib.bv_android.http_requests.IUpdateUi;
import com.elmetia.lib.bv_android.http_requests.error_reporting.ErrorService;
import com.elmetia.lib.bv_android.http_requests.report_history.ApiRequestReportHistory;
import com.elmetia.lib.bv_android.http_requests.report_history.ReportHistoryCursorAdaptor;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.exceptions.ElmeTiaException;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public final class UiActivityReportHistory extends UiActivityGeneric implements ICursorAdapterView<ApiRequestReportCore>
{
    
    //==========================================================================
    //===== Inner Classes
    //==========================================================================
    
    private final class FetchTask extends AsyncTask<Void,Object,Exception>
    {
        
        //======================================================================
        //===== Inner Classes
        //======================================================================
        
        private final class FetchTaskProgress
        {
            /**
             * Holds one progress callback's values, passed from the background thread to
             * onProgressUpdate on the UI thread.
             */
            private final String message;
            private final long position;
            private final long max;
            
            FetchTaskProgress(final String message, final long position, final long max)
            {
                this.message = message;
                this.position = position;
                this.max = max;
            }
            
            /**
             * Appends the completed fraction as a locale percentage straight after the message,
             * with no separator. max is clamped to at least 1, so a zero or negative max divides
             * by 1 instead of 0. Example: message "Loading " with position 3 and max 4 gives 0.75,
             * shown as "Loading 75%" in an English locale.
             */
            String message()
            {
                final StringBuffer buffer = new StringBuffer();
                
                buffer.append(message);
                buffer.append(NumberFormat.getPercentInstance().format((double)position / (double)Math.max(1L, max)));
                
                return(buffer.toString());
            }
        }
        
        //======================================================================
        //===== Fields
        //======================================================================
        
        private UiGenericProgressListAdaptor progressListAdaptor = null;
        
        //======================================================================
        //===== Methods
        //======================================================================
        
        @Override
        protected Exception doInBackground(final Void ... arguments)
        {
            // Stays null on success; a caught exception is kept here and returned, and
            // onPostExecute treats any non-null value as a failure.
            Exception e = null;
            
            try
            {
                // Links the request's progress reports and cancellation checks to this task, so
                // cancelling the task through appTeardown makes isCancelled return true to the
                // request.
                final IUpdateUi callback = new IUpdateUi()
                {
                    
                    @Override
                    public boolean isCancelled()
                    {
                        return(FetchTask.this.isCancelled());
                    }
                    
                    @Override
                    public void update(final String message, final long position, final long max)
                    {
                        // publishProgress hands the values to onProgressUpdate on the UI thread,
                        // which reads only the first element, so the trailing null is never used.
                        FetchTask.this.publishProgress(new FetchTaskProgress(message, position, max), null);
                    }
                    
                };
                
                final ApiRequestReportHistory request = new ApiRequestReportHistory();

                // Passes on the flag that the refresh button sets before starting a new task.
                request.setForceRefresh(force_refresh);
                request.setDataUpdateCallback(callback);
                request.requestExec(UiActivityReportHistory.this.getContext());
                // Detaches the callback once the request returns, so the request no longer refers
                // to this task.
                request.setDataUpdateCallback(null);

                // Cleared only after requestExec returns normally; if it throws, the flag stays
                // set and the next fetch passes it again.
                force_refresh = false;
            }
            catch(final Exception ee)
            {
                // Logs the failure and keeps it in e so it reaches onPostExecute; it is not
                // rethrown, so the task still finishes normally.
                ErrorService.log(UiActivityReportHistory.this.getContext(), e = ee);
            }
            
            return(e);
        }
        
        /**
         * Runs on the UI thread in place of onPostExecute when the task was cancelled. It replaces
         * the spinner row with the empty-list adaptor. The title and refresh button stay hidden,
         * as onPreExecute left them.
         */
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            
            final UiGenericEmptyListAdaptor adaptor = new UiGenericEmptyListAdaptor(UiActivityReportHistory.this.getContext());
            
            UiActivityReportHistory.this.list.setAdapter(adaptor);
            UiActivityReportHistory.this.list.setOnItemClickListener(adaptor);
        }
        
        /**
         * Runs on the UI thread after doInBackground. It rebuilds the list from
         * createCursorAdapter whether or not the request failed. The title shows the row count;
         * for example, 5 rows give "5 Saved Reports". The refresh button is shown again.
         */
        @Override
        protected void onPostExecute(final Exception result)
        {
            super.onPostExecute(result);
            
            // Rows use the holder's LAYOUT. This activity is passed as the ICursorAdapterView,
            // whose show and click methods are overridden below.
            UiActivityReportHistory.this.cursorAdapter = ApiRequestReportHistory.createCursorAdapter(UiActivityReportHistory.this.getActivity(), UiActivityReportHistoryListRowHolder.LAYOUT, UiActivityReportHistory.this);
            UiActivityReportHistory.this.title.setVisibility(View.VISIBLE);
            UiActivityReportHistory.this.title.setText(new StringBuilder().append(UiActivityReportHistory.this.cursorAdapter.getCount()).append(" Saved Reports").toString());
            UiActivityReportHistory.this.refresh.setVisibility(View.VISIBLE);
            // With no rows, the generic empty-list adaptor is used as both the adaptor and the
            // click listener.
            if(UiActivityReportHistory.this.cursorAdapter.isEmpty())
            {
                final UiGenericEmptyListAdaptor adaptor = new UiGenericEmptyListAdaptor(UiActivityReportHistory.this.getContext());
                
                UiActivityReportHistory.this.list.setAdapter(adaptor);
                UiActivityReportHistory.this.list.setOnItemClickListener(adaptor);
            }
            else
            {
                UiActivityReportHistory.this.list.setAdapter(UiActivityReportHistory.this.cursorAdapter);
                UiActivityReportHistory.this.list.setOnItemClickListener(UiActivityReportHistory.this.cursorAdapter);
            }
            
            // The error is reported only after the list has been rebuilt, so the list is updated
            // even when the request failed.
            if(result != null)
            {
                final Exception e = (result instanceof Exception) ? (Exception)result : new RuntimeException("Invalid result type returned from task: " + result.getClass().getName());
                
                error(e);
            }
        }
        
        /**
         * Runs on the UI thread before doInBackground. It hides the title and the refresh button,
         * which cannot be pressed until onPostExecute shows it again, and fills the list with a
         * single spinner row.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            
            UiActivityReportHistory.this.title.setVisibility(View.GONE);
            UiActivityReportHistory.this.refresh.setVisibility(View.GONE);
            
            // Kept in a field because onProgressUpdate changes the message of this same spinner.
            progressListAdaptor = new UiGenericProgressListAdaptor(UiActivityReportHistory.this.getContext());
            
            progressListAdaptor.getSpinner().getMessage().setText("Loading ...");
            
            UiActivityReportHistory.this.list.setAdapter(progressListAdaptor);
            UiActivityReportHistory.this.list.setOnItemClickListener(progressListAdaptor);
        }
        
        @Override
        protected void onProgressUpdate(final Object... values)
        {
            super.onProgressUpdate(values);
            
            // The only publishProgress call in this task passes a FetchTaskProgress first, so
            // values[0] always has that type.
            final FetchTaskProgress value = (FetchTaskProgress)values[0];
            
            progressListAdaptor.getSpinner().getMessage().setText(value.message());
        }
        
    }
    
    //==========================================================================
    //===== Fields
    //==========================================================================
    
    private TextView title;
    private Button refresh;
    private final GestureDetector gestureDetector;
    private ListView list;
    /**
     * Set in onPostExecute; null until the first fetch finishes.
     */
    private ReportHistoryCursorAdaptor cursorAdapter = null;
    /**
     * Replaced with a new task by appSetup, because an AsyncTask can be executed only once; null
     * after appTeardown.
     */
    private FetchTask fetchTask = new FetchTask();
    /**
     * Set to true by the refresh button and cleared by the task's background thread after a
     * successful request.
     */
    private boolean force_refresh = false;
    
    //==========================================================================
    //===== Constructors
    //==========================================================================
    
    public UiActivityReportHistory()
    {
        super(true);
        
        gestureDetector = null;
        list = null;
        refresh = null;
    }
    
    //==========================================================================
    //===== Methods
    //==========================================================================
    
    private final void appSetup()
    {
        // Creates a new task for each fetch, since execute may be called only once per AsyncTask
        // instance. doInBackground ignores the two null arguments.
        fetchTask = new FetchTask();
        fetchTask.execute((Void)null, (Void)null);
    }
    
    private final void appTeardown()
    {
        // cancel(true) may interrupt the background thread. onCancelled then runs instead of
        // onPostExecute.
        if(fetchTask != null)
        {
            fetchTask.cancel(true);
        }
        
        fetchTask = null;
    }
    
    /**
     * Opens the report-creation screen using the getIntent overload that matches the report's
     * subtype. A report of any other subtype does nothing.
     */
    @Override
    public void click(final ApiRequestReportCore result)
    {
        if(result instanceof ApiRequestReportPerson)
        {
            startActivity(UiActivityReportCreate.getIntent(getContext(), (ApiRequestReportPerson)result));
        }
        else if(result instanceof ApiRequestReportSocial)
        {
            startActivity(UiActivityReportCreate.getIntent(getContext(), (ApiRequestReportSocial)result));
        }
        else if(result instanceof ApiRequestReportPhone)
        {
            startActivity(UiActivityReportCreate.getIntent(getContext(), (ApiRequestReportPhone)result));
        }
    }
    
    /**
     * Wraps the cause with a fixed user-facing title and message and passes it, with this
     * activity, to the error screen's getIntent.
     */
    @Override
    public void error(final Exception e)
    {
        final ElmeTiaException error = new ElmeTiaException("Error", "An error occured loading the saved reports.  Please try again.", null, e);
        
        UiActivityError.getIntent(this.getActivity(), error);
    }
    
    /**
     * The title and refresh button start hidden and are shown by onPostExecute. The first fetch
     * starts here, after every view the task updates has been found.
     */
    @Override
    protected View onCreateContents()
    {
        final View root = getLayoutInflater().inflate(R.layout.ui_activity_contents_history, null);
        
        title = (TextView)root.findViewById(android.R.id.title);
        title.setVisibility(View.GONE);
        
        list = (ListView)root.findViewById(android.R.id.list);

        refresh = (Button)root.findViewById(R.id.ui_button_refresh);
        refresh.setVisibility(View.GONE);
        refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The flag is set before appSetup so that the new task's doInBackground passes it
                // to the request. The running task is cancelled before the new one is created.
                force_refresh = true;
                appTeardown();
                appSetup();
            }
        });
        
        appSetup();
        
        return(root);
    }
    
    /**
     * Cancels any fetch still running when the screen is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        appTeardown();
    }
    
    /**
     * Binds one saved report to a row view. The holder is created once per view and cached in its
     * tag for reuse. For person, social and phone reports, the matching section is shown and the
     * other two are hidden. The date line is set for every report.
     */
    @Override
    public void show(final ApiRequestReportCore result, final View holder_view)
    {
        UiActivityReportHistoryListRowHolder holder = (UiActivityReportHistoryListRowHolder)holder_view.getTag();
        
        if(holder == null)
        {
            holder_view.setTag(holder = new UiActivityReportHistoryListRowHolder(holder_view));
        }
        
        if(result instanceof ApiRequestReportPerson)
        {
            final ApiRequestReportPerson report = (ApiRequestReportPerson)result;
            final Integer age = report.getReportTeaser().getPersonAge();
            ArrayList<String> addresses = report.getReportTeaser().getPersonTeaserAddresses();
            
            // A missing list is shown as one "None" line.
            if(addresses == null)
            {
                addresses = new ArrayList<String>(1);
                addresses.add("None");
            }
            
            // A list longer than three is cut to its first three entries plus a summary line; for
            // example, 5 addresses show 3 and "+2 more". The cut is made on a new list, so the
            // teaser's own list is left unchanged.
            if(addresses.size() > 3)
            {
                final int more = addresses.size() - 3;
                
                addresses = new ArrayList<String>(addresses.subList(0, 3));
                addresses.add("+" + more + " more");
            }
            
            ArrayList<String> relatives = report.getReportTeaser().getPersonTeaserRelatives();
            
            if(relatives == null)
            {
                relatives = new ArrayList<String>(1);
                relatives.add("None");
            }
            
            if(relatives.size() > 3)
            {
                final int more = relatives.size() - 3;
                
                relatives = new ArrayList<String>(relatives.subList(0, 3));
                relatives.add("+" + more + " more");
            }
            
            holder.layout_person.setVisibility(View.VISIBLE);
            holder.layout_social.setVisibility(View.GONE);
            holder.layout_phone.setVisibility(View.GONE);
            
            holder.icon.setImageResource(R.drawable.ui_icon_search_by_person);
            
            holder.layout_person_name.setText(report.getReportTeaser().getPersonName());
            // Age is visible only when it is present and above zero; an age of 0 is hidden,
            // although its text is still set.
            holder.layout_person_age.setVisibility((age != null) && (age.intValue() > 0) ? View.VISIBLE : View.GONE);
            holder.layout_person_age.setText(age == null ? "" : ("Age (" + age.toString() + ")"));
            holder.layout_person_addresses.setTitle("Known Addresses:");
            // Entries are joined one per line using the platform line separator.
            holder.layout_person_addresses.setData(StringUtils.join(addresses, System.getProperty("line.separator")));
            holder.layout_person_relatives.setTitle("Known Relatives:");
            holder.layout_person_relatives.setData(StringUtils.join(relatives, System.getProperty("line.separator")));
        }
        else if(result instanceof ApiRequestReportSocial)
        {
            final ApiRequestReportSocial report = (ApiRequestReportSocial)result;
            
            holder.layout_person.setVisibility(View.GONE);
            holder.layout_social.setVisibility(View.VISIBLE);
            holder.layout_phone.setVisibility(View.GONE);
            
            holder.icon.setImageResource(R.drawable.ui_icon_search_by_email);
            
            holder.layout_social_email.setText(report.getReportTeaser().getPersonEmail());
        }
        else if(result instanceof ApiRequestReportPhone)
        {
            final ApiRequestReportPhone report = (ApiRequestReportPhone)result;
            
            holder.layout_person.setVisibility(View.GONE);
            holder.layout_social.setVisibility(View.GONE);
            holder.layout_phone.setVisibility(View.VISIBLE);
            
            holder.icon.setImageResource(R.drawable.ui_icon_search_by_phone);
            
            holder.layout_phone_phone.setText(report.getReportTeaser().getPhoneNumber());
            holder.layout_phone_name.setText(report.getReportTeaser().getPhoneCallerId());
            // INVISIBLE, unlike GONE, keeps the name's space in the layout when there is no caller
            // ID.
            holder.layout_phone_name.setVisibility(report.getReportTeaser().getPhoneCallerId() == null ? View.INVISIBLE : View.VISIBLE);
        }
        
        holder.date.setVisibility(View.VISIBLE);
        // The creation time's milliseconds are wrapped in a Date and formatted in the default
        // locale's date style.
        holder.date.setText("Snapshot taken on: " + DateFormat.getDateInstance().format(new Date(result.getRequestTimeCreated().getTime())));
    }
    
}
