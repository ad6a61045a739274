/*
 * Wraps the decoder lookup o5.x_2.e and narrows or reorders the decoders offered for one mime
 * type. With restrictHdr false, it drops decoders whose lowercased name contains "hdr10plus",
 * ".dv." or "dolby" and returns at once. With restrictHdr true, skipUnsupported first removes
 * names that PlayerViewModel.isHdr10Plus accepts. The list is then sorted by two chained
 * SortComparator instances built from the same PlayerViewModel. Both filters fall back to the full
 * list rather than return an empty one.
 */
package app.hdr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The three fields are fixed at construction, so each call to a repeats the lookup and applies the
 * same choice of branch.
 */
public final class DecoderInfoFilter implements o5.t_2 {
    public final boolean restrictHdr;
    public final PlayerViewModel policy;
    public final boolean skipUnsupported;

    public DecoderInfoFilter(boolean restrictHdr, PlayerViewModel policy, boolean skipUnsupported) {
        this.restrictHdr = restrictHdr;
        this.policy = policy;
        this.skipUnsupported = skipUnsupported;
    }

    @Override
    public final List a(String mimeType, boolean secure, boolean tunneling) throws o5.v_2 {
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        // Lookup failures surface as o5.v_2, which the method declares and passes on to its
        // caller.
        List decoders = o5.x_2.e(mimeType, secure, tunneling);
        Intrinsics.checkNotNullExpressionValue(decoders, "getDecoderInfos(...)");
        PlayerViewModel policy = this.policy;
        if (!this.restrictHdr) {
            // Leave out Dolby Vision and HDR10+ decoders, unless that leaves none.
            boolean tenBitCodec = StringsKt.contains(policy.getVideoCodec(), "10", true);
            ArrayList filtered = new ArrayList();
            for (Object obj : decoders) {
                o5.p_2 info = (o5.p_2) obj;
                String name = info.a;
                Intrinsics.checkNotNullExpressionValue(name, "name");
                Locale locale = Locale.ROOT;
                String lowerCase = name.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                if (tenBitCodec) {
                    if (!StringsKt.contains(lowerCase, "hdr10plus", false) && !StringsKt.contains(lowerCase, ".dv.", false)
                            && !StringsKt.contains(lowerCase, "dolby", false)) {
                        filtered.add(obj);
                    }
                } else {
                    if (!StringsKt.contains(lowerCase, "hdr10plus", false) && !StringsKt.contains(lowerCase, ".dv.", false)
                            && !StringsKt.contains(lowerCase, "dolby", false)) {
                        filtered.add(obj);
                    }
                }
            }
            // If every decoder matched, the full list is returned so playback still has a decoder
            // to try.
            if (!filtered.isEmpty()) {
                return filtered;
            }
            return decoders;
        }
        if (this.skipUnsupported) {
            ArrayList remaining = new ArrayList();
            for (Object obj2 : decoders) {
                o5.p_2 info2 = (o5.p_2) obj2;
                String name2 = info2.a;
                Intrinsics.checkNotNullExpressionValue(name2, "name");
                if (!PlayerViewModel.isHdr10Plus(name2)) {
                    remaining.add(obj2);
                }
            }
            if (!remaining.isEmpty()) {
                decoders = remaining;
            }
        }
        // The mode-0 comparator is wrapped by a second one, and sortedWith returns a new sorted
        // list.
        SortComparator baseComparator = new SortComparator(0, policy);
        return CollectionsKt.sortedWith(decoders, new SortComparator(baseComparator, policy));
    }
}
