// Stand-in for media3's common player types under the short names the code uses: media item and its parts,
// metadata, audio attributes, format, tracks, timeline, base player, playback error and the player listener.
// Plain holders of what the app reads back.
package a5

import android.net.Uri

/** The parts of a media item that the app builds but never reads back. */
class z_2
class b0_2(clipping: z_2)
class k1_2
class c0_2
class d0_2(live: c0_2)

class f0_2 {
    companion object {
        @JvmField val a = f0_2()
    }
}

/** Metadata builder (title, description) and metadata. */
class j0_2 {
    @JvmField var a: String? = null
    @JvmField var e: String? = null
}

class k0_2(builder: j0_2?) {
    companion object {
        @JvmField val B = k0_2(null)
    }
}

/** The local configuration: URI and MIME type. */
class e0_2(@JvmField val a: Uri, @JvmField val b: String?, drm: Any?, streamKeys: List<*>, subtitles: List<*>, imageDurationMs: Long)

/** A media item: its id and local configuration. */
class h0_2(@JvmField val a: String, clipping: b0_2, @JvmField val b: e0_2?, live: d0_2, metadata: k0_2, request: f0_2)

/** Timeline window and timeline over the player's media items. */
class b1_2 {
    @JvmField var c: h0_2? = null
}

class c1_2(private val items: List<*>) {
    fun p() = items.isEmpty()

    /**
     * Fills only the window's media item, while media3's Timeline.getWindow sets every window
     * field.
     */
    fun m(index: Int, window: b1_2, defaultPositionProjectionUs: Long) = window.apply { c = items[index] as h0_2 }
}

/** The base player with its reusable window. */
abstract class j_2 {
    @JvmField val j = b1_2()
}

class h(contentType: Int, usage: Int) {
    companion object {
        @JvmField val d = h(0, 1)
    }
}

/** The library's registered modules. */
object i0_2 {
    @JvmField val a = HashSet<String>()
    @JvmField var b = "media3.common"
}

/** A format: MIME type, language, channel count, selection flags, frame rate. */
class w_2(@JvmField val n: String?, @JvmField val d: String?, @JvmField val F: Int, @JvmField val f: Int, @JvmField val y: Float)

/** A track group of one track type, a selection override, a group of the current tracks, the current tracks. */
class d1_2(@JvmField val c: Int, private vararg val formats: w_2) {
    fun a(index: Int) = formats[index]
}

class e1_2(@JvmField val a: d1_2, @JvmField val b: List<Int>)

class i1_2(@JvmField val b: d1_2, private val supported: BooleanArray, @JvmField val e: BooleanArray) {
    @JvmField val a = supported.size

    fun a(index: Int) = b.a(index)

    fun c() = supported.any { it }

    fun d(index: Int) = supported[index]
}

class j1_2(@JvmField val a: k9.g0_2)

object g1_2 {
    @JvmStatic fun e(languages: Array<String>) = k9.g0_2.l(languages)
}

class n1_2

/** A playback error: its code and the code's name. */
class q0_2(message: String?, cause: Throwable?, @JvmField val j: Int, timestampMs: Long) : Exception(message, cause) {
    /**
     * Names only seven codes here; media3's PlaybackException also names its other defined codes,
     * such as ERROR_CODE_UNSPECIFIED, and keeps "invalid error code" for unknown ones.
     */
    fun a() = when (j) {
        1003 -> "ERROR_CODE_TIMEOUT"
        2001 -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
        2002 -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
        4001 -> "ERROR_CODE_DECODER_INIT_FAILED"
        4003 -> "ERROR_CODE_DECODING_FAILED"
        5001 -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
        5002 -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
        else -> "invalid error code"
    }
}

/** The player listener: video size, error, media item transition, tracks, playback state. */
interface v0_2 {
    fun a(videoSize: n1_2)
    fun c(error: q0_2)
    fun k(mediaItem: h0_2?, reason: Int)
    fun o(tracks: j1_2)
    fun w(state: Int)
}
