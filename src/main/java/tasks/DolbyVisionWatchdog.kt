/*
 * Runs as a coroutine block that waits, then calls retryWithoutDolbyVision, but only if the player
 * still shows the same item and audioOverrideApplied is false.
 */
package tasks

import android.util.Log
import app.hdr.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * The Dolby Vision watchdog: when no first frame is rendered for [itemId] within [FIRST_FRAME_TIMEOUT_MS], the item
 * is restarted without Dolby Vision. The first rendered frame cancels this job. The code passes only kind 21.
 */
class DolbyVisionWatchdog(val owner: PlayerViewModel, val itemId: String, c: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so cancelling the job within the 8 seconds ends it here with no
        // retry. If the item is switched within that time, the id check fails instead.
        delay(FIRST_FRAME_TIMEOUT_MS)
        if (!owner.audioOverrideApplied && owner.currentItemId == itemId) {
            Log.w("V-NXT_HDR", "No first frame with Dolby Vision -> retry without for item=$itemId")
            PlayerViewModel.retryWithoutDolbyVision(owner)
        }
    }

    companion object {
        const val FIRST_FRAME_TIMEOUT_MS = 8_000L
    }
}
