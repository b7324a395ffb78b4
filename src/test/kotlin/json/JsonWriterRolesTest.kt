/*
 * Checks JsonWriter's separate roles, chosen by the constructor used. It prints and JSON-quotes
 * text into a buffer, snapshots marked indices behind an in-use guard, passes post-scroll and
 * post-fling along to a ScrollingLogic, builds a deep-link service and sends log events through a
 * transport. Robolectric supplies the application context and the captured logs.
 */
package json

import B.ScrollingLogic
import B.ScrollState
import android.util.Log
import com.google.android.gms.internal.play_billing.zzkh
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JsonWriterRolesTest {
    /**
     * Packs x and y as raw Float bits into the high and low 32 bits of a Long.
     */
    private fun pack(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    /** Takes half of each delta, records what it got. */
    private class Half(val busy: Boolean = false) : ScrollState {
        val got = mutableListOf<Float>()
        override fun isScrollInProgress() = busy
        // Returns half of each delta as consumed and records the full delta it received.
        override fun scrollBy(delta: Float): Float = (delta / 2).also { got += delta }
    }

    @Test fun printsValues() {
        val buf = B1.TextBuffer()
        // Numbers and chars are written with no separators, and only printQuoted adds the quotes.
        JsonWriter(buf).run { print(1.toByte()); print(','); print(2.toShort()); print(3); print(4L); print("x"); printQuoted("hi") }
        assertEquals("1,234x\"hi\"", buf.toString())
    }

    @Test fun escapesAndGrowsPastBuffer() {
        val buf = B1.TextBuffer()
        JsonWriter(buf).run { print("0123456789"); printQuoted("\"\\\n\u0001") }
        assertEquals("0123456789\"\\\"\\\\\\n\\u0001\"", buf.toString())
    }

    @Test fun snapshotsFlagsWithStateCheck() {
        val w = JsonWriter(8)
        // Marks indices 3 and 5, so the snapshot holds exactly these two.
        w.markIndex(3); w.markIndex(5)
        val snap = w.takeSnapshot()
        assertTrue(snap.contains(3) && snap.contains(5) && !snap.contains(4))
        assertEquals(2, snap.size)
        // After a snapshot, both marking and taking a snapshot throw until clearInUse is called.
        assertThrows(IllegalStateException::class.java) { w.markIndex(6) }
        assertThrows(IllegalStateException::class.java) { w.takeSnapshot() }
        w.clearInUse()
        w.markIndex(6)
        assertTrue(w.takeSnapshot().contains(6))
    }

    @Test fun postScrollDispatchesAlongAxis() {
        val state = Half()
        // Only the y value 10 is sent, and it is sent as -10. Half takes -5, which comes back
        // flipped to a consumed 5 on y, with 0 on x.
        val got = JsonWriter(ScrollingLogic(state, true, true), true).onPostScroll(0L, pack(3f, 10f), 1)
        assertEquals(listOf(-10f), state.got)
        assertEquals(pack(0f, 5f), got)
    }

    @Test fun postScrollGivesZeroWhenBusyOrClear() {
        val busy = Half(busy = true)
        // While a scroll is already in progress nothing is dispatched and the result is zero.
        assertEquals(0L, JsonWriter(ScrollingLogic(busy, true, false), true).onPostScroll(0L, pack(0f, 10f), 1))
        // With false as the second argument, both scroll and fling give zero.
        val clear = JsonWriter(ScrollingLogic(busy, true, false), false)
        assertEquals(0L, clear.onPostScroll(0L, pack(0f, 10f), 1))
        assertEquals(0L, fling(clear, pack(100f, 7f)))
        assertTrue(busy.got.isEmpty())
    }

    @Test fun postFlingGivesVelocityLessWhatIsLeft() {
        // decay distance 100 / 4 = 25, half taken: 50 left on x
        assertEquals(pack(50f, 7f), fling(JsonWriter(ScrollingLogic(Half(), false, false), true), pack(100f, 7f)))
    }

    private fun fling(w: JsonWriter, available: Long): Long {
        var out: Any? = null
        // The result is set only if onPostFling completes without suspending; otherwise out stays
        // null and the cast below fails.
        suspend { w.onPostFling(0L, available) }
            .startCoroutine(Continuation(EmptyCoroutineContext) { out = it.getOrThrow() })
        return (out as g1.Velocity).packedValue
    }

    @Test fun zzaGivesFactoryService() {
        val ctx = RuntimeEnvironment.getApplication()
        // zza returns a factory service holding the very context it was given.
        val service = JsonWriter(ctx, true).zza() as HsdpDeepLinkServiceFactory.Service
        assertSame(ctx, service.context)
    }

    @Test fun logEventSendsThroughTransport() {
        val sent = mutableListOf<a5.Event>()
        val log = zzkh()
        // With false as the second argument, the log is sent as the payload at DEFAULT priority.
        JsonWriter(d5.Transport { e, _ -> sent += e }, false).logEvent(log)
        assertSame(log, sent.single().payload)
        assertEquals(a5.Priority.DEFAULT, sent.single().priority)
    }

    @Test fun logEventWarnsWhenInUseOrTransportThrows() {
        var calls = 0
        // With true as the second argument, the transport is never called.
        JsonWriter(d5.Transport { _, _ -> calls++ }, true).logEvent(zzkh())
        JsonWriter(d5.Transport { _, _ -> throw RuntimeException() }, false).logEvent(zzkh())
        assertEquals(0, calls)
        // Both the in-use case and the throwing transport log one warning under the empty tag.
        assertEquals(listOf(Log.WARN, Log.WARN), ShadowLog.getLogsForTag("").map { it.type })
    }
}
