/*
 * A suspend task that sends one watched or unwatched mark to the library API and turns any failure
 * into the view model's error message instead of an exception.
 */
package tasks

import app.hdr.LibraryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Kind 3: marks [itemId] as watched or unwatched for [userId] on the server. */
class ItemTask(
    val viewModel: LibraryViewModel,
    val itemId: String,
    val watched: Boolean,
    val userId: String,
    continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (watched) viewModel.api.markPlayed(userId, itemId) else viewModel.api.markUnplayed(userId, itemId)
        } catch (e: Exception) {
            // The shared auth-error helper logs first, so a failure here is logged the same way as
            // in the watchlist task and the paging source.
            LibraryViewModel.logAuthError(viewModel, e)
            viewModel.errorMessage.value = e.message
        }
    }
}
