/*
 * Runs as a coroutine block, in order: the series item, the season's episodes, then the view
 * model's resume and next-up refreshes. Any failure is only logged and skips every later step, so
 * a failed item load also leaves resume and next-up unrefreshed.
 */
package app.series

import android.util.Log
import androidx.compose.runtime.MutableState
import app.data.SeriesRepository
import app.hdr.LibraryViewModel
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import kotlinx.coroutines.CoroutineScope

/**
 * After a played toggle: reloads the series item and the episodes of the season named in
 * [nameState], then the user's resume and next-up lists.
 */
class PlayedStateRefresh(
    private val repository: SeriesRepository,
    private val seriesId: String,
    private val userId: String,
    private val viewModel: LibraryViewModel,
    private val seasonState: MutableState<Any?>,
    private val fromSeries: Boolean,
    private val itemState: MutableState<JellyfinItemDetailFull?>,
    private val episodesState: MutableState<List<*>>,
    private val nameState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            itemState.value = repository.loadItemDetails(seriesId)
            nameState.value?.let { season ->
                repository.selectSeason(seriesId, season)
                episodesState.value = repository.loadEpisodes(seriesId)
            }
            viewModel.refreshResume(userId)
            viewModel.refreshNextUp(userId)
        } catch (e: Exception) {
            Log.e("SeriesDetail", "Refresh Error", e)
        }
    }
}
