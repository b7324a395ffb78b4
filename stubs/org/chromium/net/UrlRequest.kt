// A plain stand-in for the org.chromium.net package's code.
package org.chromium.net

/** A URL request that sends nothing more once cancelled. */
open class UrlRequest {
    @Volatile @JvmField var cancelled = false

    /**
     * Here this only sets the flag; in Cronet, cancel also stops the request and calls the
     * callback's onCanceled, after which no other callback runs.
     */
    open fun cancel() { cancelled = true }
}
