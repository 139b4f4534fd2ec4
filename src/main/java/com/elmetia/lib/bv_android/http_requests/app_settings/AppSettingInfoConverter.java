/*
 * Keeps one AppSettingInfo as a named row of the app-settings table, with the row's value column
 * holding the setting's string form. The converter is tied to one output object. Load fills that
 * same object from the first row it can parse. Save writes the object back only while it is dirty:
 * it inserts when there is no request id and updates by _ID otherwise.
 */
package com.elmetia.lib.bv_android.http_requests.app_settings;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elmetia.lib.bv_android.http_requests.ApiContentProvider;
import com.elmetia.lib.bv_android.http_requests.ApiContentProviderConverter;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.json.JSONException;
import org.json.JSONObject;

final class AppSettingInfoConverter extends ApiContentProviderConverter<AppSettingInfo> {
	/**
	 * The setting whose row name selects the row, and the instance that load fills and returns.
	 */
	private final AppSettingInfo output;

	protected AppSettingInfoConverter(Context context, AppSettingInfo output) {
		super(context, ApiContentProvider.TABLE_APP_SETTINGS);
		this.output = output;
	}

	//
	// Override ApiContentProviderConverter
	//

	@Override
	public void delete(AppSettingInfo value) {
		// The row is not removed: the JSON is cleared, the setting is marked dirty and then saved,
		// so the row stays under its name holding the emptied setting's string form.
		value.setJSON(null);
		value.setRequestIsDirty(true);
		this.save(value);
	}

	@Override
	public AppSettingInfo find(AppSettingInfo value) {
		throw new NotImplementedException();
	}

	@Override
	public AppSettingInfo load() {
		AppSettingInfo value = null;
		final HashMap<String, Object> args = new HashMap<>(1);
		args.put("name", output.getSqlName());
		final Cursor cursor = this.query(output.getRequestId(), args);
		// Only one row is taken. A row whose value fails to parse as JSON resets value to null, so
		// the next row is tried, and null is returned if no row parses.
		while (cursor.moveToNext() && (value == null)) {
			int i = 0;
			final long request_id = cursor.getLong(i++);
			// skip the name column
			cursor.getString(i++);
			final String request_data = cursor.isNull(i) ? null : cursor.getString(i++);

			try {
				value = this.output;
				value.setRequestId(request_id);
				value.setRequestIsDirty(false);
				value.setJSON((request_data == null) ? null : new JSONObject(request_data));
			} catch (JSONException e) {
				Log.e(AndroidDeviceInfo.getInstance(this.context).getAppPackage(), e.getMessage(), e);
				value = null;
			}
		}
		cursor.close();

		return value;
	}

	@Override
	public void save(AppSettingInfo value) {
		if (value.getRequestIsDirty()) {
			final ContentValues values = new ContentValues();
			values.put("value", value.toString());
			if (value.getRequestId() == null) {
				values.put("name", output.getSqlName().toString());
				// insert returns the new row's URI, and parseId takes its trailing id, so later
				// saves update that row instead of inserting again.
				value.setRequestId(ContentUris.parseId(this.resolver.insert(this.uriTable, values)));
			} else {
				this.resolver.update(this.uriTable, values, "_ID = ?", new String[]{value.getRequestId().toString()});
			}
			value.setRequestIsDirty(false);
		}
	}

}
