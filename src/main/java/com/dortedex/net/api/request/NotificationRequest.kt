/*
 * Builds the three mailbox requests: a page of notification headers, the body of one message, and
 * the deletion of several messages. Each one sends the credentials, the MSISDN encrypted with
 * encryptAPI and a fixed language. It then adds its own field and encrypts the JSON with
 * encryptJson and the caller's token.
 */
package com.dortedex.net.api.request

import com.dortedex.net.models.Consta.HALAMAN
import com.dortedex.net.models.Consta.LANG
import com.dortedex.net.models.Consta.MAILBOX_ID
import com.dortedex.net.models.Consta.MSISDN
import com.dortedex.net.models.Consta.PASSWORD
import com.dortedex.net.models.Consta.USERNAME
import com.dortedex.net.utils.Utils.encryptJson
import com.dortedex.net.utils.Utils.getPassword
import com.dortedex.net.utils.Utils.getUsername
import com.dortedex.net.utils.security.CryptoTool.encryptAPI
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object NotificationRequest {
    fun getRequestHeader(
        msisdn: String,
        token: String,
        page: String
    ):MutableMap<String,String> {
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(msisdn))
        json.addProperty(LANG, "id")
        // page is already a String, so toString returns the same text.
        json.addProperty(HALAMAN, page.toString())
        return encryptJson(json.toString(),token,null)
    }

    fun getRequestBody(
        msisdn: String,
        token: String,
        mailboxId: String
    ):MutableMap<String,String> {
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(msisdn))
        json.addProperty(LANG, "id")
        // For reading one message, MAILBOX_ID carries a single ID string. In getRequestDelete the
        // same key carries an array.
        json.addProperty(MAILBOX_ID, mailboxId)
        return encryptJson(json.toString(),token,null)
    }

    fun getRequestDelete(
        msisdn: String,
        token: String,
        arrid: ArrayList<String>
    ):MutableMap<String,String> {
        // The IDs are copied into the JSON array in list order. For example, ["7", "9"] becomes a
        // two-element array. An empty list yields an empty array, which is still sent.
        val jsArray = JsonArray()
        for (i in arrid.indices) {
            jsArray.add(arrid[i])
        }
        val json = JsonObject()
        json.addProperty(USERNAME, getUsername())
        json.addProperty(PASSWORD, getPassword())
        json.addProperty(MSISDN, encryptAPI(msisdn))
        json.addProperty(LANG, "id")
        // json.add is used instead of addProperty because the value is a JsonArray, not a
        // primitive.
        json.add(MAILBOX_ID, jsArray)
        return encryptJson(json.toString(),token,null)
    }
}
