package app.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.settings.SettingsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield

/**
 * Selects the remembered season tab and then retries [pager] until one attempt succeeds.
 * Without a remembered season it retries [cacheWarmer] instead.
 * Every attempt is preceded by a [yield]; at most 20 attempts are made.
 */
class SeasonPreloader(
    private val seasons: List<String>,
    private val seasonName: String,
    private val enabled: MutableState<Boolean>,
    private val tabController: MutableIntState,
    private val pager: e0.v_2,
    private val cacheWarmer: v1.y_2,
) {

    /** Runs the restore logic; [scope] is the scope of the calling coroutine. */
    suspend fun run(scope: CoroutineScope) {
        // Nothing runs when disabled or without seasons, so neither retry loop starts and the tab
        // stays as it is.
        if (!enabled.value) return
        if (seasons.isEmpty()) return
        // A remembered season other than the generic "Staffeln" label selects its tab directly
        val concise = SettingsHelper.savedSeason(seasonName)
        if (!concise.isNullOrEmpty() && concise != "Staffeln") {
            val idx = seasons.indexOf(concise)
            // A remembered name missing from the list leaves the tab unchanged and returns without
            // retrying anything, and the cache-warming path is skipped too.
            if (idx != -1) {
                tabController.intValue = idx
                var done = false
                // Once an attempt succeeds, the remaining iterations do nothing. Exceptions are
                // swallowed, so twenty failures end silently.
                repeat(20) {
                    if (!done) {
                        yield()
                        try {
                            pager.i(1)
                            done = true
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return
        }

        // Otherwise retry until the first successful attempt
        val seasonsToWarm = 20
        var done = false
        // Same contract as the tab path: a yield before each attempt, at most twenty attempts, and
        // failures are ignored.
        for (i in 0 until seasonsToWarm) {
            if (!done) {
                yield()
                try {
                    cacheWarmer.a()
                    done = true
                } catch (e: Exception) {
                }
            }
        }
    }
}
