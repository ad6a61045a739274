/*
 * Runs as a coroutine block that hands the item, the play session and the position in ticks to
 * reportPlayback, together with a block that calls reportPlaybackProgress.
 */
package app.hdr

import kotlinx.coroutines.CoroutineScope
import tasks.reportPlayback
import kotlin.coroutines.Continuation

/** Reports the position at which the player was released. The code passes only kind 0. */
class ProgressReportTask(val sessionId: String, val itemId: String, val positionTicks: Long, c: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reportPlayback(itemId, sessionId, positionTicks) { reportPlaybackProgress(it) }
    }
}
