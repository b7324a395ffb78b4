/*
 * Holds one config object and returns that same instance on every call.
 */
package storage

/** Owns the storage config that its store connections are made with. */
class StorageOwner(private val config: Any) {
    fun config(): Any = config
}
