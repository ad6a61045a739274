package data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The user's settings and saved login, kept in SharedPreferences. */
class UserPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    @JvmField val autoUpdateFlow = flowOf("auto_update", false)
    @JvmField val notifyFlow = flowOf("notify", true)
    @JvmField val languageFlow = flowOf("language", false)
    @JvmField val analyticsFlow = flowOf("analytics", false)

    val token: String? get() = prefs.getString("token", null)
    val userId: String? get() = prefs.getString("user_id", null)
    val remember: Boolean get() = prefs.getBoolean("remember", false)
    val darkMode: Boolean get() = prefs.getBoolean("dark_mode", false)

    fun saveLogin(token: String, userId: String, remember: Boolean) {
        prefs.edit().putString("token", token).putString("user_id", userId).putBoolean("remember", remember).apply()
    }

    /** Emits the saved value of [key], then each change of it. */
    private fun flowOf(key: String, default: Boolean): Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { shared, changed ->
            if (changed == key) trySend(shared.getBoolean(key, default))
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        trySend(prefs.getBoolean(key, default))
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
