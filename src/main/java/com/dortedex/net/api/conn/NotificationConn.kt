/*
 * Wraps three inbox endpoints: a paged list of notification headers, the body of one mailbox
 * entry, and deletion of several entries by id. Each function builds its request from msisdn and
 * token, enqueues it, and reports back through a callback. Headers come back as a raw body parsed
 * by InboxDeserializer. The detail and delete responses arrive already converted into
 * ResponseInboxDetail and ResponseCommon.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.NotificationRequest
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.inbox.InboxDeserializer
import com.dortedex.net.api.response.inbox.InboxModel
import com.dortedex.net.api.response.inbox.ResponseInbox
import com.dortedex.net.api.response.inbox.ResponseInboxDetail
import com.dortedex.net.utils.Utils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

object NotificationConn {
    fun getHeaderNotification(msisdn: String, token: String, page: String, cb: CallbackNotification) {
        API.axisService
            .inboxGetHeader(NotificationRequest.getRequestHeader(msisdn, token, page))
            .enqueue(object : Callback<ResponseBody> {
                // Transport failures map to the timeout string, while a null parse result below
                // maps to the server error string instead.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    cb.onError(Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // The body string is passed on even when it is null. A null result from the
                    // deserializer falls through to the elvis branch.
                    val result: ResponseInbox? = InboxDeserializer.deserialize(response.body()?.string())
                    result?.apply {
                        // On success the whole ResponseInbox is handed over, not just a list, so
                        // the caller can read any of its fields.
                        if (isSuccess()) cb.onSuccess(this)
                        else cb.onError(errDesc)
                    } ?: apply {
                        cb.onError(Utils.getString(R.string.server_mistake))
                    }
                }
            })
    }

    fun getBodyNotification(msisdn: String, token: String, mailboxId: String, cb: CallbackNotificationDetail) {
        API.axisService
            .inboxGetBody(NotificationRequest.getRequestBody(msisdn, token, mailboxId))
            .enqueue(object : Callback<ResponseInboxDetail> {
                override fun onFailure(call: Call<ResponseInboxDetail>, t: Throwable) {
                    cb.onError(Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(call: Call<ResponseInboxDetail>, response: Response<ResponseInboxDetail>) {
                    val result: ResponseInboxDetail? = response.body()
                    result?.apply {
                        // this.result names the property of ResponseInboxDetail. A plain result
                        // would resolve to the local variable declared above, because locals take
                        // precedence over members of the apply receiver.
                        if (isSuccess()) cb.onSuccess(this.result)
                        else cb.onError(err_desc)
                    } ?: apply {
                        cb.onError(Utils.getString(R.string.server_mistake))
                    }
                }
            })
    }

    fun deleteNotification(
        msisdn: String,
        token: String,
        listString: ArrayList<String>,
        cb: CallbackCommon
    ) {
        API.axisService
            .inboxDelete(NotificationRequest.getRequestDelete(msisdn, token, listString))
            .enqueue(object : Callback<ResponseCommon> {
                override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                    cb.onFinished(false, Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(
                    call: Call<ResponseCommon>,
                    response: Response<ResponseCommon>
                ) {
                    // Unlike the other two calls, success and failure share onFinished. The
                    // server's own flag and message are forwarded, and a null body becomes false
                    // with the generic server error.
                    val result: ResponseCommon? = response.body()
                    if (result != null) cb.onFinished(result.isSuccess, result.getmessage())
                    else cb.onFinished(false, Utils.getString(R.string.server_mistake))
                }
            })
    }

    interface CallbackNotification {
        fun onSuccess(responseInbox: ResponseInbox)
        fun onError(msg: String)
    }

    interface CallbackNotificationDetail {
        fun onSuccess(m: InboxModel)
        fun onError(msg: String)
    }
}
