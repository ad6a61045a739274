/*
 * Wraps one private SharedPreferences file. The plain getters read the current value at each
 * access, and the Boolean flows are built on changes, which turns the change listener into a Flow.
 * Each flow reads its key again after every signal, so a collector starts with the stored value.
 */
package data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

/** The user's settings and saved login, kept in SharedPreferences. */
class UserPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    @JvmField val autoUpdateFlow = flowOf("auto_update", false)
    @JvmField val notifyFlow = flowOf("notify", true)
    @JvmField val languageFlow = flowOf("language", false)
    @JvmField val analyticsFlow = flowOf("analytics", false)

    /** The server address; the API client keeps its default (this machine) while none is set. */
    val serverUrl: String? get() = prefs.getString("server_url", null)
    val token: String? get() = prefs.getString("token", null)
    val userId: String? get() = prefs.getString("user_id", null)
    val remember: Boolean get() = prefs.getBoolean("remember", false)
    val darkMode: Boolean get() = prefs.getBoolean("dark_mode", false)

    fun saveLogin(token: String, userId: String, remember: Boolean) {
        // apply updates the in-memory values at once and writes to disk in the background; the
        // change listeners then fire, which InitTask's settings flow picks up.
        prefs.edit().putString("token", token).putString("user_id", userId).putBoolean("remember", remember).apply()
    }

    /** Emits once at once, then at each change of [key], or of any key when it is null. */
    fun changes(key: String? = null): Flow<Unit> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (key == null || changed == key) trySend(Unit)
        }
        // The listener is registered before the first send, so no change that happens between the
        // two goes unsignalled.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        trySend(Unit)
        // Unregisters once the collector stops; until then, the awaitClose block keeps the
        // listener referenced.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /** Emits the saved value of [key], then each change of it. */
    private fun flowOf(key: String, default: Boolean): Flow<Boolean> = changes(key).map { prefs.getBoolean(key, default) }
}
