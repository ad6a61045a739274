/*
 * A content provider that only opens files: every URI opens update.apk from the app's files
 * directory, read-only, and query, insert, delete and update do nothing. InstallTask writes that
 * file and starts the installer with URI and MIME_TYPE.
 */
package tasks

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** Serves the update that InstallTask downloaded, read-only, to the installer that it is granted to. */
class ApkProvider : ContentProvider() {
    /**
     * Returning true reports that the provider loaded; there is nothing to set up.
     */
    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.filesDir, APK), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = MIME_TYPE

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) = null

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        const val APK = "update.apk"
        const val MIME_TYPE = "application/vnd.android.package-archive"
        @JvmField val URI: Uri = Uri.parse("content://com.example.jellyclient2025.apk/$APK")
    }
}
