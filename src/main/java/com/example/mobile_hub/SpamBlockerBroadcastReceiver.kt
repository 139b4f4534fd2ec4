/*
 * Turns phone-state broadcasts into call-state changes and passes the number of a newly ringing
 * call on for a block check. onReceive maps the broadcast's state string to a TelephonyManager
 * state and hands it to onCallStateChanged. onCallStateChanged acts only when the state differs
 * from lastState. Only a move into RINGING with a non-null number reaches processCall, which picks
 * WorkManager, a foreground service or a plain service by SDK level. The fields carry state
 * between broadcasts only while the same receiver instance gets them.
 */
package com.example.mobile_hub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import java.util.Date

class SpamBlockerBroadcastReceiver : BroadcastReceiver() {
    private var lastState: Int = 0
    private var callStartTime: Date? = null
    private var isIncoming = false
    private var savedNumber: String? = null
    private val LOG_TAG = SpamBlockerBroadcastReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(LOG_TAG, "Spam blocker broadcast receiver - onReceive")

        val preferencesName = context!!.packageName
        val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

        val preferenceValue = true
        Log.d(LOG_TAG, "Spam blocker preference value: $preferenceValue")
        Log.d(LOG_TAG, "Spam blocker enabled. NumberGuru will process calls")

        // A NEW_INCOMING_CALL broadcast only records the number and returns without touching
        // lastState. A later RINGING change overwrites savedNumber with EXTRA_INCOMING_NUMBER,
        // even when that value is null.
        if (intent?.action.equals("android.intent.action.NEW_INCOMING_CALL")) {
            savedNumber = intent?.extras!!.getString("android.intent.extra.PHONE_NUMBER")
            return
        }

        val stateStr = intent?.extras!!.getString(TelephonyManager.EXTRA_STATE)
        val number = intent?.extras!!.getString(TelephonyManager.EXTRA_INCOMING_NUMBER)

        // A state string that matches none of the three values leaves state at 0, which equals
        // CALL_STATE_IDLE, so it is handled as a move to idle.
        var state = 0
        if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE, ignoreCase = true))
            state = TelephonyManager.CALL_STATE_IDLE
        else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK, ignoreCase = true))
            state = TelephonyManager.CALL_STATE_OFFHOOK
        else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING, ignoreCase = true))
            state = TelephonyManager.CALL_STATE_RINGING

        onCallStateChanged(context, state, number)
    }

    fun onCallStateChanged(context: Context, state: Int, phoneNumber: String?) {
        // lastState starts at 0 (idle), so a first IDLE broadcast on a fresh instance is dropped
        // here. Repeated RINGING broadcasts for one call are dropped too, so processCall runs once
        // per ring.
        if (lastState == state) {
            //No change, debounce extras
            return
        }
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                isIncoming = true
                callStartTime = Date()
                savedNumber = phoneNumber

                if (savedNumber != null) {
                    //Handle call here
                    Log.d(LOG_TAG, "Incoming call from " + savedNumber!! + " started")
                    onIncomingCallStarted(context, savedNumber!!, callStartTime)
                } else {
                    Log.d(LOG_TAG, "Phone number is null")
                }
            }
            // OFFHOOK after RINGING means an incoming call was answered and is left alone. OFFHOOK
            // from any other state is treated as an outgoing call.
            TelephonyManager.CALL_STATE_OFFHOOK ->
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false
                    callStartTime = Date()
                    Log.d(LOG_TAG, "Ignoring outgoing call start")
                }
            TelephonyManager.CALL_STATE_IDLE ->
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    Log.d(LOG_TAG, "Ignoring missed call")
                } else {
                    if (isIncoming) {
                        Log.d(LOG_TAG, "Ignoring incoming calll end")
                    } else {
                        Log.d(LOG_TAG, "Ignoring outgoing call end")
                    }
                }
        }
        // Set after every change, so the next broadcast is compared with this one. For example,
        // RINGING followed by IDLE is logged as a missed call.
        lastState = state
    }

    private fun onIncomingCallStarted(
        context: Context,
        number: String,
        start: Date?
    ) {
        processCall(context, number)
    }

    private fun processCall(
        context: Context,
        number: String?
    ) {
        val serviceIntent = Intent(context, SpamBlockerIntentService::class.java)
        val bundle = Bundle()
        bundle.putString(SpamBlockerIntentService.EXTRA_PHONE_NUMBER, number)
        serviceIntent.putExtras(bundle)

        // Example: on API 33 the number goes to SpamBlockerWorker through WorkManager, on API 29
        // (above N_MR1) the service is started in the foreground, and on API 24 it starts as a
        // normal service. Both read the number under the same "EXTRA_PHONE_NUMBER" key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val workData = Data.Builder()
                .putString(SpamBlockerWorker.EXTRA_PHONE_NUMBER, number)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(SpamBlockerWorker::class.java)
                .addTag("SpamBlockerIntentService")
                .setInputData(workData)
                .build()

            WorkManager.getInstance(context)
                .enqueue(
                    workRequest
                )
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}
