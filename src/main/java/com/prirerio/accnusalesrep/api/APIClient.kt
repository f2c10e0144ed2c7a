/*
 * Builds the Retrofit service for the endpoints in ApiInterface, joining lenient Gson parsing with
 * an OkHttp client; a new client is assembled on each getClient call.
 */
package com.prirerio.accnusalesrep.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tt.magicmaze.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    fun getClient(): ApiInterface {
        val gson: Gson = GsonBuilder().setLenient().create()

        // Full request and response bodies are logged only in debug builds, and release builds log
        // nothing.
        val interceptor: HttpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

        // The base URL comes from the magicmaze.api.url system property and falls back to the
        // built-in default when that property is unset.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("magicmaze.api.url", "https://api.example/magicmaze/mobile_app_api/")).addConverterFactory(GsonConverterFactory.create(gson)).client(client)
            .build()

        return retrofit.create(ApiInterface::class.java)
    }
}
