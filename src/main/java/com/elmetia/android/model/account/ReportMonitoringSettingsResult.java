/*
 * Gson-mapped result for report monitoring settings, where each @SerializedName ties a snake_case
 * JSON key to a field and id takes its key from Gson's field naming. It holds four independent
 * toggles, two plain (digest and instant) and two push-prefixed, plus three timestamps kept as raw
 * strings without parsing. Any key missing from the JSON leaves its field at the Java default:
 * zero for id, false for the flags and null for the strings.
 */
package com.elmetia.android.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Report monitoring settings.
 */
public class ReportMonitoringSettingsResult implements Serializable {

    private long id;

    @SerializedName("digest_enabled")
    private boolean enableDigest;

    @SerializedName("instant_enabled")
    private boolean enableInstant;

    /**
     * Date strings are stored exactly as received, so callers must parse them themselves.
     */
    @SerializedName("next_digest_mailing_at")
    private String nextDigestDate;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("push_digest_enabled")
    private boolean enablePushDigest;

    @SerializedName("push_instant_enabled")
    private boolean enablePushInstant;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isEnableDigest() {
        return enableDigest;
    }

    public void setEnableDigest(boolean enableDigest) {
        this.enableDigest = enableDigest;
    }

    public boolean isEnableInstant() {
        return enableInstant;
    }

    public void setEnableInstant(boolean enableInstant) {
        this.enableInstant = enableInstant;
    }

    public String getNextDigestDate() {
        return nextDigestDate;
    }

    public void setNextDigestDate(String nextDigestDate) {
        this.nextDigestDate = nextDigestDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isEnablePushDigest() {
        return enablePushDigest;
    }

    public void setEnablePushDigest(boolean enablePushDigest) {
        this.enablePushDigest = enablePushDigest;
    }

    public boolean isEnablePushInstant() {
        return enablePushInstant;
    }

    public void setEnablePushInstant(boolean enablePushInstant) {
        this.enablePushInstant = enablePushInstant;
    }
}
