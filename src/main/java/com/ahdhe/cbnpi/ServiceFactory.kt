/*
 * Hands out ApiService instances that share one lazily built OkHttpClient and one Retrofit per
 * base URL. The base URL is read again on each getService call, and the synchronized map lookup
 * reuses the Retrofit already built for that URL.
 */
package com.ahdhe.cbnpi

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the app's backend service. Callers use both `ServiceFactory(1).service` and
 * `ServiceFactory(1).getService()`.
 */
class ServiceFactory(private val type: Int) {

    /**
     * Renames the getter on the JVM, where getService would clash with the function of the same
     * name.
     */
    @get:JvmName("serviceProp")
    val service: ApiService
        get() = getService()

    fun getService(): ApiService = retrofit(NetConfig.baseUrl()).create(ApiService::class.java)

    companion object {
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        private val retrofits = HashMap<String, Retrofit>()

        @Synchronized
        private fun retrofit(baseUrl: String): Retrofit = retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
