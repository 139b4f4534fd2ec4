/*
 * Supplies the blank ReportSocialWebScans instances that getJSONObjectArray fills, one for each
 * object element of the array.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataObject;

final class ReportSocialWebScansConverter implements JSONDataObject.ItemCreator<ReportSocialWebScans> {
    @Override public ReportSocialWebScans createNewItem() {
        return new ReportSocialWebScans();
    }
}
