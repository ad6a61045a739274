/*
 * A suspend task that sends one stopped report for itemId in sessionId through the shared
 * reportPlayback helper, so a failed request is only logged and never reaches the caller.
 */
package tasks

import app.hdr.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Reports the stop of the item that playback moved on from; the player is already on the next item, so the
 * position goes as 0. The code passes only kind 18.
 */
class ItemChangeReport(val sessionId: String, val itemId: String, val owner: PlayerViewModel, c: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reportPlayback(itemId, sessionId, 0L) { reportPlaybackStopped(it) }
    }
}
