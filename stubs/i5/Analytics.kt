// Stand-in for media3's analytics types under the short names the code uses: event time, analytics listener,
// analytics collector with its listener set, the session id source of randomness and the unset player id.
package i5

import android.os.Handler
import android.os.Looper

class a_2

/** The analytics listener: decoder initialized, first frame rendered. */
interface b_2 {
    fun i(eventTime: a_2?, decoderName: String)
    fun j(eventTime: a_2?, output: Any)
}

class f_2(looper: Looper) {
    @JvmField val o = d5.o_2<b_2>()
    @JvmField val q = d5.i0_2(Handler(looper))
}

object h {
    @JvmField val i = java.util.Random()
}

class k(@JvmField val a: String) {
    companion object {
        @JvmField val c = k("")
    }
}
