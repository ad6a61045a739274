// Stand-in for media3's ExoPlayer implementation under the short name the code uses: keeps the state the app
// reads back (media items, index, position, play-when-ready, track-selection parameters, current tracks) and
// calls the listeners registered on its listener sets. Also the builder's parts: the suppliers, load control,
// live speed control, defaults, the API 34 audio-session helper and the playback side.
package h5

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import androidx.media3.exoplayer.ExoPlayer
import app.playback.d1_2

class c0_2(builder: m_2) : a5.j_2(), ExoPlayer {
    private val trackSelector = builder.e.get() as u5.r_2
    private var mediaItems: List<*> = emptyList<Any>()
    private var mediaItemIndex = 0

    @JvmField val renderersFactory = builder.c.get() as d5.v_2
    @JvmField val s = d5.i0_2(Handler(builder.h_2))
    @JvmField val u = i0_2(builder.h_2, builder.b, builder.w)
    @JvmField val v = d5.o_2<a5.v0_2>()
    @JvmField val B = i5.f_2(builder.h_2)
    @JvmField val D = builder.g.get() as v5.d_2
    @JvmField val H = n1_2()
    @JvmField val I = n1_2()
    @JvmField val J = n1_2()
    @JvmField val M = d5.e0_2(this, d5.z_2(), s)
    @JvmField val N: b0_2? = if (Build.VERSION.SDK_INT >= 34) b0_2(builder.a, this) else null
    @JvmField var d0: a5.w_2? = null
    @JvmField var f0: Surface? = null
    @JvmField var o0 = c5.c_2.b
    @JvmField var s0 = false
    @JvmField var y0 = d1_2(null, 1, 0L)
    @JvmField var playWhenReady = false
    @JvmField var currentTracks = a5.j1_2(k9.w0.n)
    @JvmField val rendererMessages = ArrayList<List<Any?>>()

    init {
        (D as v5.g_2).c.a.add(v5.c_2(B))
    }

    fun H(items: List<*>) {
        mediaItems = items
        A(0, 0L, false)
    }

    fun A(index: Int, positionMs: Long, repeatCurrentItem: Boolean) {
        mediaItemIndex = index
        y0.s = d5.m0_2.N(positionMs)
    }

    fun B(seekCommand: Int, positionMs: Long) = A(mediaItemIndex, positionMs, false)

    fun S() = mediaItemIndex

    fun U() = y0.s / 1000L

    /** The content position: the same as the position, as the stand-in plays no ads. */
    fun Z() = U()

    /** Whether an ad is playing: never here. */
    fun k() = false

    fun W() = a5.c1_2(mediaItems)

    fun X() = currentTracks

    fun e0() = trackSelector.f()

    fun r0(parameters: u5.k) = trackSelector.j(parameters)

    /** Prepares: buffering with media items, ended without. */
    fun k0() {
        if (y0.e == 1) y0 = g0(y0, if (mediaItems.isEmpty()) 4 else 2)
    }

    /**
     * Only stores the flag; ExoPlayer's setPlayWhenReady also updates its playback info and calls
     * onPlayWhenReadyChanged on listeners.
     */
    fun p0(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
    }

    fun v() = p0(true)

    /** Stops: back to idle. */
    fun t0(error: a5.q0_2?) {
        y0 = g0(y0, 1)
    }

    /** The stand-in is used from one thread: nothing to verify. */
    fun y0() {}

    /** The stand-in registers no surface callbacks: nothing to remove. */
    fun m0() {}

    fun l0(listener: d5.z_2) {}

    /**
     * Only records the message in rendererMessages; ExoPlayer sends it to each renderer of
     * trackType.
     */
    fun n0(trackType: Int, messageType: Int, payload: Any?) {
        rendererMessages.add(listOf(trackType, messageType, payload))
    }

    companion object {
        @JvmStatic fun g0(info: d1_2, state: Int) = d1_2(info.b, state, info.s)
    }
}

/** The becoming-noisy, wake-lock and wifi-lock managers: switched off on release. */
class n1_2 {
    @JvmField var enabled = true

    fun j(enabled: Boolean) {
        this.enabled = enabled
    }

    fun c(stayAwake: Boolean) = j(stayAwake)
}

/** The playback side: handles the release message at once (the stand-in has no playback thread). */
class i0_2(@JvmField val s: Looper, @JvmField val y: d5.g0_2, @JvmField val D: Long) : Handler.Callback {
    @JvmField var S = false
    @JvmField val q = d5.i0_2(Handler(s, this))

    override fun handleMessage(message: Message): Boolean {
        (message.obj as d5.f_2).open()
        return true
    }
}

/** The API 34 audio-session helper: registers a0_2 for the device's changes; [a] unregisters it on release. */
class b0_2(private val context: Context, @JvmField val c: c0_2) {
    private val listener = a0_2(this)

    init {
        context.registerDeviceIdChangeListener(context.mainExecutor, listener)
    }

    companion object {
        @JvmStatic fun a(helper: b0_2) = helper.context.unregisterDeviceIdChangeListener(helper.listener)
    }
}

/** The builder's default suppliers: media source factory (0), track selector (1), bandwidth meter (2). */
class k(private val context: Context, private val kind: Int) : j9.o_2 {
    /**
     * Each get builds a new bandwidth meter, whereas media3's default supplier returns
     * DefaultBandwidthMeter's singleton for the context.
     */
    override fun get(): Any = when (kind) {
        0 -> r5.p_2(t0.l_2(context, f5.m_2(0)), z5.l_2())
        1 -> u5.r_2(context)
        else -> v5.g_2()
    }
}

/** The load control and its argument check. */
class g_2(allocator: v5.e_2, durationMs1: Int, durationMs2: Int, durationMs3: Int, durationMs4: Int,
          prioritizeTime: Boolean, targetBufferBytes: Map<*, *>) {
    companion object {
        @JvmStatic fun a(value: Int, minimum: Int, name: String, minimumName: String) =
            require(value >= minimum) { "$name cannot be less than $minimumName" }
    }
}

/** The live playback speed control. */
class e_2(minValueUs: Long, maxValueUs: Long)

/** Two defaults that the builder copies. */
class l1_2 {
    companion object {
        @JvmField val b = l1_2()
    }
}

class m1_2 {
    companion object {
        @JvmField val d = m1_2()
    }
}
