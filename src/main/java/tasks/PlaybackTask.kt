/*
 * Sends the playback reports of a session: PlaybackTask sends a start report and then progress
 * reports in an endless loop, and every send goes through reportPlayback. That helper needs both
 * ids and swallows every failure but cancellation. The loop stops only on a player change or
 * cancellation, so the caller's scope owns its lifetime.
 */
package tasks

import android.util.Log
import app.hdr.PlayerViewModel
import com.example.jellyclient2025.api.BackendApi
import com.example.jellyclient2025.api.BackendRetrofitClient
import com.example.jellyclient2025.api.PlaybackReport
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Reports the start of playback, then the progress every [PROGRESS_INTERVAL_MS] while the player that was current
 * at the start is still the view model's player. The code passes only kind 22.
 */
class PlaybackTask(val viewModel: PlayerViewModel, c: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a player of that type there is nothing to report, and the task ends at once.
        val player = viewModel.player as h5.c0_2? ?: return
        // The position is U() times 10,000, so a U() of 5000 goes as 50,000,000.
        reportPlayback(viewModel.currentItemId, viewModel.playSessionId, player.U() * 10000L) { reportPlaybackStart(it) }
        while (true) {
            delay(PROGRESS_INTERVAL_MS)
            // The identity check ends the loop once the view model has swapped in a new player, so
            // an old loop never reports for its replacement.
            if (viewModel.player !== player) return
            // The ids are read again on each pass, so progress follows the current item after a
            // switch within the same player.
            reportPlayback(viewModel.currentItemId, viewModel.playSessionId, player.U() * 10000L) { reportPlaybackProgress(it) }
        }
    }

    companion object {
        const val PROGRESS_INTERVAL_MS = 10_000L
    }
}

/**
 * Sends one playback report when the item and session are known. A failed report (the server may be absent) is
 * logged, never thrown.
 */
suspend fun reportPlayback(itemId: String?, sessionId: String?, positionTicks: Long, send: suspend BackendApi.(PlaybackReport) -> Unit) {
    if (itemId == null || sessionId == null) return
    try {
        BackendRetrofitClient.getApi().send(PlaybackReport(itemId, sessionId, positionTicks))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("PlaybackReport", "Report for item=$itemId failed", e)
    }
}
