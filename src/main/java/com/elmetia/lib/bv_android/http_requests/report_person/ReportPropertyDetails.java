/*
 * Maps one property record held in a strict JSON object to typed accessors. Most fields are kept
 * as strings, even counts, sizes, prices and years. Latitude and longitude are Doubles, and the
 * last-sold date is a millisecond long. The estimate amount is a nested object wrapped in
 * ReportPropertyEstimateAmount. Every accessor reaches the JSON through a JSON_DATA constant, so a
 * getter and its setter match only when they use the same constant.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.Date;

import org.json.JSONObject;

public final class ReportPropertyDetails extends JSONDataStrictObject {

    //Inventory
    //-------------------------------------------------------------------------------------

    public ReportPropertyEstimateAmount getEstimateAmount() {
        // A new wrapper is built on every call and returned even when the key is absent, so
        // callers never get null here. An absent price then shows up as an empty string from
        // getEstimateAmountPriceFull.
        ReportPropertyEstimateAmount estimate = new ReportPropertyEstimateAmount();
        // The nested object under estimateAmount, written by
        // setReportPropertyDetailsEstimateAmount, becomes the wrapper's JSON.
        JSONObject json = getJSONObject(JSON_DATA.estimateAmount.toString());
        estimate.setJSON(json);
        return estimate;
    }

    public Date getPropertyLastSoldDate() {
        // Stored as milliseconds since the epoch, matching what
        // setReportPropertyDetailsPropertyLastSoldDate writes; a missing key gives null.
        Long timestamp = getJSONLong(JSON_DATA.propertyLastSoldDate.toString());
        return (timestamp == null ? null : new Date(timestamp.longValue()));
    }

    /**
     * The location getters read flat keys on this object, not a nested location object.
     */
    public String getReportPropertyDetailsLocationCity() { return getJSONString(JSON_DATA.locationCity.toString()); }
    /**
     * Coordinates are read as Double, so a missing value comes back as null rather than zero; they
     * pair with the Double setters for locationLatitude and locationLongitude.
     */
    public Double getReportPropertyDetailsLocationLatitude() { return getJSONDouble(JSON_DATA.locationLatitude.toString()); }
    public Double getReportPropertyDetailsLocationLongitude() { return getJSONDouble(JSON_DATA.locationLongitude.toString()); }
    public String getReportPropertyDetailsLocationState() { return getJSONString(JSON_DATA.locationState.toString()); }
    public String getReportPropertyDetailsLocationStreet() { return getJSONString(JSON_DATA.locationStreet.toString()); }
    public String getReportPropertyDetailsLocationZip() { return getJSONString(JSON_DATA.locationZip.toString()); }
    /**
     * Bathroom and bedroom counts are strings, so any number parsing is left to the caller.
     */
    public String getReportPropertyDetailsPropertyBathrooms() { return  getJSONString(JSON_DATA.propertyBathrooms.toString()); }

    public String getReportPropertyDetailsPropertyBedrooms() { return  getJSONString(JSON_DATA.propertyBedrooms.toString()); }

    /**
     * The estimate-related fields are separate string keys: propertyEstimate,
     * propertyEstimateInfo, propertyEstimates and their currency and change keys. None of them is
     * derived from the nested estimateAmount object.
     */
    public String getReportPropertyDetailsPropertyEstimate() { return getJSONString(JSON_DATA.propertyEstimate.toString()); }
    public String getReportPropertyDetailsPropertyEstimateInfo() { return getJSONString(JSON_DATA.propertyEstimateInfo.toString()); }
    public String getReportPropertyDetailsPropertyEstimates() { return getJSONString(JSON_DATA.propertyEstimates.toString()); }
    public String getReportPropertyDetailsPropertyEstimatesCurrency() { return getJSONString(JSON_DATA.propertyEstimatesCurrency.toString()); }
    public String getReportPropertyDetailsPropertyEstimatesOneWeekChange() { return getJSONString(JSON_DATA.propertyEstimatesOneWeekChange.toString()); }

    public String getReportPropertyDetailsPropertyEstimateValuationChange() { return getJSONString(JSON_DATA.propertyEstimateValuationChange.toString()); }

    public String getReportPropertyDetailsPropertyFinishedSize() { return getJSONString(JSON_DATA.propertyFinishedSize.toString()); }
    public String getReportPropertyDetailsPropertyHouseType() { return getJSONString(JSON_DATA.propertyHouseType.toString()); }
    public String getReportPropertyDetailsPropertyLastSoldCurrency() { return getJSONString(JSON_DATA.propertyLastSoldCurrency.toString()); }
    /**
     * The price is a raw string; its currency is kept separately under propertyLastSoldCurrency
     * and is not combined here.
     */
    public String getReportPropertyDetailsPropertyLastSoldPrice() { return getJSONString(JSON_DATA.propertyLastSoldPrice.toString()); }
    public String getReportPropertyDetailsPropertyLastUpdated() { return getJSONString(JSON_DATA.propertyLastUpdated.toString()); }
    public String getReportPropertyDetailsPropertyLotSize() { return getJSONString(JSON_DATA.propertyLotSize.toString()); }
    /**
     * Reads the key spelled propertyNationLAverage. The setter named
     * setReportPropertyDetailsPropertyNationalAverage writes the same constant, so the two still
     * match despite the different spelling.
     */
    public String getReportPropertyDetailsPropertyNationLAverage() { return getJSONString(JSON_DATA.propertyNationLAverage.toString()); }
    public String getReportPropertyDetailsPropertyPrimaryOwner() { return getJSONString(JSON_DATA.propertyPrimaryOwner.toString()); }

    public String getReportPropertyDetailsPropertySecondaryOwner() { return getJSONString(JSON_DATA.propertySecondaryOwner.toString()); }

    /**
     * The key text is exactly propertyTaxAssesmentYear as spelled in the enum; correcting the
     * spelling of the constant would change the key and stop stored data from being found.
     */
    public String getReportPropertyDetailsPropertyTaxAssesmentYear() { return getJSONString(JSON_DATA.propertyTaxAssesmentYear.toString()); }
    public String getReportPropertyDetailsPropertyYearBuilt() { return getJSONString(JSON_DATA.propertyYearBuilt.toString()); }

    /**
     * Writes the same key that getEstimateAmount reads, so an amount set here comes back wrapped
     * in a new ReportPropertyEstimateAmount.
     */
    public void setReportPropertyDetailsEstimateAmount(ReportPropertyEstimateAmount amount) { setJSONObject(JSON_DATA.estimateAmount.toString(), amount);}
    /**
     * A Boolean, so null can be passed as well as true or false.
     */
    public void setReportPropertyDetailsEstimateOneWeekChangeDeprecated(final Boolean flag) {setJSONBoolean(JSON_DATA.estimateOneWeekChangeDeprecated.toString(), flag); }
    public void setReportPropertyDetailsEstimatePercentile(String percent) { setJSONString(JSON_DATA.estimatePercentile.toString(), percent); }
    /**
     * The value-change and range setters store whole ReportPropertyEstimateAmount objects under
     * their own keys, in the same way as the estimateAmount setter.
     */
    public void setReportPropertyDetailsEstimateValueChange(ReportPropertyEstimateAmount amount) {setJSONObject(JSON_DATA.estimateValueChange.toString(), amount); }
    public void setReportPropertyDetailsEstimateValueRangeHigh(ReportPropertyEstimateAmount amount) { setJSONObject(JSON_DATA.estimateValueRangeHigh.toString(), amount);}
    public void setReportPropertyDetailsEstimateValueRangeLow(ReportPropertyEstimateAmount amount) { setJSONObject(JSON_DATA.estimateValueRangeLow.toString(), amount); }
    public void setReportPropertyDetailsLocationCity(String city) { setJSONString(JSON_DATA.locationCity.toString(), city); }
    /**
     * Latitude and longitude take Double, so null is accepted and handed to setJSONDouble.
     */
    public void setReportPropertyDetailsLocationLatitude(final Double latitude) { setJSONDouble(JSON_DATA.locationLatitude.toString(), latitude); }
    public void setReportPropertyDetailsLocationLongitude(final Double longitude) { setJSONDouble(JSON_DATA.locationLongitude.toString(), longitude); }
    public void setReportPropertyDetailsLocationState(String state) { setJSONString(JSON_DATA.locationState.toString(), state); }
    public void setReportPropertyDetailsLocationStreet(String street) { setJSONString(JSON_DATA.locationStreet.toString(), street); }
    public void setReportPropertyDetailsLocationZip(String zip) { setJSONString(JSON_DATA.locationZip.toString(), zip); }
    public void setReportPropertyDetailsPropertyBathrooms(String bathrooms) { setJSONString(JSON_DATA.propertyBathrooms.toString(), bathrooms); }
    public void setReportPropertyDetailsPropertyBedrooms(String bedrooms) { setJSONString(JSON_DATA.propertyBedrooms.toString(), bedrooms); }
    /**
     * The estimate setters store plain strings; any formatting or currency handling is up to the
     * caller.
     */
    public void setReportPropertyDetailsPropertyEstimate(String estimate) {setJSONString(JSON_DATA.propertyEstimate.toString(), estimate);}
    public void setReportPropertyDetailsPropertyEstimateInfo(String estimateInfo) { setJSONString(JSON_DATA.propertyEstimateInfo.toString(), estimateInfo); }
    public void setReportPropertyDetailsPropertyEstimates(String estimates) { setJSONString(JSON_DATA.propertyEstimates.toString(), estimates); }
    public void setReportPropertyDetailsPropertyEstimatesCurrency(String estimatesCurrency) { setJSONString(JSON_DATA.propertyEstimatesCurrency.toString(), estimatesCurrency); }
    public void setReportPropertyDetailsPropertyEstimatesOneWeekChange(String estimateOneWeekChange) { setJSONString(JSON_DATA.propertyEstimatesOneWeekChange.toString(), estimateOneWeekChange); }
    public void setReportPropertyDetailsPropertyEstimateValuationChange(String estimateValuationChange) { setJSONString(JSON_DATA.propertyEstimateValuationChange.toString(), estimateValuationChange); }
    public void setReportPropertyDetailsPropertyFinishedSize(String finishedSize) { setJSONString(JSON_DATA.propertyFinishedSize.toString(), finishedSize); }
    public void setReportPropertyDetailsPropertyHouseType(String houseType) { setJSONString(JSON_DATA.propertyHouseType.toString(), houseType); }
    public void setReportPropertyDetailsPropertyLastSoldCurrency(String lastSoldCurrency) { setJSONString(JSON_DATA.propertyLastSoldCurrency.toString(), lastSoldCurrency); }
    /**
     * The date becomes its millisecond value, or null when the date is null, and is read back by
     * getPropertyLastSoldDate.
     */
    public void setReportPropertyDetailsPropertyLastSoldDate (final Date date) { setJSONLong(JSON_DATA.propertyLastSoldDate.toString(),(date == null ? null : Long.valueOf(date.getTime()))); }
    public void setReportPropertyDetailsPropertyLastSoldPrice(String lastSoldPrice) { setJSONString(JSON_DATA.propertyLastSoldPrice.toString(), lastSoldPrice); }
    public void setReportPropertyDetailsPropertyLastUpdated(String lastUpdated) { setJSONString(JSON_DATA.propertyLastUpdated.toString(), lastUpdated); }
    public void setReportPropertyDetailsPropertyLotSize(String lotSize) { setJSONString(JSON_DATA.propertyLotSize.toString(), lotSize); }
    /**
     * Writes under the propertyNationLAverage constant, the same key that
     * getReportPropertyDetailsPropertyNationLAverage reads.
     */
    public void setReportPropertyDetailsPropertyNationalAverage(String nationalAverage) { setJSONString(JSON_DATA.propertyNationLAverage.toString(), nationalAverage); }
    public void setReportPropertyDetailsPropertyPrimaryOwner(String primaryOwner) { setJSONString(JSON_DATA.propertyPrimaryOwner.toString(), primaryOwner); }
    public void setReportPropertyDetailsPropertySecondaryOwner(String secondaryOwner) { setJSONString(JSON_DATA.propertySecondaryOwner.toString(), secondaryOwner); }
    public void setReportPropertyDetailsPropertyTaxAssesmentYear(String taxAssessmentYear) { setJSONString(JSON_DATA.propertyTaxAssesmentYear.toString(), taxAssessmentYear); }
    public void setReportPropertyDetailsPropertyYearBuilt(String yearBuilt) { setJSONString(JSON_DATA.propertyYearBuilt.toString(), yearBuilt); }
    /**
     * Stores the id string under the propertyZpid key.
     */
    public void setReportPropertyDetailsPropertyZpid(String id) { setJSONString(JSON_DATA.propertyZpid.toString(), id); }

    /**
     * Each constant's name is the literal JSON key, because toString is not overridden. Reordering
     * the constants is harmless, but renaming one changes the key for both its getter and its
     * setter.
     */
    private enum JSON_DATA {
        estimateAmount,
        estimateOneWeekChangeDeprecated,
        estimatePercentile,
        estimateValueChange,
        estimateValueRangeHigh,
        estimateValueRangeLow,
        locationCity,
        locationLatitude,
        locationLongitude,
        locationState,
        locationStreet,
        locationZip,
        propertyBathrooms,
        propertyBedrooms,
        propertyEstimate,
        propertyEstimateInfo,
        propertyEstimates,
        propertyEstimatesCurrency,
        propertyEstimatesOneWeekChange,
        propertyEstimateValuationChange,
        propertyFinishedSize,
        propertyHouseType,
        propertyLastSoldCurrency,
        propertyLastSoldDate,
        propertyLastSoldPrice,
        propertyLastUpdated,
        propertyLotSize,
        propertyNationLAverage,
        propertyPrimaryOwner,
        propertySecondaryOwner,
        propertyTaxAssesmentYear,
        propertyYearBuilt,
        propertyZpid;

    }
}
