/*
 * Robolectric tests of the series screen actions: the played toggle, the update dialog, detail
 * navigation, the loader that reports a returned position, the refresher and the season preloader.
 * The fixture saves a login for user-1 and builds a SeriesRepository on the API client and a
 * LibraryViewModel. Each test runs an action directly, then checks the Compose states it writes,
 * toasts, started activities and the server's recorded state.
 */
package app.series

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.data.SeriesRepository
import app.hdr.LibraryViewModel
import app.hdr.SettingsViewModel
import app.hdr.UpdateUiState
import app.hdr.await
import app.hdr.names
import app.settings.SettingsHelper
import com.example.jellyclient2025.api.AvailabilityResponse
import com.example.jellyclient2025.api.BackendRetrofitClient
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import com.example.jellyclient2025.api.SeriesFullDetailsResponse
import com.example.jellyclient2025.api.UpdateInfo
import com.example.jellyclient2025.api.UserData
import data.UserPreferences
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import state.LoadState

@RunWith(RobolectricTestRunner::class)
class SeriesActionsTest {
    private val server = StandInServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = UserPreferences(context).apply { saveLogin("t", "user-1", true) }
    private val repository = SeriesRepository(prefs, BackendRetrofitClient.getApi())
    private val model = LibraryViewModel()
    private val scope = MainScope()

    @After
    fun stop() {
        scope.cancel()
        server.close()
    }

    @Test
    fun togglingThePlayedStateFlipsItOnTheServerAndInTheItem() {
        val item = mutableStateOf<JellyfinItemDetailFull?>(null)
        // With no item loaded, the action does nothing, not even a toast.
        DetailActionTask(item, repository, false, model, context, 0).invoke()
        assertNull(ShadowToast.getLatestToast())
        item.value = runBlocking { repository.loadItemDetails("movie-1") }
        // The played flag flips in the item at once, before the server call has finished, which
        // await confirms afterwards.
        DetailActionTask(item, repository, false, model, context, 0).invoke()
        assertEquals(UserData(100.0, true, true), item.value!!.userData)
        assertEquals("Als gesehen markiert", ShadowToast.getTextOfLatestToast())
        await { "user-1:movie-1" in server.state.played }
        val episodes = mutableStateOf<List<*>>(emptyList<Any>())
        // TogglePlayedAction reverses the mark, replaces the item with series-1, and reloads the
        // episodes of Staffel 2 and the next-up section.
        TogglePlayedAction(item, true, model, "user-1", scope, context, repository, "series-1", mutableStateOf(null), true, episodes, mutableStateOf("Staffel 2"))
            .invoke()
        assertEquals(UserData(100.0, false, true), item.value!!.userData)
        assertEquals("Als ungesehen markiert", ShadowToast.getTextOfLatestToast())
        await { server.state.played.isEmpty() && episodes.value.isNotEmpty() && model.nextUp.value != LoadState.INITIAL }
        assertEquals("series-1", item.value!!.id)
        assertEquals(listOf("Neuanfang"), episodes.value.map { (it as JellyfinItemDetailFull).name })
    }

    @Test
    fun theUpdateDialogClosesThenAsksForThePermissionOrInstalls() {
        val visible = mutableStateOf(true)
        val update = mutableStateOf(UpdateUiState(UpdateInfo("99.0", server.url + "app.apk")))
        val settings = SettingsViewModel(prefs)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        // With the permission missing, the dialog closes and the unknown-sources settings open.
        DetailActionTask(visible, update, false, activity, settings).invoke()
        assertFalse(visible.value)
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(activity).nextStartedActivity.action)
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        // With the permission granted, the same action starts the install view.
        DetailActionTask(visible, update, true, activity, settings).invoke()
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun theDetailRouteIsOpenedOnceForAKnownSeries() {
        val navigator = k7.z_2()
        // A null id opens nothing.
        DetailActionTask(null, navigator, true, "home", null, 2).invoke()
        assertTrue(navigator.backStack.isEmpty())
        navigator.a("home") {}
        val availability = AvailabilityResponse(listOf("Netflix"))
        // Two runs still push the detail route only once, with the availability passed as an
        // argument.
        repeat(2) { DetailActionTask("series-1", navigator, true, "home", availability, 2).invoke() }
        assertEquals(listOf("home", "series_detail/series-1/true"), navigator.backStack.map { it.first })
        assertEquals(availability, navigator.backStack.last().second["availability"])
    }

    @Test
    fun theLoaderReportsThePlaybackAndReloadsTheScreen() {
        // The intent returns a position of 1500, which the server stores as 15,000,000, that is,
        // 1500 times 10,000.
        val intent = Intent().putExtra("item_id", "episode-1").putExtra("position", 1500)
        val item = mutableStateOf<JellyfinItemDetailFull?>(JellyfinItemDetailFull("series-1", userData = UserData(played = true)))
        val episodes = mutableStateOf<List<*>>(emptyList<Any>())
        // The loader consumes a pending refresh request and leaves it null.
        repository.refreshRequest.value = true
        runBlocking {
            SeriesDetailLoader(intent, repository, model, "user-1", "series-1", item, mutableStateOf(SeriesFullDetailsResponse("1399")), true,
                mutableStateOf("Staffel 1"), episodes).load()
        }
        assertEquals(15_000_000L, server.state.positions["user-1:episode-1"])
        assertEquals("Die Serie", item.value!!.name)
        assertEquals(listOf("Pilot", "Zweite Folge"), episodes.value.map { (it as JellyfinItemDetailFull).name })
        assertNull(repository.refreshRequest.value)
        await { model.resume.value != LoadState.INITIAL && model.nextUp.value != LoadState.INITIAL && model.extrasResult.value != null }
        // The returned episode also ends up marked played.
        assertEquals(setOf("user-1:episode-1"), server.state.played)
        assertEquals(emptyList<String>(), names(model.resume.value))
        assertEquals("Die Serie", (model.detailsResult.value as SeriesFullDetailsResponse).name)
    }

    @Test
    fun theRefresherLoadsSeriesAndSeasonsThenMarksItselfDone() {
        // Every state starts with an old value, so the assertions show the refresher replaces each
        // one.
        model.detailsResult.value = "alt"
        // The remembered season is Staffel 2, so the refresher selects season-2 at tab 1.
        SettingsHelper.saveSeason("series-1", "Staffel 2")
        val loading = mutableStateOf(false)
        val done = mutableStateOf(true)
        val seasonId = mutableStateOf<String?>("alt")
        val episodes = mutableStateOf<List<*>>(listOf("alt"))
        val selected = mutableIntStateOf(0)
        runBlocking {
            SeriesDetailRefresher(model, loading, done, seasonId, episodes, "series-1", repository, true, mutableStateOf(null), selected)
                .refresh(this)
        }
        // When refresh returns, loading is off and done is set.
        assertEquals(listOf(false, true, "season-2", 1), listOf(loading.value, done.value, seasonId.value, selected.intValue))
        assertEquals(listOf("Neuanfang"), episodes.value.map { (it as JellyfinItemDetailFull).name })
        assertEquals("Die Serie", (model.detailsResult.value as SeriesFullDetailsResponse).name)
        assertEquals(AvailabilityResponse(listOf("Netflix", "Sky")), model.extrasResult.value)
    }

    @Test
    fun thePreloaderSelectsTheRememberedSeasonOrWarmsTheCache() {
        val seasons = listOf("Staffel 1", "Staffel 2")
        fun run(name: String, tab: Int, enabled: Boolean = true): Triple<Int, Int, v1.y_2> {
            val tabState = mutableIntStateOf(tab)
            val pager = e0.v_2()
            val focus = v1.y_2()
            runBlocking { SeasonPreloader(seasons, name, mutableStateOf(enabled), tabState, pager, focus).run(this) }
            return Triple(tabState.intValue, pager.currentPage, focus)
        }
        // serie-b remembers a season that is not in the list, so its tab stays at 0.
        SettingsHelper.saveSeason("serie-a", "Staffel 2")
        SettingsHelper.saveSeason("serie-b", "Staffel 9")
        // A known remembered season moves the tab and the pager to 1 without any focus request.
        assertEquals(listOf(1, 1, 0), run("serie-a", 0).let { listOf(it.first, it.second, it.third.requests) })
        assertEquals(listOf(0, 0, 0), run("serie-b", 0).let { listOf(it.first, it.second, it.third.requests) })
        // When disabled, the preloader leaves the tab alone.
        assertEquals(0, run("serie-a", 0, enabled = false).first)
        // With no remembered season, focus is requested 20 times on an unattached target and never
        // gained.
        val unattached = run("serie-c", 0).third
        assertEquals(listOf(20, false), listOf(unattached.requests, unattached.focused))
    }
}
