/*
 * Builders that derive new manifests, pools, response lists and responses from existing ones,
 * changing only what the caller puts in.
 */
package ads.dispatch

import ads_mobile_sdk.AdManifest
import ads_mobile_sdk.AdPool
import ads_mobile_sdk.AdResponse
import ads_mobile_sdk.AdResponseList

/** Builds a manifest from a copy of another's pools. */
class ManifestBuilder(from: AdManifest) {
    /**
     * A LinkedHashMap copy keeps the source's key order, and puts here leave the source manifest's
     * map as it was.
     */
    private val pools = LinkedHashMap(from.getPoolsMap())

    fun getPoolsMap(): Map<String, AdPool> = pools
    fun putPools(key: String, value: AdPool) { pools[key] = value }
    fun build() = AdManifest(pools)
}

/** Builds a pool from a copy of another's response lists. */
class PoolBuilder(from: AdPool) {
    /**
     * Follows the same copy rule as the manifest builder: key order is kept and the source is left
     * alone.
     */
    private val lists = LinkedHashMap(from.getAdResponseListsMap())

    fun getAdResponseListsMap(): Map<String, AdResponseList> = lists
    fun putAdResponseLists(key: String, value: AdResponseList) { lists[key] = value }
    fun build() = AdPool(lists)
}

/**
 * Builds a response list. [instance] is shared with a built list until copyOnWrite() gives the
 * builder its own copy, so a built list is never altered.
 */
class ResponseListBuilder(@JvmField var instance: AdResponseList) {
    private var shared = true

    fun getResponsesList(): List<AdResponse> = instance.responses
    /**
     * Only the first write after construction or after a build makes a new list object. Later
     * calls keep editing that one.
     */
    fun copyOnWrite() { if (shared) { instance = AdResponseList(instance.responses); shared = false } }
    /**
     * Marks the instance shared again, so a write after building replaces it instead of changing
     * the list just returned.
     */
    fun build(): AdResponseList { shared = true; return instance }
}

/** Builds a response with a new state. */
class ResponseBuilder(private val from: AdResponse) {
    private var state = from.getStateValue()

    fun setStateValue(value: Int) = apply { state = value }
    fun build() = AdResponse(from.getId(), state)
}
