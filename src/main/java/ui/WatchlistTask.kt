/*
 * A suspend task that sends one watchlist change. The caller's added flag picks remove or add, and
 * a failure goes to the view model's auth log and error message instead of being thrown.
 */
package ui

import app.hdr.LibraryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Toggles [tmdbId] on the watchlist: a title that is [added] is removed, any other is added. */
class WatchlistTask(
    val viewModel: LibraryViewModel,
    val tmdbId: String,
    val added: Boolean,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (added) viewModel.api.removeFromWatchlist(tmdbId) else viewModel.api.addToWatchlist(tmdbId)
        } catch (e: Exception) {
            LibraryViewModel.logAuthError(viewModel, e)
            viewModel.errorMessage.value = e.message
        }
    }
}
