/*
 * Starts MainActivity under Robolectric with the local server from StandInServer and checks three
 * things about its view models: they share the stored preferences, they fill with the expected
 * titles and tracks after a login, and they lose their coroutine scope on destroy. After login the
 * test waits until settings holds the user id and the track, explore and featured loaders have all
 * stopped loading, and only then compares their contents.
 */
package com.example.jellyclient2025

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.hdr.SettingsState
import app.hdr.await
import app.hdr.names
import com.example.jellyclient2025.api.BackendRetrofitClient
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theStartCreatesTheViewModelsThatReachTheServer() {
        StandInServer.start().use { server ->
            BackendRetrofitClient.baseUrl = "http://127.0.0.1:1/"
            // commit writes synchronously, so the server address and dark mode are stored before
            // setup creates the activity that reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.url).putBoolean("dark_mode", true).commit()
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            assertSame(activity.prefs, activity.filter.prefs)
            activity.login.login("anna", "geheim", true)
            await {
                (activity.settings.items.value as SettingsState).userId == "user-1" && activity.tracks.isLoading.value == false &&
                    activity.explore.loading.value == false && activity.featured.loading.value == false
            }
            assertTrue((activity.settings.items.value as SettingsState).darkMode)
            assertEquals(listOf("Erster Film", "Zweiter Film", "Die Serie"), names(activity.explore.state.value))
            assertEquals(listOf("Zweiter Film", "Die Serie"), names(activity.featured.state.value))
            assertEquals(2, (activity.tracks.state.value as List<*>).size)
            // Destroying clears the activity's ViewModel store, and clearing cancels each
            // viewModelScope.
            controller.destroy()
            assertFalse(activity.explore.viewModelScope.isActive)
        }
    }
}
