/*
 * Wraps the "results" array of occupants as InfoPerson items. Unlike the other collections, it
 * supplies its item creator inline instead of using a separate converter class.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.InfoPerson;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportPropertyOccupantsCollection extends JSONDataStrictObject {
    public ArrayList<InfoPerson> getResults() {
        // A new anonymous creator is made on every call. It uses InfoPerson's no-argument
        // constructor rather than InfoPerson.create, which the other person accessors use.
        return getJSONObjectArray("results",
        new JSONDataObject.ItemCreator<InfoPerson>() {
                    @Override
                    public InfoPerson createNewItem() {
                        return new InfoPerson();
                    }
                });
    }
    public void setResults(final ArrayList<InfoPerson> values) {
        setJSONObjectArray("results", values);
    }
}
