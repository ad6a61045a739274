package app.series

import android.content.Intent
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.SeriesRepository
import app.hdr.LibraryViewModel
import app.loaders.SeriesLoadTask
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import com.example.jellyclient2025.api.SeriesFullDetailsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Refreshes the series detail screen: reports the playback position and played state of the
 * returned item, then reloads the item details and the episodes of the selected season.
 */
class SeriesDetailLoader(
    private val intent: Intent?,
    private val repository: SeriesRepository,
    private val viewModel: LibraryViewModel,
    private val userId: String,
    private val seriesId: String,
    private val itemState: MutableState<JellyfinItemDetailFull?>,
    private val seriesState: MutableState<SeriesFullDetailsResponse?>,
    private val fromSeries: Boolean,
    private val errorState: MutableState<String?>,
    private val episodesState: MutableState<List<*>>
) {

    /** Reports the playback result and reloads the data of the series detail screen. */
    suspend fun load() {
        val id = intent?.getStringExtra("item_id") ?: repository.currentItemId.value
        // A missing extra or a null intent gives -1, which skips saving the position.
        val positionMs = intent?.getIntExtra("position", -1) ?: -1
        // Captured before the reload below overwrites itemState.
        val wasPlayedBeforePlayback = itemState.value?.userData?.played ?: false
        if (!id.isNullOrBlank()) {
            // Milliseconds become 100-ns ticks: 1500 ms gives 15,000,000. The Long factor makes
            // the product Long, so it doesn't overflow Int.
            if (positionMs != -1) repository.savePlaybackPosition(positionMs * 10000L, id)
            try {
                viewModel.setItemWatched(userId, id, wasPlayedBeforePlayback)
            } catch (e: Exception) {
            }
            // Resume and next-up are refreshed at least one second after the played-state call.
            delay(1000)
            if (userId.isNotEmpty()) {
                viewModel.refreshResume(userId)
                viewModel.refreshNextUp(userId)
            }
        }
        // Only runs when series details are already present and carry a TMDB id.
        seriesState.value?.tmdb_id?.let { tmdbId ->
            viewModel.loadTmdbDetails(fromSeries, tmdbId)
        }
        // Replaces the item state whether or not a playback result was reported. A throw here
        // propagates and skips the rest.
        itemState.value = repository.loadItemDetails(seriesId)
        val season = errorState.value
        // The value of errorState is used as the season. Null skips the episode reload, and a
        // failed episode load is only logged.
        if (season != null) {
            repository.selectSeason(seriesId, season)
            try {
                episodesState.value = repository.loadEpisodes(seriesId)
            } catch (e: Exception) {
                Log.e("SeriesDetail", "Refresh Error")
            }
        }
        // Reached on every path that doesn't throw, including when no id was found.
        repository.refreshRequest.value = null
    }
}

/**
 * Resets the series detail state and loads series data and seasons in parallel.
 * [refreshDone] is set once loading has finished.
 */
class SeriesDetailRefresher(
    private val viewModel: LibraryViewModel,
    private val isLoading: MutableState<Boolean>,
    private val refreshDone: MutableState<Boolean>,
    private val selectedSeasonId: MutableState<String?>,
    private val episodes: MutableState<List<*>>,
    private val seriesId: String,
    private val repository: SeriesRepository,
    private val fromSeries: Boolean,
    private val seasons: MutableState<*>,
    private val selectedSeason: MutableIntState
) {

    /** Runs the refresh, launching the loaders in [scope]. */
    suspend fun refresh(scope: CoroutineScope) {
        // State is cleared before the loaders start, so they never see episodes or a season left
        // over from the previous series.
        isLoading.value = true
        refreshDone.value = false
        selectedSeasonId.value = null
        episodes.value = emptyList<Any>()
        viewModel.detailsResult.value = null
        viewModel.extrasResult.value = null
        val seriesJob = scope.launch(block = SeriesLoadTask(seriesId, repository, fromSeries, viewModel, 2))
        val seasonJob = scope.launch(
            block = SeasonEpisodesLoader(repository, seriesId, selectedSeasonId, episodes, seasons, selectedSeason)
        )
        // isLoading stays true until both loaders have completed.
        joinAll(seriesJob, seasonJob)
        isLoading.value = false
        yield()
        // Yield a few more times before marking the refresh as done
        repeat(10) {
            yield()
        }
        refreshDone.value = true
    }
}
