/*
 * Talks to the gigahunt endpoints. One call loads promo data for a user at a given latitude and
 * longitude, and the other claims a package by id and service id. Both send a request built by
 * RequestGigaHunt from the profile and imei, enqueue it asynchronously and report through their
 * own callback interface. onSuccess receives a body flagged as successful, and onError handles
 * everything else. Transport failures on either call are reported with the server timeout message.
 */
package com.dortedex.net.api.conn

import com.dortedex.net.R
import com.dortedex.net.api.API
import com.dortedex.net.api.request.RequestGigaHunt
import com.dortedex.net.api.response.ResponseCommon
import com.dortedex.net.api.response.gigahunt.ResponseGigahunt
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.utils.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GigaHuntConn {
    /**
     * Receives the whole parsed gigahunt response on success, or a message string on any failure.
     */
    interface CallBackGigaHunt {

        fun onSuccess(responseGigahunt: ResponseGigahunt)
        fun onError(msg: String)
    }

    /**
     * Claim results carry only text: the server message on success, and on failure either the
     * server message or a local fallback.
     */
    interface CallBackClaimGigahunt {

        fun onSuccess(msg: String)
        fun onError(msg: String)
    }

    /**
     * Latitude, longitude and imei are handed to the request builder as given, with no parsing or
     * range check here.
     */
    fun getGigahunt(profileData: ProfileData, current_latitude : String,
                    current_longitude: String, imei: String, cb: CallBackGigaHunt) {


        // The request type is fixed to the literal gigahunt with three further fixed arguments,
        // while claim uses the separate getClaim builder.
        API.axisService.gigahuntGetData(RequestGigaHunt.get(profileData, current_latitude, current_longitude, imei, "gigahunt", "", "", ""))
            .enqueue(object : Callback<ResponseGigahunt> {
                override fun onFailure(call: Call<ResponseGigahunt>, t: Throwable) {
                    cb.onError(Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(call: Call<ResponseGigahunt>, response: Response<ResponseGigahunt>) {

                    // A null body, which Retrofit gives for non-2xx replies, and a body with
                    // isSuccess false both end in the same fixed "no data" error, so any server
                    // message is dropped on this path.
                    val data = response.body()

                    if (data != null && data.isSuccess) {
                        cb.onSuccess(data)
                    } else {
                        cb.onError("no data")
                    }
                }
            })
    }

    /**
     * id and serviceid are forwarded unchanged to RequestGigaHunt.getClaim together with the
     * profile and imei.
     */
    fun claim(profileData: ProfileData, id: String, serviceid: String, imei: String, cb: CallBackClaimGigahunt){

        API.axisService.gigahunClaim(RequestGigaHunt.getClaim(profileData, imei, id, serviceid))
            .enqueue(object : Callback<ResponseCommon> {
                override fun onFailure(call: Call<ResponseCommon>, t: Throwable) {
                    cb.onError(Utils.getString(R.string.server_timeout))
                }

                override fun onResponse(call: Call<ResponseCommon>, response: Response<ResponseCommon>) {

                    val data = response.body()

                    if (data != null && data.isSuccess) {
                        // On success the server's own message is passed on, so the caller receives
                        // whatever text the server returns.
                        cb.onSuccess(data.getmessage())
                    } else {
                        // For example, a 500 reply has a null body, so data?.getmessage() is null
                        // and the no_errmsg string is used, while a body with isSuccess false
                        // passes its own message.
                        cb.onError(data?.getmessage() ?: Utils.getString(R.string.no_errmsg))
                    }
                }

            })
    }

        // Static sample gigahunt response
        val fakeresponse = "{\"username\":\"sampleuser\",\"password\":\"PASSWORD_PLACEHOLDER\",\"msisdn\":\"6280000000000\",\"trxid\":\"\",\"status\":\"1\",\"splash_text\":\"Ayo berburu promo menarik di ratusan lokasi\",\"splash_image\":\"\",\"splash_text_button\":\"Ambil Promonya\",\"flag_asset\":\"sinyal\",\"data\":{\"promo\":[{\"id\":\"7\",\"title\":\"Kota B\",\"wording_status\":\"Kamu belum ambil promonya. Ambil sekarang!\",\"flag_location\":\"0\",\"href_mobile\":null,\"href_web\":null,\"lng\":\"106.73505540\",\"lat\":\"-6.28545090\",\"address\":null,\"start_date\":\"2018-09-23 00:01:00\",\"end_date\":\"2018-09-23 23:59:00\",\"radius\":\"500\",\"distance\":76.84303627218,\"timeband\":\"Tidak ada paket promo tersedia di jam ini\",\"package\":[{\"id\":\"1\",\"serviceId\":\"8110656\",\"title\":\"Paket Internet 1GB 1hr Rp1\",\"confirmation_desc\":\"Kamu memilih PAKET INTERNET 1GB 1hr Rp1 HANYA dapat dibeli untuk kamu yang sudah berlangganan Paket BRONET, paket berlaku dari jam 00-23.59 .Beli paket?\",\"wording_profiling\":\"\",\"max_quota\":10,\"remain_quota\":1,\"available\":1},{\"id\":\"1\",\"serviceId\":\"8110656\",\"title\":\"Paket Internet 1GB 1hr Rp1\",\"confirmation_desc\":\"Kamu memilih PAKET INTERNET 1GB 1hr Rp1 HANYA dapat dibeli untuk kamu yang sudah berlangganan Paket BRONET, paket berlaku dari jam 00-23.59 .Beli paket?\",\"wording_profiling\":\"\",\"max_quota\":5,\"remain_quota\":1,\"available\":0},{\"id\":\"1\",\"serviceId\":\"8110656\",\"title\":\"Paket Internet 1GB 1hr Rp1\",\"confirmation_desc\":\"Kamu memilih PAKET INTERNET 1GB 1hr Rp1 HANYA dapat dibeli untuk kamu yang sudah berlangganan Paket BRONET, paket berlaku dari jam 00-23.59 .Beli paket?\",\"wording_profiling\":\"\",\"max_quota\":5,\"remain_quota\":1,\"available\":0}]},{\"id\":\"1\",\"title\":\"Kota A\",\"wording_status\":\"Kamu belum ambil promonya. Ambil sekarang!\",\"flag_location\":\"0\",\"href_mobile\":null,\"href_web\":null,\"lng\":\"106.32405540\",\"lat\":\"-6.44345090\",\"address\":null,\"start_date\":\"2018-09-23 00:01:00\",\"end_date\":\"2018-09-23 23:59:00\",\"radius\":\"500\",\"distance\":76.84303627218,\"timeband\":\"Tidak ada paket promo tersedia di jam ini\",\"package\":[{\"id\":\"7\",\"serviceId\":\"8110656\",\"title\":\"Paket Internet 1GB 1hr Rp1\",\"confirmation_desc\":\"Kamu memilih PAKET INTERNET 1GB 1hr Rp1 HANYA dapat dibeli untuk kamu yang sudah berlangganan Paket BRONET, paket berlaku dari jam 00-23.59 .Beli paket?\",\"wording_profiling\":\"\",\"max_quota\":5,\"remain_quota\":2,\"available\":1}]},{\"id\":\"2\",\"title\":\"Kota Sukabumi\",\"wording_status\":\"Kamu belum ambil promonya. Ambil sekarang!\",\"flag_location\":\"0\",\"href_mobile\":null,\"href_web\":null,\"lng\":\"106.32405540\",\"lat\":\"-6.44345090\",\"address\":null,\"start_date\":\"2018-09-23 00:01:00\",\"end_date\":\"2018-09-23 23:59:00\",\"radius\":\"500\",\"distance\":76.84303627218,\"timeband\":\"Tidak ada paket promo tersedia di jam ini\",\"package\":[{\"id\":\"7\",\"serviceId\":\"8110656\",\"title\":\"Paket Internet 1GB 1hr Rp1\",\"confirmation_desc\":\"Kamu memilih PAKET INTERNET 1GB 1hr Rp1 HANYA dapat dibeli untuk kamu yang sudah berlangganan Paket BRONET, paket berlaku dari jam 00-23.59 .Beli paket?\",\"wording_profiling\":\"\",\"max_quota\":5,\"remain_quota\":2,\"available\":0}]}],\"axis_diskon\":[]}}"
}
