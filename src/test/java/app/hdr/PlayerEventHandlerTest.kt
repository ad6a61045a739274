/*
 * Robolectric tests that push events and errors through the listener lists of a prepared player
 * and check how the view model reacts: retries, error messages, audio overrides, item switches and
 * playback reports. The player is prepared for e1 in a field initializer, on a view model with the
 * first setting on and display HDR type 1.
 */
package app.hdr

import android.os.Looper
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerEventHandlerTest {
    private val server = StandInServer.start()
    private val vm = playerViewModel(true, false, 1)
    private val player = vm.prepare("e1")

    @After fun close() = server.close()

    @Test fun errorFallbacks() {
        // An error with code 4001 makes the view model replace the player and record e1 as the
        // last fallback item.
        player.v.e(0) { it.c(error(4001)) }
        val retried = vm.player as h5.c0_2
        assertTrue(retried !== player && vm.lastFallbackItemId == "e1" && message(vm).startsWith("Dolby Vision"))
        retried.r0(u5.j_2(retried.e0()).apply { E = true }.b())
        for (state in listOf(2, 1)) {
            retried.t0(null)
            retried.v.e(0) { it.c(error(4003)) }
            assertEquals(state, retried.y0.e)
        }
        assertFalse(retried.e0().E)
        assertEquals("e1", vm.pendingTrackKey)
        // With three audio tracks and the first one selected, repeated 5001 errors move the
        // override to index 1, then to index 2.
        retried.currentTracks = tracks(group(1, true, format("audio/eac3", "de", 6), format("audio/ac3", "de", 6), format("audio/mp4a-latm", "de", 2)))
        for (index in 1..2) {
            retried.v.e(0) { it.c(error(5001)) }
            assertEquals(listOf(index), retried.e0().overrides.single().b)
        }
        // A 5002 error after those overrides ends with the "Keine abspielbare Audiospur" message.
        retried.v.e(0) { it.c(error(5002)) }
        assertTrue(message(vm).startsWith("Keine abspielbare Audiospur"))
    }

    @Test fun tracksVideoSizeTransitionAndState() {
        val audio = group(1, true, format("audio/mp4a-latm", "de", 2), format("audio/eac3", "de", 6))
        // The same tracks event is expected to add one override the first time and none the second
        // time.
        for (overrides in listOf(1, 0)) {
            player.v.e(0) { it.o(tracks(audio)) }
            assertEquals(overrides, player.e0().overrides.size)
            player.r0(u5.j_2(player.e0()).c(1).b())
        }
        // A video group marked unsupported gives the codec error message.
        player.v.e(0) { it.o(tracks(group(2, false, format("video/hevc", null, 0)))) }
        assertTrue(message(vm).startsWith("Codec-Fehler") && player.y0.e == 1)
        player.d0 = a5.w_2("video/hevc", null, 0, 0, 50f)
        player.v.e(0) { it.a(a5.n1_2()) }
        assertEquals(50f, vm.playbackSpeed)
        // Event w(3) is expected to create loadJob, and the surface event that follows to clear
        // it.
        player.v.e(0) { it.w(3) }
        assertNotNull(vm.loadJob)
        player.B.o.e(0) { it.j(null, "surface") }
        assertNull(vm.loadJob)
        // Moving to the second list entry resets the per-item audio and speed values and takes
        // e2's id and title.
        player.v.e(0) { it.k(player.W().m(1, a5.b1_2(), 0).c, 1) }
        assertEquals(listOf(null, 0, false, 0f, "e2", "Two"),
            listOf(vm.lastAudioMime, vm.audioFallbackCount, vm.audioOverrideApplied, vm.playbackSpeed, vm.currentItemId, vm._title.value))
        player.v.e(0) { it.w(3) }
        // After eight seconds of idle main-looper time, the player has been replaced, with e2 as
        // the fallback item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val retried = vm.player as h5.c0_2
        assertTrue(retried !== player && vm.lastFallbackItemId == "e2")
        retried.B(5, 1500)
        retried.v.e(0) { it.w(4) }
        // Both stopped reports are expected: position 0 for e1 from the item change, and
        // 15,000,000 for e2; the loading flag is left raised.
        await { "stopped:e1:s1:0" in server.state.reports && "stopped:e2:s1:15000000" in server.state.reports }
        assertEquals(true, vm._isLoading.value)
    }
}
