/*
 * Compares items in a way chosen by kind. Kind 0 orders DecoderInfo by Dolby Vision support. Kinds
 * 1 and above each wrap a delegate and fall back to a second key only when it returns 0: HDR10+
 * support for kind 1, layout order for kind 2, and item id for the rest. Wrappers can be nested,
 * for example a kind 1 comparator around a kind 0 one.
 */
package app.hdr;

import codec.DecoderInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import layout.LayoutItem;

import semantics.SemanticsItem;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object delegate;

    public SortComparator(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                // Arguments are swapped: p1's flag is compared with p0's, so true sorts before
                // false, and a null flag, which compareValues treats as smallest, sorts last.
                DecoderInfo second = (DecoderInfo) p1;
                PlayerViewModel playerViewModel = (PlayerViewModel) delegate;
                String name = second.name;
                Boolean secondDolbyVision = PlayerViewModel.isDolbyVision(playerViewModel, name);
                String name2 = ((DecoderInfo) p0).name;
                return ComparisonsKt.compareValues(secondDolbyVision, PlayerViewModel.isDolbyVision(playerViewModel, name2));
            }
            case 1: {
                // ties of the wrapped order are broken by HDR10+ support
                int result = ((SortComparator) delegate).compare(p0, p1);
                if (result == 0) {
                    String name3 = ((DecoderInfo) p0).name;
                    Boolean firstHdr10Plus = PlayerViewModel.isHdr10Plus(name3);
                    String name4 = ((DecoderInfo) p1).name;
                    // Not swapped, unlike kind 0: among ties, false sorts before true and null
                    // first.
                    result = ComparisonsKt.compareValues(firstHdr10Plus, PlayerViewModel.isHdr10Plus(name4));
                }
                return result;
            }
            case 2: {
                int result = ((Comparator) delegate).compare(p0, p1);
                if (result == 0) {
                    LayoutItem firstItem = ((SemanticsItem) p0).layoutItem;
                    LayoutItem secondItem = ((SemanticsItem) p1).layoutItem;
                    // Reached only on a delegate tie, and only then must both items be
                    // SemanticsItem, otherwise the casts throw.
                    result = LayoutItem.ORDER_COMPARATOR.compare(firstItem, secondItem);
                }
                return result;
            }
            // Covers every kind other than 0, 1 and 2, for example 3 through the general
            // constructor: on a delegate tie, lower ids come first, so id 4 precedes id 9.
            default: {
                int result = ((SortComparator) delegate).compare(p0, p1);
                return result == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((SemanticsItem) p0).id), Integer.valueOf(((SemanticsItem) p1).id)) : result;
            }
        }
    }

    /**
     * Fixes kind at 1, so compare treats both items as DecoderInfo and the delegate as a
     * SortComparator.
     */
    public SortComparator(SortComparator delegate, PlayerViewModel viewModel) {
        kind = 1;
        this.delegate = delegate;
    }

    /**
     * Fixes kind at 2, so any Comparator can be wrapped, with layout order used only when it
     * reports a tie.
     */
    public SortComparator(Comparator delegate) {
        kind = 2;
        this.delegate = delegate;
    }
}
