/*
 * Immutable pair of capability flags for Dolby Vision and HDR10+, with equality, hashing and the
 * text form all based on both flags.
 */
package app.hdr;

public final class HdrCaps {
    public final boolean hasDolbyVision;
    public final boolean hasHdr10Plus;

    public HdrCaps(boolean dolbyVision, boolean hdr10Plus) {
        this.hasDolbyVision = dolbyVision;
        this.hasHdr10Plus = hdr10Plus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HdrCaps)) {
            return false;
        }
        HdrCaps other = (HdrCaps) obj;
        if (this.hasDolbyVision != other.hasDolbyVision) {
            return false;
        }
        return this.hasHdr10Plus == other.hasHdr10Plus;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 × hash(hasDolbyVision) + hash(hasHdr10Plus), where Boolean.hashCode gives
        // 1231 for true and 1237 for false: (true, false) gives 1231 × 31 + 1237 = 39398.
        int hash = Boolean.hashCode(this.hasDolbyVision) * 31;
        int hasHdr10Plus = Boolean.hashCode(this.hasHdr10Plus);
        return hasHdr10Plus + hash;
    }

    @Override
    public final String toString() {
        return "HdrCaps(hasDolbyVision=" + this.hasDolbyVision + ", hasHdr10Plus=" + this.hasHdr10Plus + ")";
    }
}
