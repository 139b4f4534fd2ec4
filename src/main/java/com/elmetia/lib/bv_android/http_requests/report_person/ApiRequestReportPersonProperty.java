/*
 * Fetches the property section of a report in a single poll and splits it across three facets:
 * details, neighbors and occupants. requestExecUrl builds the property poll path from the report's
 * perma link. requestExecParseResults gives each facet the sub-object keyed by its facet type
 * string, parses it and stores the result on that facet. Database delete, load and save and the
 * update check are passed on to the three facets in a fixed order. The getters return what each
 * facet currently holds.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.data.JSONDataObject;

public final class ApiRequestReportPersonProperty extends ApiRequestReportPersonBulk {

    /**
     * Parent report, read only for its perma link when the URL is built.
     */
    private final ApiRequestReportPerson report;

    /**
     * Each facet is built from the same report, so all three share its request id and perma link.
     */
    private final ApiRequestReportPersonPropertyDetails     details;
    private final ApiRequestReportPersonPropertyNeighbors   neighbors;
    private final ApiRequestReportPersonPropertyOccupants   occupants;

    public ApiRequestReportPersonProperty(final Context context, final ApiRequestReportPerson report) {

        super();

        this.report = report;
        this.details = new ApiRequestReportPersonPropertyDetails(report);
        this.neighbors = new ApiRequestReportPersonPropertyNeighbors(report);
        this.occupants = new ApiRequestReportPersonPropertyOccupants(report);
    }

    @Override
    public void databaseDelete(final Context context) {

        this.details.databaseDelete(context);
        this.neighbors.databaseDelete(context);
        this.occupants.databaseDelete(context);

    }

    /**
     * Facet load results are ignored; this returns true in every case.
     */
    @Override
    public boolean databaseLoad(final Context context) {

        this.details.databaseLoad(context);
        this.neighbors.databaseLoad(context);
        this.occupants.databaseLoad(context);

        return true;
    }

    @Override
    public void databaseSave(final Context context) {

        this.details.databaseSave(context);
        this.neighbors.databaseSave(context);
        this.occupants.databaseSave(context);

    }

    public ReportPropertyDetails getDataDetails() {
        return this.details.getData();
    }

    public ReportPropertyNeighborsCollection getDataNeighbors() {
        return this.neighbors.getData();
    }

    public ReportPropertyOccupantsCollection getDataOccupants() {
        return this.occupants.getData();
    }

    /**
     * Each facet is parsed and stored before the next one starts, in the order details, neighbors,
     * occupants.
     */
    @Override
    protected void requestExecParseResults(JSONDataObject jsonResults) {

        ReportPropertyDetails valueDetails;
        ReportPropertyNeighborsCollection   valueNeighbors;
        ReportPropertyOccupantsCollection   valueOccupants;

        valueDetails = this.details.parseResults(
                jsonResults.getJSONDataObject(this.details.getReportFacetType().toString())
        );
        this.details.setData(valueDetails);
        valueNeighbors = this.neighbors.parseResults(
                jsonResults.getJSONDataObject(this.neighbors.getReportFacetType().toString())
        );
        this.neighbors.setData(valueNeighbors);
        valueOccupants = this.occupants.parseResults(
                jsonResults.getJSONDataObject(this.occupants.getReportFacetType().toString())
        );
        this.occupants.setData(valueOccupants);

    }

    @Override
    protected String requestExecUrl() {

        String value;

        value = ApiRequestBvPaths.PATH_REPORT_POLL_PROPERTY(this.report.getReportPermaLink());

        return value;
    }

    /**
     * True if any of the three facets needs an update; evaluation stops at the first facet that
     * returns true.
     */
    @Override
    public boolean requestNeedsUpdate() {

        boolean value;

        value = this.details.requestNeedsUpdate()    ||
                this.neighbors.requestNeedsUpdate()  ||
                this.occupants.requestNeedsUpdate();

        return value;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value;

        value = "Person Report - Blob Property";
        return value;
    }

    @Override
    public String requestTitle() {
        String value;

        value = "Downloading Property Data ...";
        return value;
    }
}
