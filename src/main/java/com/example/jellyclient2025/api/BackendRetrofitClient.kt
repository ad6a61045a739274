package com.example.jellyclient2025.api

import http.HttpError
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the API clients for the server at [baseUrl], a setting that defaults to this machine. */
object BackendRetrofitClient {
    @JvmStatic var baseUrl = "http://127.0.0.1:8096/"
        set(value) {
            field = value
            retrofit = build(value)
        }

    private var retrofit = build(baseUrl)

    private fun build(url: String): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            if (!response.isSuccessful) {
                response.close()
                throw HttpError(response.code(), "HTTP " + response.code() + " " + response.message())
            }
            response
        }.build()
        return Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create()).build()
    }

    fun getApi(): BackendApi = retrofit.create(BackendApi::class.java)

    fun getLoginApi(): JellyfinApi = retrofit.create(JellyfinApi::class.java)
}
