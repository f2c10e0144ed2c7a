package com.prirerio.accnusalesrep.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {
    fun getClient(): ApiInterface {
        val gson: Gson = GsonBuilder().setLenient().create()

        val interceptor: HttpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(interceptor).build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("magicmaze.api.url", "https://api.example/magicmaze/mobile_app_api/")).addConverterFactory(GsonConverterFactory.create()).client(client)
            .build()

        return retrofit.create(ApiInterface::class.java)
    }
}
