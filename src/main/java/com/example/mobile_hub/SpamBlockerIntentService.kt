/*
 * Handles one incoming number in the background, checks it against the user's blocked list and
 * ends the call on a match. onCreate sets up a notification channel and moves the service to the
 * foreground before any intent is handled, because the service is started with
 * startForegroundService on O and later. onHandleIntent reads the number from the intent and gets
 * a call-control handle that depends on the SDK level. It passes both to endCallIfBlocked, which
 * reads the list through getBlockedNumbers. Any exception on this path is logged and the intent is
 * dropped.
 */
package com.example.mobile_hub

import android.Manifest
import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.NotificationCompat

class SpamBlockerIntentService : IntentService(SpamBlockerIntentService::class.java.simpleName) {
    private val LOG_TAG = SpamBlockerIntentService::class.java.simpleName

    companion object {
        const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
    }

    override fun onCreate() {
        super.onCreate()
        Log.v(LOG_TAG, "Spam blocker intent service - onCreate")

        val notificationManager =
            (getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager

        // Channels exist only from O on; below that, NotificationCompat ignores the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create notification channel
            val NOTIFICATION_CHANNEL_ID = "NUMBER_GURU_SPAM_BLOCKER_CHANNEL"
            val channelName = "Number Guru"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel =
                NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance)
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notification = NotificationCompat.Builder(
            applicationContext,
            "NUMBER_GURU_SPAM_BLOCKER_CHANNEL"
        )
            .build()

        // Uses notification id 1 with an otherwise empty notification on the channel above. A
        // service started with startForegroundService has to call this soon after starting, or the
        // system stops the app.
        startForeground(1, notification)
    }

    override fun onHandleIntent(intent: Intent?) {
        Log.v(LOG_TAG, "Spam blocker intent service - onHandleIntent")
        // Going on needs only one of the two permissions, not both.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.CALL_PHONE) ==
            PackageManager.PERMISSION_GRANTED
        ) {

            try {
                val bundle = intent?.extras
                val phoneNumber = bundle?.getString(EXTRA_PHONE_NUMBER)

                val telephonyManager =
                    this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // Class.forName resolves the runtime class of the manager, and getDeclaredMethod
                // searches only that class, not its superclasses.
                val telephonyManagerClass =
                    Class.forName(telephonyManager::class.java.name)

                // Before P the hidden getITelephony method is reached by reflection and made
                // accessible. From P on the public TelecomManager is used, so only one of the two
                // handles passed below is non-null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    val getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony", *arrayOfNulls(0));
                    getITelephonyMethod.isAccessible = true

                    val iTelephony = getITelephonyMethod.invoke(telephonyManager, *arrayOfNulls(0)) as ITelephony
                    endCallIfBlocked(phoneNumber, iTelephony, null)
                } else {
                    val tm = this.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                    endCallIfBlocked(phoneNumber, null, tm)
                }

            } catch (e: Exception) {
                Log.e(LOG_TAG, "An exception has occurred while processing incoming call ", e)
            }
        } else {
            Log.e(
                LOG_TAG,
                "Some of all the required permissions to run this service have been removed."
            )
            return
        }
    }

    private fun endCallIfBlocked(
        phoneNumber: String?,
        telephonyService: ITelephony?,
        telecomManager: TelecomManager?
    ) {

        // With no stored list the set is empty, the loop body never runs and the number is logged
        // as not blocked.
        val blockedNumbers = getBlockedNumbers()
        var matchFound = false

        for (blockedNumber in blockedNumbers) {
            // An entry matches when PhoneNumberUtils.compare treats it as the same number as the
            // incoming one. For example, the entry "+15551234" matches the incoming "5551234". A
            // null number never matches, and the loop stops at the first match.
            if (phoneNumber != null && PhoneNumberUtils.compare(blockedNumber, phoneNumber)) {
                // Before P the ringer is silenced before the call ends; from P on endCall comes
                // first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    telephonyService?.silenceRinger()
                    telephonyService?.endCall();
                } else {
                    telecomManager?.endCall()
                    telecomManager?.silenceRinger()
                }
                matchFound = true
                break
            }
        }

        if (matchFound) {
            Log.e(LOG_TAG, "Will Block number $phoneNumber ")
        } else {
            Log.e(LOG_TAG, "Will not Block number $phoneNumber ")
        }

        return
    }

    /**
     * Reads the string set "blocked_list" from the preferences file named after the package, the
     * same file name the receiver opens. A missing key yields an empty set.
     */
    fun getBlockedNumbers(): Set<String> {
        val preferencesName = this.packageName
        val preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        return preferences.getStringSet("blocked_list", setOf()) as Set<String>
    }

    private fun ringAndDisplayAlert(context: Context, spamScore: Int, sanitizedPhoneNumber: String?) {
    }
}
