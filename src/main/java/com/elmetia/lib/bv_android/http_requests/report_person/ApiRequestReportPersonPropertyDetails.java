/*
 * Maps the property-details part of a report onto a single details object. parseResults reads
 * optional nested objects for the last sale price and date, the address and the value estimates,
 * and skips each one that is absent. It then copies a fixed set of plain string fields. Each
 * estimate amount is built as a separate amount object holding a currency and a numeric value.
 * createNewFacet wraps a stored JSON object in the same details type.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.ApiRequestReportFacet;
import com.elmetia.lib.data.JSONDataObject;

import java.util.Date;

import org.json.JSONObject;

final class ApiRequestReportPersonPropertyDetails extends ApiRequestReportFacet<ReportPropertyDetails> {

    public ApiRequestReportPersonPropertyDetails(final ApiRequestReportPerson report) {

        super(report.getRequestId(), report.getReportPermaLink());
    }

    /**
     * Null input gives null; otherwise returns a new details object holding the JSON through
     * setJSON.
     */
    @Override
    protected ReportPropertyDetails createNewFacet(JSONObject json) {

        ReportPropertyDetails value;

        if(json == null) {
            value = null;
        } else {
            value = new ReportPropertyDetails();
            value.setJSON(json);
        }

        return value;
    }

    @Override
    protected FACET_TYPES getReportFacetType() {

        // Its string form is the key the bulk property request uses to pick out this facet's JSON.
        FACET_TYPES value = FACET_TYPES.property_record_search_details;
        return value;
    }

    @Override
    protected ReportPropertyDetails parseResults(final JSONDataObject jsonResults) {

        Date dateLastSold;
        ReportPropertyDetails results;
        ReportPropertyEstimateAmount amount;
        JSONObject jsonEstimate, jsonTmp;

        results = new ReportPropertyDetails();
        // The price and its currency are read only when this object exists. The currency sits one
        // level down, under "attributes", and is null when that object is absent.
        jsonTmp = jsonResults.getJSONObject("last_sold_price");
        if(jsonTmp == null) {
            //pass
        } else {

            results.setReportPropertyDetailsPropertyLastSoldPrice(
                    jsonTmp.optString("value", null)
            );
            results.setReportPropertyDetailsPropertyLastSoldCurrency(
                    jsonTmp.optJSONObject("attributes") == null ? null : jsonTmp.optJSONObject("attributes").optString("currency", null)
            );
        }

        jsonTmp = jsonResults.getJSONObject("last_sold_date");
        if(jsonTmp == null) {
            //pass
        } else {
            // java.util.Date counts years from 1900 and months from zero, so year 1999 and month
            // 12 become 99 and 11. A missing part reads as 0 through optInt. This constructor
            // builds the date in the device's default time zone.
            dateLastSold = new Date(
                    jsonTmp.optInt("year") - 1900,
                    jsonTmp.optInt("month") - 1,
                    jsonTmp.optInt("day")
            );
            results.setReportPropertyDetailsPropertyLastSoldDate(dateLastSold);
        }

        jsonTmp = jsonResults.getJSONObject("address");
        // JSONObject.NULL.equals is true for a plain null as well as for JSON null, so a null
        // result here is skipped too.
        if(JSONObject.NULL.equals(jsonTmp)) {
            //pass
        } else {
            results.setReportPropertyDetailsLocationStreet(jsonTmp.optString("street", null));
            results.setReportPropertyDetailsLocationCity(jsonTmp.optString("city", null));
            results.setReportPropertyDetailsLocationState(jsonTmp.optString("state", null));
            results.setReportPropertyDetailsLocationZip(jsonTmp.optString("zipcode", null));
            // isNull is true for an absent key or for JSON null, which gives a null coordinate
            // instead of the NaN that optDouble would return.
            results.setReportPropertyDetailsLocationLatitude(jsonTmp.isNull("latitude")  ? null : Double.valueOf(jsonTmp.optDouble("latitude")));
            results.setReportPropertyDetailsLocationLongitude(jsonTmp.isNull("longitude") ? null : Double.valueOf(jsonTmp.optDouble("longitude")));
        }

        jsonEstimate = jsonResults.getJSONObject("estimates");
        if(JSONObject.NULL.equals(jsonEstimate)) {
            //pass
        } else {

            results.setReportPropertyDetailsEstimatePercentile(
                    jsonEstimate.optString("percentile", null)
            );
            // The deprecated flag is null when "oneWeekChange" is missing or is not an object, or
            // when the flag itself is absent or null. Otherwise it is boxed from optBoolean.
            jsonTmp = jsonEstimate.optJSONObject("oneWeekChange");
            results.setReportPropertyDetailsEstimateOneWeekChangeDeprecated(
                    jsonTmp == null || jsonTmp.isNull("deprecated")  ? null : Boolean.valueOf(jsonTmp.optBoolean("deprecated"))
            );
            jsonTmp = jsonEstimate.optJSONObject("amount");
            if(JSONObject.NULL.equals(jsonTmp)) {
                //pass
            } else {
                amount = new ReportPropertyEstimateAmount();
                amount.setEstimateAmountCurrency(
                        jsonTmp.optString("currency", null)
                );
                // A missing or non-numeric value falls back to Double.MIN_VALUE, which is the
                // smallest positive double, not zero or a negative number. The same fallback is
                // used for every amount below.
                amount.setEstimateAmountPrice(
                        jsonTmp.optDouble("value", Double.MIN_VALUE)
                );
                results.setReportPropertyDetailsEstimateAmount(amount);
            }
            jsonTmp = jsonEstimate.optJSONObject("valueChange");
            if(JSONObject.NULL.equals(jsonTmp)) {
                //pass
            } else {
                amount = new ReportPropertyEstimateAmount();
                amount.setEstimateAmountCurrency(
                        jsonTmp.optString("currency", null)
                );
                amount.setEstimateAmountPrice(
                        jsonTmp.optDouble("value", Double.MIN_VALUE)
                );
                results.setReportPropertyDetailsEstimateValueChange(amount);
            }
            // "valuationRange" is checked before "high" is read, because calling optJSONObject on
            // a null reference would throw. If either one is absent, the high amount stays unset.
            jsonTmp = jsonEstimate.optJSONObject("valuationRange") == null ? null : jsonEstimate.optJSONObject("valuationRange").optJSONObject("high");
            if(JSONObject.NULL.equals(jsonTmp)) {
                //pass
            } else {
                amount = new ReportPropertyEstimateAmount();
                amount.setEstimateAmountCurrency(
                        jsonTmp.optString("currency", null)
                );
                amount.setEstimateAmountPrice(
                        jsonTmp.optDouble("value", Double.MIN_VALUE)
                );
                results.setReportPropertyDetailsEstimateValueRangeHigh(amount);
            }
            // The same guard applies to the low end of the range.
            jsonTmp = jsonEstimate.optJSONObject("valuationRange") == null ? null : jsonEstimate.optJSONObject("valuationRange").optJSONObject("low");
            if(JSONObject.NULL.equals(jsonTmp)) {
                //pass
            } else {
                amount = new ReportPropertyEstimateAmount();
                amount.setEstimateAmountCurrency(
                        jsonTmp.optString("currency", null)
                );
                amount.setEstimateAmountPrice(
                        jsonTmp.optDouble("value", Double.MIN_VALUE)
                );
                results.setReportPropertyDetailsEstimateValueRangeLow(amount);
            }
        }

        // The remaining fields are all read through getJSONString and stored as strings, so none
        // of them is converted to a number here.
        results.setReportPropertyDetailsPropertyNationalAverage(
                jsonResults.getJSONString("national_average")
        );
        results.setReportPropertyDetailsPropertyYearBuilt(
                jsonResults.getJSONString("year_build")
        );
        results.setReportPropertyDetailsPropertyTaxAssesmentYear(
                jsonResults.getJSONString("tax_assessment_year")
        );
        results.setReportPropertyDetailsPropertyLotSize(
                jsonResults.getJSONString("lot_size")
        );
        results.setReportPropertyDetailsPropertyFinishedSize(
                jsonResults.getJSONString("finished_size")
        );
        results.setReportPropertyDetailsPropertyBedrooms(
                jsonResults.getJSONString("bedrooms")
        );
        results.setReportPropertyDetailsPropertyBathrooms(
                jsonResults.getJSONString("bathrooms")
        );
        results.setReportPropertyDetailsPropertyHouseType(
                jsonResults.getJSONString("house_type")
        );
        results.setReportPropertyDetailsPropertyPrimaryOwner(
                jsonResults.getJSONString("primary_owner")
        );
        results.setReportPropertyDetailsPropertySecondaryOwner(
                jsonResults.getJSONString("secondary_owner")
        );
        results.setReportPropertyDetailsPropertyZpid(
                jsonResults.getJSONString("zpid")
        );

        return results;
    }

    @Override
    protected String requestResponseTimeTitle() {

        String value = "Person Report Property Overview";
        return value;
    }

    @Override
    public String requestTitle() {

        String value = "Property Overview";
        return value;
    }
}
