/*
 * Holds one email entry as JSON-backed fields and builds lists of these entries from two sources:
 * the device's accounts and a contact's email rows in the Android contacts provider. read()
 * queries by contact id and copies the address and label from each row. It keeps only rows that
 * leave the object non-empty, then adds the numeric type and its localized text. Duplicate rows
 * collapse through a HashMap keyed on toString(), so the result follows map order rather than
 * cursor order. Both builders return null instead of an empty list when nothing is found.
 */
package com.elmetia.lib.data.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elmetia.lib.data.JSONDataStrictObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class ContactEmailAddress extends JSONDataStrictObject
{

  /**
   * Constant names are the JSON keys, read back through toString(); renaming a constant changes
   * the stored key, so data written earlier can no longer be read.
   */
  private enum DATA
  {
    email,
    type,
    label,
    typeString
  }

  /**
   * read() depends on this column order: index 0 is the address, 1 the label and 2 the type.
   * Adding or reordering columns here needs the same change there.
   */
  private static final ArrayList<String> EMAIL_PROJECTION = new ArrayList<String>();

  static
  {
    ContactEmailAddress.EMAIL_PROJECTION.add(ContactsContract.CommonDataKinds.Email.ADDRESS);
    ContactEmailAddress.EMAIL_PROJECTION.add(ContactsContract.CommonDataKinds.Email.LABEL);
    ContactEmailAddress.EMAIL_PROJECTION.add(ContactsContract.CommonDataKinds.Email.TYPE);
  }

  /**
   * Turns each account known to AccountManager into one entry. The account name goes in the email
   * field, the account type goes in typeString, and the type is fixed to mobile. Returns null when
   * the account array is null or empty.
   */
  public static ArrayList<ContactEmailAddress> me(final Context context)
  {
    final AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
    final Account[] accounts = accountManager.getAccounts();
    if (accounts == null || accounts.length <= 0)
    {
      return null;
    }
    final ArrayList<ContactEmailAddress> values = new ArrayList<ContactEmailAddress>(accounts.length);
    for (final Account account : accounts)
    {
      final ContactEmailAddress value = new ContactEmailAddress();
      value.setEmail(account.name);
      value.setType(ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
      value.setTypeString(account.type);
      values.add(value);
    } // end for() loop
    return values;
  }

  public static ArrayList<ContactEmailAddress> read(final Context context, final long contactId)
  {
    // Filters on the contact id column, with the id passed as a bound argument rather than written
    // into the SQL text.
    final StringBuilder selection = new StringBuilder();
    final ArrayList<String> selectionArgs = new ArrayList<String>();
    selection.append(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
    selection.append(" = ?");
    selectionArgs.add(Long.toString(contactId));

    final Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactEmailAddress.EMAIL_PROJECTION.toArray(new String[]{}), selection.toString(), selectionArgs.toArray(new String[]{}), null);
    HashMap<String, ContactEmailAddress> values = null;
    while (cursor.moveToNext())
    {
      // A row is skipped only when both address and label are null; a row with either one present
      // goes on to the emptiness check.
      if (!(cursor.isNull(0) && cursor.isNull(1)))
      {
        final ContactEmailAddress value = new ContactEmailAddress();
        value.setEmail(cursor.getString(0));
        value.setLabel(cursor.getString(1));
        // The type is set only after this check, so a row that carries only a type is never kept.
        if (!value.isJSONEmpty())
        {
          value.setType(cursor.getInt(2));
          // With an empty string as the custom label, TYPE_CUSTOM rows get the generic resource
          // text rather than the row's own label.
          value.setTypeString(ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), value.getType(), "").toString());
          if (values == null)
          {
            values = new HashMap<String, ContactEmailAddress>();
          }
          // Entries whose toString() matches collapse into one, and the later row replaces the
          // earlier one.
          values.put(value.toString(), value);
        }
      }
    } // end while() loop
    cursor.close();
    // Returns null rather than an empty list when no row was kept, so callers must check for null.
    return values == null ? null : new ArrayList<ContactEmailAddress>(values.values());
  }

  public ContactEmailAddress()
  {
  }

  public ContactEmailAddress(final JSONObject json)
  {
    super(json);
  }

  public String getEmail()
  {
    return getJSONString(ContactEmailAddress.DATA.email.toString());
  }

  public String getLabel()
  {
    return getJSONString(ContactEmailAddress.DATA.label.toString());
  }

  public Integer getType()
  {
    return getJSONInt(ContactEmailAddress.DATA.type.toString());
  }

  public void setEmail(final String value)
  {
    setJSONString(ContactEmailAddress.DATA.email.toString(), value);
  }

  public void setLabel(final String value)
  {
    setJSONString(ContactEmailAddress.DATA.label.toString(), value);
  }

  public void setType(final int value)
  {
    setJSONInt(ContactEmailAddress.DATA.type.toString(), value);
  }

  public void setTypeString(final String value)
  {
    setJSONString(ContactEmailAddress.DATA.typeString.toString(), value);
  }

}
