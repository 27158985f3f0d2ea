/*
 * Turns raw server text into model objects with Gson. The offer and point parsers first unwrap an
 * envelope: if the top-level JSON object has a "status" key, the real payload is the string at
 * data.message, which is itself JSON text and gets parsed a second time. Otherwise the raw text is
 * parsed as it is. Most parse failures are printed and give null, but getUltronRedeemResponse lets
 * them reach the caller. The nested classes model the response envelopes.
 */
package com.dortedex.net.repo.ultron

import com.dortedex.net.repo.ultron.model.Campaign
import com.dortedex.net.repo.ultron.model.UltronHistory
import com.dortedex.net.repo.ultron.model.UltronOffer
import com.dortedex.net.repo.ultron.model.UltronPoint
import com.dortedex.net.utils.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

object UltronResponse {
    fun getUltronOffer(res: String?): MutableList<UltronOffer>? {
        res?.let { Log.d("Point API getUltronOffer", it) }
        var response = res
        try {
            val parser = JsonParser()
            // A null res throws here, and the catch below swallows it; the later Gson call then
            // gets null and returns null.
            val obj = parser.parse(response!!)
            if (obj.isJsonObject) {
                val el: JsonElement = JsonParser().parse(response)
                val jo: JsonObject = el.asJsonObject
                // Given {"status":1,"data":{"message":"[{...}]"}}, response becomes "[{...}]". A
                // missing "data" object throws, so the raw text is kept and will not parse as a
                // list.
                if (jo.has("status")) {
                    val key = jo.getAsJsonObject("data").get("message")
                    response = key.asString
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("Point API getUltronOffer", "res  = $response")
        var data: MutableList<UltronOffer>? = null
        try {
            // The TypeToken gives Gson the generic list type; an object or bad text raises
            // JsonSyntaxException, which leaves data null.
            data = Gson().fromJson(response, object : TypeToken<List<UltronOffer>>() {}.type)
            Log.d("Point API getUltronOffer", "size = ${data?.size}")
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return data
    }


    fun getUltronPoints(res: String?): UltronPoint? {
        res?.let { Log.d("Point API getUltronPoints", it) }
        var response = res
        try {
            val parser = JsonParser()
            val obj = parser.parse(response!!)
            // A top-level array makes asJsonObject throw, which is caught, so the raw text is then
            // parsed as an UltronPoint.
            val el: JsonObject = obj.asJsonObject
            if (el.has("status")) {
                val key = el.getAsJsonObject("data").get("message")
                response = key.asString
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var point: UltronPoint? = null
        // A null res leaves response null, so Gson is skipped and null is returned.
        if (response != null) {
            try {
                point = Gson().fromJson(response, UltronPoint::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }

        return point
    }


    /**
     * There is no envelope unwrapping and no catch, so malformed text throws JsonSyntaxException
     * to the caller.
     */
    fun getUltronRedeemResponse(s: String): UltronRedeemResponse {

        return Gson().fromJson(s, UltronRedeemResponse::class.java)
    }


    /**
     * Expects a bare JSON array; no status/data envelope is unwrapped here.
     */
    fun getUltronHistory(s: String): MutableList<UltronHistory>? {
        var history: MutableList<UltronHistory>? = null
        try {
            history = Gson().fromJson(s, object : TypeToken<List<UltronHistory>>() {}.type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return history
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor, and keys missing from
     * the JSON keep these defaults.
     */
    class Response(
            @SerializedName("result") var isResult: Boolean = false,
            @SerializedName("status") var status: Int = 0,
            @SerializedName("msg") var msg: String = ""
    )

    /**
     * The "msg" key is read into data as a list of Campaign.
     */
    class ResponseCampaign(
            @SerializedName("result") var isResult: Boolean = false,
            @SerializedName("status") var status: Int = 0,
            @SerializedName("msg") var data: List<Campaign>? = null
    )

    class UltronRedeemResponse(
            @SerializedName("status") var status: String? = null,
            @SerializedName("data") val data: Data? = null,
            @SerializedName("message") val message: String? = null
    ) {

        fun isSucces(): Boolean {
            // "true" or "1" count as success; "false", "0" or a missing status do not.
            return status != null && (status.equals("true") || status.equals("1"))
        }

        fun getMsg(): String {
            // A top-level message wins; because Data.getMessage falls back on its own, the second
            // branch applies whenever data is present.
            return when {
                message != null -> message
                data?.getMessage() != null -> data.getMessage()
                else -> "Sepertinya ada yang salah.. cobalah beberapa saat lagi.."
            }
        }

        class Data(
                @SerializedName("errorCode") var errorCode: Int = 0,
                @SerializedName("message") val msg: String? = null
        ) {
            fun isSuccess(): Boolean {
                // Only errorCode 1 counts as success, and a missing errorCode stays 0, which means
                // failure.
                return errorCode == 1
            }

            fun getMessage(): String {
                return msg ?: "Sepertinya ada yang salah.. cobalah beberapa saat lagi.."
            }
        }
    }
}
