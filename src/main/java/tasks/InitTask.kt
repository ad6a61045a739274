/*
 * Runs as a coroutine block whose owner is cast to the view model its kind names; any kind other
 * than 8 and 10 takes the settings branch. Kinds 8 and 10 run load once. The settings branch
 * collects preference changes and does not return until its scope is cancelled.
 */
package tasks

import app.hdr.ExploreViewModel
import app.hdr.FeaturedViewModel
import app.hdr.SettingsState
import app.hdr.SettingsViewModel
import com.example.jellyclient2025.api.BackendRetrofitClient
import flow.StateHolder
import kotlinx.coroutines.CoroutineScope
import state.LoadState
import kotlin.coroutines.Continuation

/** The first load of a view model: kind 8 the featured list, 10 the explore list; kind 11 keeps the settings following the preferences. */
class InitTask(val owner: Any?, continuation: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> {
                val viewModel = owner as FeaturedViewModel
                load(viewModel.state, viewModel.loading) { BackendRetrofitClient.getApi().getFeatured() }
            }
            10 -> {
                val viewModel = owner as ExploreViewModel
                load(viewModel.state, viewModel.loading) { BackendRetrofitClient.getApi().getExplore() }
            }
            else -> {
                val viewModel = owner as SettingsViewModel
                val prefs = viewModel.prefs
                // Each signal, from any key, rebuilds the whole SettingsState from the current
                // preferences. The first signal comes at once, so items is filled on start.
                prefs.changes().collect { viewModel.items.value = SettingsState(prefs.userId, prefs.remember, prefs.darkMode) }
            }
        }
    }

    private suspend fun load(state: StateHolder, loading: StateHolder, call: suspend () -> Any?) {
        loading.value = true
        // A failure becomes a LoadState with null data and the message, and loading is cleared
        // either way.
        state.value = try {
            LoadState(call(), null)
        } catch (e: Exception) {
            LoadState(null, e.message)
        }
        loading.value = false
    }
}
