/*
 * Checks through LambdaDispatcher that each op number, applied to a given target and argument,
 * does the expected data or ads job. The jobs covered are ending a store, opening a file
 * connection, forwarding ad events, parsing intent URIs, updating manifests without changing the
 * input, cancelling work, attaching a native mapper and filtering entries by transition name.
 * Every test builds a target, calls run once with an op and an argument, then inspects the result
 * or the target's state. Robolectric supplies the Android Intent, View and log classes.
 */
package ads.dispatch

import adcallbacks.AdCallbacks
import adconfig.AdConfig
import adinfo.AdInfo
import ads_mobile_sdk.*
import android.content.Intent
import android.view.View
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.common.util.concurrent.ListenableFutureTask
import datastore.*
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.util.concurrent.CountDownLatch
import org.chromium.net.UrlRequest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import storage.StorageOwner
import tasks.PendingTask

@RunWith(RobolectricTestRunner::class)
class DataAdsJobsTest {
    /**
     * Builds a dispatcher for one target and op, invokes it once with arg and returns whatever the
     * job gives.
     */
    private fun run(target: Any, op: Int, arg: Any?) = LambdaDispatcher(target, op).invoke(arg)

    /**
     * lazyOf makes the connection already exist, so op 2 with an error must both publish the error
     * as a FinalState and close that connection.
     */
    @Test fun storeEndPublishesErrorAndClosesOpenConnection() {
        val conn = FileStoreConnection(Any(), File("unused"))
        val store = PersistentStore(lazyOf(conn)); val e = IOException()
        run(store, 2, e)
        assertSame(e, (store.cache.state as FinalState).error); assertTrue(conn.closed)
    }

    @Test fun storeEndWithoutErrorNeverOpensConnection() {
        // This lazy fails the test if it is ever initialised, which shows that op 2 with no error
        // leaves the cache state null and never opens a connection.
        val store = PersistentStore(lazy<StoreConnection> { fail(); throw Error() })
        run(store, 2, null)
        assertNull(store.cache.state); assertFalse(store.connection.isInitialized())
    }

    @Test fun fileConnectionOnOwnersConfig() {
        // deleteOnExit removes the temporary file when the JVM exits.
        val f = File.createTempFile("store", ".bin").apply { deleteOnExit() }; val config = Any()
        // Op 3 on a StorageOwner opens a FileStoreConnection on the given file that carries the
        // owner's own config instance.
        val conn = run(StorageOwner(config), 3, f) as FileStoreConnection
        conn.write(byteArrayOf(1, 2)); assertArrayEquals(byteArrayOf(1, 2), f.readBytes())
        assertSame(config, conn.config)
    }

    @Test fun adEventsReachStore() {
        val services = ListenerServices(); val store = services.eventStore()
        val info = AdInfo(); val config = AdConfig(); val callbacks = AdCallbacks()
        // All three listeners share one ListenerServices, so ops 4, 5 and 11 all reach the same
        // event store.
        run(AdInfoListener(services), 4, info); run(AdConfigListener(services), 5, config)
        run(AdCallbackListener(services), 11, callbacks)
        // Info and config are recorded in call order, and the config is also kept as adConfig. The
        // one callbacks object is registered as both the load and the show callback.
        assertEquals(listOf(info, config), store.announced); assertSame(config, store.adConfig)
        assertEquals(listOf(callbacks), store.loadCallbacks); assertEquals(listOf(callbacks), store.showCallbacks)
    }

    @Test fun intentUri() {
        val handler = CanOpenIntentsHandler(SdkLogger("ads"))
        // Op 6 parses an intent: URI. A complete one gives an Intent carrying its VIEW action.
        val intent = run(handler, 6, "intent:#Intent;action=android.intent.action.VIEW;end") as Intent
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Without the closing ";end" the parse fails, so the result is null and exactly one log is
        // written under tag "ads".
        assertNull(run(handler, 6, "intent:#Intent;action=x"))
        val log = ShadowLog.getLogsForTag("ads").single()
        assertEquals("Invalid intent Uri for canOpenIntents gmsg", log.msg); assertTrue(log.throwable is URISyntaxException)
    }

    /**
     * Builds a BANNER pool under key "k" holding response "a" in state 3 and response id in the
     * given state.
     */
    private fun manifest(id: String, state: Int) =
        AdManifest(mapOf("BANNER" to AdPool(mapOf("k" to AdResponseList(listOf(AdResponse("a", 3), AdResponse(id, state)))))))

    @Test fun responseMovesToState2InNewManifest() {
        val input = manifest("b", 3)
        // Op 7 returns a new manifest in which response b has moved from state 3 to 2, and the
        // input manifest stays unchanged.
        val out = run(ResponseStateUpdater(AdFormat.BANNER, "k", "b"), 7, input)
        assertEquals(manifest("b", 2), out); assertEquals(manifest("b", 3), input)
    }

    @Test fun manifestWithoutPoolListOrMatch() {
        val input = manifest("b", 1)
        // A format with no pool, or a key with no list, gives the very same manifest instance
        // back.
        assertSame(input, run(ResponseStateUpdater(AdFormat.NATIVE, "k", "b"), 7, input))
        assertSame(input, run(ResponseStateUpdater(AdFormat.BANNER, "z", "b"), 7, input))
        // A matching response in state 1 keeps its state, yet a new manifest equal to the input is
        // returned.
        val copy = run(ResponseStateUpdater(AdFormat.BANNER, "k", "b"), 7, input)
        assertNotSame(input, copy); assertEquals(input, copy)
    }

    @Test fun cancelJobs() {
        val request = UrlRequest()
        // Op 8 cancels the UrlRequest and op 9 cancels the PendingTask, so the later task.run
        // never reaches fail.
        run(request, 8, null)
        val task = PendingTask { fail() }
        run(task, 9, null); task.run()
        val started = CountDownLatch(1); val release = CountDownLatch(1); var interrupted = false
        val future = ListenableFutureTask.create<Unit> {
            started.countDown(); try { release.await() } catch (e: InterruptedException) { interrupted = true }
        }
        // Waiting on started makes sure the future is already running when op 12 cancels it.
        val thread = Thread(future).apply { start() }; started.await()
        // The release latch lets the task finish so that join returns. The interrupted flag
        // staying false shows that the cancel did not interrupt the running thread.
        run(future, 12, null); release.countDown(); thread.join()
        assertTrue(request.cancelled && future.isCancelled && !interrupted)
    }

    @Test fun nativeMapperAttachedToLoader() {
        val loader = NativeAdLoader(); val mapper = UnifiedNativeAdMapper()
        // Op 10 wraps the mapper in a new nativeAdAdapter on the loader.
        run(loader, 10, mapper)
        assertSame(mapper, loader.nativeAdAdapter!!.mapper)
    }

    @Test fun entryKeptWhenTransitionNameListed() {
        val view = View(RuntimeEnvironment.getApplication()).apply { transitionName = "hero" }
        // Op 13 takes a list of names as its target and answers true only when the entry's view
        // has a transition name in that list.
        assertEquals(true, run(listOf("hero"), 13, mapOf("k" to view).entries.first()))
        assertEquals(false, run(listOf("other"), 13, mapOf("k" to view).entries.first()))
    }
}
