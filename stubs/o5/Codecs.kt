// Stand-in for media3's codec selector, decoder info, decoder query error and decoder lookup under the short names
// the code uses; the lookup asks android.media.MediaCodecList.
package o5

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecList

interface t_2 {
    @Throws(v_2::class)
    fun a(mimeType: String, secure: Boolean, tunneling: Boolean): List<*>
}

open class p_2(@JvmField val a: String)

class v_2(message: String) : Exception(message)

/**
 * Each call asks MediaCodecList afresh, whereas media3's MediaCodecUtil caches decoder lists per
 * query.
 */
object x_2 {
    /** The decoders for [mimeType] in platform order, with secure or tunneled playback when asked for. */
    @JvmStatic fun e(mimeType: String, secure: Boolean, tunneling: Boolean): List<p_2> =
        MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { info ->
            val type = info.supportedTypes.firstOrNull { it.equals(mimeType, ignoreCase = true) }
            val capabilities = type?.let { info.getCapabilitiesForType(it) }
            !info.isEncoder && capabilities != null &&
                (!secure || capabilities.isFeatureSupported(CodecCapabilities.FEATURE_SecurePlayback)) &&
                (!tunneling || capabilities.isFeatureSupported(CodecCapabilities.FEATURE_TunneledPlayback))
        }.map { codec.DecoderInfo(it.name) }
}
