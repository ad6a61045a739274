/*
 * Forwards each received int to the holder's player as n0(1, 19, value), and ignores it while the
 * player's s0 is set.
 */
package h5;

import java.util.function.IntConsumer;

public final class a0_2 implements IntConsumer {
    public final b0_2 a;

    public a0_2(b0_2 holder) {
        this.a = holder;
    }

    @Override
    public final void accept(int sessionId) {
        c0_2 player = this.a.c;
        if (player.s0) {
            return;
        }
        player.n0(1, 19, Integer.valueOf(sessionId));
    }
}
