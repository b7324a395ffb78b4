/*
 * Pieces of a file-backed store: a cache that holds the last state, and a connection that reads or
 * replaces the whole file.
 */
package datastore

import java.io.File

/** A store's cache: holds the state last published to it. */
class StateCache {
    /**
     * Volatile, so a state published on one thread is seen by readers on other threads.
     */
    @Volatile @JvmField var state: Any? = null

    fun publish(state: Any?) { this.state = state }
}

/** The state of a store that ended with an error. */
class FinalState(@JvmField val error: Throwable)

/** A connection to a store's data. */
interface StoreConnection {
    fun close()
}

/** A store with its cache and a connection that is opened on first use. */
class PersistentStore(@JvmField val connection: Lazy<StoreConnection>) {
    @JvmField val cache = StateCache()
}

/** A connection on one file: reads and writes its bytes until closed. */
class FileStoreConnection(@JvmField val config: Any, @JvmField val file: File) : StoreConnection {
    /**
     * After close, read and write fail their check with IllegalStateException; close itself only
     * sets this flag.
     */
    @Volatile @JvmField var closed = false

    /** The file's bytes, or null when there is no file yet. */
    fun read(): ByteArray? { check(!closed); return if (file.exists()) file.readBytes() else null }

    /**
     * Replaces the whole file, creating it if it does not exist.
     */
    fun write(bytes: ByteArray) { check(!closed); file.writeBytes(bytes) }

    override fun close() { closed = true }
}
