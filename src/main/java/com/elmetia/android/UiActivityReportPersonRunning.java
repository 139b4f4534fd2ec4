/*
 * Person-report version of the running-report screen. It gives the base class the steps to run for
 * a person report, the results screen to open when it finishes, how to rebuild a report from a
 * stored id, and the title to show for the report.
 */
package com.elmetia.android;

import android.content.Context;
import android.content.Intent;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBv;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPersonPerson;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UiActivityReportPersonRunning extends UiActivityReportRunning<ApiRequestReportPerson>
{
    
	//==========================================================================
	//===== Methods
	//==========================================================================
	
    public static Intent getIntent(final Context context, final ApiRequestReportPerson report)
    {
        // Delegates to the base helper, passing this class as the activity the intent starts.
        return getReportIntent(context, report, UiActivityReportPersonRunning.class);
    }

    @Override
    protected ArrayList<Callable<ApiRequestBv>> reportFetchCallbacks(final ApiRequestReportPerson report)
    {
        final ArrayList<Callable<ApiRequestBv>> runnables = new ArrayList<Callable<ApiRequestBv>>();
        
        // A single step, which builds an ApiRequestReportPersonPerson from the current context and
        // the report when it is called.
        runnables.add(new Callable<ApiRequestBv>() { @Override public ApiRequestBv call() throws Exception { return(new ApiRequestReportPersonPerson(UiActivityReportPersonRunning.this.getContext(), report)); } });
        
        return(runnables);
    }

    @Override
    protected Intent reportFinished(final ApiRequestReportPerson report)
    {
        return(UiActivityReportPersonResults.getIntent(this, report));
    }

    @Override
    protected ApiRequestReportPerson reportLoad(final long id)
    {
        // Builds the report from its stored id alone.
        return(new ApiRequestReportPerson(id));
    }

    @Override
    protected String reportTeaserTitle(final ApiRequestReportPerson report)
    {
        // The title is the person's name from the report teaser.
        return(report.getReportTeaser().getPersonName());
    }

}
