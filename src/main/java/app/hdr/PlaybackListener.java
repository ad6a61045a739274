/*
 * Receives two player callbacks for a PlayerViewModel: i calls y0 on the player twice, and j marks
 * the owner's audio override as applied and cancels its load job.
 */
package app.hdr;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackListener implements i5.b_2 {
    public final h5.c0_2 player;
    public final PlayerViewModel owner;

    public PlaybackListener(PlayerViewModel viewModel, h5.c0_2 player) {
        this.owner = viewModel;
        this.player = player;
    }

    @Override
    public final void i(i5.a_2 eventTime, String decoderName) {
        Intrinsics.checkNotNullParameter(decoderName, "decoderName");
        h5.c0_2 core = this.player;
        core.y0();
        core.y0();
    }

    @Override
    public final void j(i5.a_2 eventTime, Object output) {
        Intrinsics.checkNotNullParameter(output, "output");
        PlayerViewModel owner = this.owner;
        // PlayerEventHandler resets this flag to false in k, and in w just before it launches the
        // watchdog.
        owner.audioOverrideApplied = true;
        owner.cancelLoadJob();
    }
}
