// A plain stand-in for the ads_mobile_sdk package's code: immutable messages whose builders copy.
package ads_mobile_sdk

import ads.dispatch.ManifestBuilder
import ads.dispatch.PoolBuilder
import ads.dispatch.ResponseBuilder
import ads.dispatch.ResponseListBuilder

enum class AdFormat { BANNER, INTERSTITIAL, REWARDED, NATIVE }

/** Which response of which pool and list moves to a new state. */
class ResponseStateUpdater(
    @JvmField val adFormat: AdFormat,
    @JvmField val listKey: String,
    @JvmField val responseId: String
)

data class AdResponse(private val id: String, private val stateValue: Int) {
    fun getId() = id
    fun getStateValue() = stateValue
    fun toBuilder() = ResponseBuilder(this)
}

/** A list of responses; only a builder's own copy is changed through setResponses. */
class AdResponseList(responses: List<AdResponse>) {
    internal val responses = ArrayList(responses)

    fun setResponses(index: Int, value: AdResponse) { responses[index] = value }
    fun toBuilder() = ResponseListBuilder(this)
    override fun equals(other: Any?) = other is AdResponseList && other.responses == responses
    override fun hashCode() = responses.hashCode()
}

class AdPool(lists: Map<String, AdResponseList>) {
    private val lists = LinkedHashMap(lists)

    fun getAdResponseListsMap(): Map<String, AdResponseList> = lists
    fun toBuilder() = PoolBuilder(this)
    override fun equals(other: Any?) = other is AdPool && other.lists == lists
    override fun hashCode() = lists.hashCode()
}

class AdManifest(pools: Map<String, AdPool>) {
    private val pools = LinkedHashMap(pools)

    fun getPoolsMap(): Map<String, AdPool> = pools
    fun toBuilder() = ManifestBuilder(this)
    override fun equals(other: Any?) = other is AdManifest && other.pools == pools
    override fun hashCode() = pools.hashCode()
}
