/*
 * Loads a contact's organization rows from the Data table into JSON-backed objects. Each holds
 * company, label, title, department, job description, symbol, phonetic name, office location,
 * numeric type and its localized text. read() binds the organization MIME type and the contact id,
 * copies the eight text columns by position, and drops rows that leave the object empty. It then
 * adds the type and its label to each kept row. Duplicate rows merge through a HashMap keyed on
 * toString(), so the list follows map order, and null is returned when nothing is kept.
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

public final class ContactOrganization extends JSONDataStrictObject
{

  /**
   * Constant names become the JSON keys. The title key is literally "Title" with a capital letter,
   * so any code reading this JSON directly must use that spelling.
   */
  private enum DATA
  {
    company,
    type,
    typeString,
    label,
    Title,
    department,
    jobDescription,
    symbol,
    phoneticName,
    officeLocation,
    phoneticNameStyle
  }

  private static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

  /**
   * The first placeholder takes the MIME type and the second takes the contact id.
   */
  private static final String SELECTION;

  static
  {
    final StringBuilder selection = new StringBuilder();
    selection.append(ContactsContract.Data.MIMETYPE);
    selection.append(" = ?");
    selection.append(" AND ");
    selection.append(ContactsContract.CommonDataKinds.Organization.CONTACT_ID);
    selection.append(" = ?");
    SELECTION = selection.toString();
  }

  /**
   * Positions here drive read(): 0 company, 1 label, 2 title, 3 department, 4 job description, 5
   * symbol, 6 phonetic name, 7 office location, 8 type. Inserting a column shifts every later
   * index there.
   */
  private static final String[] PROJECTION;

  static
  {
    final ArrayList<String> projection = new ArrayList<String>();
    projection.add(ContactsContract.CommonDataKinds.Organization.COMPANY);
    projection.add(ContactsContract.CommonDataKinds.Organization.LABEL);
    projection.add(ContactsContract.CommonDataKinds.Organization.TITLE);
    projection.add(ContactsContract.CommonDataKinds.Organization.DEPARTMENT);
    projection.add(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION);
    projection.add(ContactsContract.CommonDataKinds.Organization.SYMBOL);
    projection.add(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME);
    projection.add(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION);
    projection.add(ContactsContract.CommonDataKinds.Organization.TYPE);
    PROJECTION = projection.toArray(new String[]{});
  }

  /**
   * Each call opens and closes its own cursor, and nothing is cached between calls.
   */
  public static ArrayList<ContactOrganization> read(final Context context, final long contactId)
  {
    HashMap<String, ContactOrganization> values = null;
    final ArrayList<String> selection_args = new ArrayList<String>();
    selection_args.add(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
    selection_args.add(Long.toString(contactId));

    final Cursor cursor = context.getContentResolver().query(ContactOrganization.CONTENT_URI, ContactOrganization.PROJECTION, ContactOrganization.SELECTION, selection_args.toArray(new String[]{}), null);
    while (cursor.moveToNext())
    {
      final ContactOrganization value = new ContactOrganization();
      value.setOrganizationCompany(cursor.getString(0));
      value.setOrganizationLabel(cursor.getString(1));
      value.setOrganizationTitle(cursor.getString(2));
      value.setOrganizationDepartment(cursor.getString(3));
      value.setOrganizationJobDescription(cursor.getString(4));
      value.setOrganizationSymbol(cursor.getString(5));
      value.setOrganizationPhoneticName(cursor.getString(6));
      value.setOrganizationOfficeLocation(cursor.getString(7));
      // The check runs before the type is stored, so the type column alone never keeps a row.
      if (!value.isJSONEmpty())
      {
        value.setOrganizationType(cursor.getInt(8));
        // Passing an empty custom label gives TYPE_CUSTOM rows the generic resource text rather
        // than the row's label.
        value.setOrganizationTypeString(ContactsContract.CommonDataKinds.Organization.getTypeLabel(context.getResources(), value.getOrganizationType(), "").toString());
        if (values == null)
        {
          values = new HashMap<String, ContactOrganization>();
        }
        // Rows whose toString() is equal collapse to one entry, and the later row replaces the
        // earlier one.
        values.put(value.toString(), value);
      }
    } // end while() loop
    cursor.close();
    // Callers get null rather than an empty list when no row passes the check.
    return values == null ? null : new ArrayList<ContactOrganization>(values.values());
  }

  public ContactOrganization()
  {
  }

  /**
   * Builds from a JSONObject through the superclass; fields are then looked up by the DATA key
   * names.
   */
  public ContactOrganization(final JSONObject json)
  {
    super(json);
  }

  public String getOrganizationCompany()
  {
    return getJSONString(ContactOrganization.DATA.company.toString());
  }

  public String getOrganizationDepartment()
  {
    return getJSONString(ContactOrganization.DATA.department.toString());
  }

  public String getOrganizationJobDescription()
  {
    return getJSONString(ContactOrganization.DATA.jobDescription.toString());
  }

  public String getOrganizationLabel()
  {
    return getJSONString(ContactOrganization.DATA.label.toString());
  }

  public String getOrganizationOfficeLocation()
  {
    return getJSONString(ContactOrganization.DATA.officeLocation.toString());
  }

  public String getOrganizationPhoneticName()
  {
    return getJSONString(ContactOrganization.DATA.phoneticName.toString());
  }

  /**
   * read() never sets this key, so on objects it builds, this returns whatever getJSONString gives
   * for a key that is absent.
   */
  public String getOrganizationPhoneticNameStyle()
  {
    return getJSONString(ContactOrganization.DATA.phoneticNameStyle.toString());
  }

  public String getOrganizationSymbol()
  {
    return getJSONString(ContactOrganization.DATA.symbol.toString());
  }

  public String getOrganizationTitle()
  {
    return getJSONString(ContactOrganization.DATA.Title.toString());
  }

  public Integer getOrganizationType()
  {
    return getJSONInt(ContactOrganization.DATA.type.toString());
  }

  public void setOrganizationCompany(final String value)
  {
    setJSONString(ContactOrganization.DATA.company.toString(), value);
  }

  public void setOrganizationDepartment(final String value)
  {
    setJSONString(ContactOrganization.DATA.department.toString(), value);
  }

  public void setOrganizationJobDescription(final String value)
  {
    setJSONString(ContactOrganization.DATA.jobDescription.toString(), value);
  }

  public void setOrganizationLabel(final String value)
  {
    setJSONString(ContactOrganization.DATA.label.toString(), value);
  }

  public void setOrganizationOfficeLocation(final String value)
  {
    setJSONString(ContactOrganization.DATA.officeLocation.toString(), value);
  }

  public void setOrganizationPhoneticName(final String value)
  {
    setJSONString(ContactOrganization.DATA.phoneticName.toString(), value);
  }

  public void setOrganizationPhoneticNameStyle(final String value)
  {
    setJSONString(ContactOrganization.DATA.phoneticNameStyle.toString(), value);
  }

  public void setOrganizationSymbol(final String value)
  {
    setJSONString(ContactOrganization.DATA.symbol.toString(), value);
  }

  public void setOrganizationTitle(final String value)
  {
    setJSONString(ContactOrganization.DATA.Title.toString(), value);
  }

  public void setOrganizationType(final int value)
  {
    setJSONInt(ContactOrganization.DATA.type.toString(), value);
  }

  public void setOrganizationTypeString(final String value)
  {
    setJSONString(ContactOrganization.DATA.typeString.toString(), value);
  }

}
