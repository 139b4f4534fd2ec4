package com.elmetia.lib.data;

import org.json.JSONObject;

/**
 * This class is a strict variant of JSONDataObject. The difference lies in the methods that set
 * the data - null values in this class will result in removing the named value from the underlying
 * JSONObject. As a result, value keys are either exists with an actual value or do not exist.
 */
public class JSONDataStrictObject extends JSONDataObject {
    public JSONDataStrictObject() {
        super();
    }

    public JSONDataStrictObject(JSONObject pData) {
        super(pData);
    }

    @Override
    final <T> void setJSONValue(String theColumn, T value) {
        super.setJSONValue(theColumn, value);
        // Writes first, then deletes the key if it ended up as JSON null. This also covers empty
        // and "null" strings from setJSONString.
        if (isJSONNullItem(theColumn)) getJSON().remove(theColumn);
    }
}
