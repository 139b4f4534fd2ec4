/*
 * Periodically checks for app updates and posts a notification linking to the market when one is
 * reported. After boot, BootService calls startAlarm, which schedules AlarmService to fire every
 * twelve hours. Each alarm starts this IntentService, and onHandleIntent requests the update info
 * on the service's worker thread. It posts a notification when the update info reports an optional
 * or a required update. Both receivers and onHandleIntent log through FactoryLogger and send that
 * log to the server.
 */
package com.elmetia.lib.ui.updates;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elmetia.android.R;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.logging.FactoryLogger;
import com.elmetia.lib.resources.AndroidDeviceInfo;
import com.elmetia.lib.resources.ConstantResources;
import com.elmetia.lib.resources.IntentFactory;

public final class UpdateService extends IntentService
{
    public static final class AlarmService extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Log the event.
            FactoryLogger loggerHandle = new FactoryLogger(context, getClass(), "Alarm");
            loggerHandle.logEventStarted("Starting Service");
            
            // The receiver only starts the service; the network request itself runs later in
            // onHandleIntent, off the main thread.
            IntentFactory.createService(context, UpdateService.class).startService();

            // Log the stop event.
            loggerHandle.logEventStopped();
            loggerHandle.logEventToServer(context);
        }
    }

    public static final class BootService extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Log the event.
            FactoryLogger loggerHandle = new FactoryLogger(context, getClass(), "Boot");
            loggerHandle.logEventOccured(intent.toUri(0));

            // Other broadcasts are logged but leave the alarm alone, and the comparison ignores
            // letter case in the action.
            if(Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction()))
            {
                loggerHandle.logEventStarted("Turning On Alarms");
                startAlarm(context);
                loggerHandle.logEventStopped();
            }

            // Finalize the logging.
            loggerHandle.logEventToServer(context);
        }
    }
    public static final void startAlarm(Context context)
    {
        final int request = 1;
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending broadcast with the
        // same request code before a new one is created.
        final int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, request, new Intent(context, AlarmService.class), flags);

        final long wake = System.currentTimeMillis() + 100;
        // Twelve hours in milliseconds: 1000 * 60 * 60 * 12 = 43,200,000, which fits in an int
        // before it widens to long. The first alarm fires 100 ms after scheduling.
        final long interval = 1000 * 60 * 60 * 12;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, wake, interval, pendingIntent);
    }


    public UpdateService()
    {
        // IntentService uses this name for its worker thread.
        super(UpdateService.class.getSimpleName());
    }


    private String getAppName()
    {
        return ConstantResources.getString(this, R.string.app_name);
    }


    @Override
    protected void onHandleIntent(Intent intent)
    {
        FactoryLogger loggerHandle = new FactoryLogger(this, getClass(), "Handle Intent");
        loggerHandle.logEventOccured(intent.toUri(0));

        Context context = getApplicationContext();
        try
        {
            // Query our update servers.
            ApiRequestUserInfo checkForUpdates = new ApiRequestUserInfo(true);
            checkForUpdates.requestExec(context);
            
            // Check for updates.
            if(checkForUpdates.getUpdateInfo() == null
                    || (!checkForUpdates.getUpdateInfo().getUpdateOptional() && !checkForUpdates
                            .getUpdateInfo().getUpdateRequired()))
            {
                return;
            }

            // Build the notification.
            String appName = getAppName();
            Intent intentUpdate =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(checkForUpdates.getUpdateInfo().getUpdateMarketUrl()));
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intentUpdate, PendingIntent.FLAG_CANCEL_CURRENT);

            // Handle the notification.
            Notification notification = new Notification(R.drawable.icon, "An update for "
                    + appName + " is available!", System.currentTimeMillis());
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // AUTO_CANCEL removes the notification once it is tapped, and NO_CLEAR keeps clear-all
            // from removing it.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.setLatestEventInfo(context, getAppName(), "An update is available!",
                    pendingIntent);

            // Show the notification.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The tag (the app package) and the id 0 are fixed, so each new notification replaces
            // the previous one instead of adding another.
            notificationManager.notify(AndroidDeviceInfo.getInstance(context)
                    .getAppPackage(), 0, notification);
        }
        catch(Exception e)
        {
            // Any exception from the request or notification steps is printed and swallowed, so
            // the server log below still runs.
            e.printStackTrace();
        }

        // Log the event.
        loggerHandle.logEventToServer(context);
    }
}
