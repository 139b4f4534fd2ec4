/*
 * Bundles the likely, not likely and possible criminal facets of one person report behind one
 * polling request. Each facet is built from the same report. Database delete, load and save calls
 * go to all three facets in the same order. When polling ends, requestExecParseResults takes the
 * sub-object named after each type and passes it to that facet's parser. The poll URL is built
 * from the report's permalink.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.data.JSONDataObject;

public final class ApiRequestReportPersonCriminal extends ApiRequestReportPersonBulk {

  /**
   * The facets copy the report's id and permalink when they are built, so the permalink should be
   * set before construction. requestExecUrl, by contrast, reads it from report on every call.
   */
  private final ApiRequestReportPerson report;
  private final ApiRequestReportPersonCriminalCriminal likely;
  private final ApiRequestReportPersonCriminalCriminal not_likely;
  private final ApiRequestReportPersonCriminalCriminal possible;

  public ApiRequestReportPersonCriminal(final Context contex,
                                        final ApiRequestReportPerson report) {
    this.report = report;
    this.likely = new ApiRequestReportPersonCriminalCriminal(
        report,
        ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.likely);
    this.not_likely = new ApiRequestReportPersonCriminalCriminal(
        report,
        ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.not_likely);
    this.possible = new ApiRequestReportPersonCriminalCriminal(
        report,
        ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.possible);
  }

  @Override
  public void databaseDelete(final Context context) {
    likely.databaseDelete(context);
    not_likely.databaseDelete(context);
    possible.databaseDelete(context);
  }

  @Override
  public boolean databaseLoad(final Context context) {
    likely.databaseLoad(context);
    not_likely.databaseLoad(context);
    possible.databaseLoad(context);
    // Returns true whatever the three facet loads report.
    return true;
  }

  @Override
  public void databaseSave(final Context context) {
    likely.databaseSave(context);
    not_likely.databaseSave(context);
    possible.databaseSave(context);
  }

  public ReportCriminalCollection getDataIsLikely() {
    return likely.getData();
  }

  public ReportCriminalCollection getDataNotLikely() {
    return not_likely.getData();
  }

  public ReportCriminalCollection getDataPossible() {
    return possible.getData();
  }

  @Override
  protected void requestExecParseResults(final JSONDataObject jsonResults) {
    // Parse results to update fields

    // Criminal - Likely
    JSONDataObject json = jsonResults.getJSONDataObject(ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.likely.toString());
    // The response keys are the enum names, so this reads "likely", then "possible", then
    // "not_likely".
    likely.setData(likely.parseResults(json));

    // Criminal - Possible
    json = jsonResults.getJSONDataObject(ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.possible.toString());
    possible.setData(possible.parseResults(json));

    // Criminal - not likely
    json = jsonResults.getJSONDataObject(ApiRequestReportPersonCriminalCriminal.CRIMINAL_TYPE.not_likely.toString());
    not_likely.setData(not_likely.parseResults(json));
  }

  @Override
  protected String requestExecUrl() {
    return ApiRequestBvPaths.PATH_REPORT_POLL_CRIMINAL(report.getReportPermaLink());
  }

  /**
   * True as soon as any one facet needs an update; the remaining facets are then not asked.
   */
  @Override
  public boolean requestNeedsUpdate() {
    return likely.requestNeedsUpdate()
        || not_likely.requestNeedsUpdate()
        || possible.requestNeedsUpdate()
        ;
  }

  @Override
  protected String requestResponseTimeTitle() {
    return "Person Report - Blob Criminal";
  }

  @Override
  public String requestTitle() {
    return "Downloading Criminal Data ...";
  }
}
