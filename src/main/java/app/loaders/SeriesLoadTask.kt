/*
 * Runs as a coroutine block of LibraryViewModel: it resolves a TMDB id, then fetches details and
 * then availability through the model's API.
 */
package app.loaders

import app.data.SeriesRepository
import app.hdr.LibraryViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Loads TMDB details into the view model's detailsResult and extrasResult: kind 2 for the series
 * [id], whose TMDB id it looks up first, kind 3 for the TMDB id [id] itself.
 */
class SeriesLoadTask(
    val id: String,
    val repository: SeriesRepository?,
    val fromSeries: Boolean,
    val viewModel: LibraryViewModel,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val tmdbId = when (kind) {
                // Kind 2 needs a repository. An item without a TMDB id ends the task without
                // touching either result.
                2 -> repository!!.loadItemDetails(id).tmdbId ?: return
                else -> id
            }
            viewModel.detailsResult.value = viewModel.api.getTmdbDetails(tmdbId, fromSeries)
            // If this second request fails, detailsResult already holds the new details while
            // extrasResult keeps its old value.
            viewModel.extrasResult.value = viewModel.api.getAvailability(tmdbId)
        } catch (e: Exception) {
            LibraryViewModel.logAuthError(viewModel, e)
            viewModel.errorMessage.value = e.message
        }
    }
}
