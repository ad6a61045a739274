/*
 * Robolectric tests of decoder filtering and of SortComparator. The first test registers codecs in
 * the shadow codec list and reads the names DecoderInfoFilter returns for video/hevc under each
 * flag pair. The second sorts SemanticsItems by layout and id.
 */
package app.hdr

import android.media.MediaFormat
import layout.LayoutItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import semantics.SemanticsItem

@RunWith(RobolectricTestRunner::class)
class CodecSelectionTest {
    private fun add(name: String, mime: String = "video/hevc", encoder: Boolean = false) = ShadowMediaCodecList.addCodec(
        MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setCapabilities(CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }).setIsEncoder(encoder).setColorFormats(intArrayOf(0x7f420888)).build()).build())

    @Test fun filtersAndSortsDecoders() {
        listOf("c2.hevc.hdr10plus.decoder", "c2.hevc.decoder", "OMX.dolby.hevc.decoder").forEach { add(it) }
        // An encoder and a decoder of another MIME type are registered, so the results show that
        // both are dropped.
        add("c2.hevc.encoder", encoder = true)
        add("c2.avc.decoder", "video/avc")
        val vm = playerViewModel()
        fun names(restrictHdr: Boolean, skipUnsupported: Boolean) =
            DecoderInfoFilter(restrictHdr, vm, skipUnsupported).a("video/hevc", false, false).map { (it as o5.p_2).a }
        // Without flags only the plain decoder is kept. restrictHdr keeps the others and puts the
        // OMX one first, and skipUnsupported also drops the hdr10plus decoder.
        assertEquals(listOf("c2.hevc.decoder"), names(false, false))
        assertEquals(listOf("OMX.dolby.hevc.decoder", "c2.hevc.decoder"), names(true, true))
        assertEquals(listOf("OMX.dolby.hevc.decoder", "c2.hevc.decoder", "c2.hevc.hdr10plus.decoder"), names(true, false))
    }

    @Test fun breaksTiesByLayoutOrderThenId() {
        val items = listOf(SemanticsItem(LayoutItem(2), 1), SemanticsItem(LayoutItem(1), 3), SemanticsItem(LayoutItem(1), 0))
        val byLayout = SortComparator(Comparator<Any> { _, _ -> 0 })
        // The one-argument comparator puts layout 1 before layout 2 and keeps 3 before 0 as given.
        // Wrapping it in SortComparator(3, ...) breaks that tie by id, giving 0, 3, 1.
        assertEquals(listOf(3, 0, 1), items.sortedWith(byLayout).map { it.id })
        assertEquals(listOf(0, 3, 1), items.sortedWith(SortComparator(3, byLayout)).map { it.id })
    }
}
