/*
 * Holds one phone entry as JSON-backed fields (number, label, numeric type and its localized text)
 * and builds lists of these entries in two ways. me() wraps the device's own number from
 * AndroidDeviceInfo in a single mobile entry. read() queries the Phone content URI for one contact
 * and keeps rows that are non-empty after number and label are set. It merges duplicates through a
 * HashMap keyed on toString(). read() returns null when no row is kept, while me() always returns
 * a one-element list.
 */
package com.elmetia.lib.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elmetia.lib.data.JSONDataStrictObject;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class ContactPhoneNumber extends JSONDataStrictObject
{

  /**
   * Constant names are the JSON keys used by the accessors.
   */
  private enum DATA
  {
    number,
    type,
    label,
    typeString
  }

  /**
   * read() indexes the cursor by this order: 0 number, 1 label, 2 type.
   */
  private static final ArrayList<String> PHONE_NUMBER_PROJECTION = new ArrayList<String>();

  static
  {
    ContactPhoneNumber.PHONE_NUMBER_PROJECTION.add(ContactsContract.CommonDataKinds.Phone.NUMBER);
    ContactPhoneNumber.PHONE_NUMBER_PROJECTION.add(ContactsContract.CommonDataKinds.Phone.LABEL);
    ContactPhoneNumber.PHONE_NUMBER_PROJECTION.add(ContactsContract.CommonDataKinds.Phone.TYPE);
  }

  /**
   * The entry is built whatever getDevicePhoneNumber() returns. The label is fixed text, and the
   * type is mobile, with its text taken from the system resources.
   */
  public static ArrayList<ContactPhoneNumber> me(final Context context)
  {
    final ContactPhoneNumber value = new ContactPhoneNumber();
    value.setPhoneNumber(AndroidDeviceInfo.getInstance(context).getDevicePhoneNumber());
    value.setPhoneLabel("Android Mobile");
    value.setPhoneType(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
    value.setPhoneTypeString(ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), value.getPhoneType(), "").toString());
    final ArrayList<ContactPhoneNumber> values = new ArrayList<ContactPhoneNumber>(1);
    values.add(value);
    return values;
  }

  public static ArrayList<ContactPhoneNumber> read(final Context context, final long contactId)
  {
    final StringBuilder selection = new StringBuilder();
    final ArrayList<String> selectionArgs = new ArrayList<String>();
    selection.append(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
    selection.append(" = ?");
    selectionArgs.add(Long.toString(contactId));

    // Filters on the contact id column with the id passed as a bound argument. No MIME filter is
    // needed here, because the Phone content URI returns only phone rows.
    final Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactPhoneNumber.PHONE_NUMBER_PROJECTION.toArray(new String[]{}), selection.toString(), selectionArgs.toArray(new String[]{}), null);
    HashMap<String, ContactPhoneNumber> values = null;
    while (cursor.moveToNext())
    {
      final ContactPhoneNumber value = new ContactPhoneNumber();
      value.setPhoneNumber(cursor.getString(0));
      value.setPhoneLabel(cursor.getString(1));
      // The type is applied only after this check, so a row with nothing but a type is dropped.
      if (!value.isJSONEmpty())
      {
        value.setPhoneType(cursor.getInt(2));
        // An empty custom label makes TYPE_CUSTOM rows fall back to the generic resource text.
        value.setPhoneTypeString(ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), value.getPhoneType(), "").toString());
        if (values == null)
        {
          values = new HashMap<String, ContactPhoneNumber>();
        }
        // A later row with the same toString() replaces the earlier one.
        values.put(value.toString(), value);
      }
    } // end while() loop
    cursor.close();
    // Returns null instead of an empty list when nothing is kept.
    return values == null ? null : new ArrayList<ContactPhoneNumber>(values.values());
  }

  public ContactPhoneNumber()
  {
  }

  public ContactPhoneNumber(final JSONObject json)
  {
    super(json);
  }

  public String getPhoneLabel()
  {
    return getJSONString(ContactPhoneNumber.DATA.label.toString());
  }

  public String getPhoneNumber()
  {
    return getJSONString(ContactPhoneNumber.DATA.number.toString());
  }

  public Integer getPhoneType()
  {
    return getJSONInt(ContactPhoneNumber.DATA.type.toString());
  }

  public void setPhoneLabel(final String value)
  {
    setJSONString(ContactPhoneNumber.DATA.label.toString(), value);
  }

  public void setPhoneNumber(final String value)
  {
    setJSONString(ContactPhoneNumber.DATA.number.toString(), value);
  }

  public void setPhoneType(final int value)
  {
    setJSONInt(ContactPhoneNumber.DATA.type.toString(), value);
  }

  public void setPhoneTypeString(final String value)
  {
    setJSONString(ContactPhoneNumber.DATA.typeString.toString(), value);
  }

}
