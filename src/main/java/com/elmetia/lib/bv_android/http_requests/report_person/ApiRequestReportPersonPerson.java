/*
 * Fetches the person section of a report in one request and spreads it over four facets: overview,
 * aliases, addresses and relatives. The constructor builds each facet from the same report.
 * requestExecUrl asks for the person poll path of the report's perma link. requestExecParseResults
 * cuts the returned JSON into one sub-object per facet, parses it and stores it on that facet.
 * Database calls and the update check are passed on to the facets, and the getters read back
 * whatever each facet currently holds.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.data.JSONDataObject;

public final class ApiRequestReportPersonPerson extends ApiRequestReportPersonBulk {

    /**
     * Parent report; only its perma link is read here, to build the poll URL.
     */
    private final ApiRequestReportPerson report;

    /**
     * Facets are package-private, so other code in this package can reach them directly. Each is
     * built from the same report, so all four share its request id and perma link.
     */
    final ApiRequestReportPersonPersonAddresses addresses;
    final ApiRequestReportPersonPersonAliases aliases;
    final ApiRequestReportPersonPersonOverview overview;
    final ApiRequestReportPersonPersonRelatives relatives;

    public ApiRequestReportPersonPerson(final Context context, final ApiRequestReportPerson report) {

        super();

        this.report = report;
        this.overview = new ApiRequestReportPersonPersonOverview(report);
        this.aliases = new ApiRequestReportPersonPersonAliases(report);
        this.addresses = new ApiRequestReportPersonPersonAddresses(report);
        this.relatives = new ApiRequestReportPersonPersonRelatives(report);
    }

    @Override
    public void databaseDelete(final Context context) {

        this.overview.databaseDelete(context);
        this.aliases.databaseDelete(context);
        this.addresses.databaseDelete(context);
        this.relatives.databaseDelete(context);

    }

    /**
     * Each facet loads its own stored data; their results are not combined, and this returns true
     * in every case.
     */
    @Override
    public boolean databaseLoad(final Context context) {

        this.overview.databaseLoad(context);
        this.aliases.databaseLoad(context);
        this.addresses.databaseLoad(context);
        this.relatives.databaseLoad(context);

        return true;
    }

    @Override
    public void databaseSave(final Context context) {

        this.overview.databaseSave(context);
        this.aliases.databaseSave(context);
        this.addresses.databaseSave(context);
        this.relatives.databaseSave(context);

    }

    public ReportPersonAddressesCollection getDataAddresses() {
        return this.addresses.getData();
    }

    public ReportPersonAliasCollection getDataAliases() {
        return this.aliases.getData();
    }

    public ReportPersonOverview getDataOverview() {
        return this.overview.getData();
    }

    public ReportPersonRelativeCollection getDataRelatives() {
        return this.relatives.getData();
    }

    /**
     * For each facet, the sub-object whose key is the string form of that facet's type is parsed
     * and then handed to setData. A facet's stored data changes only after its own parse returns.
     * Facets are handled in the order overview, aliases, addresses, relatives.
     */
    @Override
    protected void requestExecParseResults(final JSONDataObject jsonResults) {

        ReportPersonOverview           valueOverview;
        ReportPersonAddressesCollection valueAddresses;
        ReportPersonAliasCollection     valueAliases;
        ReportPersonRelativeCollection  valueRelatives;

        valueOverview = this.overview.parseResults(
                jsonResults.getJSONDataObject(this.overview.getReportFacetType().toString())
        );
        this.overview.setData(valueOverview);
        valueAliases = this.aliases.parseResults(
                jsonResults.getJSONDataObject(this.aliases.getReportFacetType().toString())
        );
        this.aliases.setData(valueAliases);
        valueAddresses = this.addresses.parseResults(
                jsonResults.getJSONDataObject(this.addresses.getReportFacetType().toString())
        );
        this.addresses.setData(valueAddresses);
        valueRelatives = this.relatives.parseResults(
                jsonResults.getJSONDataObject(this.relatives.getReportFacetType().toString())
        );
        this.relatives.setData(valueRelatives);

    }

    @Override
    protected String requestExecUrl() {
        String value = ApiRequestBvPaths.PATH_REPORT_POLL_PERSON(this.report.getReportPermaLink());
        return value;
    }

    /**
     * True when any facet needs an update. The || chain stops at the first facet that reports
     * true, so later facets are not asked.
     */
    @Override
    public boolean requestNeedsUpdate() {

        boolean value;

        value = this.overview.requestNeedsUpdate()   ||
                this.aliases.requestNeedsUpdate()    ||
                this.addresses.requestNeedsUpdate()  ||
                this.relatives.requestNeedsUpdate();
        return value;
    }

    @Override
    protected String requestResponseTimeTitle() {
        String value = "Person Report - Blob Person";
        return value;
    }

    @Override
    public String requestTitle() {
        String value = "Downloading Person Data ...";
        return value;
    }
}
