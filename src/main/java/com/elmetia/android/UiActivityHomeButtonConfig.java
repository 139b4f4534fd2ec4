/*
 * Immutable description of one home-screen button: drawable id, title and message string ids, and
 * the action run on click.
 */
package com.elmetia.android;

final class UiActivityHomeButtonConfig
{
    final int icon;
    final int title;
    final int message;
    final Runnable click_callback;

    UiActivityHomeButtonConfig(int icon, int titleId, int messageId, Runnable click_callback)
    {
        this.icon = icon;
        this.title = titleId;
        this.message = messageId;
        this.click_callback = click_callback;
    }
}
