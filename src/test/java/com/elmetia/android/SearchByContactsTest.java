/*
 * Tests of the screen that searches by the device's contacts. A Robolectric content provider is
 * registered under the contacts authority and given a few data rows. The screen's pick intent is
 * answered with one contact's URI, after which that contact's names and addresses appear; tapping
 * one opens the matching search form with its fields filled in. The tests also check that rotation
 * keeps the list without starting a second picker, and that a canceled pick closes the screen with
 * a toast.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchByContactsTest extends HostedTest {
	/**
	 * Stands in for Android's contacts provider: the data rows of the device's contacts (names and
	 * e-mail addresses), queried as ContactsContract's data and data/emails tables.
	 */
	public static final class Contacts extends ContentProvider {
		/**
		 * In-memory database, made in onCreate. Each provider instance has its own database, and
		 * the rows are lost with the instance.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// One table shaped like the ContactsContract.Data columns the screen reads:
			// contact_id, mimetype, and data1 to data3.
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// An e-mail query is narrowed to e-mail rows. The code puts a mimetype test in front
			// and wraps the caller's selection in parentheses, so that an OR inside the selection
			// cannot bypass the mimetype test. For example, "contact_id = ?" with ["7"] becomes
			// "mimetype = ? AND (contact_id = ?)" with [email type, "7"]. The selectionArgs must
			// not be null on this path, because their length is read.
			if (uri.equals(Email.CONTENT_URI)) {
				final String[] args = new String[selectionArgs.length + 1];
				args[0] = Email.CONTENT_ITEM_TYPE;
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
				return db.query("data", projection, Data.MIMETYPE + " = ? AND (" + selection + ")", args, null, null, sortOrder);
			}
			// A plain data query passes through unchanged.
			if (uri.equals(Data.CONTENT_URI)) {
				return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
			}
			// Any other URI is refused, so a lookup on a table this provider does not model fails
			// at once.
			throw new IllegalArgumentException("Unknown uri " + uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The URI is ignored and every insert goes to the single table. db.insert returns the
			// new row id, or -1 on failure, and that id is appended to the data URI.
			return ContentUris.withAppendedId(Data.CONTENT_URI, db.insert("data", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Adds one data row for a contact through the app's resolver. The resolver routes it to the
	 * provider registered under the contacts authority, so the provider must already be built.
	 */
	private void add(long contact, String mimetype, String data1, String data2, String data3) {
		final ContentValues values = new ContentValues();
		values.put(Data.CONTACT_ID, contact);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, data1);
		values.put(Data.DATA2, data2);
		values.put(Data.DATA3, data3);
		host.app.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	@Test
	public void aPickedContactsNamesAndAddressesOpenTheirFormsFilledIn() {
		// The provider is registered before any add, so that both the inserts and the screen's
		// queries reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		// Contact 7 has a name and two addresses, and contact 8 has one of each. Only contact 7 is
		// picked, so contact 8's rows must not appear.
		add(7, StructuredName.CONTENT_ITEM_TYPE, "Lena Okafor", "Lena", "Okafor");
		add(7, Email.CONTENT_ITEM_TYPE, "lena.okafor@example.com", null, null);
		add(7, Email.CONTENT_ITEM_TYPE, "lena@work.example", null, null);
		add(8, StructuredName.CONTENT_ITEM_TYPE, "John Carter", "John", "Carter");
		add(8, Email.CONTENT_ITEM_TYPE, "john.carter@example.com", null, null);
		acceptTermsOfService();

		host.start(UiActivityHome.class);
		host.click("Check Contacts");
		final UiActivitySearchByContacts screen = host.runUntilScreen(UiActivitySearchByContacts.class);
		// The screen starts the picker by itself; the test waits until the pick intent is recorded
		// in host.outside.
		host.runUntil(() -> !host.outside.isEmpty());
		final Intent pick = host.outside.get(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// Answers the picker as Android would, with a Contacts URI that ends in contact id 7.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
		host.runUntil(() -> host.texts().containsAll(Arrays.asList("Lena Okafor", "lena.okafor@example.com", "lena@work.example")));
		assertFalse(host.texts().contains("John Carter"));
		assertFalse(host.texts().contains("john.carter@example.com"));

		// A turn of the device keeps the list and opens no second picker
		host.rotate();
		host.settle();
		assertTrue(host.texts().containsAll(Arrays.asList("Lena Okafor", "lena.okafor@example.com", "lena@work.example")));
		// Still only one recorded intent, so the rotated screen did not start the picker again.
		assertEquals(1, host.outside.size());

		host.click("Lena Okafor");
		final UiActivityReportPersonSearchForm person = host.runUntilScreen(UiActivityReportPersonSearchForm.class);
		// The name row's data2 and data3 fill the first-name and last-name fields.
		assertEquals("Lena", ((EditText) person.findViewById(R.id.ui_edit_text_name_first)).getText().toString());
		assertEquals("Okafor", ((EditText) person.findViewById(R.id.ui_edit_text_name_last)).getText().toString());
		host.click("Cancel");

		// Cancel returns to the contacts screen, and its list is still there for the e-mail row.
		host.runUntilScreen(UiActivitySearchByContacts.class);
		host.click("lena@work.example");
		final UiActivityReportSocialSearchForm email = host.runUntilScreen(UiActivityReportSocialSearchForm.class);
		assertEquals("lena@work.example", ((EditText) email.findViewById(R.id.ui_edit_text_email)).getText().toString());
	}

	@Test
	public void aCanceledPickerClosesTheScreen() {
		acceptTermsOfService();
		host.start(UiActivityHome.class);
		host.click("Check Contacts");
		final UiActivitySearchByContacts screen = host.runUntilScreen(UiActivitySearchByContacts.class);
		host.runUntil(() -> !host.outside.isEmpty());
		// The canceled result carries no data intent.
		shadowOf(screen).receiveResult(host.outside.get(0), Activity.RESULT_CANCELED, null);
		host.runUntilScreen(UiActivityHome.class);
		// A canceled pick closes the contacts screen, returns to Home and shows this toast.
		assertEquals("No Contact Selected!", ShadowToast.getTextOfLatestToast());
	}
}
