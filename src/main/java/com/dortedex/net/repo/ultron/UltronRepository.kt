/*
 * Wraps a push SDK (ZPush) and a points API (PointApi) in static companion functions that callers
 * drive with callbacks. Registration and the FCM token are cached in a Realm UltronConfig row.
 * isRegistered only asks ZPush when no registered row exists, and it resends the token whenever
 * the stored one is empty. Subscription replies become UltronResponse.Response and set a
 * PointPlusViewModel opt-in flag, where status 0 means opted in. Campaigns are fetched at most
 * once per day-of-year, gated by a SharedPreferences stamp, and replace the Realm Campaign table.
 */
package com.dortedex.net.repo.ultron

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import com.dortedex.net.AxisApplication
import com.dortedex.net.R
import com.dortedex.net.repo.ultron.model.Campaign
import com.dortedex.net.repo.ultron.model.UltronHistory
import com.dortedex.net.repo.ultron.model.UltronOffer
import com.dortedex.net.repo.ultron.model.UltronPoint
import com.dortedex.net.ui.splashscreen.SplashScreenAcitivity
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.security.EnumCrypto
import com.dortedex.net.viewmodel.PointPlusViewModel
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction
import com.ralravel.interfaces.PostCallback
import com.ralravel.pointsystem.PointApi

import io.realm.Realm

import java.util.Calendar

import zm.ultron.com.ZPush

class UltronRepository {
    companion object {
        var ULTRON_PERMISSION_RESULT = 12
        /**
         * The preferences are fetched through the application instance on every access, not
         * cached. They hold only the int under key "tgl", which setCampaignDate writes and
         * isCampaignExpired reads.
         */
        val prefCampaign: SharedPreferences
            get() = AxisApplication.instance.getSharedPreferences(
                "PoinCampaign",
                Context.MODE_PRIVATE
            )

        /**
         * Stamps today's day-of-year (1 to 366) so that getPreviousCampaign skips the network
         * until the day changes. apply() writes asynchronously and reports nothing back.
         */
        fun setCampaignDate() {
            val edit = prefCampaign.edit()
            edit.putInt(
                "tgl",
                Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            )
            edit.apply()
        }
        /**
         * Treats the campaign list as stale whenever the stored day differs from today's. Before
         * any stamp exists, the default 0 never equals a real day-of-year, so the first call is
         * always expired. For example, stored 45 and today 46 gives true, while stored 46 and
         * today 46 gives false.
         */
        fun isCampaignExpired(): Boolean {
            val now = Calendar.getInstance()
            val c = prefCampaign.getInt("tgl",0)
            val n = now.get(Calendar.DAY_OF_YEAR)
            Log.d("getPreviousCampaign","set$c| get$n")
            return c != n
        }

        /**
         * Answers from the cached UltronConfig row when it is marked registered, and otherwise
         * asks ZPush and caches that answer. On the cached path the Firebase token is sent through
         * updateFCM only when the stored fcm is empty, so a token that was never saved is retried
         * on the next call.
         */
        fun isRegistered(context: Context): Boolean {
            val config = UltronConfig().queryFirst()
            if (config!=null && config.registered){
                if (config.fcm.isEmpty()){
                    val token = FirebaseInstanceId.getInstance().token
                    updateFCM(context, config, token)
                }
                return true
            }
            // No registered row exists yet. The SDK's flag is saved with an empty fcm whether it
            // is true or false, so an unregistered device is queried again on every call.
            val registerd = ZPush.get(context).isRegistered
            UltronConfig(1, "", registerd).save()
            if (registerd) {
                // The row is read back after the save so that updateFCM works on the stored row.
                // The !! relies on the save above having written it.
                val many = UltronConfig().queryFirst()!!
                val token = FirebaseInstanceId.getInstance().token
                updateFCM(context, many, token)
            }

            Log.d("registerToken","___________ULTRON CHECK REGISTER___________"+registerd)
            return registerd
        }

        /**
         * Initialises the push SDK with the registration host, after passing it through
         * Utils.toThisMachine with EnumCrypto.PUSH_HOST. It then sets the launcher icon on a
         * second ZPush.create call.
         */
        fun initUltron(context: Context) {
            Log.d("initUltron","___________ULTRON INIT___________")
            ZPush.create(context)
                    .initPush(Utils.toThisMachine("https://reg.push-service.example/api/REGME", EnumCrypto.PUSH_HOST), "1")

            ZPush.create(context).setIcon(R.mipmap.ic_launcher)
        }

        /**
         * A non-null token is forwarded to the points API. A null token is dropped with no
         * callback and no log.
         */
        fun updateToken(context: Context, token: String?) {
            if (token != null) {
                PointApi.getPointApi().updateToken(context,token)
                Log.d(UltronRepository::class.java.simpleName,"----UPDATE_TOKEN_ULTRON--- : $token")
            }
        }

        /**
         * Calls updateRegister on the row before the network request. Within this method the token
         * is written to the row only in onSuccess, which is what leaves fcm empty after a failure
         * and lets isRegistered retry.
         */
        fun updateFCM(context: Context,m : UltronConfig, tokenFCM: String?) {
            Log.d("updateFCMToken","___________ULTRON UPDATE FCM ${tokenFCM}___________")
            m.updateRegister()
            ZPush.get(context).updateGcmConfig(tokenFCM, object : PostCallback {
                override fun onSuccess(s: String) {
                    Log.d("updateFCMToken","___________ULTRON UPDATE FCM RESPONSE SUCCESS${s}___________")
                    // A null token is still sent to ZPush but is never stored on the row.
                    tokenFCM?.let { m.updateFCM(it) }
                }

                override fun onFail(s: String) {
                    Log.d("updateFCMToken","___________ULTRON UPDATE FCM RESPONSE FAIL ${s}___________")
                }
            })
        }



        /**
         * The overlay permission check is gated at Android O (API 26); below that the method
         * returns true without asking Settings. Settings.canDrawOverlays itself exists from API
         * 23.
         */
        fun checkUltronPermission(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val result = Settings.canDrawOverlays(context)
                Log.d(
                    "checkUltronPermission",
                    "___________CHECK_ULTRON_PERMISSION_${result}___________"
                )
                return result
            } else {
                Log.d("checkUltronPermission", "___________CHECK_ULTRON_PERMISSION_true___________")
                return true
            }
        }

        /**
         * Works like checkUltronPermission, but it also queries Settings on API 23 to 25, where
         * checkUltronPermission returns true unconditionally.
         */
        fun checkUltronPermissionALL(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val result = Settings.canDrawOverlays(context)
                Log.d(
                    "checkUltronPermission",
                    "___________CHECK_ULTRON_PERMISSION_${result}___________"
                )
                return result
            } else {
                Log.d("checkUltronPermission", "___________CHECK_ULTRON_PERMISSION_true___________")
                return true
            }
        }






        /**
         * Subscribes or unsubscribes through ZPush depending on isSuscribe, and reports the
         * outcome through vm.setOptin. A reply counts as opted in only when isResult is true and
         * status is 0.
         */
        fun changeSuscribe(context: Context, vm: PointPlusViewModel, isSuscribe: Boolean) {
            Log.d("changeSuscribe", "___________CHANGE_SUSCRIBE_STATUS_ULTRON___________")

            // On subscribe, a failed call or a reply with isResult false forces opt-in off. Status
            // 0 also refreshes the ongoing notification, which requires context to be an Activity
            // (see updateNotification).
            if (isSuscribe)
                ZPush.get(context).subscribe(object : PostCallback {
                    override fun onSuccess(s: String) {
                        val respone = Gson().fromJson(s, UltronResponse.Response::class.java)
                        Log.d("changeSuscribe on", "Ultron change suscribe Success :$s")

                        if (respone.isResult) {
                            Log.d(
                                "changeSuscribe on",
                                "_________RESULT__CHANGE_SUSCRIBE_STATUS_ULTRON___________ :$s"
                            )
                            vm.setOptin(respone.status == 0)
                            if(respone.status == 0) updateNotification(context)
                        } else {
                            vm.setOptin(false)
                        }
                    }

                    override fun onFail(s: String) {
                        Log.d("changeSuscribe on", "Ultron change suscribe FAIL :$s")
                        vm.setOptin(false)
                    }
                })
            else
                ZPush.get(context).unSubscribe(object : PostCallback {
                    // On unsubscribe, a reply with isResult false leaves the view model untouched.
                    // Otherwise opt-in is set to (status == 0), and status 3 also shows the
                    // server's msg as a short toast.
                    override fun onSuccess(s: String) {
                        val respone = Gson().fromJson(s, UltronResponse.Response::class.java)
                        Log.d("changeSuscribe off","_________RESULT__CHANGE_SUSCRIBE_STATUS_ULTRON___________ :$s")

                        if (respone.isResult){
                            vm.setOptin(respone.status == 0)
                            if (respone.status == 3){
                                Toast.makeText(context,respone.msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // A transport failure sets opt-in false, as in the subscribe branch.
                    override fun onFail(s: String) {
                        Log.d(
                            "changeSuscribe off",
                            "_________RESULT__CHANGE_SUSCRIBE_STATUS_ULTRON___________ FAIL :$s"
                        )
                        vm.setOptin(false)
                    }
                })
        }

        /**
         * Passes the string i unchanged to ZPush.gcmMessage; no parsing happens here.
         */
        fun pushNotif(context: Context, i: String) {
            ZPush.get(context).gcmMessage(i)
        }

        /**
         * Updates the SDK notification with fixed text and an intent that opens
         * SplashScreenAcitivity. The context is cast to Activity, so every caller must pass one.
         * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing splash instance in the task
         * instead of stacking a new one.
         */
        fun updateNotification(context: Context){
            val activity = (context as Activity)
            val intent = Intent(activity, SplashScreenAcitivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ZPush.get(activity).updateNotification(
                "Poin+ Aktif",
                 "Poin+ sedang mengumpulkan Reward kamu",
                intent,
                R.mipmap.ic_launcher)
        }

        /**
         * Queries the current subscription status; getMyStatus takes two callbacks plus the
         * activity. The first callback sets opt-in false on failure or when isResult is false. The
         * second updates the model only when isResult is true and ignores failures. In both,
         * status 0 means opted in and also refreshes the notification.
         */
        fun getSuscribe(context: Activity, vm: PointPlusViewModel) {
            Log.d("getSuscribe", "___________GET_SUSCRIBE_STATUS_ULTRON___________")
            ZPush.get(context).getMyStatus(object : PostCallback {
                override fun onSuccess(s: String) {
                    val respone = Gson().fromJson(s, UltronResponse.Response::class.java)
                    Log.d("getSuscribe", "_________RESULT_GET_SUSCRIBE_STATUS_ULTRON___ $s")
                    if (respone.isResult) {
                        vm.setOptin(respone.status == 0)
                        if(respone.status == 0) updateNotification(context)
                    } else {
                        vm.setOptin(false)
                    }
                }

                override fun onFail(s: String) {
                    Log.d("getSuscribe", "___________RESULT_GET_SUSCRIBE_STATUS_ULTRON___:$s")
                    vm.setOptin(false)
                }
            }, context, object : PostCallback {
                override fun onSuccess(s: String) {
                    val respone = Gson().fromJson(s, UltronResponse.Response::class.java)
                    Log.d("getSuscribe", "_________RESULT_GET_SUSCRIBE_STATUS_ULTRON___$s")
                    if (respone.isResult) {
                        vm.setOptin(respone.status == 0)
                        if(respone.status == 0) updateNotification(context)
                    }
                }

                override fun onFail(s: String) {
                    Log.d("getSuscribe", "_________RESULT_GET_SUSCRIBE_STATUS_ULTRON___ :$s")
                }
            })
        }

        /**
         * Asks ZPush to pull in-app campaigns and reduces the reply to (isResult, msg). On failure
         * the raw failure string, which may be null, is passed as msg.
         */
        fun pullCampain(showCampaign: (status: Boolean, msg: String?) -> Unit?) {
            ZPush.get(AxisApplication.instance)
                    .pullInApp(object : PostCallback {
                        override fun onSuccess(s: String) {
                            val respone = Gson().fromJson(s, UltronResponse.Response::class.java)
                            Log.d("getSuscribe", "_________RESULT_GET_SUSCRIBE_STATUS_ULTRON___ $s")
                            if (respone.isResult) {
                                showCampaign(true, respone.msg)
                            } else {
                                showCampaign(false, respone.msg)

                            }
                        }

                        override fun onFail(s: String?) {
                            showCampaign(false, s)
                        }
                    })
        }


        /**
         * Redeems campaign cid. Any reply whose msg contains the substring "60" is reported as a
         * failure even when isResult is true. For example, isResult true with msg "ok" yields
         * (true, "ok"). A null failure string becomes "" because the lambda's msg is non-null.
         */
        fun getCampaign(cid: String, result: (status: Boolean, msg: String) -> Unit?) {
            ZPush.get(AxisApplication.instance)
                    .redeemCampaign(cid, object : PostCallback {
                        override fun onSuccess(s: String) {
                            val respone = Gson().fromJson(s, UltronResponse.Response::class.java)
                            Log.d("getCampaing", "res msg " + respone.msg)
                            Log.d(
                                "getCampaign",
                                "_________RESULT_GET_CAMPAIGN_STATUS_ULTRON___ $s"
                            )
                            if (respone.msg.contains("60"))
                                result(false, respone.msg)
                            else
                                result(respone.isResult, respone.msg)
                        }

                        override fun onFail(s: String?) {
                            result(false, s ?: "")
                        }
                    })
        }

        /**
         * Refreshes the local Campaign table at most once per day-of-year. When the stamp still
         * matches today, it reports (true, "") at once without touching the network or Realm.
         */
        fun getPreviousCampaign(result: (status: Boolean, msg: String) -> Unit?) {
            if (isCampaignExpired()) {
                // bundled dummy campaigns are only used by staging builds
                if ("prod" == "staging") {
                    val list: List<Campaign> = Gson().fromJson(
                        DUMMY,
                        object : TypeToken<List<Campaign>>() {}.type
                    )
                    if (list.isNotEmpty())
                        list.run {
                            RealmConfigStore.fetchConfiguration(Campaign::class.java)?.let {
                                val db = it.realm()
                                db.transaction {
                                    if (first().isAutoIncrementPK()) list.initPk(it)
                                    for (data in list) {
                                        when (data.hasPrimaryKey(it)) {
                                            true -> it.copyToRealmOrUpdate(data)
                                            else -> it.copyToRealm(data)
                                        }
                                    }
                                }
                            } ?: Realm.getDefaultInstance().run {
                                transaction {
                                    if (first().isAutoIncrementPK()) list.initPk(it)
                                    for (data in list) {
                                        when (data.hasPrimaryKey(it)) {
                                            true -> it.copyToRealmOrUpdate(data)
                                            else -> it.copyToRealm(data)
                                        }
                                    }
                                }
                            }
                        }
                    result(true, "")
                } else {

                        // This path fetches the previous campaign list. Only a reply with isResult
                        // true replaces the table and stamps the day, so any other outcome leaves
                        // the stamp alone and the next call fetches again.
                        ZPush.get(AxisApplication.instance)
                                .prevCampaignList(object : PostCallback {
                                    override fun onSuccess(s: String) {
                                        try {
                                            val data =
                                                Gson().fromJson(s, UltronResponse.ResponseCampaign::class.java)

                                            Log.d(
                                                "getPreviousCampaign",
                                                "_________RESULT_GET_PREVIOUS_CAMPAIGN_STATUS_ULTRON___ $s"
                                            )
                                            if (data.isResult) {
                                                // The table is cleared before the null and empty
                                                // checks. A successful reply with no data therefore
                                                // empties the local campaigns, yet still stamps the
                                                // day and reports true.
                                                Campaign().deleteAll()
                                                data.data?.run campaigns@{
                                                    if (isNotEmpty())
                                                    // Rows are written into the Realm configured for
                                                    // Campaign when RealmConfigStore has one, and into
                                                    // the default Realm otherwise. Both branches seed
                                                    // auto-increment keys on the list, upsert rows that
                                                    // have a primary key and insert the rest.
                                                    RealmConfigStore.fetchConfiguration(Campaign::class.java)?.let {
                                                        val db = it.realm()
                                                        db.transaction {
                                                            // first() cannot throw here because the list was
                                                            // checked non-empty. The first element alone decides
                                                            // whether keys are seeded for the whole list.
                                                            if (first().isAutoIncrementPK()) this.initPk(it)
                                                            for (info in this) {
                                                                when (info.hasPrimaryKey(it)) {
                                                                    true -> it.copyToRealmOrUpdate(info)
                                                                    else -> it.copyToRealm(info)
                                                                }
                                                            }
                                                        }
                                                    } ?: Realm.getDefaultInstance().run {
                                                        transaction {
                                                            if (first().isAutoIncrementPK()) this@campaigns.initPk(it)
                                                            for (info in this@campaigns) {
                                                                when (info.hasPrimaryKey(it)) {
                                                                    true -> it.copyToRealmOrUpdate(info)
                                                                    else -> it.copyToRealm(info)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                setCampaignDate()
                                                result(true, "")
                                            } else {
                                                result(false, "No Campaign For Today")
                                            }
                                        } catch (e:Exception){
                                            result(false, "No Campaign For Today")
                                        }
                                    }
                                    override fun onFail(s: String?) {
                                        result(false, s ?: "")
                                        Log.d(
                                            "getPreviousCampaign",
                                            "_________FAIL_GET_PREVIOUS_CAMPAIGN_STATUS_ULTRON___ $s"
                                        )
                                    }
                                })
                }
            } else
                result(true, "")
        }

        /**
         * Fetches the point balance for id and parses the reply with
         * UltronResponse.getUltronPoints. A successful call always reports an empty msg, and
         * ultronPoint is whatever the parser returns.
         */
        fun getPoints(
                id: String,
                result: (status: Boolean, msg: String?, ultronPoint: UltronPoint?) -> Unit
        ) {
            Log.d("getPoints", "___________GET_POINT_ULTRON___________")
            Log.d("getPoints", "___________GET_POINT_ULTRON_TOKEN_${id}___________")
            PointApi.getPointApi()
                    .getPoint(
                            AxisApplication.instance,
                            id,
                            object : PostCallback {
                                override fun onSuccess(s: String) {
                                    val data = UltronResponse.getUltronPoints(s)
                                    Log.d("getPoints", "_________RESULT_GET_POINT_ULTRON___ $s")
                                    result(true, "", data)
                                }

                                override fun onFail(s: String?) {

                                    Log.d("getPoints", "_________FAIL_GET_POINT_ULTRON___ $s")
                                    result(false, s, null)
                                }
                            })
        }

        /**
         * Follows the same pattern as getPoints for the offer list. Success reports (true, "",
         * parsed list) and failure reports (false, raw string, null).
         */
        fun getOffers(
                id: String,
                result: (status: Boolean, msg: String?, ultronOffer: List<UltronOffer>?) -> Unit
        ) {
            PointApi.getPointApi()
                    .getOfferList(
                            AxisApplication.instance,
                            id,
                            object : PostCallback {
                                override fun onSuccess(s: String) {
                                    val data = UltronResponse.getUltronOffer(s)
                                    Log.d("getOffers", "_________RESULT_GET_OFFERS_ULTRON___ $s")
                                    result(true, "", data)
                                }

                                override fun onFail(s: String?) {
                                    Log.d("getPoints", "_________FAIL_GET_OFFERS_ULTRON___ $s")
                                    result(false, s, null)
                                }
                            })
        }

        /**
         * Redeems offerID for id using accessToken. A successful transport does not mean a
         * successful redeem here: the reported status and message come from the parsed reply's
         * isSucces() and getMsg().
         */
        fun redeemOffer(
                context: Context,
                offerID: String,
                id: String,
                accessToken: String,
                result: (status: Boolean, msg: String?) -> Unit
        ) {
            Log.d(
                    "redeemOffer",
                "_________REQUEST_REDEEM_OFFERS_ULTRON__ TOKEN_ $id  offerID_ $offerID"
            )
            PointApi.getPointApi()
                    .redeemOffer(
                            context,
                            id,
                            offerID,
                            accessToken,
                            object : PostCallback {
                                override fun onSuccess(s: String) {
                                    val data = UltronResponse.getUltronRedeemResponse(s)
                                    Log.d("redeemOffer", "_________RESULT_REDEEM_OFFERS_ULTRON___ $s")
                                    result(data.isSucces(), data.getMsg())
                                }

                                override fun onFail(s: String?) {
                                    Log.d("redeemOffer", "_________FAIL_REDEEM_OFFERS_ULTRON___ $s")
                                    result(false, s)
                                }
                            })
        }

        /**
         * Requests one page of transactions. rowCount and page are passed through unchanged, so
         * the page base and ordering are whatever PointApi expects.
         */
        fun getHistory(
                context: Context,
                id: String,
                rowCount: Int,
                page: Int,
                result: (status: Boolean, msg: String?, ultronHistory: List<UltronHistory>?) -> Unit
        ) {
            Log.d("getHistory", "_________REQUES_REDEEM_OFFERS_ULTRON_PAGE__ $page")
            PointApi.getPointApi()
                    .getListOfTransaction(
                            context, id, rowCount, page,
                            object : PostCallback {
                                override fun onSuccess(s: String) {
                                    val data = UltronResponse.getUltronHistory(s)
                                    Log.d("getHistory", "_________RESULT_REDEEM_OFFERS_ULTRON___ $s")
                                    // The size is logged as null when the parser returns no list,
                                    // and that null list is still reported with status true.
                                    Log.d("getHistory", "_________RESULT_REDEEM_OFFERS_ULTRON___ ${data?.size}")
                                    result(true, "", data)
                                }

                                override fun onFail(s: String?) {
                                    Log.d("getHistory", "_________FAIL_REDEEM_OFFERS_ULTRON___ $s")
                                    result(false, s, null)
                                }
                            })
        }
        /**
         * A JSON array of three campaign objects with id, title, url and typ fields, parsed by
         * getPreviousCampaign's staging branch.
         */
        val DUMMY = "[" +
                "{\"id\":\"646\",\"title\":\"Txtcall 06081812:30\",\"url\":\"\",\"typ\":\"t\"}," +
                "{\"id\":\"650\",\"title\":\"ImageBrw 0618 1:25\",\"url\":\"https://gadgetren.com/wp-content/uploads/2017/08/AXIS-AIGO-Header.jpg\",\"typ\":\"i\"}," +
                "{\"id\":\"651\",\"title\":\"ImageBrw 0618 1:25\",\"url\":\"https://kuotareguler.com/wp-content/uploads/2018/02/kuota-chat-axis-10-gb.jpg\",\"typ\":\"v\"}" +
                "]"
    }
}
