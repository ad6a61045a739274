// Stand-in for media3's playback info under the short name the code uses: the playback state and position the
// player reads back.
package app.playback

/** Period id b, playback state e, position s (µs), sleeping for offload p, buffered position q, buffered duration r. */
class d1_2(@JvmField val b: Any?, @JvmField val e: Int, @JvmField var s: Long) {
    @JvmField var p = false
    @JvmField var q = s
    @JvmField var r = 0L

    /** A copy that no longer sleeps for offload. */
    fun a() = d1_2(b, e, s)

    /**
     * Copies reset q and r; media3's keep them.
     */
    fun c(periodId: Any?) = d1_2(periodId, e, s)
}
