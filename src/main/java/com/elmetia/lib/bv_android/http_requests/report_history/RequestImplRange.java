/*
 * Downloads one range of the saved-report list and updates the local database copy of each listed
 * person, email or phone report. requestExecImpl sends a GET to the report-list path, with
 * arguments built from start and stop. It checks that the returned records array matches the
 * reported count. It then sends each record, by its type, to one of three save helpers. Each
 * helper builds a report from the record's key field, loads the stored row, overwrites the
 * creation time, permalink and teaser fields, and saves it back.
 */
package com.elmetia.lib.bv_android.http_requests.report_history;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.bv_android.http_requests.InfoPhone;
import com.elmetia.lib.bv_android.http_requests.InfoSocial;
import com.elmetia.lib.bv_android.http_requests.report_person.ApiRequestReportPerson;
import com.elmetia.lib.bv_android.http_requests.report_phone.ApiRequestReportPhone;
import com.elmetia.lib.bv_android.http_requests.report_social.ApiRequestReportSocial;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.exceptions.ElmeTiaException;
import com.elmetia.lib.http_request.AppHttpRequest;

import java.sql.Timestamp;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

final class RequestImplRange extends Request {

  /**
   * start and stop are only passed to createArguments with the context; this class never reads or
   * checks them itself.
   */
  private final long start;
  private final long stop;

  RequestImplRange(final long start, final long stop) {
    this.start = start;
    this.stop = stop;
  }

  @Override
  protected void requestExecImpl(final Context context) throws Exception {
    final AppHttpRequest request = new AppHttpRequest(
        context,
        AppHttpRequest.MODE.get,
        ApiRequestBvPaths.PATH_REPORT_LIST(),
        createArguments(context, start, stop),
        BASIC_AUTH());

    // Check the results
    final JSONDataObject json = parseHttpRequest(request, context);

    // First check the the size of the returned records matches the count.
    final JSONDataObject reportList = new JSONDataObject(json.getJSONObject("reports"));
    final JSONArray array = reportList.getJSON().getJSONArray("records");
    // If the server says count 10 but sends 9 records, this throws before the loop starts, so
    // nothing from this response is saved; the extras carry the message and the whole reports
    // object.
    if (array.length() != reportList.getJSONInt("count")) {
      final JSONDataObject extras = new JSONDataObject();
      extras.setJSONString("error", "Array size doesn't match count.");
      extras.setJSONObject("json", reportList);
      throw new ElmeTiaException(
          "Error",
          "Error downloading saved reports.",
          extras);
    }

    // Loop through and save the reports
    for (int i = 0, n = array.length(); i < n; ++i) {
      // optJSONObject yields null instead of throwing when entry i is not a JSON object.
      final JSONDataObject item = new JSONDataObject(array.optJSONObject(i));

      // If the item is empty, skip it
      if (item.isJSONEmpty()) continue;

      final String recType = item.getJSONString("type");
      final String permalink = item.getJSONString("permalink");
      final String createdString = item.getJSONString("created_at");

      // The checks run in the order type, created_at, permalink, and the first missing one throws
      // and names index i. Records before i have already been saved and stay saved.
      if (recType == null)
        throw new RuntimeException("Invalid type in record: " + i + ", from: " + reportList.toString());
      else if (createdString == null)
        throw new RuntimeException("Invalid created_at in record: " + i + ", from: " + reportList.toString());
      else if (permalink == null)
        throw new RuntimeException("Invalid permalink in record: " + i + ", from: " + reportList.toString());

      // Timestamp.valueOf accepts only the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; any other
      // shape, such as an ISO value with a T separator, throws IllegalArgumentException and stops
      // the loop.
      final Timestamp created = Timestamp.valueOf(createdString);

      // Types are matched ignoring case, and "email" records go to the social report. A record
      // whose type matches none of the three is skipped without an error.
      if (recType.equalsIgnoreCase("person")) {
        savePersonReport(context, item, permalink, created);
      } else if (recType.equalsIgnoreCase("email")) {
        saveSocialReport(context, item, permalink, created);
      } else if (recType.equalsIgnoreCase("phone")) {
        savePhoneReport(context, item, permalink, created);
      }

    }
  }

  private void savePhoneReport(
      final Context context,
      final JSONDataObject item,
      final String permalink,
      final Timestamp created)
      throws ParseException {

    final String phone = item.getJSONString("phone");
    final String name = item.getJSONString("name");

    // Only the phone number is required; name may be null and is passed as-is to the caller id.
    if (phone == null)
      throw new RuntimeException("Invalid phone in record: " + item);

    final ApiRequestReportPhone report =
        new ApiRequestReportPhone(InfoPhone.create(phone));

    // Load the report
    report.databaseLoad(context);
    // The load comes first, so fields not set below keep their stored values. The result of
    // databaseLoad is not checked here.
    report.setRequestTimeCreated(created);
    // Update fields
    report.getReportTeaser().setPhoneCallerId(name);
    report.setReportPermaLink(permalink);
    // Save the report
    report.databaseSave(context);
  }

  private void saveSocialReport(
      final Context context,
      final JSONDataObject item,
      final String permalink,
      final Timestamp created)
      throws ParseException {

    final String email = item.getJSONString("email");

    if (email == null)
      throw new RuntimeException("Invalid email in record: " + item);

    final ApiRequestReportSocial report =
        new ApiRequestReportSocial(InfoSocial.create(email));

    // Load the report
    report.databaseLoad(context);
    report.setRequestTimeCreated(created);
    // Update fields
    report.setReportPermaLink(permalink);
    // Save the report
    report.databaseSave(context);
  }

  private void savePersonReport(
      final Context context,
      final JSONDataObject item,
      final String permalink,
      final Timestamp created)
      throws ParseException {

    final String person_id = item.getJSONString("person_id");

    // Person records need both person_id and name; age and the address and relative lists are read
    // without a null check.
    if (person_id == null)
      throw new RuntimeException("Invalid person_id in record: " + item);

    final String name = item.getJSONString("name");

    if (name == null)
      throw new RuntimeException("Invalid name in record: " + item);

    // Only the person id is known from the list record, so the other seven teaser fields and the
    // search permalink are null.
    final ApiRequestReportPerson report = new ApiRequestReportPerson(
        InfoPerson.create(
            person_id,
            null, null, null, null, null, null, null),
        null);

    // Load the report
    report.databaseLoad(context);
    report.setRequestTimeCreated(created);
    // Update fields
    report.setReportPermaLink(permalink);
    report.getReportTeaser().setPersonName(name);
    report.getReportTeaser().setPersonAge(item.getJSONInt("age"));
    report.getReportTeaser().setPersonId(person_id);

    // Reads known_addresses unless that item is a JSON null; in that case it reads know_addresses
    // instead.
    JSONObject tmp = item.getJSONObject(
        !item.isJSONNullItem("known_addresses")
            ? "known_addresses"
            : "know_addresses");
    report.getReportTeaser().setPersonTeaserAddresses(new JSONDataObject(tmp).getJSONStringArray("records"));

    tmp = item.getJSONObject("relatives");
    report.getReportTeaser().setPersonTeaserRelatives(new JSONDataObject(tmp).getJSONStringArray("records"));

    // Save the report
    report.databaseSave(context);

  }
}
