/*
 * Robolectric tests of PlayerViewModel: how preparePlayer builds the media list for a single
 * stream or an episode list, how the settings and display HDR types set the track parameters and
 * the decoder filter, retries and item switches with their reports, error texts per code, and
 * audio scoring and overrides.
 */
package app.hdr

import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val server = StandInServer.start()
    private val reports get() = server.state.reports

    @After fun close() = server.close()

    @Test fun preparesStreamOrEpisodeList() {
        val vm = playerViewModel()
        // An id starting with trailer_ and an empty list prepare a single HLS item, and no report
        // is ever sent for it, as the end of the test checks.
        val player = vm.prepare("trailer_1", emptyList(), url = "http://h/live.m3u8?t=1")
        val item = player.W().m(0, a5.b1_2(), 0).c!!
        assertEquals(listOf("trailer_1", "application/x-mpegURL", true, 2), listOf(item.a, item.b!!.b, player.playWhenReady, player.y0.e))
        player.v.e(0) { it.c(error(2001)) }
        player.B.o.e(0) { it.j(null, "surface") }
        assertTrue(message(vm).startsWith("Verbindung") && vm.audioOverrideApplied)
        // Each triple finds e2 in a different way: by id, by title, or by URL with the query
        // ignored.
        for ((id, title, url) in listOf(Triple("e2", "T", "u"), Triple("x", "Two", "u"), Triple("x", "T", "http://h/2.m3u8?z"))) {
            val listVm = playerViewModel()
            val list = listVm.prepare(id, title = title, url = url)
            assertEquals("e2", listVm.currentItemId)
            // The .mp4 entry gets an unknown video MIME and the .m3u8 entry the HLS MIME.
            assertEquals(listOf(1, "video/x-unknown", "application/x-mpegURL"), listOf(list.S()) + (0..1).map { list.W().m(it, a5.b1_2(), 0).c!!.b!!.b })
        }
        // An entry with a null URL stays in the list, so e2 sits one slot further on.
        val gap = playerViewModel().prepare("x", listOf(EpisodeItem("e0", "Zero", null, null)) + twoEpisodes, url = "http://h/2.m3u8?z")
        assertEquals(listOf(2, null), listOf(gap.S(), gap.W().m(0, a5.b1_2(), 0).c!!.b))
        // The start report comes from the episode lists, not from the trailer.
        await { "start:e2:s1:0" in reports }
        assertFalse(reports.any { "trailer_" in it })
    }

    @Test fun settingsAndDisplayDecideParametersAndCodecSelector() {
        // The rows vary the two settings and the display HDR types. Only passthrough turns on
        // skipUnsupported, and restrictHdr needs the first setting plus some display HDR type; the
        // preferred language is de in every row.
        for ((setup, expected) in listOf(
            Triple(true, false, intArrayOf()) to listOf(false, false, 6, false, false, 2),
            Triple(true, true, intArrayOf(1)) to listOf(true, false, Int.MAX_VALUE, true, true, 1),
            Triple(true, false, intArrayOf(1, 4)) to listOf(false, true, 6, true, false, 2),
            Triple(false, false, intArrayOf(1)) to listOf(false, false, 6, false, false, 2))) {
            val player = playerViewModel(setup.first, setup.second, *setup.third).prepare("e1")
            val params = player.e0()
            val selector = player.renderersFactory.e as DecoderInfoFilter
            assertEquals(expected, listOf(params.E, params.v, params.n, selector.restrictHdr, selector.skipUnsupported, player.renderersFactory.a))
            assertEquals(listOf("de"), params.l)
        }
    }

    @Test fun releasesRetriesAndSwitchesItems() {
        val vm = playerViewModel(true, false, 1)
        val first = vm.prepare("e1", start = 300_000)
        first.B(5, 5000)
        PlayerViewModel.retryWithoutDolbyVision(vm)
        val second = vm.player as h5.c0_2
        // The second retry is expected to change nothing: the player stays the same.
        PlayerViewModel.retryWithoutDolbyVision(vm)
        // The old player is released, and the replacement keeps the value 5000 that was set on the
        // first player.
        assertTrue(first.s0 && vm.player === second && second.U() == 5000L)
        assertFalse((second.renderersFactory.e as DecoderInfoFilter).restrictHdr)
        vm.setCurrentItem("e2")
        // Setting e2 twice must still produce only one stopped report and one progress report, as
        // the count below checks.
        vm.setCurrentItem("e2")
        assertEquals("Two", vm._title.value)
        // onCleared releases the player and drops it, and a later prepare starts again from 0.
        vm.onCleared()
        assertTrue(second.s0 && vm.player == null)
        // The progress value for e2 is 5000 times 10,000.
        await { "progress:e2:s1:50000000" in reports && "stopped:e1:s1:0" in reports }
        assertEquals(listOf(1, 1), listOf("stopped:", "progress:").map { kind -> reports.count { it.startsWith(kind) } })
        assertEquals(0L, vm.prepare("e2").U())
    }

    @Test fun errorMessagesPerCode() {
        val vm = playerViewModel()
        for ((code, text) in listOf(2002 to "Verbindung", 4003 to "Codec-Fehler", 5002 to "Audio-Ausgabe")) {
            PlayerViewModel.handlePlayerError(vm, error(code))
            assertTrue(message(vm).startsWith(text))
        }
        // An error code with no text of its own falls back to the exception message.
        PlayerViewModel.handlePlayerError(vm, a5.q0_2("boom", null, 1, 0L))
        assertEquals("Fehler: boom", message(vm))
    }

    @Test fun scoresSelectsAndOverridesAudio() {
        val vm = playerViewModel()
        val german = format("audio/eac3", "de", 6)
        val other = format("audio/ac3", "en", 2)
        // The six-channel de track scores 1,146,000 and the two-channel en track 87,000.
        assertEquals(listOf(1_146_000, 87_000), listOf(vm.scoreAudioFormat(german, true), vm.scoreAudioFormat(other, true)))
        val tracks = tracks(group(1, true, german, other))
        // With an empty MIME set and the last flag false, no override is made.
        assertNull(vm.selectAndOverrideAudioTrack(tracks, true, null, emptySet<Any>(), false))
        val override = vm.selectAndOverrideAudioTrack(tracks, true, null, setOf("audio/eac3"), true)!!
        assertEquals(listOf(1), override.b)
        // Without a prepared player, the override cannot be applied and returns false; after
        // prepare, it is stored in the parameters.
        assertFalse(vm.overrideAudioTrack(override, "test"))
        val player = vm.prepare("e1")
        assertTrue(vm.overrideAudioTrack(override, "test"))
        assertEquals(listOf(override), player.e0().overrides)
    }
}
