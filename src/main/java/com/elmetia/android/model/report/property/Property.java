/*
 * Holds one property record from a report as Gson fills it from JSON. @SerializedName maps the
 * snake_case keys to camelCase fields, and unannotated fields such as state, apn and zoning are
 * matched by their own names. Values are kept mostly as the raw strings and numbers the feed
 * sends, with nested Address, Deed, Resident, SexOffender and Person objects for the structured
 * parts. Every accessor just reads or writes its field, except the assessed total, which is
 * recomputed from the land and improvement values each time it is read. Being Serializable, a
 * Property can also be passed through java.io serialization together with its nested objects.
 */
package com.elmetia.android.model.report.property;

import com.elmetia.android.model.report.BaseReportEntity;
import com.elmetia.android.model.report.data.Address;
import com.elmetia.android.model.report.person.Person;
import com.elmetia.android.model.report.sexoffender.SexOffender;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Property model object extending base report entity model.
 */
public class Property extends BaseReportEntity implements Serializable {

    /**
     * The record key arrives under "_id", so the annotation is what fills this field; renaming the
     * annotation value would leave id null after parsing.
     */
    @SerializedName("_id")
    private String id;
    private String state;
    private String fips;
    @SerializedName("county_name")
    private String countyName;
    private String apn;
    @SerializedName("duplicate_apn")
    private String duplicateApn;
    @SerializedName("owner_vesting")
    private String ownerVesting;
    /**
     * Coordinates are stored as text exactly as received, so any caller that needs numbers must
     * parse them and handle null or a malformed string itself.
     */
    private String latitude;
    private String longitude;
    @SerializedName("parcel_address")
    private Address parcelAddress;
    @SerializedName("mailing_address")
    private Address mailingAddress;
    /**
     * Kept as a String rather than a boolean, so callers compare the received text instead of
     * testing a flag, and an absent key gives null rather than false.
     */
    @SerializedName("owneroccupied")
    private String ownerOccupied;
    @SerializedName("legal_brief_description")
    private String legalBriefDescription;
    @SerializedName("legal_lot_number")
    private String legalLotNumber;
    @SerializedName("legal_block")
    private String legalBlock;
    @SerializedName("legal_section_township_range_meridian")
    private String legalSectionTownshipRangeMeridian;
    @SerializedName("legal_section")
    private String legalSection;
    @SerializedName("legal_subdivision")
    private String legalSubdivision;
    @SerializedName("legal_tract_number")
    private String legalTractNumber;
    @SerializedName("legal_unit")
    private String legalUnit;
    @SerializedName("standardized_land_use_code")
    private String standardizedLandUseCode;
    @SerializedName("county_land_use_code")
    private String countyLandUseCode;
    private String zoning;
    @SerializedName("assessed_year")
    private String assessedYear;
    /**
     * The numeric fields below are primitives, so a key missing from the JSON leaves them at 0,
     * and a true zero cannot be told apart from no data.
     */
    @SerializedName("assessed_land_value")
    private double assessedLandValue;
    @SerializedName("assessed_improvement_value")
    private double assessedImprovementValue;
    /**
     * This field is overwritten by getAssessedTotalValue, so a value from JSON or from the setter
     * only lasts until the getter is first called.
     */
    @SerializedName("assessed_total_value")
    private double assessedTotalValue;
    @SerializedName("market_land_value")
    private double marketLandValue;
    @SerializedName("market_improvement_value")
    private double marketImprovementValue;
    @SerializedName("market_total_value")
    private double marketTotalValue;
    @SerializedName("tax_amount")
    private double taxAmount;
    /**
     * As an int, an absent delinquency year reads as 0, so 0 has to be treated as "none" by any
     * code that displays it.
     */
    @SerializedName("tax_delinquent_year")
    private int taxDelinquentYear;
    private String style;
    @SerializedName("building_class")
    private String buildingClass;
    @SerializedName("building_area")
    private double buildingArea;
    @SerializedName("construction_type")
    private String constructionType;
    @SerializedName("lot_size")
    private double lotSize;
    @SerializedName("total_rooms")
    private double totalRooms;
    @SerializedName("bed_rooms")
    private double bedRooms;
    /**
     * Room counts are doubles, which lets fractional counts such as 2.5 bathrooms survive parsing;
     * formatting them as whole numbers would drop the half.
     */
    @SerializedName("bath_rooms")
    private double bathRooms;
    @SerializedName("number_of_stories")
    private double numberOfStories;
    /**
     * Unit and building counts are Strings, unlike the room counts above, so they come back as
     * received and need parsing before any arithmetic.
     */
    @SerializedName("number_of_units")
    private String numberOfUnits;
    @SerializedName("number_of_buildings")
    private String numberOfBuildings;
    /**
     * Same rule as the other int fields: a missing year built leaves 0, not null.
     */
    @SerializedName("year_built")
    private int yearBuilt;
    /**
     * Kept as an unparsed string; its date format is whatever the JSON carries.
     */
    @SerializedName("recorder_date")
    private String recorderDate;
    @SerializedName("sale_price")
    private double salePrice;
    @SerializedName("recorder_document_number")
    private String recorderDocumentNumber;
    /**
     * The lists are null, not empty, when their keys are missing, so callers must check for null
     * before iterating.
     */
    private List<Deed> deeds;
    private List<Resident> residents;
    private String municipality;
    @SerializedName("sex_offenders")
    private List<SexOffender> sexOffenders;
    @SerializedName("owners")
    private List<Person> owners;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFips() {
        return fips;
    }

    public void setFips(String fips) {
        this.fips = fips;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getDuplicateApn() {
        return duplicateApn;
    }

    public void setDuplicateApn(String duplicateApn) {
        this.duplicateApn = duplicateApn;
    }

    public String getOwnerVesting() {
        return ownerVesting;
    }

    public void setOwnerVesting(String ownerVesting) {
        this.ownerVesting = ownerVesting;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Address getParcelAddress() {
        return parcelAddress;
    }

    public void setParcelAddress(Address parcelAddress) {
        this.parcelAddress = parcelAddress;
    }

    public Address getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(Address mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public String getOwnerOccupied() {
        return ownerOccupied;
    }

    public void setOwnerOccupied(String ownerOccupied) {
        this.ownerOccupied = ownerOccupied;
    }

    public String getLegalBriefDescription() {
        return legalBriefDescription;
    }

    public void setLegalBriefDescription(String legalBriefDescription) {
        this.legalBriefDescription = legalBriefDescription;
    }

    public String getLegalLotNumber() {
        return legalLotNumber;
    }

    public void setLegalLotNumber(String legalLotNumber) {
        this.legalLotNumber = legalLotNumber;
    }

    public String getLegalBlock() {
        return legalBlock;
    }

    public void setLegalBlock(String legalBlock) {
        this.legalBlock = legalBlock;
    }

    public String getLegalSectionTownshipRangeMeridian() {
        return legalSectionTownshipRangeMeridian;
    }

    public void setLegalSectionTownshipRangeMeridian(String legalSectionTownshipRangeMeridian) {
        this.legalSectionTownshipRangeMeridian = legalSectionTownshipRangeMeridian;
    }

    public String getLegalSection() {
        return legalSection;
    }

    public void setLegalSection(String legalSection) {
        this.legalSection = legalSection;
    }

    public String getLegalSubdivision() {
        return legalSubdivision;
    }

    public void setLegalSubdivision(String legalSubdivision) {
        this.legalSubdivision = legalSubdivision;
    }

    public String getLegalTractNumber() {
        return legalTractNumber;
    }

    public void setLegalTractNumber(String legalTractNumber) {
        this.legalTractNumber = legalTractNumber;
    }

    public String getLegalUnit() {
        return legalUnit;
    }

    public void setLegalUnit(String legalUnit) {
        this.legalUnit = legalUnit;
    }

    public String getStandardizedLandUseCode() {
        return standardizedLandUseCode;
    }

    public void setStandardizedLandUseCode(String standardizedLandUseCode) {
        this.standardizedLandUseCode = standardizedLandUseCode;
    }

    public String getCountyLandUseCode() {
        return countyLandUseCode;
    }

    public void setCountyLandUseCode(String countyLandUseCode) {
        this.countyLandUseCode = countyLandUseCode;
    }

    public String getZoning() {
        return zoning;
    }

    public void setZoning(String zoning) {
        this.zoning = zoning;
    }

    public String getAssessedYear() {
        return assessedYear;
    }

    public void setAssessedYear(String assessedYear) {
        this.assessedYear = assessedYear;
    }

    public double getAssessedLandValue() {
        return assessedLandValue;
    }

    public void setAssessedLandValue(double assessedLandValue) {
        this.assessedLandValue = assessedLandValue;
    }

    public double getAssessedImprovementValue() {
        return assessedImprovementValue;
    }

    public void setAssessedImprovementValue(double assessedImprovementValue) {
        this.assessedImprovementValue = assessedImprovementValue;
    }

    /**
     * Sums the land and improvement values, stores the result in the field, then returns it, so
     * the stored total always follows the two parts at the moment of reading. Example: land 50000
     * and improvement 150000 give 200000, whatever total came from the JSON.
     */
    public double getAssessedTotalValue() {
        assessedTotalValue = assessedLandValue + assessedImprovementValue;
        return assessedTotalValue;
    }

    /**
     * Any value set here is replaced by the computed sum on the next call to
     * getAssessedTotalValue.
     */
    public void setAssessedTotalValue(double assessedTotalValue) {
        this.assessedTotalValue = assessedTotalValue;
    }

    public double getMarketLandValue() {
        return marketLandValue;
    }

    public void setMarketLandValue(double marketLandValue) {
        this.marketLandValue = marketLandValue;
    }

    public double getMarketImprovementValue() {
        return marketImprovementValue;
    }

    public void setMarketImprovementValue(double marketImprovementValue) {
        this.marketImprovementValue = marketImprovementValue;
    }

    /**
     * Returned as stored; unlike the assessed total, it is not rebuilt from the market land and
     * improvement values.
     */
    public double getMarketTotalValue() {
        return marketTotalValue;
    }

    public void setMarketTotalValue(double marketTotalValue) {
        this.marketTotalValue = marketTotalValue;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public int getTaxDelinquentYear() {
        return taxDelinquentYear;
    }

    public void setTaxDelinquentYear(int taxDelinquentYear) {
        this.taxDelinquentYear = taxDelinquentYear;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBuildingClass() {
        return buildingClass;
    }

    public void setBuildingClass(String buildingClass) {
        this.buildingClass = buildingClass;
    }

    public double getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(double buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getConstructionType() {
        return constructionType;
    }

    public void setConstructionType(String constructionType) {
        this.constructionType = constructionType;
    }

    public double getLotSize() {
        return lotSize;
    }

    public void setLotSize(double lotSize) {
        this.lotSize = lotSize;
    }

    public double getTotalRooms() {
        return totalRooms;
    }

    public void setTotalRooms(double totalRooms) {
        this.totalRooms = totalRooms;
    }

    public double getBedRooms() {
        return bedRooms;
    }

    public void setBedRooms(double bedRooms) {
        this.bedRooms = bedRooms;
    }

    public double getBathRooms() {
        return bathRooms;
    }

    public void setBathRooms(double bathRooms) {
        this.bathRooms = bathRooms;
    }

    public double getNumberOfStories() {
        return numberOfStories;
    }

    public void setNumberOfStories(double numberOfStories) {
        this.numberOfStories = numberOfStories;
    }

    public String getNumberOfUnits() {
        return numberOfUnits;
    }

    public void setNumberOfUnits(String numberOfUnits) {
        this.numberOfUnits = numberOfUnits;
    }

    public String getNumberOfBuildings() {
        return numberOfBuildings;
    }

    public void setNumberOfBuildings(String numberOfBuildings) {
        this.numberOfBuildings = numberOfBuildings;
    }

    public int getYearBuilt() {
        return yearBuilt;
    }

    public void setYearBuilt(int yearBuilt) {
        this.yearBuilt = yearBuilt;
    }

    public String getRecorderDate() {
        return recorderDate;
    }

    public void setRecorderDate(String recorderDate) {
        this.recorderDate = recorderDate;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getRecorderDocumentNumber() {
        return recorderDocumentNumber;
    }

    public void setRecorderDocumentNumber(String recorderDocumentNumber) {
        this.recorderDocumentNumber = recorderDocumentNumber;
    }

    /**
     * Returns the list object itself, so changes a caller makes to it change this Property too;
     * the same holds for the residents, sex offender and owner lists.
     */
    public List<Deed> getDeeds() {
        return deeds;
    }

    public void setDeeds(List<Deed> deeds) {
        this.deeds = deeds;
    }

    public List<Resident> getResidents() {
        return residents;
    }

    public void setResidents(List<Resident> residents) {
        this.residents = residents;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public List<SexOffender> getSexOffenders() {
        return sexOffenders;
    }

    public void setSexOffenders(List<SexOffender> sexOffenders) {
        this.sexOffenders = sexOffenders;
    }

    public List<Person> getOwners() {
        return owners;
    }

    /**
     * Serializing a Property with java.io needs every element type held in these lists, and both
     * Address fields, to be Serializable as well; a non-serializable one makes writing the object
     * fail.
     */
    public void setOwners(List<Person> owners) {
        this.owners = owners;
    }
}
