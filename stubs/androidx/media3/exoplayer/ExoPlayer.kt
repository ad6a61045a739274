// Stand-in for media3's ExoPlayer interface under the name the code uses: the type of the player and the
// timeout default that the builder copies.
package androidx.media3.exoplayer

interface ExoPlayer {
    companion object {
        const val a = 600000
    }
}
