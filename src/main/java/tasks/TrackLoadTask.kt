/*
 * A suspend task that fetches the track list once, with the loading flag raised around the
 * request. A failed request keeps the previous state, because the exception is logged and not
 * rethrown.
 */
package tasks

import android.util.Log
import app.hdr.TrackViewModel
import com.example.jellyclient2025.api.BackendRetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Kind 12: loads the track list into TrackViewModel.state, with isLoading set while it runs. */
class TrackLoadTask(val owner: Any?, continuation: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = owner as TrackViewModel
        viewModel.isLoading.value = true
        try {
            viewModel.state.value = BackendRetrofitClient.getApi().getTracks()
        } catch (e: Exception) {
            Log.e("Tracks", "Laden fehlgeschlagen", e)
        }
        // Reached after success and after any caught failure, so a failed request never leaves the
        // flag raised.
        viewModel.isLoading.value = false
    }
}
