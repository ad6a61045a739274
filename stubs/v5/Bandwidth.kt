// Stand-in for media3's allocator and bandwidth meter under the short names the code uses: the meter keeps the
// event listeners that the player registers and removes.
package v5

import java.util.concurrent.CopyOnWriteArrayList

class e_2

interface d_2

/**
 * Measures no bandwidth and only holds the listener list.
 */
class g_2 : d_2 {
    @JvmField val c = b_2()
}

class b_2 {
    @JvmField val a = CopyOnWriteArrayList<c_2>()
}

class c_2(@JvmField val b: Any) {
    @JvmField var c = false
}
