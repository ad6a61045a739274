/*
 * Holds the settings used to build a player, filled with defaults by the constructor from an
 * Application and a d5.v_2 source. Most fields are final. The suppliers d, e and f, and the fields
 * j, l, s, t, D, k, m and n, stay writable so they can be changed after construction.
 */
package h5;

import android.app.Application;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

public final class m_2 {
    public boolean D;
    public boolean k;
    public boolean m;
    public boolean n;
    public final Application a;
    public final b5.e_2 c;
    public j9.o_2 d;
    public j9.o_2 e;
    public j9.o_2 f;
    public final k g;
    public final Looper h_2;
    public a5.h j;
    public int l;
    public final int o;
    public final boolean p;
    public final m1_2 q;
    public long s;
    public long t;
    public final long u;
    public final l1_2 r;
    public final e_2 v;
    public final d5.g0_2 b;
    public final long w;
    public final long x;
    public final int y;
    public final int z;
    public final int A;
    public final int B;
    public final boolean C;
    public final String E;
    public final int i;
    public final boolean F;

    public m_2(Application application, d5.v_2 source) {
        b5.e_2 wrapped = new b5.e_2(4, source);
        // The three k suppliers differ only in their kind, 0, 1 and 2. f gets an l_2 of kind 0,
        // whose get() builds a new g_2 on each call.
        k firstSupplier = new k(application, 0);
        k secondSupplier = new k(application, 1);
        l_2 thirdSupplier = new l_2(0);
        k fourthSupplier = new k(application, 2);
        this.a = application;
        c = wrapped;
        d = firstSupplier;
        e = secondSupplier;
        f = thirdSupplier;
        g = fourthSupplier;
        String info = d5.m0_2.a_3;
        Looper looper = Looper.myLooper();
        // Uses the constructing thread's Looper, or the main Looper when that thread has none.
        h_2 = looper == null ? Looper.getMainLooper() : looper;
        j = a5.h.d;
        this.l = 0;
        o = 1;
        p = true;
        q = m1_2.d;
        s = 5000L;
        t = 15000L;
        u = 3000L;
        r = l1_2.b;
        long minValue = d5.m0_2.N(20L);
        long maxValue = d5.m0_2.N(500L);
        v = new e_2(minValue, maxValue);
        b = d5.g0_2.a;
        w = 500L;
        x = 2000L;
        y = 600000;
        z = ExoPlayer.a;
        A = 60000;
        B = 600000;
        C = true;
        E = "";
        i = -1000;
        new aa.d_2(25);
        F = true;
    }
}
