// A plain stand-in for the com.google.android.gms.internal.play_billing package's code.
package com.google.android.gms.internal.play_billing

import android.util.Log

/** A log to send. */
class zzkh

object zzc {
    /** Logs a warning. */
    @JvmStatic
    fun zzo(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
