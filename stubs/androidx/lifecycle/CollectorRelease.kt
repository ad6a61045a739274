// Stand-in for media3's posted release of the analytics collector under the short name the code uses: releases
// the collector's listener set.
package androidx.lifecycle

class c0_2(kind: Int, private val collector: i5.f_2) : Runnable {
    /**
     * Only releases the listener set; media3's collector first sends onPlayerReleased.
     */
    override fun run() = collector.o.d()
}
