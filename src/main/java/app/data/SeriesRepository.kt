/*
 * Wraps BackendApi for the series screen: every call that needs a user first reads the saved user
 * id from UserPreferences, and the chosen season goes through SettingsHelper. So selectSeason has
 * to run before loadEpisodes for the new season to be fetched.
 */
package app.data

import app.settings.SettingsHelper
import com.example.jellyclient2025.api.BackendApi
import com.example.jellyclient2025.api.JellyfinItemDetailFull
import data.UserPreferences
import kotlinx.coroutines.flow.MutableStateFlow

/** The series detail screen's data: the saved login's user, item details, seasons and episodes. */
class SeriesRepository(val prefs: UserPreferences, val api: BackendApi) {
    val currentItemId = MutableStateFlow<String?>(null)

    /** Set when the screen should reload; cleared once it has. */
    val refreshRequest = MutableStateFlow<Any?>(null)

    /**
     * Throws IllegalStateException when no login is saved, so savePlaybackPosition and
     * loadItemDetails fail before any request is sent.
     */
    fun currentUserId(): String = prefs.userId ?: throw IllegalStateException("Nicht angemeldet")

    suspend fun savePlaybackPosition(ticks: Long, itemId: String) = api.savePosition(currentUserId(), itemId, ticks)

    suspend fun loadItemDetails(itemId: String): JellyfinItemDetailFull = api.getItem(currentUserId(), itemId)

    /** Remembers [season] as the shown season of [itemId]. */
    fun selectSeason(itemId: String, season: String) = SettingsHelper.saveSeason(itemId, season)

    /** The episodes of the remembered season of [itemId], or of all its seasons when none is remembered. */
    suspend fun loadEpisodes(itemId: String): List<JellyfinItemDetailFull> {
        val season = SettingsHelper.savedSeason(itemId)
        // Makes two requests: first the seasons list, matched by name against the remembered
        // season, then the episodes. With no match the season id is null, and Retrofit leaves it
        // out of the query.
        return api.getEpisodes(itemId, api.getSeasons(itemId).firstOrNull { it.name == season }?.id)
    }
}
