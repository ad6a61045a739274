/*
 * Toggles the played flag of the shown item in three steps: it notifies the view model, replaces
 * the item with a copy that carries the new flag, then launches a refresh coroutine that shares
 * itemState, episodesState and nameState with this action.
 */
package app.series

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.data.SeriesRepository
import app.hdr.LibraryViewModel
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import com.example.jellyclient2025.api.UserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Toggles the played state of the shown item and refreshes the series data afterwards. */
class TogglePlayedAction(
    val itemState: MutableState<JellyfinItemDetailFull?>,
    val wasSeen: Boolean,
    val viewModel: LibraryViewModel,
    val userId: String,
    val scope: CoroutineScope,
    val context: Context,
    val repository: SeriesRepository,
    val seriesId: String,
    val seasonState: MutableState<Any?>,
    val fromSeries: Boolean,
    val episodesState: MutableState<List<*>>,
    val nameState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        val item = itemState.value
        // A null item makes the click do nothing.
        if (item != null) {
            val id = item.id ?: ""
            val played = !wasSeen
            viewModel.setItemWatched(userId, id, played)
            val userData = item.userData
            // Only played changes here; playedPercentage keeps its old value.
            itemState.value = item.copy(userData = (userData ?: UserData()).copy(played = played))
            // launch returns at once, so the toast below does not wait for the refresh.
            scope.launch(
                block = PlayedStateRefresh(
                    repository, seriesId, userId, viewModel, seasonState, fromSeries, itemState,
                    episodesState, nameState
                )
            )
            val message = if (!wasSeen) "Als gesehen markiert" else "Als ungesehen markiert"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
