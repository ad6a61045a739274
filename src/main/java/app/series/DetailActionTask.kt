/*
 * Bundles several click handlers into one callable whose six untyped fields mean something
 * different in each mode, so each branch first casts them to the types it needs. The played toggle
 * notifies the view model and then replaces the shown item locally. The update branch hides its
 * dialog before choosing between the system setting and the install. The last branch builds a
 * route string for navigation.
 */
package app.series

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.data.SeriesRepository
import app.hdr.LibraryViewModel
import app.hdr.SettingsViewModel
import app.hdr.UpdateUiState
import app.nav.NavAction
import com.example.jellyclient2025.api.AvailabilityResponse
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import com.example.jellyclient2025.api.UpdateInfo
import com.example.jellyclient2025.api.UserData

/**
 * Click action selected by [mode]: 0 toggles the played state of the shown item,
 * 1 installs a pending update, any other value opens the series detail route.
 */
class DetailActionTask(
    val stateHolder: Any?,
    val source: Any?,
    val wasSeen: Boolean,
    val helper: Any?,
    val context: Any?,
    val mode: Int
) : () -> Unit {

    /**
     * Typed entry point that fixes mode to 1; helper and context reach the primary constructor in
     * the opposite order to this parameter list.
     */
    constructor(
        stateHolder: MutableState<Boolean>,
        source: State<UpdateUiState>,
        wasSeen: Boolean,
        context: Context,
        helper: SettingsViewModel
    ) : this(stateHolder, source, wasSeen, helper, context, 1)

    /**
     * A wrong outer type fails at the cast with ClassCastException, but the generic type argument
     * is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                val itemState = stateHolder as MutableState<JellyfinItemDetailFull?>
                val repository = source as SeriesRepository
                val viewModel = helper as LibraryViewModel
                val ctx = context as Context
                val item = itemState.value
                if (item != null) {
                    // A missing id and a failing user lookup both fall back to an empty string,
                    // and setItemWatched is still called with them.
                    val id = item.id ?: ""
                    var userId = ""
                    try {
                        userId = repository.currentUserId()
                    } catch (e: Exception) {
                    }
                    val played = !wasSeen
                    viewModel.setItemWatched(userId, id, played)
                    val userData = item.userData
                    // The copy keeps playedPercentage in line with the new flag: 100.0 when
                    // marking as seen, 0.0 when marking as unseen; a missing userData starts from
                    // a default UserData.
                    itemState.value = item.copy(
                        userData = (userData ?: UserData()).copy(
                            playedPercentage = if (!wasSeen) 100.0 else 0.0,
                            played = played
                        )
                    )
                    Toast.makeText(
                        ctx,
                        if (!wasSeen) "Als gesehen markiert" else "Als ungesehen markiert",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            1 -> {
                val dialogVisible = stateHolder as MutableState<Boolean>
                val updateState = source as State<UpdateUiState>
                val ctx = context as Context
                val installer = helper as SettingsViewModel
                // The dialog is hidden even when no update is pending.
                dialogVisible.value = false
                val update: UpdateInfo? = updateState.value.update
                if (update != null) {
                    // Without the install permission the user is sent to the system setting first
                    if (!wasSeen && Build.VERSION.SDK_INT >= 26) {
                        val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                        intent.data = Uri.parse("package:" + ctx.packageName)
                        ctx.startActivity(intent)
                    } else {
                        // Below API 26 the condition above is false, so the install runs directly.
                        installer.installUpdate(ctx, update.downloadUrl)
                    }
                }
            }
            else -> {
                val seriesId = stateHolder as String?
                val navigator = source as k7.z_2
                val route = helper as String?
                val availability = context as AvailabilityResponse?
                if (seriesId != null) {
                    // With seriesId "42" and wasSeen true, the route is series_detail/42/true; a
                    // null seriesId navigates nowhere.
                    navigator.a("series_detail/" + seriesId + "/" + wasSeen, NavAction(15, route, availability))
                }
            }
        }
    }
}
