/*
 * Declares the backend's HTTP calls for Retrofit. BackendRetrofitClient turns it into a client
 * with a Gson converter, so request bodies and answers are JSON mapped onto the classes in
 * Models.kt. Most user calls carry the user id in the path; getNextUp sends it as a query
 * parameter instead.
 */
package com.example.jellyclient2025.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The calls of the app's backend; a non-2xx answer throws retrofit2.HttpException. */
interface BackendApi {
    @GET("Users/{userId}/Items")
    suspend fun getItems(@Path("userId") userId: String): List<JellyfinItemDetailFull>

    @GET("Users/{userId}/FavoriteItems")
    suspend fun getFavorites(@Path("userId") userId: String): List<JellyfinItemDetailFull>

    @GET("Users/{userId}/Items/{itemId}")
    suspend fun getItem(@Path("userId") userId: String, @Path("itemId") itemId: String): JellyfinItemDetailFull

    /**
     * Marking and unmarking use the same path and differ only by POST and DELETE.
     */
    @POST("Users/{userId}/PlayedItems/{itemId}")
    suspend fun markPlayed(@Path("userId") userId: String, @Path("itemId") itemId: String)

    @DELETE("Users/{userId}/PlayedItems/{itemId}")
    suspend fun markUnplayed(@Path("userId") userId: String, @Path("itemId") itemId: String)

    /**
     * The position goes as a ticks query parameter, not in a body.
     */
    @POST("Users/{userId}/Items/{itemId}/Position")
    suspend fun savePosition(@Path("userId") userId: String, @Path("itemId") itemId: String, @Query("ticks") ticks: Long)

    @GET("Users/{userId}/Items/Resume")
    suspend fun getResume(@Path("userId") userId: String): List<JellyfinItemDetailFull>

    @GET("Shows/NextUp")
    suspend fun getNextUp(@Query("userId") userId: String): List<JellyfinItemDetailFull>

    @GET("Shows/{seriesId}/Seasons")
    suspend fun getSeasons(@Path("seriesId") seriesId: String): List<JellyfinItemDetailFull>

    /**
     * Retrofit leaves a null seasonId out of the query; SeriesRepository passes null when no
     * remembered season matches.
     */
    @GET("Shows/{seriesId}/Episodes")
    suspend fun getEpisodes(@Path("seriesId") seriesId: String, @Query("seasonId") seasonId: String?): List<JellyfinItemDetailFull>

    @GET("tmdb/{tmdbId}")
    suspend fun getTmdbDetails(@Path("tmdbId") tmdbId: String, @Query("series") series: Boolean): SeriesFullDetailsResponse

    @GET("tmdb/{tmdbId}/availability")
    suspend fun getAvailability(@Path("tmdbId") tmdbId: String): AvailabilityResponse

    @POST("watchlist/{tmdbId}")
    suspend fun addToWatchlist(@Path("tmdbId") tmdbId: String)

    @DELETE("watchlist/{tmdbId}")
    suspend fun removeFromWatchlist(@Path("tmdbId") tmdbId: String)

    @GET("catalog")
    suspend fun getCatalog(@Query("providers") providers: String, @Query("startIndex") startIndex: Int, @Query("limit") limit: Int): List<JellyfinItemDetailFull>

    @GET("tracks")
    suspend fun getTracks(): List<JellyfinItemDetailFull>

    @GET("explore")
    suspend fun getExplore(): List<JellyfinItemDetailFull>

    @GET("featured")
    suspend fun getFeatured(): List<JellyfinItemDetailFull>

    /**
     * A null categories value is left out of the query; FilterJob passes null when the selection
     * holds Alles.
     */
    @GET("search")
    suspend fun search(@Query("q") query: String, @Query("categories") categories: String?): List<JellyfinItemDetailFull>

    @GET("update/latest")
    suspend fun getLatestVersion(): UpdateInfo

    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody

    /**
     * The three session reports share one body type: ProgressReportTask sends progress and
     * SeriesSync sends stopped.
     */
    @POST("Sessions/Playing")
    suspend fun reportPlaybackStart(@Body report: PlaybackReport)

    @POST("Sessions/Playing/Progress")
    suspend fun reportPlaybackProgress(@Body report: PlaybackReport)

    @POST("Sessions/Playing/Stopped")
    suspend fun reportPlaybackStopped(@Body report: PlaybackReport)
}
