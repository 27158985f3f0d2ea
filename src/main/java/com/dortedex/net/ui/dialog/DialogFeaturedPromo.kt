/*
 * Shows a full-screen dialog of promo banners fetched through BannerPromoConn for the current
 * profile, in a ViewPager with a page indicator, and opens the deep link behind the visible
 * banner. onActivityCreated wires the toolbar, the left and right tap zones and the page-change
 * listener, then calls initView, which shows a progress gif and starts the request. On success the
 * private adapter is attached and checkItem sets the action button's visibility from the current
 * banner's destination. On error an AppDialog is shown, and either of its buttons dismisses this
 * dialog. currentPage is shared by the page-change listener and the tap zones.
 */
package com.dortedex.net.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.dortedex.net.R
import com.dortedex.net.requireView
import com.dortedex.net.api.conn.BannerPromoConn
import com.dortedex.net.models.DeepLink
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.ui.main.DeeplinkListener
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.ViewUtils
import com.google.gson.Gson
import com.rd.PageIndicatorView
import com.squareup.picasso.Picasso
import pl.droidsonroids.gif.GifImageView

class DialogFeaturedPromo : DialogFragment() {

    companion object {
        /**
         * Creates a fresh instance with no arguments, so everything the dialog shows comes from
         * the request made in initView.
         */
        fun show(fm: FragmentManager, tag: String) {
            val dialog = DialogFeaturedPromo()
            dialog.show(fm, tag)
        }
    }

    /**
     * Index of the selected page, updated only in onPageSelected; the left and right tap zones
     * step from this value rather than reading the pager, and 0 matches the first page.
     */
    var currentPage: Int = 0
    /**
     * Set by a long press on either tap zone and cleared by the next ACTION_UP on that zone, both
     * in handleClickBehavior.
     */
    private var isLongPressClicked: Boolean = false
    private var handler: android.os.Handler? = null
    val DURATION: Long = 5000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the app theme draws the inflated layout without the usual dialog
        // frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A window feature has to be requested before the dialog's content is set, which is why
        // this runs here and not in onActivityCreated.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_featured_promo, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without a context, no listener is attached and no banner request is made.
        if (context != null) {
            this.dialog.window.attributes.windowAnimations = R.style.DialogAnimation
            // The same call runs again in onResume, onMultiWindowModeChanged and when the error
            // dialog is dismissed.
            ViewUtils.hideSystemUI(this.dialog.window)

            requireView().findViewById<AppCompatTextView>(R.id.vToolbarTitle).text = "FEATURED PROMOS"
            requireView().findViewById<AppCompatTextView>(R.id.vToolbarTitle).setTextColor(Color.WHITE)

            requireView().findViewById<Toolbar>(R.id.vToolbar).navigationIcon = context?.resources?.getDrawable(R.drawable.ic_close_white)
            requireView().findViewById<Toolbar>(R.id.vToolbar).setNavigationOnClickListener {
                dismiss()
            }

            requireView().findViewById<AppCompatButton>(R.id.vBtnNext).setOnClickListener {
                onCLickPosition()
            }

            handler = android.os.Handler()

            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    return true
                }
            }

            requireView().findViewById<View>(R.id.vLeft).setOnClickListener {
                // Steps back one page unless already on page 0; from page 2 a tap selects page 1,
                // which fires onPageSelected and updates currentPage.
                if(currentPage > 0) requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo)?.currentItem = currentPage - 1
            }

            requireView().findViewById<View>(R.id.vRight).setOnClickListener {
                // Before the banners load there is no adapter, so the bound falls back to 0, the
                // check 0 < 0 fails and the tap does nothing.
                if(currentPage < (requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo)?.adapter?.count ?: 0)) requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo)?.currentItem = currentPage + 1
            }

            val v = arrayOf(requireView().findViewById<View>(R.id.vRight),requireView().findViewById<View>(R.id.vLeft))
            handleClickBehavior(v)

            requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo)?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Keeps the indicator, currentPage and the action button in step with the page
                // reached, whether by swipe or by a tap zone.
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<PageIndicatorView>(R.id.vPagerIndicator).setSelection(position)
                    currentPage = position
                    checkItem()
                }
            })

            initView()
        }
    }

    /**
     * Shows the action button for a non-empty destination and hides it for an empty one, while a
     * null destination leaves the visibility unchanged. The adapter is cast without a check, so
     * this only works after initView's success callback has installed a FeaturePromoPagerAdapter.
     */
    internal fun checkItem() {
        val adapter = requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo).adapter as FeaturePromoPagerAdapter
        val destination = adapter.getItem(requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo).currentItem).destination
        if (destination != null) {
            if (destination.length == 0){
                requireView().findViewById<AppCompatButton>(R.id.vBtnNext).visibility = View.GONE
            } else {
                requireView().findViewById<AppCompatButton>(R.id.vBtnNext).visibility = View.VISIBLE
            }
        }
    }

    private fun handleClickBehavior(v: Array<View>) {
        for(view in v) {
            view.setOnLongClickListener {
                isLongPressClicked = true
                true
            }

            // Returning false leaves the touch unconsumed, so the click and long-click listeners
            // on the same view still receive it.
            view.setOnTouchListener { v, e ->
                if (e.action == MotionEvent.ACTION_UP) {
                    if (isLongPressClicked) {
                        isLongPressClicked = false
                    }
                }
                false
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        ViewUtils.hideSystemUI(this.dialog.window)
    }

    /**
     * Takes the banner under the pager's current item and passes it to DeeplinkListener with true
     * as the second argument. If the adapter is missing or has no pages it returns early, so a tap
     * before loading does nothing. The host activity must be an AppCompatActivity for the cast to
     * succeed.
     */
    fun onCLickPosition() {
        var deeplinkListener: DeeplinkListener?
        val adapter = (requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo).adapter as? FeaturePromoPagerAdapter)?.takeIf { it.count > 0 } ?: return
        val deeplinkObj = adapter.getItem(requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo).currentItem)
        deeplinkListener = DeeplinkListener(this.activity!! as AppCompatActivity)
        deeplinkListener?.proccessDeeplink(deeplinkObj,true)
    }



    /**
     * Requires a stored profile, since getProfile's result is forced non-null before the request
     * is sent.
     */
    fun initView() {
        requireView().findViewById<GifImageView>(R.id.vProgressbar).visibility = View.VISIBLE
        val profileData = ProfileData.getProfile()
        BannerPromoConn.get(profileData!!,"0","0", object : BannerPromoConn.CallBackBannerPromo {
            override fun onSuccess(listpromo: List<DeepLink>) {
                // The response can arrive after the fragment's view is gone; in that case the
                // callback returns without touching any view.
                if (view == null) return
                requireView().findViewById<GifImageView>(R.id.vProgressbar).visibility = View.GONE

                // A new adapter replaces any earlier one, and the indicator is then bound to the
                // same pager so its dot count follows the adapter.
                requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo)?.adapter = FeaturePromoPagerAdapter(context!!, listpromo, requireView().findViewById(R.id.vPagerFeaturePromo))

                requireView().findViewById<PageIndicatorView>(R.id.vPagerIndicator)?.setViewPager(requireView().findViewById(R.id.vPagerFeaturePromo))
                // With an empty list the pager has no pages, so checkItem is skipped because
                // getItem(0) would index past the end.
                if (listpromo.isNotEmpty()){
                    requireView().findViewById<ViewPager>(R.id.vPagerFeaturePromo).setCurrentItem(0,true)
                    checkItem()
                }
            }

            override fun onError(msg: String) {
                if (view == null) return
                requireView().findViewById<GifImageView>(R.id.vProgressbar)?.visibility = View.GONE

                // The error dialog is shown on this fragment's own manager, and once it closes the
                // system bars are hidden again for this dialog.
                AppDialog.show(this@DialogFeaturedPromo.fragmentManager!!,
                    title = "Oops!",
                    message = msg,
                    icon = R.drawable.emoji_sad,
                    callback = object : AppDialog.OnActionClick{
                        override fun onPositiveButtonClicked() {
                            dismiss()
                        }

                        override fun onNegativeButtonClicked() {
                            dismiss()
                        }
                    },
                    onDismiss = { ViewUtils.hideSystemUI(this@DialogFeaturedPromo.dialog.window) })
            }
        })
    }

    override fun onResume() {
        super.onResume()
        ViewUtils.hideSystemUI(this.dialog.window)
    }

    /**
     * Creates one ImageView per page and loads the page's promo_banner_path into it with Picasso,
     * using fit and centerCrop to fill the view.
     */
    private class FeaturePromoPagerAdapter(val context: Context, val images: List<DeepLink>,val vP: ViewPager) : android.support.v4.view.PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int ): Any {
            val imageView = ImageView(context)
            // Each time a page is instantiated, its DeepLink is serialised to JSON for the debug
            // log.
            val json = Gson().toJson(images[position])
            Log.d("FeaturePromoPagerAdapter",json)
            Picasso.with(context).load(images[position].promo_banner_path).fit().centerCrop().into(imageView)
            // Inserting at index 0 puts the new page view first among the container's children.
            container.addView(imageView, 0)
            return imageView
        }

        /**
         * Has no bounds check of its own; the callers guard it by checking count or by using the
         * pager's current item.
         */
        fun getItem(position: Int) : DeepLink {
            return images[position]
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * The key returned by instantiateItem is the ImageView itself, so the two match by
         * identity and destroyItem can remove that key directly as a view.
         */
        override fun isViewFromObject(view: View, `object`: Any):Boolean {
            return view === `object`
        }
    }
}
