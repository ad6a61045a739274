/*
 * Holds one Retrofit instance for the current base URL and rebuilds it whenever baseUrl is
 * assigned; getApi and getLoginApi create a new proxy on each call.
 */
package com.example.jellyclient2025.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the API clients for the server at [baseUrl], a setting that defaults to this machine. */
object BackendRetrofitClient {
    /**
     * The initializer sets the backing field without running the setter, so retrofit is built by
     * its own initializer below.
     */
    @JvmStatic var baseUrl = "http://127.0.0.1:8096/"
        set(value) {
            field = value
            retrofit = build(value)
        }

    private var retrofit = build(baseUrl)

    private fun build(url: String): Retrofit {
        // Retrofit throws IllegalArgumentException for a base URL whose path does not end in a
        // slash.
        return Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    }

    fun getApi(): BackendApi = retrofit.create(BackendApi::class.java)

    fun getLoginApi(): JellyfinApi = retrofit.create(JellyfinApi::class.java)
}
