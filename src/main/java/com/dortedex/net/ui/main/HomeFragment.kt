/*
 * Drives the home screen by taking the MainViewModel and PointPlusViewModel from the host
 * activity, observing their LiveData with the view's lifecycle owner, and writing profile,
 * balance, point and package state into the inflated layout. The lifecycle sets the order:
 * onCreateView gets the view models and the layout, onViewCreated adds the point observers,
 * onActivityCreated wires the clicks and the remaining observers through loadData, and onResume
 * starts fresh loads. Package lists flow from paketNQuota into PackagePagerAdapter, which shows
 * one page per package or a single error or empty page whose tap goes back through
 * clickPagerEmptyError. Shortcut items flow from homeMenu into ShortCutAdapter once the grid has a
 * measured size.
 */
package com.dortedex.net.ui.main

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.annotation.UiThread
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.dortedex.net.R
import com.dortedex.net.requireView
import com.dortedex.net.api.response.balance.BalanceModel
import com.dortedex.net.api.response.paketnquota.DataBarModel
import com.dortedex.net.api.response.paketnquota.PackageAndQuotaDetailModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import com.dortedex.net.models.Consta
import com.dortedex.net.models.HomeItem
import com.dortedex.net.models.ParentHomeItem
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.repo.ultron.model.UltronPoint
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.dialog.DialogFeaturedPromo
import com.dortedex.net.ui.other.PackageDetailActivity
import com.dortedex.net.ui.other.ProfileActivity
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.ui.producttour.ProductTourActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.utils.ViewUtils
import com.dortedex.net.viewmodel.MainViewModel
import com.dortedex.net.viewmodel.PointPlusViewModel
import com.rd.PageIndicatorView

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.row_shortcut.*

import pl.droidsonroids.gif.GifImageView

/**
 * Text set on the screen is built by concatenation, such as "Exp on " plus a date, so the lint
 * check for hard-coded text in setText is suppressed for the whole fragment and its nested
 * adapters.
 */
@SuppressLint("SetTextI18n")
class HomeFragment : MainFragment() {

    /**
     * Activity-scoped view models are assigned in onCreateView and then read from onViewCreated,
     * onActivityCreated and onResume, so those callbacks depend on onCreateView having run with a
     * non-null activity.
     */
    private lateinit var _mvm: MainViewModel
    private lateinit var _vmPP: PointPlusViewModel

    var time : Long = System.currentTimeMillis()

    override fun onResume() {
        super.onResume()
        // Each time the fragment returns to the foreground it reports the screen, marks HOME as
        // the current page and asks both view models to reload. The results come back through the
        // observers registered earlier.
        GaUtils.setScreen(activity!!, "HOME")
        _mvm.setPage(MainViewModel.MainPage.HOME)
        _mvm.getData()
        _vmPP.getPoints()


        listenHomePage()

        // The avatar is reloaded on every resume, with the white account icon as the resource
        // passed for display, so a profile change made in another screen shows up here.
        Utils.showAvatar(context,requireView().findViewById<AppCompatImageView>(R.id.vAvatar),R.drawable.ic_account_circle_white_48dp)

        Log.d(this::class.java.simpleName,"onresume")
        // The product tour for the HOME type is requested on every resume. Whether it actually
        // shows is decided inside ProductTourActivity.show.
        ProductTourActivity.show(activity!!, ProductTourActivity.Type.HOME)


    }
    companion object {
        fun getInstance() = HomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.apply {
            // ViewModelProviders.of(activity) scopes both view models to the host activity, so
            // this fragment shares the same instances, and their cached LiveData values, with any
            // other fragment of that activity.
            _mvm = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
            _vmPP = ViewModelProviders.of(activity!!).get(PointPlusViewModel::class.java)

        }

        return inflater.inflate(R.layout.fragment_home_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Point observers are registered here rather than in onActivityCreated. They use
        // viewLifecycleOwner, which exists only once the view has been created.
        listerStatusUltron()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context?.let {
            Log.d(this::class.java.simpleName,"onActivityCreated")


            // Profile data is prepared before loadData subscribes to profiledata at the end of
            // this block.
            _mvm.setupProfileData()

            //region LISTENER
            requireView().findViewById<ViewPager>(R.id.vPackagerPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // The page indicator follows the pager only through this listener, so both
                    // must stay in step whenever the adapter changes its page count.
                    requireView().findViewById<PageIndicatorView>(R.id.vPagerIndicator).setSelection(position)
                }
            })

            // Tapping the balance text clears the repository's cached state and requests the
            // balance again. This is also the retry path after the text shows "Coba Lagi" on
            // failure.
            requireView().findViewById<AppCompatTextView>(R.id.vPulsa).setOnClickListener {
                _mvm.balanceRepository.reset()
                _mvm.updateBalance()
            }
            // The touch listener returns true for every event, so it consumes the whole gesture
            // itself and opens the featured-promo dialog on ACTION_UP.
            requireView().findViewById<CardView>(R.id.vCardPromo).setOnTouchListener{ _, motionEvent ->

                if(motionEvent.action == MotionEvent.ACTION_UP)
                    DialogFeaturedPromo.show(childFragmentManager, "FEATURED_PROMO")
                true
            }
            requireView().findViewById<CardView>(R.id.vCardPromo).setOnClickListener {

                DialogFeaturedPromo.show(childFragmentManager, "FEATURED_PROMO")
            }
            requireView().findViewById<RelativeLayout>(R.id.vLayPoint).setOnClickListener {
                // The point area opens the ultron offer by wrapping its menu href in a HomeItem
                // and reusing that item's click action.
                val data = HomeItem(Consta.MENU.HREF_ULTRON_OFFER)
                data.actionClick(activity!!)
            }

            requireView().findViewById<AppCompatButton>(R.id.vBtnTopUp).setOnClickListener {
                PaymentActivity.show(activity!!, PaymentActivity.Type.TOP_UP, null)
            }

            requireView().findViewById<AppCompatImageView>(R.id.vAvatar).setOnClickListener {
                ProfileActivity.show(activity!!,true)
            }
            requireView().findViewById<ViewPager>(R.id.vPackagerPager).post {
            }

            //endregion
            loadData()


        }


    }

    private fun listerStatusUltron() {
        // One animator is shared by both observers below. The LOADING branch drives it through
        // ViewUtils, and the arrival of a point value cancels it.
        val colorAnim = ValueAnimator.ofFloat(0f, 0.7f)

        // setupHomeMenu prepares the homeMenu LiveData that listenHomePage later observes.
        _mvm.setupHomeMenu()
        _vmPP.isRegistered.observe(viewLifecycleOwner, Observer<SyncProgressDto> { dto ->
            dto?.let {
                // Only LOADING and COMPLETED change the view. A FAILED status leaves the icon as
                // it was.
                when(it.status ){
                    Progress.LOADING -> {
                            ViewUtils.animateImageView(colorAnim, requireView().findViewById<AppCompatImageView>(R.id.vBtnPoinPlus) )
                    }
                    Progress.COMPLETED -> {
                        requireView().findViewById<AppCompatImageView>(R.id.vBtnPoinPlus)?.apply {
                            setImageResource(R.drawable.icon_menu_poinplus_colour)
                        }

                    }

                    Progress.FAILED -> {

                    }
                }

            }

        })

        _vmPP.ultronPoint.observe(viewLifecycleOwner, Observer<UltronPoint> { ultron ->

            ultron?.let {
                // Receiving a point value ends the registration animation even if no COMPLETED
                // status arrived. The coloured icon, yellow background and visible point text
                // together mark the point-plus state as active.
                colorAnim.cancel()

                requireView().findViewById<AppCompatImageView>(R.id.vBtnPoinPlus)?.apply {
                    setImageResource(R.drawable.icon_menu_poinplus_colour)
                }
                requireView().findViewById<RelativeLayout>(R.id.vLayPoint)?.apply {
                    setBackgroundResource(R.drawable.bg_rounded_yellow)
                }
                requireView().findViewById<AppCompatImageView>(R.id.vBtnPoinPlus)?.apply {

                    setImageResource(R.drawable.icon_menu_poinplus_colour)
                }

                requireView().findViewById<AppCompatTextView>(R.id.vPointvalue)?.apply {

                    visibility = View.VISIBLE
                }
                requireView().findViewById<AppCompatTextView>(R.id.vPointvalue)?.apply {

                   text = ultron.point
                }
            }

        })
    }

    /**
     * This runs from every onResume. Each call registers another observer tied to this fragment's
     * lifecycle, so a single emission reaches all of them.
     */
    fun listenHomePage() {
        // Each emission copies the selected items and appends the entry from
        // ParentHomeItem.getOther() as the last cell, so the grid always holds one more cell than
        // the selection.
        _mvm.homeMenu.observe(viewLifecycleOwner, Observer<ParentHomeItem> { e ->
            e?.let { parent ->
                val list = parent.selectedHomeItem.toMutableList()
                list.add(ParentHomeItem.getOther())

                requireView().findViewById<GridView>(R.id.vGridShortCut)?.apply {
                    // The grid may not be measured yet when the data arrives, so the adapter is
                    // built on the first global layout that reports a non-zero size. The listener
                    // then removes itself so the adapter is not rebuilt on later layouts.
                    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (measuredWidth > 0 && measuredHeight > 0) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // Cell height is the full grid height and cell width is the grid
                                // width divided by 5.5. For example, a grid 1100 px wide gives
                                // cells 200 px wide, so five and a half cells fit across the grid.
                                val adapter = ShortCutAdapter(this@apply.context
                                        , this@apply.height
                                        , (this@apply.width / 5.5).toInt()
                                        , list.toTypedArray(),{ item ->

                                    if(item.isBuyPackage()){
                                        // The buy-package shortcut switches the main page through
                                        // the view model instead of running the item's own click
                                        // action.
                                        _mvm.setPage(MainViewModel.MainPage.BUY_PACKAGE)
                                    }else{
                                        item.actionClick(activity!!)
                                    }
                                })
                                setAdapter(adapter)
                            }
                        }
                    })
                }
            }
        })

    }

    @UiThread
    private fun loadData(){

        // The expiry text falls back to " - " when active_end_date is empty, so an empty date is
        // shown as "Exp on  - " rather than a bare prefix.
        _mvm.profiledata.observe(viewLifecycleOwner, Observer<ProfileData> { profileData ->
            profileData?.apply {
                val n = name
                val t = msisdn
                val d = active_end_date

                requireView().findViewById<AppCompatTextView>(R.id.vUserName)?.text  = n
                requireView().findViewById<AppCompatTextView>(R.id.vPhoneNumber)?.text  = t
                requireView().findViewById<AppCompatTextView>(R.id.vExpiredDate)?.text = "Exp on " + if(d.isNotEmpty()) d else " - "
            }

        })

        // The balance progress drives the vPulsa text: a placeholder while loading, a retry label
        // on failure, and on completion setupBalance is called.
        _mvm.balanceRepository.progress.observe(viewLifecycleOwner, object : Observer<SyncProgressDto> {
            override fun onChanged(progress: SyncProgressDto?) {

                progress?.let {p->
                    when(p.status){
                        Progress.LOADING->{
                            requireView().findViewById<AppCompatTextView>(R.id.vPulsa).text = "Memuat.."

                        }
                        Progress.FAILED->{
                            requireView().findViewById<AppCompatTextView>(R.id.vPulsa)?.text = "Coba Lagi"
                            AppDialog.show(childFragmentManager,
                                    title = "Opps"
                                    ,message = p.msg
                                    ,onPositiveClick={
                                        if(p.msg.startsWith("Sesi")){
                                            val data = HomeItem(Consta.MENU.HREF_LOGOUT)
                                            data.actionClick(activity!!)
                                        }
                                    } )
                        }
                        Progress.COMPLETED->{
                            _mvm.setupBalance()
                        }
                    }
                }

            }

        })
        // The balance is formatted through Utils.getPriceString with the "id" argument, after
        // balance is converted to a double.
        _mvm.balanceModel.observe(viewLifecycleOwner, Observer<BalanceModel> { balanceModel ->

            balanceModel?.apply {

                requireView().findViewById<AppCompatTextView>(R.id.vPulsa)?.text = Utils.getPriceString(balance.toDouble(),"id")
                requireView().findViewById<AppCompatTextView>(R.id.vPulsaExpiredDate)?.text = "Exp on $activeStopDate"

            }
        })

        // Package-loading status switches between the pager and the GIF spinner. INVISIBLE keeps
        // the pager's space in the layout, so the card does not collapse while loading.
        _mvm.getStateProgressPaket().observe(viewLifecycleOwner, object : Observer<SyncProgressDto> {
            override fun onChanged(dto: SyncProgressDto?) {

                dto?.let {
                    Log.d("getStateProgressPaket - > ",it.status.toString())
                    if (it.status == Progress.LOADING ){
                        if(requireView().findViewById<ViewPager>(R.id.vPackagerPager)!=null) {
                            requireView().findViewById<ViewPager>(R.id.vPackagerPager)
                                    .visibility = View.INVISIBLE
                        }
                        if(requireView().findViewById<GifImageView>(R.id.vProgressPackage)!=null) {
                            requireView().findViewById<GifImageView>(R.id.vProgressPackage)
                                    .visibility = View.VISIBLE
                        }
                    }

                    if (it.status == Progress.FAILED ){

                        if(requireView().findViewById<ViewPager>(R.id.vPackagerPager)!=null) {
                            requireView().findViewById<ViewPager>(R.id.vPackagerPager)
                                    .visibility = View.VISIBLE
                        }
                        if(requireView().findViewById<GifImageView>(R.id.vProgressPackage)!=null) {
                            requireView().findViewById<GifImageView>(R.id.vProgressPackage)
                                    .visibility = View.INVISIBLE
                        }
                        requireView().findViewById<ViewPager>(R.id.vPackagerPager)?.apply {
                            // On failure the pager gets an adapter with no data and isError set to
                            // true. That shows a single error page, and tapping it retries through
                            // clickPagerEmptyError(true).
                            adapter = PackagePagerAdapter(this@HomeFragment.context!!,null,true, click ={clickPagerEmptyError(it) })

                        }

                        GaUtils.setEvent("HOME","CHECK PAKET - FAILED",it.msg)

                    }


                    if (it.status == Progress.COMPLETED ){

                        if(requireView().findViewById<ViewPager>(R.id.vPackagerPager)!=null) {
                            requireView().findViewById<ViewPager>(R.id.vPackagerPager)
                                    .visibility = View.VISIBLE
                        }
                        if(requireView().findViewById<GifImageView>(R.id.vProgressPackage)!=null) {
                            requireView().findViewById<GifImageView>(R.id.vProgressPackage)
                                    .visibility = View.INVISIBLE
                        }
                        // After setupPaketData the pager first gets an empty, non-error adapter,
                        // which shows the single no-package page. A package list arriving on
                        // paketNQuota later replaces it.
                        _mvm.setupPaketData()
                        if(requireView().findViewById<ViewPager>(R.id.vPackagerPager)!=null) {
                            requireView().findViewById<ViewPager>(R.id.vPackagerPager).invalidate()
                            requireView().findViewById<ViewPager>(R.id.vPackagerPager)?.apply {
                                adapter = PackagePagerAdapter(this@HomeFragment.context!!,null,false,click = { clickPagerEmptyError(it)})

                            }

                        }

                        GaUtils.setEvent("HOME","CHECK PAKET - SUCCESS","")

                    }

                }
            }


        })



        // Every emitted list replaces the whole adapter rather than updating the existing one, so
        // the pager rebuilds all of its pages. A null or empty list gives the single no-package
        // page, because isError is passed as false.
        _mvm.paketNQuota.observe(viewLifecycleOwner, Observer<List<PackageAndQuotaDetailModel>> {
            if(requireView().findViewById<ViewPager>(R.id.vPackagerPager)!=null) {
                requireView().findViewById<ViewPager>(R.id.vPackagerPager).invalidate()
                requireView().findViewById<ViewPager>(R.id.vPackagerPager)?.apply {
                    adapter = PackagePagerAdapter(this@HomeFragment.context!!,it,false,click = { clickPagerEmptyError(it)})
                }

            }



        })

    }

    /**
     * Receives taps from the placeholder pages. true comes from the error page and starts a
     * package reload; false comes from the no-package page and opens the buy-package menu action.
     */
    fun clickPagerEmptyError(isError : Boolean){
        if(isError){
            _mvm.updatePaket()
        }else{
            val data = HomeItem(Consta.MENU.HREF_BELI_PAKET)
            data.actionClick(activity!!)
        }
    }

    private fun showCase(){

        with(activity){


        }


    }
    /**
     * Shows either one page per package or a single placeholder page. Which one it shows depends
     * on isError and on whether datas has entries. click receives true from the error page and
     * false from the empty page.
     */
    open class PackagePagerAdapter
    (
            val context: Context,
            var datas: List<PackageAndQuotaDetailModel>?,
            var isError: Boolean,
            val click: (Boolean) -> Unit  = { }

    ) : PagerAdapter() {

        fun update(list: List<PackageAndQuotaDetailModel>?){
            // Unlike the constructor, update treats a null or empty list as an error, so the error
            // page appears instead of the no-package page.
            isError = !(list != null && list.isNotEmpty())
            datas = list
            notifyDataSetChanged()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v : View = layoutInflater.inflate(R.layout.row_home_package, container, false)
            // The error flag takes priority over the data, so an adapter with isError set shows
            // the error panel even if datas holds entries. Each branch shows exactly one of
            // vError, vNoPackage or vNormal; vLbl is visible only with real data.
            when {
                isError -> {
                    v.findViewById<LinearLayout>(R.id.vLbl).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.vError).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(R.id.vNoPackage).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.vNormal).visibility = View.GONE

                    v.setOnClickListener {
                        click(true)
                    }
                }
                datas != null && datas!!.isNotEmpty() -> {
                    setView(layoutInflater,v, datas!![position])
                    v.findViewById<LinearLayout>(R.id.vLbl).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(R.id.vError).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.vNoPackage).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.vNormal).visibility = View.VISIBLE
                }
                else -> {
                    v.findViewById<LinearLayout>(R.id.vLbl).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.vError).visibility = View.GONE
                    v.findViewById<LinearLayout>(R.id.vNoPackage).visibility = View.VISIBLE
                    v.findViewById<LinearLayout>(R.id.vNormal).visibility = View.GONE

                    v.setOnClickListener {
                        click(false)
                    }

                }
            }
            (container as ViewPager).addView(v,null)
            // Each page is tagged with its position, for example "view2" for the third page.
            v.tag = "view$position"

            // The page view itself serves as the key object, which is why isViewFromObject can
            // compare by identity and destroyItem can remove it directly.
            return v
        }
        override fun getCount(): Int {
            // A null or empty list still reports one page, so the error or empty placeholder has a
            // slot. For example, three packages give 3 pages and null gives 1.
            return if (datas?.size ?: 0 >0) datas?.size?:1 else 1
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        fun setView(inflater : LayoutInflater, v : View, m: PackageAndQuotaDetailModel){

            // The arrow is scaled to the measured text height while keeping its aspect ratio. For
            // example, a 24×48 drawable with a 36 px line becomes 24*36/48 = 18 px wide by 36 px
            // tall; multiplying before dividing avoids integer truncation to zero.
            v.findViewById<AppCompatTextView>(R.id.vDetailPaket)
                    .viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    val drawable =  context.resources.getDrawable(R.drawable.icon_arrow2_right_pink)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth *
                            v.findViewById<AppCompatTextView>(R.id.vDetailPaket).measuredHeight / drawable.intrinsicHeight
                            , v.findViewById<AppCompatTextView>(R.id.vDetailPaket).measuredHeight )
                    v.findViewById<AppCompatTextView>(R.id.vDetailPaket)
                            .setCompoundDrawables(null, null, drawable, null)
                    v.findViewById<AppCompatTextView>(R.id.vDetailPaket).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            v.setOnClickListener {
                // The adapter's context is cast to Activity here, so it must be created with an
                // Activity context for a tap on a package page to work.
                PackageDetailActivity.show(context as Activity)
            }


            v.findViewById<AppCompatTextView>(R.id.vPackageName).text = m.getName()

            val scroll = v.findViewById<NestedScrollView>(R.id.vScroll)
            // Bars are added only after the scroll area has a real size, since each bar's height
            // comes from that measurement. The listener removes itself first, so the bars are
            // added only once.
            scroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (scroll.measuredWidth > 0 && scroll.measuredHeight > 0) {

                        scroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        m.getBenefitDataModel()?.let {

                            // Bars get half the scroll height when the height exceeds 130 and half
                            // of it exceeds 75, otherwise the full height. For example, 200 px
                            // gives 100 px bars, while 140 px gives 140 px, because 140/2 = 70 is
                            // not above 75.
                            val hb = if(scroll.measuredHeight > 130 && scroll.measuredHeight/2 > 75) scroll.measuredHeight / 2 else scroll.measuredHeight
                            v.findViewById<AppCompatTextView>(R.id.vPackageApplies).text =   scroll.context.getString(R.string.lbl_expiredity, it.getActiveUntil())

                            it.getDataBarModels()?.let { bar ->
                                if (!bar.isEmpty()) {
                                    for (item in bar) {
                                        // Every DataBarModel adds another row to vlayprogress, and
                                        // nothing clears the container first.
                                        addBar(item, v.findViewById<LinearLayout>(R.id.vlayprogress), inflater,hb)
                                    }
                                }
                            }

                        }
                    }

                }
            })

        }

        fun addBar(m: DataBarModel, v: LinearLayout, inflater: LayoutInflater, height : Int){

            // Inflating against the parent without attaching gives the row layout params of the
            // parent's type, which must exist before their height can be overwritten.
            val barView = inflater.inflate(R.layout.row_bar_kuota, v, false)
            barView.layoutParams.let {
                it.height = height
                barView.layoutParams = it
            }
            barView.findViewById<AppCompatTextView>(R.id.vPackageBarName).text = m.getPackageName()
            // The quota text reads remaining over total, and the progress bar shows
            // getPercentRemaining as its value.
            barView.findViewById<AppCompatTextView>(R.id.vPackageKuota).text = "${m.getRemaining()}/${m.getTotal()}"
            barView.findViewById<ProgressBar>(R.id.vPackageProgress).progress = m.getPercentRemaining()
            barView.invalidate()
            barView.requestLayout()
            v.addView(barView)
        }
    }

    /**
     * Fills the shortcut grid with fixed-size cells, one for each HomeItem in items, and forwards
     * a tap on a cell's card to click.
     */
    internal class ShortCutAdapter(
            val context: Context,
            val height: Int,
            val width: Int,
            val items: Array<HomeItem>,

            val click: (HomeItem) -> Unit
    ) : BaseAdapter() {

        override fun getCount( ) = items.size

        override fun getItem(pos: Int): HomeItem = items[pos]

        /**
         * The item id is widened to Long as the row id. Two items with the same id therefore share
         * a row id.
         */
        override fun getItemId(pos: Int): Long =items[pos].id.toLong()


        override fun getView(pos: Int, view: View?, parent: ViewGroup?): View {
            // A recycled view is reused as is. A newly inflated row gets explicit
            // AbsListView.LayoutParams with the computed cell size, because it is inflated without
            // a parent and so has no layout params of its own.
            return (view ?:
            LayoutInflater.from(context)
                    .inflate(R.layout.row_shortcut, null)
                    .also { it.layoutParams = AbsListView.LayoutParams(width, height) })
                    .apply {

                // A new holder is created for every call, so binding always resolves the synthetic
                // views against the row passed in.
                ShortcutHolder(click, this)
                        .bind(getItem(pos))
            }
        }

        /**
         * Implementing LayoutContainer lets the synthetic properties vIcon, vTitle and vCard be
         * looked up inside containerView, which is the row being bound.
         */
        private class ShortcutHolder(
                val click: (HomeItem) -> Unit,
                override val containerView: View?
        ) : LayoutContainer {

            fun bind(item: HomeItem) {
                // The icon is resolved at run time from the item's image name to a drawable
                // resource id through Utils.getDrawablefromname.
                vIcon.setImageResource(Utils.getDrawablefromname(item.image))

                vTitle.text = item.label
                vCard.setOnClickListener { click(item) }
            }
        }
    }
}
