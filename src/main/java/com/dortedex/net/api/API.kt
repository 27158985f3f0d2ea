/*
 * Builds and caches two Retrofit service proxies, AxisService and AxisService2, the first time
 * axisService or axisService2 is read. Both use the base address URL.Axis_OUTBOUND and a Gson
 * converter. They differ only in the number passed to Client.getClient, 0 or 1, so each interface
 * gets its own HTTP client. Later reads return the cached proxy, so the base address and client
 * are fixed at first use.
 */
package com.dortedex.net.api

import com.dortedex.net.AxisApplication
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object API {

    /**
     * Cached proxies; each stays null until its getter first runs.
     */
    private var xxx: AxisService? = null
    private var xxx2: AxisService2? = null

    val axisService: AxisService
        get() {
            if (xxx == null) {
                val gson = GsonBuilder()
                        .setExclusionStrategies(object : ExclusionStrategy {
                            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                                return false
                            }

                            override fun shouldSkipField(f: FieldAttributes): Boolean {
                                return false
                            }
                        })
                        .create()
                xxx = Retrofit.Builder()
                        .baseUrl(URL.Axis_OUTBOUND)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(Client.getClient(AxisApplication.instance, 0))
                        .build().create(AxisService::class.java)
            }
            return xxx!!
        }

    val axisService2: AxisService2
        get() {
            if (xxx2 == null) {
                val gson = GsonBuilder()
                        .setExclusionStrategies(object : ExclusionStrategy {
                            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                                return false
                            }

                            override fun shouldSkipField(f: FieldAttributes): Boolean {
                                return false
                            }
                        })
                        .create()
                xxx2 = Retrofit.Builder()
                        .baseUrl(URL.Axis_OUTBOUND)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(Client.getClient(AxisApplication.instance, 1))
                        .build().create(AxisService2::class.java)
            }
            return xxx2!!
        }

}
