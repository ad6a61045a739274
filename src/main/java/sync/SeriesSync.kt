/*
 * Runs as a coroutine block that hands the item, the play session and a position of 0 to
 * reportPlayback, with a block that calls reportPlaybackStopped.
 */
package sync

import kotlinx.coroutines.CoroutineScope
import tasks.reportPlayback
import kotlin.coroutines.Continuation

/**
 * Reports the stop of the item that setCurrentItem leaves; its position is not known there, so it goes as 0.
 * The code passes only kind 1.
 */
class SeriesSync(val itemId: String, val kind: Int, val sessionId: String, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        reportPlayback(itemId, sessionId, 0L) { reportPlaybackStopped(it) }
    }
}
