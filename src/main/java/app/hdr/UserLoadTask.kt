/*
 * Runs as a coroutine block of LibraryViewModel and writes its results as LoadState objects into
 * the model's flows. loading stays true for the whole request and is reset after it, also on
 * failure. Kinds 2, 3 and the fallback each make one request into one section. Kind 1 makes a
 * single getItems request and splits the result locally.
 */
package app.hdr

import kotlinx.coroutines.CoroutineScope
import state.LoadState
import kotlin.coroutines.Continuation

/**
 * Loads the library of [userId]: kind 1 fills the sections by item type and played state, kind 2
 * the items to resume, kind 3 the next episodes, kind 8 the favourites. A load clears errorMessage first; a
 * failure goes through logAuthError into it.
 */
class UserLoadTask(
    val viewModel: LibraryViewModel,
    val userId: String,
    continuation: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = viewModel
        model.loading.value = true
        model.errorMessage.value = null
        try {
            when (kind) {
                1 -> {
                    val items = model.api.getItems(userId)
                    // Maps the server's type names to their sections. Items of any other type land
                    // in none of them but still count for recent, watched and unwatched.
                    val sections = mapOf(
                        "Movie" to model.movies,
                        "Trailer" to model.trailers,
                        "Series" to LibraryViewModel.getShows(model),
                        "Audio" to LibraryViewModel.getMusic(model),
                        "MusicAlbum" to LibraryViewModel.getAlbums(model),
                        "Book" to LibraryViewModel.getBooks(model),
                        "Game" to LibraryViewModel.getGames(model),
                        "BoxSet" to LibraryViewModel.getCollections(model),
                        "Playlist" to LibraryViewModel.getPlaylists(model)
                    )
                    for ((type, section) in sections) {
                        section.value = LoadState(items.filter { it.type == type }, null)
                    }
                    // The server lists the newest items last.
                    LibraryViewModel.getRecent(model).value = LoadState(items.asReversed().take(20), null)
                    LibraryViewModel.getWatched(model).value = LoadState(items.filter { it.userData?.played == true }, null)
                    // An item without userData counts as unwatched, so every item lands in exactly
                    // one of the two lists.
                    LibraryViewModel.getUnwatched(model).value = LoadState(items.filter { it.userData?.played != true }, null)
                }
                2 -> model.resume.value = LoadState(model.api.getResume(userId), null)
                3 -> model.nextUp.value = LoadState(model.api.getNextUp(userId), null)
                else -> LibraryViewModel.getFavorites(model).value = LoadState(model.api.getFavorites(userId), null)
            }
        } catch (e: Exception) {
            LibraryViewModel.logAuthError(model, e)
            // e.message may be null, in which case errorMessage stays cleared.
            model.errorMessage.value = e.message
        }
        model.loading.value = false
    }
}
