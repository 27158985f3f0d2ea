package com.dortedex.net.api

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The HTTP clients of the two services: type 0 for axisService, type 1 for axisService2. Each
 * carries Interceptor's interceptor of its type.
 */
object Client {

    fun getClient(context: Context, type: Int): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(Interceptor.getInterceptor(type))
                .build()
    }
}
