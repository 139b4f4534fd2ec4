/*
 * Creates empty ReportPersonAlias objects for getJSONObjectArray when the "results" array is read.
 */
package com.elmetia.lib.bv_android.http_requests.report_person;

import com.elmetia.lib.data.JSONDataObject;

final class ReportPersonAliasConverter implements JSONDataObject.ItemCreator<ReportPersonAlias> {
    @Override
    public ReportPersonAlias createNewItem() {
        return new ReportPersonAlias();
    }
}
