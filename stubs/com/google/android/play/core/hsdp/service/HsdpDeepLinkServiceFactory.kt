// A plain stand-in for the com.google.android.play.core.hsdp.service package's code.
package com.google.android.play.core.hsdp.service

import android.content.Context

object HsdpDeepLinkServiceFactory {
    /** A plain deep link service over [context]. */
    class Service(@JvmField val context: Context, @JvmField val flag: Boolean)

    @JvmStatic
    fun `_lambda$createInternal$0`(context: Context, flag: Boolean): Any = Service(context, flag)
}
