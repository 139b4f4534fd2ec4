package com.elmetia.lib.bv_android.http_requests;

import com.elmetia.lib.data.JSONDataStrictObject;

import org.json.JSONObject;

/**
 * An InfoPhone is a tabulation of facts about a phone.
 *
 * "creates" are for creating new stores for new data; make sure all the member properties are valid,
 * and that any computed items are included.
 */
public class InfoPhone extends JSONDataStrictObject {

    private enum DATA {
        caller_id,
        phone_number,
    }

    static public InfoPhone create(JSONObject json) {
        InfoPhone value = new InfoPhone();

        value.setJSON(json);
        return value;
    }

    static public InfoPhone create(String phone_number) {
        InfoPhone value = new InfoPhone();

        value.setPhoneNumber(phone_number);
        return value;
    }

    private InfoPhone() { }

    public String getPhoneCallerId() {
        return getJSONString(DATA.caller_id.toString());
    }
    public String getPhoneNumber() {
        return getJSONString(DATA.phone_number.toString());
    }

    public void setPhoneCallerId(String value) {
        setJSONString(DATA.caller_id.toString(), value);
    }
    void setPhoneNumber(String value) {
        setJSONString(DATA.phone_number.toString(), value);
    }
}
