/*
 * Runs as a coroutine block and fills the screen's Compose states: the season list, the selected
 * index and id, and the episodes. The chosen name is saved before loadEpisodes, which reads it
 * back and fetches the seasons again to find the id.
 */
package app.series

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.SeriesRepository
import app.settings.SettingsHelper
import kotlinx.coroutines.CoroutineScope

/** Loads the seasons of a series, selects the remembered or else the first one and loads its episodes. */
class SeasonEpisodesLoader(
    private val repository: SeriesRepository,
    private val seriesId: String,
    private val selectedSeasonId: MutableState<String?>,
    private val episodes: MutableState<List<*>>,
    private val seasons: MutableState<*>,
    private val selectedSeason: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val list = repository.api.getSeasons(seriesId)
            (seasons as MutableState<Any?>).value = list
            // With no seasons, the list is stored empty and the selection and episodes stay as
            // they were.
            if (list.isEmpty()) return
            // indexOfFirst gives -1 when the remembered name is absent, and maxOf turns that into
            // 0. With seasons A, B, C and B remembered, the index is 1; with nothing remembered,
            // it is 0.
            val index = maxOf(0, list.indexOfFirst { it.name == SettingsHelper.savedSeason(seriesId) })
            selectedSeason.intValue = index
            selectedSeasonId.value = list[index].id
            repository.selectSeason(seriesId, list[index].name ?: "")
            episodes.value = repository.loadEpisodes(seriesId)
        } catch (e: Exception) {
            Log.e("SeriesDetail", "Staffeln nicht geladen", e)
        }
    }
}
