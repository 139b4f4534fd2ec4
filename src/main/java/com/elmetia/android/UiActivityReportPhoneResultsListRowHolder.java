/*
 * Binds one phone comment row: source, name, date and text, each hidden when its value is null,
 * plus an icon chosen from the source type. The constructor does the widget lookups once, and show
 * only sets values.
 */
package com.elmetia.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.lib.bv_android.http_requests.report_phone.PhoneComment;

import java.text.DateFormat;

class UiActivityReportPhoneResultsListRowHolder
{

	private static void showTextView(final TextView view, final String value)
	{
		// INVISIBLE rather than GONE keeps the field's space, so a null value does not shift the
		// rest of the row.
		view.setVisibility(value == null ? View.INVISIBLE : View.VISIBLE);
		view.setText(value == null ? "" : value);
	}

	static final int LAYOUT = R.layout.ui_activity_contents_report_phone_comment_row;

	private final ImageView icon;

	private final TextView text_view_source;
	private final TextView text_view_name;
	private final TextView text_view_date;
	private final TextView text_view_comment;

	UiActivityReportPhoneResultsListRowHolder(final View root)
	{
		this.icon = (ImageView) root.findViewById(R.id.ui_image_view_icon);
		this.text_view_source = (TextView) root.findViewById(R.id.ui_text_view_source);
		this.text_view_name = (TextView) root.findViewById(R.id.ui_text_view_name);
		this.text_view_date = (TextView) root.findViewById(R.id.ui_text_view_date);
		this.text_view_comment = (TextView) root.findViewById(R.id.ui_text_view_message);

	}

	public void show(final PhoneComment result)
	{
		showTextView(this.text_view_source, result.getCommentSourceType());
		showTextView(this.text_view_name, result.getCommentName());
		// The date uses the short style of the default locale; a null date hides the field.
		showTextView(this.text_view_date,
			result.getCommentCreated() == null ? null : DateFormat.getDateInstance(DateFormat.SHORT).format(
				result.getCommentCreated()));
		showTextView(this.text_view_comment, result.getCommentText());
		String type = result.getCommentSourceType();
		// A null type or one starting with "web" in any case (such as "Web-form") gets the web
		// badge, and anything else (such as "sms") gets the phone badge. A type shorter than three
		// characters fails regionMatches and so gets the phone badge.
		if ( type == null )
		{
			this.icon.setImageResource(R.drawable.ui_icon_number_guru_badge_web);
		}
		else if (type.regionMatches(true, 0, "web", 0, 3))
		{
			this.icon.setImageResource(R.drawable.ui_icon_number_guru_badge_web);
		}
		else
		{
			this.icon.setImageResource(R.drawable.ui_icon_number_guru_badge_phone);
		}

	}
}
