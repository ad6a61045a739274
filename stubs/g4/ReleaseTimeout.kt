// Stand-in for media3's player-error event sent when the player's release times out, under the short name the
// code uses.
package g4

import android.os.SystemClock
import java.util.concurrent.TimeoutException

class b_2(kind: Int) : java.util.function.Consumer<a5.v0_2> {
    override fun accept(listener: a5.v0_2) =
        listener.c(a5.q0_2("Player release timed out", TimeoutException(), 1003, SystemClock.elapsedRealtime()))
}
