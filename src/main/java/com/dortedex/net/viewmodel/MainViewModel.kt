/*
 * Backs the main screen. It holds one Realm for the view model's life and starts network refreshes
 * through several repositories. It turns Realm query results into LiveData that hold detached
 * copies. Refresh methods such as getData only send requests. The setup methods attach the
 * observers that copy stored results into the exposed fields. The Realm is closed in onCleared, so
 * any managed object or list handed out becomes unreadable after that.
 */
package com.dortedex.net.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import com.dortedex.net.api.response.balance.BalanceModel
import com.dortedex.net.api.response.inbox.ResponseInbox
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.api.response.menubuypackage.ResponseMenu
import com.dortedex.net.api.response.paketnquota.PackageAndQuotaDetailModel
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.ParentHomeItem
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.BalanceRepository
import com.dortedex.net.repo.BuyPaketMenuRepository
import com.dortedex.net.repo.NotificationRepository
import com.dortedex.net.repo.PaketnQuotaRepository
import com.dortedex.net.repo.RealmLiveListModel
import com.dortedex.net.repo.RealmLiveObject
import com.dortedex.net.utils.Log
import io.realm.Realm

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Opened on first access and tied to the thread that opens it. onCleared reads this too, so a
     * view model that never used Realm opens one there just to close it.
     */
    val realm: Realm by lazy {
        Realm.getDefaultInstance()
    }
    val balanceRepository = BalanceRepository(application)
    val notifRepository = NotificationRepository.getInstance(application)
    val paketnQuotaRepository = PaketnQuotaRepository(application)
    val buyPaketMenuRepository = BuyPaketMenuRepository(application)

    val currentPage = MutableLiveData<MainPage>()
    val loadingState = MutableLiveData<Boolean>()
    val profiledata = MutableLiveData<ProfileData>()
    val homeMenu = MutableLiveData<ParentHomeItem>()
    var balanceModel: MutableLiveData<BalanceModel> = MutableLiveData()
    var paketNQuota: MutableLiveData<List<PackageAndQuotaDetailModel>> = MutableLiveData()

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    enum class MainPage {
        HOME,
        BUY_PACKAGE,
        PLAY,
        NOTIF,
        OTHER
    }

    fun setPage(page: MainPage) {
        // Writes only on a real change, so observers are not notified again when the same page is
        // chosen twice. The log still records every call.
        if (currentPage.value != page) {
            currentPage.value = page
        }
        Log.d(this@MainViewModel::class.java.simpleName, page.toString())
    }

    fun setLoadingState(state: Boolean) {
        loadingState.value = state
    }

    /**
     * Sends three independent requests without waiting for any of them. Notifications start from
     * page 1.
     */
    fun getData() {
        updateBalance()
        updatePaket()
        getNotifications(1)
    }

    private var balanceLive: RealmLiveObject<BalanceModel>? = null

    /**
     * Skips null values and invalid objects, which Realm reports for deleted rows or a closed
     * instance. copyFromRealm detaches the value so the UI can keep reading it after the stored
     * row changes.
     */
    private val balanceObserver = Observer<BalanceModel> { t ->
        t?.let {
            if (it.isValid) {
                balanceModel.value = realm.copyFromRealm(it)
            }
        }
    }

    fun setupBalance() {
        // Each refresh stores a new balance object, so the wrapper of the one before, which is
        // deleted, is let go and the current one is observed.
        balanceLive?.removeObserver(balanceObserver)
        balanceLive = RealmLiveObject(BalanceModel.getBalance(realm))
        balanceLive?.observeForever(balanceObserver)
    }

    fun updateBalance() {
        balanceRepository.getBalance()
    }

    private var paketLive: RealmLiveListModel<PackageAndQuotaDetailModel>? = null

    /**
     * Unlike the balance observer, this one makes no validity check. The whole result list is
     * copied into plain objects on each change.
     */
    private val paketObserver = Observer<List<PackageAndQuotaDetailModel>> { t ->
        t?.let {
            paketNQuota.value = realm.copyFromRealm(it)
        }
    }

    fun setupPaketData() {
        // Each call observes a new query, whose first list arrives after the caller's own
        // updates; the query before it is let go.
        paketLive?.removeObserver(paketObserver)
        paketLive = getPaketData()
        paketLive?.observeForever(paketObserver)
    }

    fun updatePaket() {
        Log.d("CALL updatePaket", "updatePaket")
        paketnQuotaRepository.getPaket()
    }

    /**
     * Each call wraps a fresh async query, so a caller observing the result is separate from the
     * paketLive wrapper.
     */
    fun getPaketData(): RealmLiveListModel<PackageAndQuotaDetailModel> =
            RealmLiveListModel(PackageAndQuotaDetailModel.getPnQAsync(realm))

    fun getBuyPaketMenu() {
        buyPaketMenuRepository.getBuyPaket()
    }

    fun getStateProgressBuyPaket(): LiveData<SyncProgressDto> {
        return buyPaketMenuRepository.progress
    }

    fun getStateProgressBalance(): LiveData<SyncProgressDto> {
        return balanceRepository.progress
    }

    fun getStateProgressPaket(): LiveData<SyncProgressDto> {
        return paketnQuotaRepository.progress
    }


    @MainThread
    fun setupProfileData() {
        // The wrapper is not stored, so its observer stays attached and cannot be removed here. A
        // second call adds a second observer writing into the same field.
        RealmLiveObject(ProfileData.getProfileFirsAsync(realm)).observeForever(object :
                Observer<ProfileData> {
            override fun onChanged(t: ProfileData?) {
                t?.let {
                    if (it.isValid) {
                        profiledata.value = realm.copyFromRealm(it)
                    }
                }
            }
        })
    }

    fun setupHomeMenu() {
        // Uses the same pattern as setupProfileData: a permanent observer that publishes a
        // detached copy of the stored menu whenever it changes.
        RealmLiveObject(ParentHomeItem.getAsyncMenu(realm)).observeForever(object :
                Observer<ParentHomeItem> {
            override fun onChanged(t: ParentHomeItem?) {
                t?.let {
                    if (it.isValid) {
                        homeMenu.value = realm.copyFromRealm(it)
                    }
                }
            }
        })
    }

    fun getBuyPaketData(): RealmLiveListModel<ResponseMenu> =
            RealmLiveListModel(ResponseMenu.getData(realm))

    fun getBuyPaketDataTopCategory(group: String): RealmLiveListModel<MenuModel> =
            RealmLiveListModel(ResponseMenu.getDatasubcat(realm, group))

    /**
     * toList fixes the current members at call time, so later changes to the query do not alter
     * the returned list.
     */
    fun getBuyPaketDataitemCategory(group: String): List<MenuModel> =
            ResponseMenu.getDataitemsubcat(realm, group).toList()

    fun getBuyPaketDataitemCategorybyGroupname(groupname: String): List<MenuModel> =
            ResponseMenu.getDataitemsubcatGroupname(
                    realm,
                    groupname
            ) as List<MenuModel>

    fun getNotifications(page: Int) {
        notifRepository.getNotificationHeader(page.toString())
    }

    /**
     * Each call builds a new live list over the inbox query, and the caller owns its observers.
     */
    fun listenNotif() = RealmLiveListModel(ResponseInbox.get(realm))
}
