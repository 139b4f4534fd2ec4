/*
 * Reads the structured name of one contact from the Data table into JSON-backed fields. These
 * cover given, family and middle names, their phonetic forms, prefix, suffix and display name.
 * Rows are matched on the structured-name MIME type and the contact id, and each row's columns are
 * copied by position into a fresh object. read() returns a single object or null rather than a
 * list. All fields are stored and read through the inherited JSON string helpers, keyed by the
 * enum's constant names.
 */
package com.elmetia.lib.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;

public final class ContactName extends JSONDataStrictObject
{

  /**
   * Constant names are the JSON keys. The phonetic keys are spelled firstPhonetic, lastPhonetic
   * and middlePhonetic, so code reading the JSON directly must use these names and not the
   * accessor names.
   */
  enum DATA_NAME
  {
    display,
    first,
    last,
    middle,
    lastPhonetic,
    firstPhonetic,
    middlePhonetic,
    prefix,
    suffix
  }

  private static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

  /**
   * Placeholders are bound in order: the MIME type first, the contact id second.
   */
  private static final String SELECTION;

  static
  {
    final StringBuilder selection = new StringBuilder();
    selection.append(ContactsContract.Data.MIMETYPE);
    selection.append(" = ?");
    selection.append(" AND ");
    selection.append(ContactsContract.CommonDataKinds.Nickname.CONTACT_ID);
    selection.append(" = ?");
    SELECTION = selection.toString();
  }

  /**
   * read() walks these columns by position, so this order must match the setter calls there:
   * given, family, middle, the three phonetic names, prefix, suffix, and display name last.
   */
  private static final String[] PROJECTION;

  static
  {
    final ArrayList<String> projection = new ArrayList<String>();
    projection.add(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.PREFIX);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.SUFFIX);
    projection.add(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
    PROJECTION = projection.toArray(new String[]{});
  }

  /**
   * Each row replaces the previous object, so the result comes from the last row the cursor
   * returns. If that last row leaves the object empty, null is returned even when an earlier row
   * had data.
   */
  public static ContactName read(final Context context, final long contactId)
  {
    ContactName value = null;
    final ArrayList<String> selection_args = new ArrayList<String>();
    selection_args.add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
    selection_args.add(Long.toString(contactId));

    final Cursor cursor = context.getContentResolver().query(ContactName.CONTENT_URI, ContactName.PROJECTION, ContactName.SELECTION, selection_args.toArray(new String[]{}), null);
    while (cursor.moveToNext())
    {
      value = new ContactName();
      // Starts at -1 so that the pre-increment in the first getString gives index 0. The nine
      // calls then cover indexes 0 through 8, ending with the display name.
      int columnIndex = -1;
      value.setNameFirst(cursor.getString(++columnIndex));
      value.setNameLast(cursor.getString(++columnIndex));
      value.setNameMiddle(cursor.getString(++columnIndex));
      value.setNamePhoneticFirst(cursor.getString(++columnIndex));
      value.setNamePhoneticLast(cursor.getString(++columnIndex));
      value.setNamePhoneticMiddle(cursor.getString(++columnIndex));
      value.setNamePrefix(cursor.getString(++columnIndex));
      value.setNameSuffix(cursor.getString(++columnIndex));
      value.setNameDisplay(cursor.getString(++columnIndex));
      // An object with no stored fields is discarded, so callers get null rather than an empty
      // name.
      if (value.isJSONEmpty())
      {
        value = null;
      }
    } // end while() loop
    cursor.close();
    return value;
  }

  public String getNameDisplay()
  {
    return getJSONString(DATA_NAME.display.toString());
  }

  public String getNameFirst()
  {
    return getJSONString(DATA_NAME.first.toString());
  }

  public String getNameLast()
  {
    return getJSONString(DATA_NAME.last.toString());
  }

  public String getNameMiddle()
  {
    return getJSONString(DATA_NAME.middle.toString());
  }

  public String getNamePhoneticFirst()
  {
    return getJSONString(DATA_NAME.firstPhonetic.toString());
  }

  public String getNamePhoneticLast()
  {
    return getJSONString(DATA_NAME.lastPhonetic.toString());
  }

  public String getNamePhoneticMiddle()
  {
    return getJSONString(DATA_NAME.middlePhonetic.toString());
  }

  public String getNamePrefix()
  {
    return getJSONString(DATA_NAME.prefix.toString());
  }

  public String getNameSuffix()
  {
    return getJSONString(DATA_NAME.suffix.toString());
  }

  public void setNameDisplay(final String value)
  {
    setJSONString(DATA_NAME.display.toString(), value);
  }

  public void setNameFirst(final String value)
  {
    setJSONString(DATA_NAME.first.toString(), value);
  }

  public void setNameLast(final String value)
  {
    setJSONString(DATA_NAME.last.toString(), value);
  }

  public void setNameMiddle(final String value)
  {
    setJSONString(DATA_NAME.middle.toString(), value);
  }

  public void setNamePhoneticFirst(final String value)
  {
    setJSONString(DATA_NAME.firstPhonetic.toString(), value);
  }

  public void setNamePhoneticLast(final String value)
  {
    setJSONString(DATA_NAME.lastPhonetic.toString(), value);
  }

  public void setNamePhoneticMiddle(final String value)
  {
    setJSONString(DATA_NAME.middlePhonetic.toString(), value);
  }

  public void setNamePrefix(final String value)
  {
    setJSONString(DATA_NAME.prefix.toString(), value);
  }

  public void setNameSuffix(final String value)
  {
    setJSONString(DATA_NAME.suffix.toString(), value);
  }

}
