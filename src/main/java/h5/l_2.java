/*
 * Supplier whose kind, fixed at construction, selects the result of get(): a new g_2 with fixed
 * settings, a random token, a thrown exception, or a class looked up by name.
 */
package h5;

import android.util.Base64;

public final class l_2 implements j9.o_2 {
    public final int j;

    public l_2(int kind) {
        this.j = kind;
    }

    @Override
    public final Object get() {
        switch (this.j) {
            case 0:
                return new g_2(new v5.e_2(), 50000, 1000, 2000, 1000, false, k9.b1_2.p);
            case 1:
                // Twelve random bytes encode to 16 URL-safe Base64 characters, with no padding or
                // line breaks.
                byte[] bytes = new byte[12];
                i5.h.i.nextBytes(bytes);
                return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
            case 2:
                throw new IllegalStateException();
            default:
                // Every kind other than 0, 1 or 2 lands here, including negative ones; a failed
                // lookup is rethrown as IllegalStateException.
                try {
                    return Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
        }
    }
}
