package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.bv_android.http_requests.InfoLocation;
import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public class ReportPersonAddressesCollection extends JSONDataStrictObject {

    /**
     * Get a collection of addresses.
     * <p>
     * @return A collection of addresses.
     */
    public ArrayList<InfoLocation> getResults() {
        // A new converter is built on every call. Reads and writes share the "results" key, so
        // both must change together.
        return getJSONObjectArray("results", new ReportPersonAddressesConverter());
    }

    /**
     * Sets a collection of addresses.
     * <p>
     * @param addresses The addresses.
     */
    public void setResults(ArrayList<InfoLocation> addresses) {
        setJSONObjectArray("results", addresses);
    }
}
