/*
 * Test helpers: await polls a condition while draining the Robolectric main looper, so work posted
 * to the main thread can finish, and names pulls the item names out of a LoadState.
 */
package app.hdr

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, for at most ten seconds. */
fun await(done: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000L
    while (!done()) {
        assertTrue("timed out", System.nanoTime() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The names of the items a LoadState holds. */
fun names(state: Any?) = ((state as state.LoadState).data as List<*>).map { (it as com.example.jellyclient2025.api.JellyfinItemDetailFull).name }
