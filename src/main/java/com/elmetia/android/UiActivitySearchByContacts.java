/*
 * Opens the system contact picker as soon as the screen is created, then lists search choices for
 * the contact picked. onActivityResultContact queries that contact's structured name and email
 * rows. It builds one row for the name, which opens the person search, and one row per email,
 * which opens the social search form. The chosen contact id is saved with the instance state so
 * that a recreated screen rebuilds the same list without opening the picker again. If the picker
 * returns nothing usable, the screen shows a notice and finishes.
 */
package com.elmetia.android;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elmetia.android.ui_components.UiButtonWhite;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;

final public class UiActivitySearchByContacts extends UiActivityGeneric {

    /**
     * Picked once when the class loads. onActivityResult handles only results carrying this
     * request code.
     */
    private static final int ACTIVIITY_RESULT = Math.abs(RandomUtils.nextInt());

    private ListView         teasers;
    /**
     * Created only when the first non-empty email is found, so it stays null for a contact with no
     * email.
     */
    private ArrayList<String> emails = null;
    private String           nameFirst = null;
    private String           nameLast= null;
    /**
     * 0 means no contact has been chosen. onSaveInstanceState saves only positive ids.
     */
    private long             contactId = 0;

    public UiActivitySearchByContacts() {
        super(true);
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
        if (_requestCode == ACTIVIITY_RESULT) {
            // A cancelled picker, a missing URI, or an id of 0 or less all fall through to the
            // notice and finish().
            if ((Activity.RESULT_OK == _resultCode) && (_data.getData() != null)) {
                final long _id = ContentUris.parseId(_data.getData());
                if (0 < _id) {
                    Toast.makeText(UiActivitySearchByContacts.this, "Contact Selected!", Toast.LENGTH_SHORT).show();
                    onActivityResultContact(_id);
                    return;
                }
            }
            Toast.makeText(UiActivitySearchByContacts.this, "No Contact Selected!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void onActivityResultContact(final long _id) {
        // The id is kept so that it can be saved for a recreated screen.
        contactId = _id;
        String[] projection = new String[]{
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
        };
        {
            StringBuilder selection = new StringBuilder();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            // The values are passed separately as bind arguments. For contact 42 the selection is
            // "mimetype = ? AND contact_id = ?" with the name item type and "42".
            selection.append(ContactsContract.Data.MIMETYPE);
            selection.append(" = ?");
            selectionArgs.add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            selection.append(" AND ");
            selection.append(ContactsContract.Data.CONTACT_ID);
            selection.append(" = ?");
            selectionArgs.add(Long.toString(_id));

            Cursor cursor = managedQuery(ContactsContract.Data.CONTENT_URI, projection, selection.toString(), selectionArgs.toArray(new String[0]), null);

            // If the contact has more than one name row, the last row read wins.
            while (cursor.moveToNext()) {
                nameFirst = cursor.getString(0);
                nameLast = cursor.getString(1);
            }
            cursor.close();
        }

        projection = new String[]{
            ContactsContract.CommonDataKinds.Email.DATA,
        };
        {
            StringBuilder selection = new StringBuilder();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            // Query Args
            selection.append(ContactsContract.Data.CONTACT_ID);
            selection.append(" = ?");
            selectionArgs.add(Long.toString(_id));
            // Query
            Cursor cursor = managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection.toString(), selectionArgs.toArray(new String[0]), null);
            // Rows with empty addresses are skipped. Every other address becomes its own row, in
            // the order the cursor returns them.
            while (cursor.moveToNext()) {
                final String value = cursor.getString(0);
                if (!TextUtils.isEmpty(value)) {
                    if (emails == null) {
                        emails = new ArrayList<String>();
                    }
                    emails.add(value);
                }
            }
            cursor.close();
        }

        final ArrayList<Group> items = new ArrayList<Group>();
        // The name row is added only if at least one part is present, and it always comes before
        // the email rows.
        if ((nameFirst != null) || (nameLast != null)) {
            items.add(new Group(this, nameFirst, nameLast));
        }
        if (emails != null) {
            for (String email : emails) {
                items.add(new Group(this, email));
            }
        }

        // The layout id 0 is never used because getView builds its own views.
        final ArrayAdapter<Group> adapter = new ArrayAdapter<Group>(UiActivitySearchByContacts.this, 0, items) {
            @Override
            public View getView(final int _position, View _convertView, ViewGroup _parent) {
                final Group item = getItem(_position);

                // Recycled views are reused. Every view this adapter returns is a UiButtonWhite,
                // so the cast holds for them.
                UiButtonWhite root = (UiButtonWhite) _convertView;
                if (root == null) {
                    root = new UiButtonWhite(getContext());
                }
                root.getButtonIcon().setImageResource((item.isPerson)?R.drawable.ui_icon_search_by_person:R.drawable.ui_icon_search_by_email);
                root.getButtonTitle().setText(item.text);
                root.getButtonMessage().setVisibility(View.GONE);
                // The listener is set again on every bind, so a recycled row opens its current
                // item's intent rather than an old one's.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        startActivity(item.intent);
                    }
                });

                return root;
            }
        };

        teasers.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens at once. The list stays empty until a contact is chosen. A screen made
        // again, as on a turn of the device, builds the chosen contact's list again instead.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), ACTIVIITY_RESULT);
        } else if (savedInstanceState.containsKey("contact_id")) {
            onActivityResultContact(savedInstanceState.getLong("contact_id"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (0 < contactId) {
            outState.putLong("contact_id", contactId);
        }
    }

    @Override
    protected View onCreateContents() {
        // The list is the whole content of the screen. It stays empty until
        // onActivityResultContact sets an adapter.
        teasers = (ListView) getLayoutInflater().inflate(R.layout.ui_widget_list_view, null);
        return teasers;
    }

    /**
     * One row of the list: the text shown, whether the row is the person row (which picks the
     * icon), and the intent built up front for a tap.
     */
    static private final class Group {


        final String text;
        final Intent intent;
        final boolean isPerson;

        Group(final Context _context, final String _email) {
            super();
            this.text = _email;
            this.intent = UiActivityReportSocialSearchForm.getIntent(_context, _email);
            this.isPerson = false;
        }

        Group(final Context _context, final String _nameFirst, final String _nameLast) {
            super();
            // StringUtils.join treats a null part as empty. For example, "Jo" with no family name
            // gives "Jo " with a trailing space.
            this.text = StringUtils.join(new String[]{_nameFirst, _nameLast}, " ");
            this.intent = UiActivityReportPersonSearchForm.getIntent(_context, _nameFirst, _nameLast);
            this.isPerson = true;
        }

    }

}
