/*
 * Holds one phone-lookup summary as a strict JSON object. parse copies fields from a server
 * response record into keys named by the private DATA enum, and the typed getters read them back
 * from those keys. In two places the server field names differ from the stored keys: web_url is
 * stored under source_url, and city and state are joined into location. The request id is kept in
 * a plain field outside the JSON data.
 */
package com.elmetia.lib.bv_android.http_requests.report_phone;

import android.content.Context;

import com.elmetia.lib.bv_android.http_requests.ApiSQL;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import org.apache.commons.lang.NotImplementedException;

public final class PhoneOverview extends JSONDataStrictObject implements ApiSQL {

    /**
     * Stored key names. Each getter and setter uses the constant's toString(), which for an enum
     * is its declared name, so renaming a constant changes the key the value is stored under.
     */
    private enum DATA {caller_id, carrier, comment_count, location, phone_number, phone_type, source_url, spam_score}

    /**
     * Request id set by setRequestId and returned by getRequestId; null until it is set.
     */
    private Long _id;

    @Override
    public void databaseDelete(Context context) {
    }

    @Override
    public boolean databaseLoad(Context context) {
        return false;
    }

    @Override
    public void databaseSave(Context context) {
    }

    public String getPhoneOverviewCallerId() {
        return getJSONString(DATA.caller_id.toString());
    }

    public String getPhoneOverviewCarrier() {
        return getJSONString(DATA.carrier.toString());
    }

    public Long getPhoneOverviewCommentCount() {
        return getJSONLong(DATA.comment_count.toString());
    }

    public String getPhoneOverviewLocation() {
        return getJSONString(DATA.location.toString());
    }

    public String getPhoneOverviewPhoneNumber() {
        return getJSONString(DATA.phone_number.toString());
    }

    public String getPhoneOverviewPhoneType() {
        return getJSONString(DATA.phone_type.toString());
    }

    public String getPhoneOverviewSourceUrl() {
        return getJSONString(DATA.source_url.toString());
    }

    public Long getPhoneOverviewSpamScore() {
        return getJSONLong(DATA.spam_score.toString());
    }

    @Override
    public Long getRequestId() {
        return _id;
    }

    @Override
    public boolean getRequestIsDirty() {
        throw new NotImplementedException();
    }

    /**
     * Maps a server response record into this object; it is package-private, so only code in this
     * package fills it this way. Server keys are read here, and stored keys come from DATA.
     * Example: with city Austin and state TX both present, getJSONStringConcatinated with the ", "
     * separator gives the location "Austin, TX".
     */
    void parse(JSONDataObject json) {

        setPhoneOverviewPhoneNumber(json.getJSONString("phone_number"));
        setPhoneOverviewCallerId(json.getJSONString("caller_id"));
        setPhoneOverviewSpamScore(json.getJSONLong("spam_score"));
        // The server sends the link as web_url; it is kept under the source_url key that
        // getPhoneOverviewSourceUrl reads.
        setPhoneOverviewSourceUrl(json.getJSONString("web_url"));
        setPhoneOverviewCarrier(json.getJSONString("carrier"));
        setPhoneOverviewCommentCount(json.getJSONLong("comment_count"));
        setPhoneOverviewLocation(json.getJSONStringConcatinated(", ", new String[]{"city", "state"}));
    }

    public void setPhoneOverviewCallerId(String value) {
        setJSONString(DATA.caller_id.toString(), value);
    }

    public void setPhoneOverviewCarrier(String value) {
        setJSONString(DATA.carrier.toString(), value);
    }

    public void setPhoneOverviewCommentCount(Long value) {
        setJSONLong(DATA.comment_count.toString(), value);
    }

    public void setPhoneOverviewLocation(String value) {
        setJSONString(DATA.location.toString(), value);
    }

    public void setPhoneOverviewPhoneNumber(String value) {
        setJSONString(DATA.phone_number.toString(), value);
    }

    public void setPhoneOverviewPhoneType(String value) {
        setJSONString(DATA.phone_type.toString(), value);
    }

    public void setPhoneOverviewSourceUrl(String value) {
        setJSONString(DATA.source_url.toString(), value);
    }

    public void setPhoneOverviewSpamScore(Long value) {
        setJSONLong(DATA.spam_score.toString(), value);
    }

    @Override
    public void setRequestId(Long id) {
        _id = id;
    }
}
