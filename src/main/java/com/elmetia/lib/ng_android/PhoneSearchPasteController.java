/*
 * Offers a Paste item on the phone field's context menu and carries it out. The constructor
 * registers the field for a context menu; the owning activity then passes its menu callbacks in,
 * onCreateContextMenu adds the item for this field, and either selection method replaces the
 * field's text with the clipboard's.
 */
package com.elmetia.lib.ng_android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

/**
 * The phone field's context menu: "Paste" puts the clipboard's text into the field, whose filter
 * keeps the digits.
 */
public final class PhoneSearchPasteController {
	private final Activity activity;
	private final EditText phone;

	public PhoneSearchPasteController(Activity activity, EditText phone) {
		this.activity = activity;
		this.phone = phone;
		activity.registerForContextMenu(phone);
	}

	private CharSequence getClipboardText() {
		return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
	}

	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// The item is added only for this field, and only while the clipboard holds text.
		if ((view == phone) && (getClipboardText() != null)) {
			menu.add(Menu.NONE, android.R.id.paste, Menu.NONE, android.R.string.paste);
		}
	}

	/**
	 * Context menu and options menu share one handler, which returns false for any other item so
	 * the caller can keep looking.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		return onOptionsItemSelected(item);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.paste) {
			return false;
		}
		// setText passes through the field's input filters, so pasting "(512) 555-0101" leaves
		// 5125550101, as the phone lookup test expects.
		phone.setText(getClipboardText());
		return true;
	}
}
