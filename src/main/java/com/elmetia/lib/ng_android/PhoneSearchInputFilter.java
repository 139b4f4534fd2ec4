package com.elmetia.lib.ng_android;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps only the digits of what is typed or pasted into a phone field.
 */
public final class PhoneSearchInputFilter implements InputFilter {

	public static void create(EditText phone) {
		phone.setFilters(new InputFilter[] { new PhoneSearchInputFilter() });
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		final StringBuilder digits = new StringBuilder(end - start);
		for (int i = start; i < end; i++) {
			if (Character.isDigit(source.charAt(i))) {
				digits.append(source.charAt(i));
			}
		}
		// null keeps the source as it is
		return (digits.length() == end - start) ? null : digits;
	}
}
