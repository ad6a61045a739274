/*
 * Runs as a coroutine block of SettingsViewModel. installing is set for the whole download and
 * cleared after it, also on failure. installError is cleared first and then receives the message
 * of any failure.
 */
package tasks

import android.content.Context
import android.content.Intent
import app.hdr.SettingsViewModel
import com.example.jellyclient2025.api.BackendRetrofitClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Kind 7: downloads the APK at [url] into the app's files and hands it to the system installer through ApkProvider. */
class InstallTask(
    val viewModel: SettingsViewModel,
    val context: Context,
    val url: String,
    continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.installing.value = true
        viewModel.installError.value = null
        try {
            val apk = File(context.filesDir, ApkProvider.APK)
            // use closes both streams, and outputStream overwrites any earlier update.apk.
            BackendRetrofitClient.getApi().download(url).byteStream().use { input ->
                apk.outputStream().use { input.copyTo(it) }
            }
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(ApkProvider.URI, ApkProvider.MIME_TYPE)
            // NEW_TASK is needed to start an activity from a context that is not an activity. The
            // read grant lets the installer open the file through ApkProvider.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Exception) {
            viewModel.installError.value = "Download fehlgeschlagen: " + e.message
        }
        viewModel.installing.value = false
    }
}
