/*
 * Builds the app's shared objects once in onCreate and keeps the view models in its own
 * ViewModelStore, which onDestroy clears. The order matters: the saved server address must reach
 * BackendRetrofitClient before any client is created, because each client is bound to the Retrofit
 * instance that exists when it is made.
 */
package com.example.jellyclient2025

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import app.data.SeriesRepository
import app.hdr.ExploreViewModel
import app.hdr.FeaturedViewModel
import app.hdr.FilterViewModel
import app.hdr.LibraryViewModel
import app.hdr.LoginViewModel
import app.hdr.PlayerViewModel
import app.hdr.SettingsViewModel
import app.hdr.TrackViewModel
import com.example.jellyclient2025.api.BackendRetrofitClient
import data.UserPreferences

/** The start: creates the preferences, the API clients, the view models and the series repository. */
class MainActivity : Activity() {
    private val store = ViewModelStore()
    lateinit var prefs: UserPreferences
    lateinit var login: LoginViewModel
    lateinit var library: LibraryViewModel
    lateinit var explore: ExploreViewModel
    lateinit var featured: FeaturedViewModel
    lateinit var filter: FilterViewModel
    lateinit var settings: SettingsViewModel
    lateinit var tracks: TrackViewModel
    lateinit var player: PlayerViewModel
    lateinit var series: SeriesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = UserPreferences(this)
        prefs.serverUrl?.let { BackendRetrofitClient.baseUrl = it }
        login = keep(LoginViewModel(BackendRetrofitClient.getLoginApi(), prefs))
        library = keep(LibraryViewModel())
        explore = keep(ExploreViewModel())
        featured = keep(FeaturedViewModel())
        // FilterViewModel takes its preferences through a property rather than its constructor, so
        // prefs is set right after creation.
        filter = keep(FilterViewModel()).also { it.prefs = prefs }
        settings = keep(SettingsViewModel(prefs))
        tracks = keep(TrackViewModel())
        player = keep(PlayerViewModel(application, t.e2_2()))
        series = SeriesRepository(prefs, BackendRetrofitClient.getApi())
    }

    /**
     * Stores each model under its class name, so a second model of the same class would replace
     * the first in the store.
     */
    private fun <T : ViewModel> keep(model: T): T = model.also { store.put(it.javaClass.name, it) }

    /** Clearing the view models cancels their work; the player's is released. */
    override fun onDestroy() {
        store.clear()
        super.onDestroy()
    }
}
