/*
 * Loads a contact's nickname rows from the Data table into JSON-backed objects holding name, label
 * and numeric type. read() matches on the nickname MIME type and the contact id, then copies the
 * name and label. It keeps a row only if the object is then non-empty, adds the type, and removes
 * duplicates through a HashMap keyed on toString(). It returns null when no row is kept. It stores
 * no localized type text.
 */
package com.elmetia.lib.data.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class ContactNickName extends JSONDataStrictObject
{

  /**
   * Constant names are the JSON keys used by the accessors.
   */
  private enum DATA
  {
    name,
    type,
    label
  }

  private static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

  /**
   * Placeholders are bound in order: the MIME type, then the contact id.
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
   * read() relies on this order: 0 name, 1 label, 2 type.
   */
  private static final String[] PROJECTION;

  static
  {
    final ArrayList<String> projection = new ArrayList<String>();
    projection.add(ContactsContract.CommonDataKinds.Nickname.NAME);
    projection.add(ContactsContract.CommonDataKinds.Nickname.LABEL);
    projection.add(ContactsContract.CommonDataKinds.Nickname.TYPE);
    PROJECTION = projection.toArray(new String[]{});
  }

  public static ArrayList<ContactNickName> read(final Context context, final long contactId)
  {
    HashMap<String, ContactNickName> values = null;
    final ArrayList<String> selection_args = new ArrayList<String>();
    selection_args.add(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
    selection_args.add(Long.toString(contactId));

    final Cursor cursor = context.getContentResolver().query(ContactNickName.CONTENT_URI, ContactNickName.PROJECTION, ContactNickName.SELECTION, selection_args.toArray(new String[]{}), null);
    while (cursor.moveToNext())
    {
      final ContactNickName value = new ContactNickName();
      value.setNickNameName(cursor.getString(0));
      value.setNickNameLabel(cursor.getString(1));
      // The type is set only after this check, so a row with nothing but a type is dropped.
      if (!value.isJSONEmpty())
      {
        value.setNickNameType(cursor.getInt(2));
        if (values == null)
        {
          values = new HashMap<String, ContactNickName>();
        }
        // Rows with equal toString() values collapse, and the later row replaces the earlier one.
        values.put(value.toString(), value);
      }
    } // end while() loop
    cursor.close();
    // Returns null, not an empty list, when nothing is kept.
    return values == null ? null : new ArrayList<ContactNickName>(values.values());
  }

  public ContactNickName()
  {
  }

  public ContactNickName(final JSONObject json)
  {
    super(json);
  }

  public String getNickNameLabel()
  {
    return getJSONString(ContactNickName.DATA.label.toString());
  }

  public String getNickNameName()
  {
    return getJSONString(ContactNickName.DATA.name.toString());
  }

  public Integer getNickNameType()
  {
    return getJSONInt(ContactNickName.DATA.type.toString());
  }

  public void setNickNameLabel(final String value)
  {
    setJSONString(ContactNickName.DATA.label.toString(), value);
  }

  public void setNickNameName(final String value)
  {
    setJSONString(ContactNickName.DATA.name.toString(), value);
  }

  public void setNickNameType(final int value)
  {
    setJSONInt(ContactNickName.DATA.type.toString(), value);
  }

}
