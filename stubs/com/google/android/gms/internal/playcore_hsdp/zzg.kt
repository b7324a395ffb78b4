// A plain stand-in for the com.google.android.gms.internal.playcore_hsdp package's code.
package com.google.android.gms.internal.playcore_hsdp

/** Gives a service. */
interface zzg {
    fun zza(): Any?
}
