/*
 * Keeps the signed-in user's account data as keys of the "user" setting's JSON. Getters read
 * straight from the JSON. Every setter but setUserReportCount ORs into the inherited isDirty flag,
 * so a change can be written by a save that checks the flag.
 */
package com.elmetia.lib.bv_android.http_requests.app_settings;

@SuppressWarnings({ "unused" , "WeakerAccess" })
public final class UserInfo extends AppSettingInfo {
	// The constant names are the JSON keys themselves, so renaming one stops values already saved
	// under the old name from being found.
	private enum DATA { 
		userCredits, 
		userEmail, 
		userIdCode, 
		userIdDevice, 
		userIdNumber, 
		userLoggedIn, 
		userPassword, 
		userReportCount, 
	}

	public Integer getUserCredits() { return this.getJSONInt(DATA.userCredits.toString()); }
	// A negative credit count means unlimited: -1 gives true, while 0, 5 or a missing count give
	// false.
	public boolean getUserCreditsUnlimited() { Integer credits = this.getUserCredits(); return ((credits != null) && (credits < 0)); }
	public String getUserEmailAddress() { return this.getJSONString(DATA.userEmail.toString()); }
	public String getUserEmailPassword() { return this.getJSONString(DATA.userPassword.toString()); }
	public String getUserIdCode() { return this.getJSONString(DATA.userIdCode.toString()); }
	public Integer getUserIdDevice() { return this.getJSONInt(DATA.userIdDevice.toString()); }
	public Long getUserIdNumber() { return this.getJSONLong(DATA.userIdNumber.toString()); }
	public boolean getUserLoggedIn() {
		final Boolean _return = this.getJSONBoolean(DATA.userLoggedIn.toString());
		return (_return == null) ? false : _return;
	}
	public Long getUserReportCount() { return this.getJSONLong(DATA.userReportCount.toString()); }

	public void setUserCredits(final Integer credits) {
		// The old flag is ORed in, so once raised it stays raised until something clears it; the
		// new value is stored whether or not it differed.
		this.isDirty = this.isDirty || (this.getUserCredits() != credits); 
		this.setJSONInt(DATA.userCredits.toString(), credits);
	}
	public void setUserEmailAddress(final String userEmail) { 
		this.isDirty = this.isDirty || (this.getUserEmailAddress() != userEmail);
		this.setJSONString(DATA.userEmail.toString(), userEmail);
	}
	public void setUserEmailPassword(final String password) {
		this.isDirty = this.isDirty || (this.getUserEmailPassword() != password);
		this.setJSONString(DATA.userPassword.toString(), password);
	}
	public void setUserIdCode(final String userIdCode) { 
		this.isDirty = this.isDirty || (this.getUserIdCode() != userIdCode);
		this.setJSONString(DATA.userIdCode.toString(), userIdCode);
	}
	public void setUserIdDevice(final Integer userDeviceId) { 
		this.isDirty = this.isDirty || (this.getUserIdDevice() != userDeviceId);
		this.setJSONInt(DATA.userIdDevice.toString(), userDeviceId);
	}

	public void setUserIdNumber(final Long userId) {
		this.isDirty = this.isDirty || (this.getUserIdNumber() != userId);
		this.setJSONLong(DATA.userIdNumber.toString(), userId); 
	}

	public void setUserLoggedIn(final Boolean accountIsValid) {
		// Compares by Boolean.equals against the getter's result, which is false when nothing is
		// stored, so passing null then still counts as a change.
		this.isDirty = this.isDirty || !Boolean.valueOf(this.getUserLoggedIn()).equals(accountIsValid);
		this.setJSONBoolean(DATA.userLoggedIn.toString(), accountIsValid);
	}

	// A report count change alone therefore leaves the dirty flag as it was.
	public void setUserReportCount(final Long reportCount) { 
		// does not mark the setting as dirty
		this.setJSONLong(DATA.userReportCount.toString(), reportCount); 
	}

	//
	// Package-level methods
	//

	UserInfo() { super(); }

	@Override
	AppSettingInfo.ROW_NAMES getSqlName() { return AppSettingInfo.ROW_NAMES.user; }

	// Gives this package the raw flag that the setters raise.
	boolean isDirty() { return this.isDirty; }

}
