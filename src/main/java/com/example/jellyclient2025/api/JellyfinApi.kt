/*
 * Built on the same Retrofit instance as BackendApi, so the login goes to the same server.
 */
package com.example.jellyclient2025.api

import retrofit2.http.Body
import retrofit2.http.POST

/** The login call of the media server. */
interface JellyfinApi {
    @POST("Users/AuthenticateByName")
    suspend fun authenticate(@Body request: LoginRequest): AuthResponse
}
