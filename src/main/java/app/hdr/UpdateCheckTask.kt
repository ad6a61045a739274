/*
 * Runs as a coroutine block of SettingsViewModel: it fetches UpdateInfo from the backend, reads
 * the installed versionName and compares the two with isNewer. updateState and banner always get
 * the same result. A failing request or lookup is only logged and leaves both untouched, while
 * updateChecked is set either way, after the try.
 */
package app.hdr

import android.content.Context
import android.util.Log
import com.example.jellyclient2025.api.BackendRetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Asks the server for the newest version and compares it with the installed one: updateState and
 * the banner get the update when it is newer, null when the app is up to date.
 */
class UpdateCheckTask(val viewModel: SettingsViewModel, val context: Context, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val latest = BackendRetrofitClient.getApi().getLatestVersion()
            // A missing versionName counts as 0, so any server version with a non-zero part counts
            // as newer.
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
            val update = if (isNewer(latest.version, installed)) latest else null
            viewModel.updateState.value = update
            viewModel.banner.value = UpdateUiState(update)
        } catch (e: Exception) {
            Log.e("Update", "Update-Prüfung fehlgeschlagen", e)
        }
        viewModel.updateChecked = true
    }

    /** Compares dotted version numbers part by part by their leading digits (8 of 8-beta); a missing part counts as 0. */
    private fun isNewer(latest: String, installed: String): Boolean {
        val a = latest.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val b = installed.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        // Walks the longer list and pads the shorter one with zeros. For 1.10 against 1.9, the
        // first step gives 1-1=0 and the next 10-9=1, so the result is newer. For 2.0 against 2,
        // no difference appears and it returns false.
        for (i in 0 until maxOf(a.size, b.size)) {
            val difference = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        return false
    }
}
