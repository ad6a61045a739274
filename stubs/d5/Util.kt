// Stand-in for media3's utilities under the short names the code uses: log, listener set, handler wrapper and its
// message, condition variable, clock, device info and ms-to-µs conversion, the renderers factory.
package d5

import android.content.Context
import android.os.Build
import android.os.ConditionVariable
import android.os.Handler
import android.os.Message
import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet
import java.util.function.Consumer

object a_2 {
    @JvmStatic fun k(message: String) {
        Log.i("Player", message)
    }
}

object m0_2 {
    @JvmField val a_3 = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT

    /** Milliseconds to microseconds; the unset time and the end of source stay as they are. */
    @JvmStatic fun N(timeMs: Long) = if (timeMs == Long.MIN_VALUE + 1 || timeMs == Long.MIN_VALUE) timeMs else timeMs * 1000L
}

/** A listener set: [e] sends an event to every registered listener until the set is released ([d]). */
class o_2<T : Any> {
    private val listeners = CopyOnWriteArraySet<T>()
    private var released = false

    fun a(listener: T) {
        if (!released) listeners.add(listener)
    }

    fun d() {
        released = true
        listeners.clear()
    }

    /**
     * Calls each listener at once and ignores eventFlag, which media3's ListenerSet keeps for its
     * iteration-finished callback.
     */
    fun e(eventFlag: Int, event: Consumer<T>) = listeners.forEach(event)
}

/** A handler wrapper; its messages go to their target at once. */
class i0_2(@JvmField val a: Handler) {
    fun a(what: Int, payload: Any?) = h0_2(a.obtainMessage(what, payload))

    fun c(runnable: Runnable) = a.post(runnable)
}

class h0_2(private val message: Message) {
    fun b() = message.target.dispatchMessage(message)
}

class f_2(clock: g0_2) : ConditionVariable() {
    fun b(timeoutMs: Long) = block(timeoutMs)
}

class g0_2 {
    companion object {
        @JvmField val a = g0_2()
    }
}

/** A device helper of the player: the player, the listener it registered, its handler. */
class e0_2(@JvmField val b: Any, @JvmField val c: Any, @JvmField val g: Any)

class z_2

class v_2(context: Context) {
    @JvmField var a = 0
    @JvmField var b = false
    @JvmField var e: o5.t_2? = null
}
