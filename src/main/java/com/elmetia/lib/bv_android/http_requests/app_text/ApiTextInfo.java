/*
 * Downloads one piece of app text and caches it in a name/value table, keyed by a TEXT_FIELDS
 * constant. requestExecImpl stores the fetched string through setText, which raises the dirty
 * flag. databaseSave writes it through the inner converter, and databaseLoad fills this object
 * from the table and clears the flag.
 */
package com.elmetia.lib.bv_android.http_requests.app_text;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elmetia.lib.bv_android.http_requests.ApiContentProvider;
import com.elmetia.lib.bv_android.http_requests.ApiContentProviderConverter;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBadAccountData;
import com.elmetia.lib.bv_android.http_requests.ApiSQL;
import com.elmetia.lib.data.JSONDataObject;
import com.elmetia.lib.http_request.AppHttpRequest;
import com.elmetia.lib.local_services.SQLTableColumns;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({ "unused" , "WeakerAccess" })
public abstract class ApiTextInfo extends ApiRequestBadAccountData implements ApiSQL {
	// Raised by every setText; cleared by loads and by saves through the converter.
	private boolean isDirty = false;
	private String value = null;

	//
	// Protected API to be implemented by subclasses
	//

	protected enum TEXT_FIELDS { faq , terms_of_service }

	protected abstract String getHttpPath();
	protected abstract TEXT_FIELDS getTextField();

	// The unique name column keeps at most one row per text field. The projection order _ID, name,
	// value is the order in which the converter's load reads columns by index.
	public static SQLTableColumns create() {
		final ArrayList<String> create = new ArrayList<>();
		final ArrayList<String> projection = new ArrayList<>();

		create.add("_ID INTEGER PRIMARY KEY AUTOINCREMENT");
		create.add("name VARCHAR(255) NOT NULL");
		create.add("value TEXT");
		create.add("UNIQUE(name)");

		projection.add("_ID");
		projection.add("name");
		projection.add("value");

		return new SQLTableColumns("bv_text", create.toArray(new String[0]), projection.toArray(new String[0]));
	}

	//
	// Override ApiSQL
	//

	@Override
	public void databaseDelete(final Context context) { new ApiTextInfo.ApiTextInfoConverter(context, this).delete(this); }

	@Override
	public final boolean databaseLoad(final Context context) {
		// The converter is built around this object, so load returns this same instance. The flag
		// is cleared last because setText raises it, and false means no row matched, leaving this
		// object unchanged.
		final ApiTextInfo request = (new ApiTextInfo.ApiTextInfoConverter(context, this)).load();
		if (request == null) { return false; }
		this.setRequestId(request.getRequestId());
		this.setText(request.getText());
		this.setRequestIsDirty(false);
		return true;
	}

	@Override
	public final void databaseSave(final Context context) { new ApiTextInfo.ApiTextInfoConverter(context, this).save(this); }

	//
	// Public methods
	//

	protected final String getText() { return value; }

	@Override
	public final boolean getRequestIsDirty() { return this.isDirty; }

	//
	// Override ApiRequest
	//

	@Override 
	protected final void requestExecImpl(final Context context) throws Exception {
		final HashMap<String, Object> arguments = new HashMap<>();
		AndroidDeviceInfo.getInstance(context).putElmeTia(arguments);

		final AppHttpRequest httpRequest = new AppHttpRequest(context, AppHttpRequest.MODE.get, this.getHttpPath(), arguments, this.BASIC_AUTH());
		final JSONDataObject jsonResults = this.parseHttpRequest(httpRequest, context);

		// The string is read under the enum constant's name, for example "faq", and setText marks
		// it dirty so a following databaseSave stores it.
		this.setText(jsonResults.getJSONString(this.getTextField().toString()));
	}

	//
	// Package-level methods
	//

	final void setRequestIsDirty(final boolean value) { this.isDirty = value; }
	// Any assignment, even of the same text, raises the flag, so code filling from the database
	// must clear it afterwards.
	protected final void setText(final String value) {
		this.setRequestIsDirty(true);
		this.value = value;
	}

	//
	// Inner classes
	//

	static class ApiTextInfoConverter extends ApiContentProviderConverter<ApiTextInfo> {
		private final ApiTextInfo output;

		ApiTextInfoConverter(Context context, ApiTextInfo output) { 
			super(context, ApiContentProvider.TABLE_TEXT);
			this.output = output; 
		}

		//
		// Override ApiContentProviderConverter
		//

		@Override
		public void delete(ApiTextInfo value) {
			final HashMap<String, Object> args = new HashMap<>(1);
			args.put("name", output.getTextField().toString());
			// After the row is deleted, clearing the id and raising the flag makes the next save
			// insert a fresh row.
			this.delete(output.getRequestId(), args);
			value.setRequestId(null);
			value.setRequestIsDirty(true);
		}

		@Override
		public ApiTextInfo find(ApiTextInfo value) { return this.load(); }

		@Override
		public ApiTextInfo load() {
			ApiTextInfo value = null;
			final HashMap<String, Object> args = new HashMap<>(1);
			args.put("name", output.getTextField());
			final Cursor cursor = this.query(output.getRequestId(), args);
			while (cursor.moveToNext() && (value == null)) {
				int i = 0;
				final long request_id = cursor.getLong(i++);
				// skip the name column
				cursor.getString(i++);
				final String request_value = cursor.isNull(i) ? null : cursor.getString(i++);

				value = this.output;
				value.setRequestId(request_id);
				// setText raises the flag, so it must come before setRequestIsDirty(false), or a
				// freshly loaded text would count as unsaved.
				value.setText(request_value);
				value.setRequestIsDirty(false);
			}
			cursor.close();

			return value;
		}

		@Override
		public void save(ApiTextInfo value) {
			if (value.getRequestIsDirty()) {
				final ContentValues values = new ContentValues();
				values.put("value", value.getText());
				if (value.getRequestId() == null) {
					values.put("name", output.getTextField().toString());
					// The trailing id of the inserted row's URI becomes the request id, so later
					// saves update by _ID.
					value.setRequestId(ContentUris.parseId(this.resolver.insert(this.uriTable, values)));
				} else {
					this.resolver.update(this.uriTable, values, "_ID = ?", new String[]{ value.getRequestId().toString() });
				}
				value.setRequestIsDirty(false);
			}
		}
	}
}
