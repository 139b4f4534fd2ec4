/*
 * Loads a contact's instant-messaging rows from the generic Data table and holds each one as
 * JSON-backed fields: handle, label, protocol, custom protocol, numeric type and its localized
 * text. Rows are matched by the IM MIME type and the contact id, and their columns are copied in
 * projection order. A row is dropped if the object stays empty, and duplicates are removed by
 * toString() through a HashMap. The result is null when no row is kept, otherwise a list in map
 * order.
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

public final class ContactIm extends JSONDataStrictObject
{

  /**
   * Constant names are the JSON keys used by every getter and setter below.
   */
  private enum DATA
  {
    data,
    type,
    typeString,
    label,
    protocol,
    customProtocol
  }

  private static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

  /**
   * Has two placeholders, the MIME type first and the contact id second; read() must bind its
   * arguments in that order.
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
   * read() indexes the cursor by this order: 0 data, 1 label, 2 protocol, 3 custom protocol, 4
   * type.
   */
  private static final String[] PROJECTION;

  static
  {
    final ArrayList<String> projection = new ArrayList<String>();
    projection.add(ContactsContract.CommonDataKinds.Im.DATA);
    projection.add(ContactsContract.CommonDataKinds.Im.LABEL);
    projection.add(ContactsContract.CommonDataKinds.Im.PROTOCOL);
    projection.add(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL);
    projection.add(ContactsContract.CommonDataKinds.Im.TYPE);
    PROJECTION = projection.toArray(new String[]{});
  }

  public static ArrayList<ContactIm> read(final Context context, final long contactId)
  {
    HashMap<String, ContactIm> values = null;
    final ArrayList<String> selection_args = new ArrayList<String>();
    selection_args.add(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
    selection_args.add(Long.toString(contactId));

    final Cursor cursor = context.getContentResolver().query(ContactIm.CONTENT_URI, ContactIm.PROJECTION, ContactIm.SELECTION, selection_args.toArray(new String[]{}), null);
    while (cursor.moveToNext())
    {
      final ContactIm value = new ContactIm();
      value.setImData(cursor.getString(0));
      value.setImLabel(cursor.getString(1));
      // The protocol column is read with getString, so a numeric protocol code is stored as its
      // decimal text.
      value.setImProtocol(cursor.getString(2));
      value.setImCustomProtocol(cursor.getString(3));
      // The type and its label are added only after this check, so they never by themselves make a
      // row count as present.
      if (!value.isJSONEmpty())
      {
        value.setImType(cursor.getInt(4));
        // An empty custom label means TYPE_CUSTOM rows get the generic resource text rather than
        // the row's own label.
        value.setImTypeString(ContactsContract.CommonDataKinds.Im.getTypeLabel(context.getResources(), value.getImType(), "").toString());
        if (values == null)
        {
          values = new HashMap<String, ContactIm>();
        }
        // Rows with equal toString() collapse, and the last one read is kept.
        values.put(value.toString(), value);
      }
    } // end while() loop
    cursor.close();
    // Returns null rather than an empty list when nothing was kept.
    return values == null ? null : new ArrayList<ContactIm>(values.values());
  }

  public ContactIm()
  {
  }

  public ContactIm(final JSONObject json)
  {
    super(json);
  }

  public String getImCustomProtocol()
  {
    return getJSONString(ContactIm.DATA.customProtocol.toString());
  }

  public String getImData()
  {
    return getJSONString(ContactIm.DATA.data.toString());
  }

  public String getImLabel()
  {
    return getJSONString(ContactIm.DATA.label.toString());
  }

  public String getImProtocol()
  {
    return getJSONString(ContactIm.DATA.protocol.toString());
  }

  public Integer getImType()
  {
    return getJSONInt(ContactIm.DATA.type.toString());
  }

  public String getImTypeString()
  {
    return getJSONString(ContactIm.DATA.typeString.toString());
  }

  public void setImCustomProtocol(final String value)
  {
    setJSONString(ContactIm.DATA.customProtocol.toString(), value);
  }

  public void setImData(final String value)
  {
    setJSONString(ContactIm.DATA.data.toString(), value);
  }

  public void setImLabel(final String value)
  {
    setJSONString(ContactIm.DATA.label.toString(), value);
  }

  public void setImProtocol(final String value)
  {
    setJSONString(ContactIm.DATA.protocol.toString(), value);
  }

  public void setImType(final Integer value)
  {
    setJSONInt(ContactIm.DATA.type.toString(), value);
  }

  public void setImTypeString(final String value)
  {
    setJSONString(ContactIm.DATA.typeString.toString(), value);
  }

}
