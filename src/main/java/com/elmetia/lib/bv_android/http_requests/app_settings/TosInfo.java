/*
 * Stores whether the terms of service were accepted as a boolean in the "tos" setting's JSON,
 * which is read as false when the key is absent.
 */
package com.elmetia.lib.bv_android.http_requests.app_settings;

import com.elmetia.lib.bv_android.http_requests.ApiSQL;

@SuppressWarnings({ "unused" , "WeakerAccess" })
public final class TosInfo extends AppSettingInfo implements ApiSQL {
	private enum DATA { accepted }

	@Override
	protected ROW_NAMES getSqlName() { return ROW_NAMES.tos; }

	public boolean getTosAccepted() {
		final Boolean _return = this.getJSONBoolean(DATA.accepted.toString());
		return (_return == null) ? false : _return;
	}

	//
	// Public methods
	//

	public void setTosAccepted(final boolean accepted) {
		// The flag is raised only when the answer changes, and the old flag is ORed in so earlier
		// unsaved changes stay dirty; the value is written either way.
		this.isDirty = this.isDirty || (this.getTosAccepted() != accepted);
		this.setJSONBoolean(DATA.accepted.toString(), accepted);
	}

}
