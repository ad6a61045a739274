// Stand-in for media3's cue group under the short name the code uses.
package c5

class c_2(cues: List<*>) {
    companion object {
        @JvmField val b = c_2(k9.w0.n)
        @JvmField val c = c_2(k9.w0.n)
    }
}
