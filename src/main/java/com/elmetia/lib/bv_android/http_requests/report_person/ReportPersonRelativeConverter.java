/*
 * Creates empty ReportPersonRelative objects for getJSONObjectArray while relatives are read.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;

final class ReportPersonRelativeConverter implements JSONDataObject.ItemCreator<ReportPersonRelative> {
    @Override
    public ReportPersonRelative createNewItem() {
        return new ReportPersonRelative();
    }
}
