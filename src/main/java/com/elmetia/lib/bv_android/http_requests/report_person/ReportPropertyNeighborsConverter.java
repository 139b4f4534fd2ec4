/*
 * Creates empty ReportPropertyNeighbors objects for getJSONObjectArray when neighbor results are
 * read.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;

final class ReportPropertyNeighborsConverter implements JSONDataObject.ItemCreator<ReportPropertyNeighbors> {
    @Override
    public ReportPropertyNeighbors createNewItem() {
        return new ReportPropertyNeighbors();
    }
}
