/*
 * Robolectric tests of the library jobs, each against a test server started per test: login, user
 * items in sections, an unauthorized answer, watched and watchlist changes, provider paging and
 * the track list. A test starts a call on a model, waits with await until a loading flag or a
 * state changes, then checks the model or the server's recorded state.
 */
package app.hdr

import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.paging.PagingSource
import com.example.jellyclient2025.api.BackendRetrofitClient
import data.UserPreferences
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import server.StandInServer
import state.LoadState
import tasks.SourceLambda

@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    private val server = StandInServer.start()

    @After
    fun stop() = server.close()

    @Test
    fun loginRefusesAWrongPasswordAndSavesARightOne() {
        val prefs = UserPreferences(RuntimeEnvironment.getApplication())
        val model = LoginViewModel(BackendRetrofitClient.getLoginApi(), prefs)
        // A wrong password raises loading at once. Once the call is done, the refusal is shown and
        // no token is saved.
        model.login("anna", "falsch", false)
        assertEquals(true, model.loading.value)
        await { model.loading.value == false }
        assertEquals("Benutzername oder Passwort falsch.", model.errorMessage.value)
        assertNull(prefs.token)
        model.login("anna", "geheim", true)
        await { model.loading.value == false }
        assertNull(model.errorMessage.value)
        // The right login stores the token, the user id and the remember flag.
        assertEquals(listOf("token-anna", "user-1", true), listOf(prefs.token, prefs.userId, prefs.remember))
    }

    @Test
    fun userItemsFillTheSectionsOfTheirTypesAndFavorites() {
        val model = LibraryViewModel()
        // Marking movie-2 played and adding a trailer item beforehand gives the watched, recent
        // and trailers sections something to check.
        server.state.played += "user-1:movie-2"
        server.state.items += com.example.jellyclient2025.api.JellyfinItemDetailFull("trailer-1", "Der Trailer", "Trailer")
        model.loadUserItems("user-1")
        model.loadUserFavorites("user-1")
        await { model.favorites.value != LoadState.INITIAL && model.unwatched.value != LoadState.INITIAL }
        assertEquals(listOf("Die Serie"), names(model.shows.value))
        assertEquals(listOf("Erstes Lied", "Zweites Lied"), names(model.music.value))
        assertEquals(listOf("Das Album"), names(model.albums.value))
        assertEquals(listOf("Zweiter Film"), names(model.watched.value))
        // Only the first recent name is fixed here.
        assertEquals("Der Trailer", names(model.recent.value).first())
        assertEquals(listOf("Erster Film"), names(model.favorites.value))
        assertEquals(listOf("Erster Film", "Zweiter Film"), names(model.movies.value))
        assertEquals(listOf("Der Trailer"), names(model.trailers.value))
        // clearAllStates resets the sections, but, as the last assertion shows, favorites keep
        // their list.
        model.clearAllStates()
        assertSame(LoadState.INITIAL, model.shows.value)
        assertEquals(listOf("Erster Film"), names(model.favorites.value))
    }

    @Test
    fun anUnauthorizedAnswerIsLoggedAndShown() {
        val model = LibraryViewModel()
        // An unknown user gets an unauthorized answer: it is logged under AUTH and shown, and
        // shows stays INITIAL.
        model.loadUserItems("niemand")
        await { model.errorMessage.value != null }
        assertTrue(ShadowLog.getLogsForTag("AUTH").isNotEmpty())
        assertSame(LoadState.INITIAL, model.shows.value)
        // A later successful load clears the error again.
        model.loadUserItems("user-1")
        await { model.shows.value != LoadState.INITIAL }
        assertNull(model.errorMessage.value)
    }

    @Test
    fun watchedMarksAndTheWatchlistChangeTheServer() {
        val model = LibraryViewModel()
        model.setItemWatched("user-1", "movie-2", true)
        model.toggleWatchlist(false, "604")
        // The two calls run side by side, so await waits until both changes are on the server.
        await { "user-1:movie-2" in server.state.played && "604" in server.state.watchlist }
        model.setItemWatched("user-1", "movie-2", false)
        // Passing true now removes the title, since the watchlist task treats it as already added.
        model.toggleWatchlist(true, "604")
        await { server.state.played.isEmpty() && server.state.watchlist.isEmpty() }
    }

    @Test
    fun aProviderCatalogEndsAtItsLastShortPage() {
        // A presenter that ignores its events is enough to drive the paging and read the snapshot.
        val presenter = object : PagingDataPresenter<Any>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<Any>) {}
        }
        val scope = MainScope()
        scope.launch { LibraryViewModel().providerNetflix.collectLatest { presenter.collectFrom(it) } }
        // Waiting until append reports the end of pagination means all 45 catalog items have been
        // loaded.
        await { presenter.loadStateFlow.value?.append?.endOfPaginationReached == true }
        assertEquals((1..45).map { "Netflix-$it" }, presenter.snapshot().items.map { (it as com.example.jellyclient2025.api.JellyfinItemDetailFull).id })
        scope.cancel()
        // The source is also built directly and loaded by hand with size 3, to check the key
        // arithmetic.
        val source = SourceLambda(16, LibraryViewModel(), "Amazon,Prime,MGM").invoke()
        // A refresh with a null key starts at 0 and gets three titles from the first two
        // providers.
        val first = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 3, false)) } as PagingSource.LoadResult.Page
        assertEquals(listOf("Amazon-1", "Amazon-2", "Prime-1"), first.data.map { (it as com.example.jellyclient2025.api.JellyfinItemDetailFull).id })
        // Appending at key 3 returns only two titles, a short page, so nextKey is null.
        val last = runBlocking { source.load(PagingSource.LoadParams.Append(first.nextKey!!, 3, false)) } as PagingSource.LoadResult.Page
        assertEquals(2, last.data.size)
        assertNull(last.nextKey)
    }

    @Test
    fun theTrackModelLoadsTheTracks() {
        val model = TrackViewModel()
        // isLoading reads true right after construction, before any idle.
        assertEquals(true, model.isLoading.value)
        await { model.isLoading.value == false }
        assertEquals(listOf("Erstes Lied", "Zweites Lied"), (model.state.value as List<*>).map { (it as com.example.jellyclient2025.api.JellyfinItemDetailFull).name })
    }
}
