/*
 * Shows one page of a package-buying screen: a horizontal row of category buttons sits above a
 * vertical stack of package sections, and each section holds a RecyclerView of items that can be
 * bought. Pages are made through getInstance, which stores the category key and colour type as
 * arguments. After the root layout is first measured, loadData observes the top-category list of
 * the shared MainViewModel, builds a CategoryAdapter from it and fills the stack through
 * populateItem. Tapping a category goes back through selectItem to redraw either one section or
 * all of them. Tapping an item card goes through onItemClick to doBuyPaket.
 */
package com.dortedex.net.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.view.ContextThemeWrapper
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dortedex.net.R
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.fromHtml
import com.dortedex.net.ui.dialog.DialogInfoPackage
import com.dortedex.net.ui.dialog.DialogSpecialPackage
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.MainViewModel

import kotlinx.android.extensions.LayoutContainer

class BuyPackageItemFragment : Fragment() {

    /**
     * Category key read from the "id" argument. loadData passes it to the view model, so it must
     * be set before loadData runs.
     */
    var title = ""
    /**
     * Colour theme of the category buttons, read from the "type" argument. Values without a
     * matching constant fall into the accent styles.
     */
    var type = TYPE_DEFAULT
    /**
     * Shared with the hosting activity. It is assigned in onCreateView only when an activity is
     * attached, and any use before that assignment throws.
     */
    private lateinit var _mvm: MainViewModel
    /**
     * Last list delivered by the view model. It is kept so that choosing the first category can
     * restore every section after only one section was shown.
     */
    var allList: List<MenuModel> = listOf()

    companion object {
        private const val TYPE_DEFAULT = 0
        private const val TYPE_PINK = 2
        private const val TYPE_GREEN = 1
        private const val TYPE_DARKBLUE = 3
        private const val TYPE_BLUE = 4
        // The page value becomes the "type" argument and picks the button styles below; for
        // example, 2 gives the pink outline and the pink selected drawable.
        fun getInstance(id: String, page: Int): BuyPackageItemFragment {
            val menuFragment = BuyPackageItemFragment()
            menuFragment.arguments = Bundle().apply {
                putString("id", id)
                putInt("type", page)
            }
            return menuFragment
        }

        // Only this mapping has its own case for TYPE_BLUE; getSelectedWrap and getUnselected send
        // that value to their accent defaults.
        fun getThemwrapoutline(context: Context, type: Int): ContextThemeWrapper {
            return when (type) {
                TYPE_GREEN -> ContextThemeWrapper(context, R.style.Btn_Green_Outline)
                TYPE_PINK -> ContextThemeWrapper(context, R.style.Btn_Pink_Outline)
                TYPE_BLUE -> ContextThemeWrapper(context, R.style.Btn_Secondary_Outline)
                TYPE_DARKBLUE -> ContextThemeWrapper(context, R.style.Btn_Primary_Outline)
                else -> ContextThemeWrapper(context, R.style.Btn_Accent_Outline)
            }
        }

        // Background for the chosen category button; getUnselected gives the matching drawable for
        // the other buttons of the same type.
        fun getSelectedWrap(type: Int): Int {
            return when (type) {
                TYPE_GREEN -> R.drawable.green_button_effect
                TYPE_PINK -> R.drawable.pink_button_effect
                TYPE_DARKBLUE -> R.drawable.primary_button_effect
                else -> R.drawable.accent_button_effect
            }
        }

        fun getUnselected(type: Int): Int {
            return when (type) {
                TYPE_GREEN -> R.drawable.button_green_outline_effect
                TYPE_PINK -> R.drawable.button_pink_outline_effect
                TYPE_DARKBLUE -> R.drawable.button_primary_outline_effect
                else -> R.drawable.button_accent_outline_effect
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { a ->
            _mvm = ViewModelProviders.of(a).get(MainViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_buy_package_item, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments are read here, so title and type keep their defaults until this step. All
        // setup is skipped when no context is attached.
        context?.let {
            title = arguments?.getString("id") ?: ""
            type = arguments?.getInt("type") ?: 0

            view!!.findViewById<RecyclerView>(R.id.vCategories).apply {
                layoutManager = LinearLayoutManager(this@BuyPackageItemFragment.context, LinearLayoutManager.HORIZONTAL, false)
            }

            try {
                // load the data once the parent layout has been measured
                val parentView = view!!.findViewById<ConstraintLayout>(R.id.parent)
                // populateItem sizes cards from the parent's width, so data waits for a layout
                // pass with non-zero size. The listener then removes itself, so loadData runs only
                // once per view.
                parentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (parentView.measuredWidth > 0 && parentView.measuredHeight > 0) {
                            parentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            loadData()
                        }
                    }
                })
            } catch (e: Exception) {

            }
        }
    }

    fun loadData() {
        // Each delivery replaces allList and builds a fresh category adapter with "Semua"
        // selected, then shows every menu. The fragment's view is the lifecycle owner, so delivery
        // stops with the view.
        _mvm.getBuyPaketDataTopCategory(title).observe(viewLifecycleOwner, Observer { l ->
            l?.let {
                allList = it
                view!!.findViewById<RecyclerView>(R.id.vCategories).apply {
                    adapter = CategoryAdapter(this@BuyPackageItemFragment.context!!, type, getarrayCat(it)) { p, isAll ->
                        selectItem(p, isAll)
                    }
                }
                populateItem(allList)
            }
        })
    }


    /**
     * When there is no model, or the first category is chosen, every section is shown again from
     * allList.
     */
    fun selectItem(m: MenuModel?, isAll: Boolean) {
        if (!isAll && m != null)
            populateItem(listOf(m))
        else
            populateItem(allList)
    }

    /**
     * CategoryAdapter changes selected in place; menuModel is null only for the leading all-items
     * entry.
     */
    class Categories(val name: String, var selected: Boolean, val menuModel: MenuModel?)

    /**
     * Output always starts with the selected "Semua" entry, followed by one entry per menu in
     * input order. Menus with a null name, or whose lowercased name is "recommended", get no
     * button, and duplicate names are kept. For example, names [Recommended, Harian, Bulanan] give
     * [Semua, Harian, Bulanan].
     */
    fun getarrayCat(list: List<MenuModel>): ArrayList<Categories> {
        val returns = arrayListOf<Categories>()
        returns.add(Categories("Semua", true, null))

        for (m: MenuModel? in list) {
            m?.menuName?.let { lastname ->
                if (lastname.toLowerCase() != "recommended") {
                    returns.add(Categories(lastname, false, m))
                }
            }
        }

        return returns
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    internal fun populateItem(list: List<MenuModel>) {
        // Clearing first makes each call replace the sections instead of adding to them.
        view!!.findViewById<LinearLayout>(R.id.vPackages).removeAllViews()

        // item width as a percentage of the parent width
        val width = (if (list.size > 1) 75 else 50)
        // The integer division runs before the multiply. A 1080 px parent gives 1080/100 = 10, so
        // each card is 750 px when there are several sections and 500 px when there is one.
        val parentWidth = (view!!.findViewById<ConstraintLayout>(R.id.parent).width / 100) * width

        list.forEach { m: MenuModel ->
            val convertView = LayoutInflater.from(context).inflate(R.layout.row_packages_item, null).apply {
                findViewById<AppCompatTextView>(R.id.vTitle).apply {
                    text = m.menuName
                }

                // With several sections, each one scrolls sideways in a single row; a lone section
                // lays out its items as a two-column vertical grid.
                findViewById<RecyclerView>(R.id.vItems).layoutManager = if (list.size > 1) LinearLayoutManager(this@BuyPackageItemFragment.context, LinearLayoutManager.HORIZONTAL, false) else GridLayoutManager(this@BuyPackageItemFragment.context, 2, GridLayoutManager.VERTICAL, false)

                // All item adapters share one click listener, which finds the chosen model through
                // the card's tag.
                findViewById<RecyclerView>(R.id.vItems).adapter = PackageItemAdapter(parentWidth, requireActivity(), _mvm.getBuyPaketDataitemCategory(m.id), onItemClick())

                findViewById<AppCompatImageView>(R.id.vBtnInfo).setOnClickListener {
                    DialogInfoPackage.show(this@BuyPackageItemFragment.childFragmentManager, "PACKAGE_INFO", m)
                }
            }

            view!!.findViewById<LinearLayout>(R.id.vPackages).addView(convertView)
        }
    }

    private fun onItemClick(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // bind stores the MenuModel in the card's tag and passes the card itself as v, so
                // this cast holds for clicks coming from PackageItemAdapter.
                val m = v!!.tag as MenuModel

                doBuyPaket(m)
            }

        }
    }

    fun doBuyPaket(menuModel: MenuModel) {
        // Only an upsell value of exactly "1" opens the special-package dialog; any other value,
        // including null, goes straight to payment.
        if (menuModel.upsell == "1") {
            DialogSpecialPackage.show(childFragmentManager, "DETAIL_PACKAGE", menuModel)
        } else {
            PaymentActivity.show(requireActivity(), PaymentActivity.Type.PACKAGE, menuModel)
        }
    }

    private class PackageItemAdapter(val width: Int, val activity: Activity, val items: List<MenuModel>, val click: View.OnClickListener) : RecyclerView.Adapter<PackageItemAdapter.ViewHolder>() {
        class ViewHolder(override val containerView: View?, val click: View.OnClickListener) : RecyclerView.ViewHolder(containerView!!), LayoutContainer {
            fun bind(m: MenuModel) {
                containerView!!.findViewById<CardView>(R.id.vRowPackage).apply {
                    tag = m
                }
                containerView.findViewById<AppCompatTextView>(R.id.v1).apply {
                    text = m.desc.fromHtml()
                }

                containerView.findViewById<AppCompatTextView>(R.id.vAmount).apply {
                    text = Utils.getPriceStringnoRP(m.price, "id")
                }

                containerView.findViewById<AppCompatTextView>(R.id.v3).apply {
                    text = m.duration
                }

                // The card is passed as the clicked view so the shared listener can read the tag
                // set at the top of bind.
                containerView.findViewById<CardView>(R.id.vRowPackage).setOnClickListener {
                    click.onClick(containerView.findViewById<CardView>(R.id.vRowPackage))
                }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.row_package, parent, false)
            // Fixes every card to the width computed in populateItem, while the height follows the
            // content.
            view.layoutParams = RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ViewHolder(view, click)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }
    }

    class CategoryAdapter(val context: Context, val type: Int, val categories: List<Categories>, val click: (p: MenuModel?, isAll: Boolean) -> Unit) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
        class ViewHolder(val adapter: CategoryAdapter, override val containerView: View?, val type: Int) : RecyclerView.ViewHolder(containerView!!), LayoutContainer {
            /**
             * Clicks go back through the adapter, so selection lives on the Categories objects and
             * not on the view, which may be reused for another position.
             */
            fun bind(m: Categories) {
                containerView?.apply {
                    setOnClickListener {
                        adapter.selectItem(adapterPosition, m.menuModel)
                    }
                    if (m.selected) {
                        // onCreateViewHolder always creates a Button, so these checks pass for
                        // views from this adapter.
                        if (this is Button)
                            setTextColor(Color.WHITE)
                        background = ContextCompat.getDrawable(context, getSelectedWrap(type))
                    } else {
                        if (this is Button)
                            setTextColor(ContextCompat.getColor(context, R.color.secondary))
                        background = ContextCompat.getDrawable(context, getUnselected(type))
                    }
                }

                (containerView as? Button)?.apply {
                    text = m.name
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The theme wrapper gives the button its outline style. The margins are 10 pixels on
            // each side and are not scaled by density.
            val button = Button(getThemwrapoutline(context, type), null, 0).apply {
                isAllCaps = false
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(10, 10, 10, 10)
                }
            }

            return ViewHolder(this, button, type)
        }

        override fun getItemCount(): Int = categories.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(categories[position])
        }

        fun isSelectAll(): Boolean {
            // Depends on index 0 being the "Semua" entry, as getarrayCat builds it.
            return categories[0].selected
        }

        /**
         * Clears every flag, marks the tapped entry, rebinds all buttons and then reports upward.
         * A tap at position 0 reports (null, true), so the fragment shows all sections; a tap at
         * position 2 reports that entry's model with false. A position of -1, which
         * adapterPosition returns for a holder that is not bound, is ignored.
         */
        fun selectItem(pos: Int, m: MenuModel?) {
            if (pos <= itemCount && pos > -1) {
                resetSelect()
                categories[pos].selected = true
                notifyDataSetChanged()
                click(m, isSelectAll())
            }
        }

        /**
         * Only flags are reset here; the caller must set the new selection and notify the adapter
         * so the buttons redraw.
         */
        fun resetSelect() {
            categories.forEach {
                it.selected = false
            }
        }
    }
}
