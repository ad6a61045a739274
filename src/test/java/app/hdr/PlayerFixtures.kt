/*
 * Shared fixtures for the player tests. playerViewModel writes the playback preferences and the
 * display's HDR types before it builds a PlayerViewModel, and prepare starts one item with fixed
 * arguments. The other helpers build formats, track groups and errors, and read the error message.
 */
package app.hdr

import android.hardware.display.DisplayManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

/**
 * The first episode has an .mp4 URL and the second an .m3u8 URL without a description; the tests
 * check the MIME detection against both.
 */
val twoEpisodes = listOf(EpisodeItem("e1", "One", "first", "http://h/1.mp4?k=1"), EpisodeItem("e2", "Two", null, "http://h/2.m3u8?k=1"))

/** A view model whose settings and display HDR types decide Dolby Vision and passthrough. */
fun playerViewModel(dolbyVision: Boolean = true, passthrough: Boolean = false, vararg hdrTypes: Int): PlayerViewModel {
    // commit, not apply, writes the settings synchronously, before the view model is built.
    app.getSharedPreferences("playback_settings", 0).edit().putBoolean("dolby_vision_allowed", dolbyVision)
        .putBoolean("passthrough", passthrough).commit()
    shadowOf(app.getSystemService(DisplayManager::class.java)!!.getDisplay(0)).setDisplayHdrCapabilities(0, 1000f, 500f, 0f, *hdrTypes)
    return PlayerViewModel(app, t.e2_2())
}

fun PlayerViewModel.prepare(id: String, list: List<EpisodeItem> = twoEpisodes, title: String = "T", url: String = "http://h/x", start: Long = 0L): h5.c0_2 {
    preparePlayer(url, title, "D", "", id, "s1", start, list, "", null, "", 0L, "hevc", "eac3", 24f, "", emptyList<Any>())
    return player as h5.c0_2
}

fun format(mime: String, language: String?, channels: Int) = a5.w_2(mime, language, channels, 0, -1f)

/** A group of one track type whose first track is selected. */
fun group(type: Int, supported: Boolean, vararg formats: a5.w_2) =
    a5.i1_2(a5.d1_2(type, *formats), BooleanArray(formats.size) { supported }, BooleanArray(formats.size) { it == 0 })

fun tracks(vararg groups: a5.i1_2) = a5.j1_2(k9.g0_2.l(groups))

fun error(code: Int) = a5.q0_2(null, null, code, 0L)

fun message(viewModel: PlayerViewModel) = viewModel._errorMessage.value.toString()
