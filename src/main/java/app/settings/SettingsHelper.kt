/*
 * Keeps a plain in-memory map from series id to season name; a second save for the same series
 * replaces the first.
 */
package app.settings

/** The season last shown per series, kept while the app runs. */
object SettingsHelper {
    private val seasons = mutableMapOf<String, String>()

    fun savedSeason(seriesId: String): String? = seasons[seriesId]

    fun saveSeason(seriesId: String, season: String) {
        seasons[seriesId] = season
    }
}
