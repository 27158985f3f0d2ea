/*
 * Builds an OkHttp interceptor that reads each reply body in full and replaces it with a processed
 * copy. With type 0 the text is decrypted through CryptoTool; any other type passes it through
 * unchanged. The request, the request body and the reply are then logged.
 */
package com.dortedex.net.api

import com.dortedex.net.utils.security.CryptoTool
import com.orhanobut.logger.Logger
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.IOException

object Interceptor {

    fun getInterceptor(type: Int): okhttp3.Interceptor {
        return object : okhttp3.Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                var result = ""
                val request = chain.request()
                val response = chain.proceed(request)
                try {
                    // string() consumes the body, so the reply has to be rebuilt below with a
                    // fresh body. The original body object is still used for its content type.
                    val responseBody = response.body()!!.string()
                    try {
                        Logger.d("INTERCEPT RESPONSE RAW : $responseBody")
                        result = if (type == 0) CryptoTool.decryptStringWithoutSaltKey(responseBody) else responseBody
                        Logger.d("INTERCEPT REQUEST : $request")
                        Logger.d("INTERCEPT BODY : ${bodyToString(request)}")
                        Logger.d("INTERCEPT RESPONSE : $result")
                    } catch (e:Exception) {
                        result = responseBody
                        Logger.d("INTERCEPT RESPONSE UNDECRYPTED : $result")
                    }
                }catch (e:Exception){
                    // If the body cannot be read, the error is passed on to the caller.
                    Logger.d("INTERCEPT RESPONSE UNDECRYPTED : $result")
                    response.close()
                    throw if (e is IOException) e else IOException(e)
                }
                return response.newBuilder()
                        .body(ResponseBody.create(response.body()!!.contentType(), result))
                        .build()
            }
        }
    }

    internal fun bodyToString(request: Request): String {
        try {
            // Writes a copy of the request body into a buffer and reads it back as UTF-8, for
            // logging only.
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body()!!.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {

            return "did not work"
        }
    }

}
