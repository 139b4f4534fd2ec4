/*
 * Caches the icon, title and message views of one home button row, found by platform ids, so
 * rebinding a recycled row only sets resources.
 */
package com.elmetia.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UiActivityHomeButtonViewHolder
{
    private final ImageView image_view_icon;
    private final TextView text_view_title;
    private final TextView text_view_message;

    UiActivityHomeButtonViewHolder(View view)
    {
        this.image_view_icon = (ImageView)view.findViewById(android.R.id.icon1);
        this.text_view_title = (TextView)view.findViewById(android.R.id.title);
        this.text_view_message = (TextView)view.findViewById(android.R.id.message);
    }

    /**
     * Takes a drawable id and two string resource ids, not literal text.
     */
    void show(int icon, int titleId, int messageId)
    {
        this.image_view_icon.setImageResource(icon);
        this.text_view_title.setText(titleId);
        this.text_view_message.setText(messageId);
    }
}
