/*
 * Plain data classes that Gson fills from the backend's JSON and writes out for request bodies.
 * Property names serve as JSON names, so tmdb_id keeps its underscore.
 */
package com.example.jellyclient2025.api

/**
 * played defaults to false, and UserLoadTask also counts an item without userData as unwatched.
 */
data class UserData(val playedPercentage: Double? = null, val played: Boolean = false, val isFavorite: Boolean = false)

/** One library item as the server returns it: movies, series, seasons, episodes, tracks and catalogue titles. */
data class JellyfinItemDetailFull(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val seriesId: String? = null,
    val parentId: String? = null,
    val tmdbId: String? = null,
    val userData: UserData? = null
)

data class LoginRequest(val username: String, val password: String)

data class AuthResponse(val accessToken: String, val userId: String)

data class UpdateInfo(val version: String, val downloadUrl: String)

data class SeriesFullDetailsResponse(val tmdb_id: String? = null, val name: String? = null)

data class AvailabilityResponse(val providers: List<String> = emptyList())

data class CastCrew(val cast: List<String> = emptyList(), val crew: List<String> = emptyList())

/**
 * Sent as the body of all three session reports.
 */
data class PlaybackReport(val itemId: String, val playSessionId: String, val positionTicks: Long)
