// A plain stand-in for the org.chromium.net package's code.
package org.chromium.net

abstract class UrlRequest {
    abstract fun cancel()
}
