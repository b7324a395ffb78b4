// A plain stand-in for the ads_mobile_sdk package's code.
package ads_mobile_sdk

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

class NativeAdMapperAdapter(@JvmField val mapper: UnifiedNativeAdMapper)

class NativeAdLoader {
    @JvmField var nativeAdAdapter: NativeAdMapperAdapter? = null
}
