// A plain stand-in for the ads_mobile_sdk package's code.
package ads_mobile_sdk

import android.util.Log

/** Logs through Android's Log under its tag. */
class SdkLogger(private val tag: String) {
    fun warn(message: String, error: Throwable) { Log.w(tag, message, error) }
}

class CanOpenIntentsHandler(@JvmField val logger: SdkLogger)
