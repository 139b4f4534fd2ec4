package com.example.mobile_hub

/**
 * The phone's hidden telephony interface, which TelephonyManager's getITelephony hands out before P:
 * the calls the spam blocker makes on it.
 */
interface ITelephony {
    fun silenceRinger()

    fun endCall(): Boolean
}
