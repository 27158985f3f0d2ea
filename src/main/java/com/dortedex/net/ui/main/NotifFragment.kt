/*
 * Shows the inbox as two pager tabs, each a Realm-backed list, and lets the user switch into an
 * edit mode to check and delete messages. onCreateView fetches the activity-scoped MainViewModel
 * and the fragment's NotifViewModel, onActivityCreated builds the adapters, pager and buttons, and
 * initVM then observes repository progress and the edit-mode flag. Row taps go from ViewHolder
 * through the click lambda into onClickItem, which either asks the repository for the full message
 * or flips the row's checked flag in a Realm transaction. Because checked lives in Realm, the
 * delete count comes from a Realm query rather than adapter state.
 */
package com.dortedex.net.ui.main

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortedex.net.R
import com.dortedex.net.api.response.inbox.InboxModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.ui.dialog.DialogNotification
import com.dortedex.net.ui.producttour.ProductTourActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.MainViewModel
import com.vicpin.krealmextensions.executeTransaction
import io.realm.RealmRecyclerViewAdapter
import io.realm.RealmResults
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_notif.*
import kotlinx.android.synthetic.main.row_notification.view.*
import kotlinx.android.synthetic.main.view_notif.view.*

class NotifFragment : MainFragment() {

    private lateinit var _vm: NotifViewModel
    private var isInEditMode: Boolean = false
    private lateinit var _mvm: MainViewModel
    lateinit var allAdapter: NotifListAdapter
    lateinit var promoAdapter: NotifListAdapter
    // Set by the progress observer and read by the scroll listener, so a new inbox fetch is not
    // started while one is running.
    var loading = false

    companion object {
        fun getInstance(): NotifFragment = NotifFragment()
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(activity!!, "NOTIFICATION")
        // Marks the notification page as current in the activity-wide view model.
        _mvm.setPage(MainViewModel.MainPage.NOTIF)
        ProductTourActivity.show(activity!!, ProductTourActivity.Type.NOTIF)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both view models are lateinit, so they must be assigned here before onActivityCreated
        // and onResume read them.
        if (activity != null) {
            _mvm = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
            _vm = ViewModelProviders.of(this).get(NotifViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_notif, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) {
            // Toggles between all and none: with 3 of 5 rows checked, isSelectAll is false, so all
            // 5 get checked and the label reads "DELETE ( 5 )" if no other rows in Realm are
            // checked.
            btnSelectAll.setOnClickListener {
                allAdapter.setAllCheck(!allAdapter.isSelectAll())
                btnDelete.text = "DELETE ( ${allAdapter.getAllCheck().size} )"
            }

            // Deletes the rows returned by the checked query, then leaves edit mode, which through
            // the observer hides the footer and checkboxes.
            btnDelete.setOnClickListener {
                _mvm.notifRepository.deleteMessage(allAdapter.getAllCheck())
                _vm.gotoEditMode(false)
            }

            allAdapter = NotifListAdapter(context!!, _vm, false, _vm.getListNotif()) { isEditMode, it ->
                onClickItem(isEditMode, it)
            }
            // The promo tab is bound to getEmptyList, so it starts with no rows.
            promoAdapter = NotifListAdapter(context!!, _vm, false, _vm.getEmptyList()) { isEditMode, it ->
                onClickItem(isEditMode, it)
            }

            // Tab order follows this list, and getPageTitle labels positions 0 and 1 to match it.
            val adapters = listOf(allAdapter, promoAdapter)

            // Both pages share one scroll listener, so reaching the bottom of either page calls
            // getInboxLast.
            vNotificationPager.adapter = NotificationPagerAdapter(context!!, scrolllistener, adapters)
            vNotificationTab.setupWithViewPager(vNotificationPager)
            // Must run after allAdapter is assigned, since both observers call methods on it.
            initVM()
        }
    }

    fun initVM() {
        _mvm.notifRepository.progress.observe(this, Observer {
            if (it != null) {
                // COMPLETED refreshes the list after new data; FAILED also shows the repository's
                // message in a dialog.
                when (it.status) {
                    Progress.COMPLETED -> {
                        loading = false
                        vProgressbar.visibility = View.GONE
                        allAdapter.notifyDataSetChanged()
                    }
                    Progress.LOADING -> {
                        loading = true
                        vProgressbar.visibility = View.VISIBLE
                    }
                    Progress.FAILED -> {
                        loading = false
                        vProgressbar.visibility = View.GONE
                        DialogNotification(context, it.msg, R.drawable.ic_emoji_sad).show()
                    }
                }
            }
        })

        _vm.isInEditMode.observe(this, Observer {
            if (it != null) {
                // Rebinds every row so checkboxes appear or hide and click listeners see the new
                // mode.
                allAdapter.setMode(it)
                vFooter.visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    fun onClickItem(isEditMode: Boolean, m: InboxModel) {
        if (!isEditMode) {
            // Requests the full message for this item from the repository.
            _mvm.notifRepository.getNotifMessage(m)
        } else {
            // A write transaction is needed to change a Realm-managed object; the auto-updating
            // adapter then redraws the row.
            executeTransaction {
                m.checked = !m.checked
            }

            // Recounts after every toggle so the label matches the checked rows in Realm.
            btnDelete.text = "DELETE ( ${allAdapter.getAllCheck().size} )"
        }
    }

    override fun onBackPressed(): Boolean {
        // While in edit mode, back only leaves edit mode and the event is consumed.
        if (_vm.isInEditMode.value == true) {
            _vm.gotoEditMode(false)
            return true
        }
        return super.onBackPressed()
    }

    private class NotificationPagerAdapter(val context: Context, var scrolllistener: RecyclerView.OnScrollListener, val adapters: List<NotifListAdapter>) : PagerAdapter() {

        /**
         * Inflates one page per position with its list; the empty layout is hidden only if the
         * adapter already has rows when the page is created.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.view_notif, container, false)
            v.vRecView.adapter = adapters[position]
            v.vRecView.addOnScrollListener(scrolllistener)
            if (adapters[position].items.size != 0)
                v.vLayEmpty.visibility = View.GONE
            v.vRecView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            (container as ViewPager).addView(v, null)
            return v
        }

        override fun getCount(): Int {
            return adapters.size
        }

        /**
         * Removes the page view that instantiateItem added and returned.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (container as ViewPager).removeView(obj as View?)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "Semua"
                1 -> "Promosi"
                else -> " - "
            }
        }

        /**
         * The page key returned by instantiateItem is the view itself, so identity equality is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    // Built with autoUpdate and updateOnModification both true, so Realm changes to the results,
    // including checked flips, refresh rows.
    class NotifListAdapter(val context: Context, val _vm: NotifViewModel, var isEditMode: Boolean, var items: RealmResults<InboxModel>, val click: (isEditMode: Boolean, m: InboxModel) -> Unit) : RealmRecyclerViewAdapter<InboxModel, NotifListAdapter.ViewHolder>(items, true, true) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifListAdapter.ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false), _vm, click)
        }

        fun setMode(isEditMode: Boolean) {
            this.isEditMode = isEditMode
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: NotifListAdapter.ViewHolder, position: Int) {
            holder.bind(items[position], isEditMode)
        }

        /**
         * Queries every InboxModel with checked true in the view model's Realm, not just this
         * adapter's items.
         */
        fun getAllCheck(): RealmResults<InboxModel> {
            return _vm.realm.where(InboxModel::class.java).equalTo("checked", true).findAll()
        }

        /**
         * Returns true for an empty list, so Select All on an empty tab calls setAllCheck(false).
         */
        fun isSelectAll(): Boolean {
            items.forEach {
                if (!it.checked) {
                    return false
                }
            }
            return true
        }

        /**
         * Writes all flags in a single transaction so the list refreshes once.
         */
        fun setAllCheck(check: Boolean) {
            executeTransaction { _ ->
                items.forEach {
                    it.checked = check
                }
            }
        }

        class ViewHolder(override val containerView: View, val _vm: NotifViewModel, val click: (isEditMode: Boolean, m: InboxModel) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

            /**
             * Binds one row; the isEditMode captured in the listeners is refreshed when setMode
             * rebinds every row.
             */
            @SuppressLint("SetTextI18n")
            fun bind(notifItem: InboxModel?, isEditMode: Boolean) {
                if (notifItem != null) {
                    // Outside edit mode an item without a loaded message opens it; otherwise the tap toggles its check
                    containerView.setOnClickListener {
                        if (!isEditMode && notifItem.message.isEmpty()) {
                            click(false, notifItem)
                        } else {
                            click(true, notifItem)
                        }
                    }
                    containerView.setOnLongClickListener {
                        // A long press flips edit mode; when it enters edit mode it also checks
                        // the pressed row.
                        _vm.gotoEditMode(!isEditMode)
                        Utils.vibrate()
                        if (!isEditMode) {
                            click(true, notifItem)
                        }
                        return@setOnLongClickListener true
                    }
                    // Both branches set the style explicitly because recycled holders may carry
                    // the previous row's bold or normal text.
                    if (!notifItem.isRead)
                    {
                        containerView.vDate.setTypeface(containerView.vDate.typeface, Typeface.BOLD)
                        containerView.vMessage.setTypeface(containerView.vMessage.typeface, Typeface.BOLD)
                        containerView.vTitle.setTypeface(containerView.vTitle.typeface, Typeface.BOLD)
                    }
                    else
                    {
                        containerView.vDate.setTypeface(containerView.vDate.typeface, Typeface.NORMAL)
                        containerView.vMessage.setTypeface(containerView.vMessage.typeface, Typeface.NORMAL)
                        containerView.vTitle.setTypeface(containerView.vTitle.typeface, Typeface.NORMAL)
                    }
                    containerView.vDate.text = "${notifItem.date} ${notifItem.time}"
                    // Until the full message is loaded only the brief text is shown with the
                    // expand marker; a tap then requests the full message.
                    if (notifItem.message.isEmpty()) {
                        containerView.vMessage.text = notifItem.briefMessage
                        containerView.vExpand.visibility = View.VISIBLE
                    } else {
                        containerView.vMessage.text = notifItem.message
                        containerView.vExpand.visibility = View.GONE
                    }
                    containerView.vTitle.text = notifItem.briefTitle
                    containerView.vCheckBox.isChecked = notifItem.checked
                    // Checkbox state is bound from Realm even when hidden, so it is correct as
                    // soon as edit mode shows it.
                    containerView.vCheckBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
                }
            }
        }
    }

    // Loads further inbox messages once the list can no longer scroll down
    val scrolllistener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // canScrollVertically(1) is false once the list cannot move further down; this runs on
            // every scroll state change, so the loading flag stops repeat requests.
            if (!recyclerView.canScrollVertically(1) && !loading) {
                _vm.getInboxLast()
            }
        }

    }

    fun showCase() {
    }
}
