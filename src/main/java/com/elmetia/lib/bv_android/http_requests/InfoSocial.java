package com.elmetia.lib.bv_android.http_requests;

import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

/**
 * An InfoSocial is a tabulation of facts about an email address.
 *
 * "creates" are for creating new stores for new data; make sure all the member properties are valid,
 * and that any computed items are included.
 */
public class InfoSocial extends JSONDataStrictObject {

    private enum DATA {
        email,
    }

    static public InfoSocial create(JSONObject json) {
        InfoSocial value = new InfoSocial();

        value.setJSON(json);
        return value;
    }

    static public InfoSocial create(String email) {
        InfoSocial value = new InfoSocial();

        value.setPersonEmail(email);
        return value;
    }

    private InfoSocial() {
    }

    public String getPersonEmail() {
        return getJSONString(DATA.email.toString());
    }

    void setPersonEmail(String value) {
        setJSONString(DATA.email.toString(), value);
    }
}
