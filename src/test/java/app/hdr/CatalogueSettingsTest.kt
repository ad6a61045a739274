/*
 * Robolectric tests of the explore, featured, filter and settings view models, each run against a
 * fresh test server that is closed in stop. A test creates a model, waits with await until its
 * flags or state change, then compares item names or flags with the server's data. The update
 * tests drive the version check and the download and hand-off of the APK. The shared MainScope
 * collects flows and is cancelled after each test.
 */
package app.hdr

import android.content.Context
import android.content.Intent
import android.os.StrictMode
import com.example.jellyclient2025.api.UpdateInfo
import data.UserPreferences
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import state.LoadState

@RunWith(RobolectricTestRunner::class)
class CatalogueSettingsTest {
    private val server = StandInServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val scope = MainScope()

    @After
    fun stop() {
        // The install test turns on death on file URI exposure, and turning it off here keeps that
        // setting out of later tests.
        StrictMode.disableDeathOnFileUriExposure()
        scope.cancel()
        server.close()
    }

    @Test
    fun exploreAndFeaturedLoadTheirListsOrTheError() {
        val explore = ExploreViewModel()
        val featured = FeaturedViewModel()
        // Loading reads true before the main looper has run anything.
        assertEquals(true, explore.loading.value)
        await { explore.loading.value == false && featured.loading.value == false }
        assertEquals(listOf("Erster Film", "Zweiter Film", "Die Serie"), names(explore.state.value))
        assertEquals(listOf("Zweiter Film", "Die Serie"), names(featured.state.value))
        // With the server marked down, a new model's load fails, and its error text must contain
        // 503.
        server.state.down = true
        val failed = ExploreViewModel()
        await { failed.loading.value == false }
        assertTrue((failed.state.value as LoadState).error!!.contains("503"))
    }

    @Test
    fun theFilterSearchesTheQueryInTheSelectedCategories() {
        val model = FilterViewModel()
        // Without a query, applyFilters leaves results at INITIAL, which a single idle is enough
        // to confirm.
        model.applyFilters()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertSame(LoadState.INITIAL, model.results.value)
        model.query = "film"
        model.applyFilters()
        await { model.results.value != LoadState.INITIAL }
        assertEquals(listOf("Erster Film", "Zweiter Film"), names(model.results.value))
        model.query = "e"
        val paged = mutableListOf<Any?>()
        // Collection starts before the selection changes, so every emitted page list is captured.
        scope.launch { model.pagedResults.collect { paged += it } }
        model.selected.value = setOf("Series")
        // The selection is replaced twice in a row, and the final assertion expects exactly one
        // emission, holding only the Movie and Audio titles.
        model.selected.value = setOf("Movie", "Audio")
        await { paged.isNotEmpty() }
        // The sleep and second idle give a late extra emission a chance to arrive before the count
        // is checked.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(listOf("Erster Film", "Zweiter Film", "Erstes Lied", "Zweites Lied")), paged.map { names(it) })
    }

    @Test
    fun settingsFollowThePreferences() {
        val prefs = UserPreferences(context)
        // The login is saved before the model exists, so its first SettingsState can already carry
        // user-1 and remember.
        prefs.saveLogin("t", "user-1", true)
        val model = SettingsViewModel(prefs)
        val seen = mutableListOf<Any?>()
        // Both flows get collectors, so they have subscribers while the preference changes.
        scope.launch { model.notify.collect { seen += it } }
        scope.launch { model.darkMode.collect { seen += it } }
        await { (model.items.value as SettingsState).userId == "user-1" }
        assertTrue((model.items.value as SettingsState).remember)
        // The raw preference is written outside the model with commit, so the check is that notify
        // follows the stored value.
        context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putBoolean("notify", false).commit()
        await { model.notify.value == false }
        // darkMode is expected to hold the current items state twice, as a pair.
        assertEquals(Pair(model.items.value, model.items.value), model.darkMode.value)
        assertEquals(false, model.autoUpdate.value)
    }

    @Test
    fun theUpdateCheckComparesTheNewestWithTheInstalledVersion() {
        // The installed version is set to 1.7, so 1.8-beta counts as newer and, later, 1.7 as not
        // newer.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.7"
        server.state.latestVersion = "1.8-beta"
        val model = SettingsViewModel(UserPreferences(context))
        model.checkForUpdates(context)
        await { model.updateChecked }
        val update = model.updateState.value as UpdateInfo
        assertEquals("1.8-beta", update.version)
        // The banner holds the very same UpdateInfo instance, not an equal copy.
        assertSame(update, (model.banner.value as UpdateUiState).update)
        server.state.latestVersion = "1.7"
        // updateChecked is reset by hand, so await waits for the second check.
        model.updateChecked = false
        model.checkForUpdates(context)
        await { model.updateChecked }
        assertNull(model.updateState.value)
        assertNull((model.banner.value as UpdateUiState).update)
    }

    @Test
    fun installingNeedsThePermissionThenDownloadsAndHandsOnTheApk() {
        val model = SettingsViewModel(UserPreferences(context))
        val app = shadowOf(context)
        // Without the install permission, installUpdate sets its error at once, before any await,
        // and opens the unknown-sources settings for this package.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        model.installUpdate(context, server.url + "app.apk")
        assertEquals("Erlaube 'Unbekannte Quellen' für diese App.", model.installError.value)
        val settings = app.nextStartedActivity
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.action)
        assertEquals("package:" + context.packageName, settings.dataString)
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        // As a device does for an app that targets API 24 or higher: a file:// URI handed on throws.
        StrictMode.enableDeathOnFileUriExposure()
        // Robolectric does not read the manifest here: the provider is registered as it declares it.
        Robolectric.setupContentProvider(tasks.ApkProvider::class.java, "com.example.jellyclient2025.apk")
        // With the permission and the provider in place, the APK is downloaded and handed on as a
        // content URI whose bytes must equal the server's APK.
        model.installUpdate(context, server.url + "app.apk")
        await { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content", install.data!!.scheme)
        assertEquals(server.state.apk.toList(), context.contentResolver.openInputStream(install.data!!)!!.readBytes().toList())
        // installing falls back to false after the hand-off, and no error remains.
        await { model.installing.value == false }
        assertNull(model.installError.value)
        // A missing file makes the download fail, as the error prefix shows.
        model.installUpdate(context, server.url + "fehlt.apk")
        await { model.installError.value != null }
        assertTrue((model.installError.value as String).startsWith("Download fehlgeschlagen"))
    }
}
