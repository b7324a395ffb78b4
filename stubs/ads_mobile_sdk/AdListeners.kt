// A plain stand-in for the ads_mobile_sdk package's code: listeners whose event store keeps what it is told.
package ads_mobile_sdk

import adconfig.AdConfig
import adinfo.AdInfo
import adlisteners.LoadCallback
import adlisteners.ShowCallback

/** Keeps the info and config it announces, in order, and the callbacks registered. */
class AdEventStore {
    @JvmField var adConfig: AdConfig? = null
    @JvmField val announced = ArrayList<Any>()
    @JvmField val loadCallbacks = ArrayList<LoadCallback>()
    @JvmField val showCallbacks = ArrayList<ShowCallback>()

    fun onAdInfo(info: AdInfo) { announced.add(info) }
    fun onAdConfig(config: AdConfig) { announced.add(config) }
    fun addLoadCallback(callback: LoadCallback) { loadCallbacks.add(callback) }
    fun addShowCallback(callback: ShowCallback) { showCallbacks.add(callback) }
}

class ListenerServices {
    private val store = AdEventStore()

    fun eventStore() = store
}

class AdInfoListener(@JvmField val services: ListenerServices)

class AdConfigListener(@JvmField val services: ListenerServices)

class AdCallbackListener(@JvmField val services: ListenerServices)
