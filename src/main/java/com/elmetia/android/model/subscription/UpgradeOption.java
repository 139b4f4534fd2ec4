/*
 * Holds one purchasable upgrade as Gson reads it from JSON, with a nested AddOnOptions for the
 * add-on data that comes under "addon_options". Beyond plain accessors, three helpers derive
 * values from the fields: a name-and-SKU payload string, the SKU with its package prefix removed,
 * and the price in dollars from the integer amount.
 */
package com.elmetia.android.model.subscription;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Object serving as an upgrade option to purchase (in-app).
 */
public class UpgradeOption implements Serializable {

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing UpgradeOption,
     * and java.io serialization writes that outer object along with it.
     */
    class AddOnOptions implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("unique_key")
        private String uniqueKey;
        @SerializedName("internal_name")
        private String internalName;
        @SerializedName("description")
        private String description;
        @SerializedName("amount")
        private int amount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        public void setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }

        public String getInternalName() {
            return internalName;
        }

        public void setInternalName(String internalName) {
            this.internalName = internalName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }

    /**
     * Filled from the JSON key "app_only" despite the field's name; changing the annotation
     * changes which key populates it.
     */
    @SerializedName("app_only")
    private String alternativeTitle;
    private String name;
    @SerializedName("unique_key")
    private String unique_key;
    private int amount;
    @SerializedName("renewal_period")
    private String renewalPeriod;
    @SerializedName("renewal_period_type")
    private String renewalPeriodType;
    @SerializedName("report_tier")
    private String reportTier;
    /**
     * The store SKU comes from the "google_id" key and feeds toPayload and getNakedSKU.
     */
    @SerializedName("google_id")
    private String googlePlayStoreSKU;
    /**
     * Primitive booleans default to false when their key is absent, so a missing flag reads as
     * non-recurring or no trial.
     */
    private boolean recurring;
    @SerializedName("has_a_trial_period")
    private boolean hasTrialPeriod;
    @SerializedName("addon_options")
    private AddOnOptions addOnOptions;

    public String getAlternativeTitle() {
        return alternativeTitle;
    }

    public void setAlternativeTitle(String alternativeTitle) {
        this.alternativeTitle = alternativeTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public void setUnique_key(String unique_key) {
        this.unique_key = unique_key;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getRenewalPeriod() {
        return renewalPeriod;
    }

    public void setRenewalPeriod(String renewalPeriod) {
        this.renewalPeriod = renewalPeriod;
    }

    public String getRenewalPeriodType() {
        return renewalPeriodType;
    }

    public void setRenewalPeriodType(String renewalPeriodType) {
        this.renewalPeriodType = renewalPeriodType;
    }

    public String getReportTier() {
        return reportTier;
    }

    public void setReportTier(String reportTier) {
        this.reportTier = reportTier;
    }

    public String getGooglePlayStoreSKU() {
        return googlePlayStoreSKU;
    }

    public void setGooglePlayStoreSKU(String googlePlayStoreSKU) {
        this.googlePlayStoreSKU = googlePlayStoreSKU;
    }

    /**
     * Joins name and SKU with a colon, e.g. "Gold" and "x.monthly" give "Gold:x.monthly"; a null
     * in either part is written as the text "null".
     */
    public String toPayload() {
        return this.getName() + ":" + this.getGooglePlayStoreSKU();
    }

    /**
     * Strips the package prefix, so "com.elmetia.android.monthly" becomes "monthly". Returns
     * null when no SKU is set. replaceAll treats the prefix as a regular expression and removes
     * every match, not only a leading one.
     */
    public String getNakedSKU() {
        return this.getGooglePlayStoreSKU() != null ?
                this.getGooglePlayStoreSKU().replaceAll("com.elmetia.android.", "") : null;
    }

    /**
     * Dividing by 100.0 forces floating-point division: 1999 becomes 19.99, where integer division
     * by 100 would give 19.
     */
    public double toDollarAmount() {
        return this.getAmount() / 100.0;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public boolean hasTrialPeriod() {
        return hasTrialPeriod;
    }

    public void setHasTrialPeriod(boolean hasTrialPeriod) {
        this.hasTrialPeriod = hasTrialPeriod;
    }

    /**
     * Null when the JSON has no "addon_options" object, so callers must check before reading its
     * fields.
     */
    public AddOnOptions getAddOnOptions() {
        return addOnOptions;
    }

    public void setAddOnOptions(AddOnOptions addOnOptions) {
        this.addOnOptions = addOnOptions;
    }
}
