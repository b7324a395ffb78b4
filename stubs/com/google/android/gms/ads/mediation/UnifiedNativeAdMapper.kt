// A plain stand-in for the com.google.android.gms.ads.mediation package's code.
package com.google.android.gms.ads.mediation

/**
 * Empty here, unlike the Google Mobile Ads class, which is abstract and holds the ad's assets,
 * such as headline and images, through setters and getters.
 */
open class UnifiedNativeAdMapper
