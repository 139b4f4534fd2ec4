/*
 * Supplies blank ReportSocialPhotos instances for JSONDataObject to fill when it reads an object
 * array back.
 */
package com.elmetia.lib.bv_android.http_requests.report_social;

import com.elmetia.lib.data.JSONDataObject;

final class ReportSocialPhotosConverter implements JSONDataObject.ItemCreator<ReportSocialPhotos> {

    @Override
    public ReportSocialPhotos createNewItem() {
        return new ReportSocialPhotos();
    }
}
