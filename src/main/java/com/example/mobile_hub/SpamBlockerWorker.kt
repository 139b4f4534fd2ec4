/*
 * Runs the same block check as the service, but as a WorkManager job that the receiver enqueues on
 * S and later. doWork reads the number from the worker's input data and takes the reflection route
 * or the TelecomManager route by SDK level. It then calls endCallIfBlocked, which reads the list
 * through getBlockedNumbers. The returned Result only says whether the check ran: success whether
 * or not the number matched, failure when neither phone permission is granted or an exception is
 * thrown.
 */
package com.example.mobile_hub

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

class SpamBlockerWorker(private val context: Context, private val params: WorkerParameters) : Worker(context, params) {
    private val LOG_TAG = SpamBlockerWorker::class.java.simpleName

    companion object {
        const val EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER"
    }

    override fun doWork(): Result {
        val notificationManager =
            (this.context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager

        // Uses the same channel id as the service, and creating a channel whose id already exists
        // does not add a second one.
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

        // Either permission is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
            PackageManager.PERMISSION_GRANTED) {
            try {
                val bundle = inputData
                // The key matches the one processCall writes. If it is absent, getString returns
                // null and no list entry can match.
                val phoneNumber = bundle.getString(EXTRA_PHONE_NUMBER)

                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                val telephonyManagerClass =
                    Class.forName(telephonyManager::class.java.name)

                // The same split as the service: reflection on the runtime TelephonyManager class
                // before P and TelecomManager from P on, so endCallIfBlocked gets only one
                // non-null handle.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    val getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony", *arrayOfNulls(0));
                    getITelephonyMethod.isAccessible = true

                    val iTelephony = getITelephonyMethod.invoke(telephonyManager, *arrayOfNulls(0)) as ITelephony
                    endCallIfBlocked(phoneNumber, iTelephony, null)
                } else {
                    val tm = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                    endCallIfBlocked(phoneNumber, null, tm)
                }

                return Result.success()

            } catch (e: Exception) {
                Log.e(LOG_TAG, "An exception has occurred while processing incoming call ", e)
                // Result.failure marks the request as failed without a retry, so WorkManager does
                // not run it again.
                return Result.failure()
            }
        } else {
            Log.e(
                LOG_TAG,
                "Some of all the required permissions to run this service have been removed."
            )
            return Result.failure()
        }
    }

    private fun endCallIfBlocked(
        phoneNumber: String?,
        telephonyService: ITelephony?,
        telecomManager: TelecomManager?
    ) {

        // An empty or missing list means the loop never runs and the number is logged as not
        // blocked.
        val blockedNumbers = getBlockedNumbers()
        var matchFound = false

        for (blockedNumber in blockedNumbers) {
            // Same rule as the service, PhoneNumberUtils.compare. From P on, only endCall is issued
            // here, without silencing the ringer.
            if (phoneNumber != null && PhoneNumberUtils.compare(blockedNumber, phoneNumber)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    telephonyService?.silenceRinger();
                    telephonyService?.endCall();
                } else {
                    telecomManager?.endCall()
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
     * Reads the same "blocked_list" set from the package-named preferences file as the service, so
     * both paths block the same numbers.
     */
    fun getBlockedNumbers(): Set<String> {
        val preferencesName = this.context.packageName
        val preferences = this.context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        return preferences.getStringSet("blocked_list", setOf()) as Set<String>
    }
}
