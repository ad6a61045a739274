/*
 * A suspend task run when playback ends: it raises the owner's loading flag first, then sends one
 * stopped report with the given position through reportPlayback, whose failures are only logged.
 */
package tasks

import app.hdr.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** At the end of playback: sets the loading flag, as without ids, and reports the stop at the end position. */
class PlaybackEndReport(val sessionId: String, val itemId: String, val positionTicks: Long, val owner: PlayerViewModel, c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.setLoading(true)
        reportPlayback(itemId, sessionId, positionTicks) { reportPlaybackStopped(it) }
    }
}
