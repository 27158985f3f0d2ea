/*
 * Runs a quick-menu editor with two lists loaded from the first stored ParentHomeItem: a
 * single-row strip of selected shortcuts (vRecTop) and a five-column grid of unselected ones
 * (vRecBot). Outside edit mode, tapping a shortcut runs its action. In edit mode, tapping a top
 * item adds a copy to the bottom list, and tapping a bottom item fills the first blank top slot.
 * Long-pressing a bottom card starts a drag that either swaps or places items. save writes both
 * lists back through getrealmlist and reloads. The adapters are only created after the first
 * layout pass, so onItemClicked, save and initEditMode depend on setData's listeners having
 * already fired.
 */
package com.dortedex.net.ui.quickmenu

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.Toast

import com.dortedex.net.R
import com.dortedex.net.models.HomeItem
import com.dortedex.net.models.ParentHomeItem
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save

import io.realm.RealmList

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_quickmenu.*
import kotlinx.android.synthetic.main.row_shortcut.*

class QuickMenuActivity : BaseActivity() {
    companion object {
        /**
         * Passed to startActivityForResult as the request code; the private setter keeps other
         * classes from changing it.
         */
        var RESULT_CODE = 69
            private set

        fun show(source : Activity) {
            source.startActivityForResult(Intent(source, QuickMenuActivity::class.java), RESULT_CODE)
        }
    }
    // Decides whether onItemClicked moves items between the lists or runs the item's action.
    var isEditmode = false
    // Assigned only inside setData's layout listener, so reading it before the first layout pass
    // throws UninitializedPropertyAccessException.
    lateinit var adapterTop : ShortCutAdapter
    lateinit var adapterBot : ShortCutAdapter
    lateinit var adapterEdit : ShortCutAdapter
    lateinit var context : Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quickmenu)
        context=this
        setToolbar("QUICK MENU", true) {
            finish()
        }
        initData()
        initClick()
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "QUICK MENU")
    }

    fun initClick() {
        vEdit.setOnClickListener {
            initEditMode()
        }
        vSimpan.setOnClickListener {
            save()
        }


    }

    fun initData() {
        // Reseeds the default menu when nothing is stored yet or when the stored record's version
        // field is not 4.
        if(ParentHomeItem().queryFirst<ParentHomeItem>() == null || ParentHomeItem().queryFirst<ParentHomeItem>()?.version != 4){
            ParentHomeItem.getDefaultMenu().save()
        }

        vRecTop.layoutManager = GridLayoutManager(context,1,GridLayoutManager.HORIZONTAL,false)
        // Five columns here match the width/5 cell width that setData gives the bottom adapter.
        vRecBot.layoutManager = GridLayoutManager(context,5,GridLayoutManager.VERTICAL,false)

        setData()

    }

    fun setData(){
        val item = ParentHomeItem().queryFirst<ParentHomeItem>()
        if (item != null) {
            // Adapters need the measured size of the lists, so they are built after the first layout pass
            vRecTop.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (vRecTop.measuredWidth > 0 && vRecTop.measuredHeight > 0) {
                        vRecTop.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        adapterTop = ShortCutAdapter(vRecTop.context, item.selectedHomeItem as MutableList<HomeItem>,vRecTop.height,vRecTop.width/5,0) {it,pos->
                            onItemClicked(it,true,pos)
                        }
                        vRecTop.adapter = adapterTop
                    }
                }
            })

            vRecBot.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (vRecBot.measuredWidth > 0 && vRecBot.measuredHeight > 0) {
                        vRecBot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        adapterBot = ShortCutAdapter(vRecBot.context, item.unselectedHomeItem as MutableList<HomeItem>,vRecBot.height/2,vRecBot.width/5,1) {it,pos ->
                            onItemClicked(it,false,pos)
                        }
                        vRecBot.adapter = adapterBot
                    }
                }
            })

            // Returns the screen to view mode by restoring the plain toolbar title and hiding the
            // hint text.
            isEditmode = false
            setToolbar("QUICK MENU", true) {
                finish()
            }
            appCompatTextView2.visibility = View.GONE

        }

    }

    // In edit mode, a top click appends the item to the bottom list. A bottom click moves the item
    // only when the top has a blank slot, that is, when isValid is false. In that case the item is
    // removed from the bottom and written into getblankPos(). Both lists are then fully redrawn.
    fun onItemClicked(m: HomeItem, isTop: Boolean, position: Int){
        if(isEditmode){
            if(isTop) {
                adapterBot.items.add(m)
            }else{
                if(!adapterTop.isValid()) {
                    adapterBot.remove(position)
                    adapterTop.replace(adapterTop.getblankPos(),m)
                }
            }
            adapterBot.notifyDataSetChanged()
            adapterTop.notifyDataSetChanged()
        }else{
            m.actionClick(this)
        }

    }

    fun save(){
        // Saving is allowed only when every top slot has an image; otherwise a toast is shown and
        // nothing is stored.
        if(adapterTop.isValid()){
            appCompatTextView2.visibility = View.VISIBLE
            val item = ParentHomeItem().queryFirst<ParentHomeItem>()
            // The safe calls mean nothing is written if no ParentHomeItem exists.
            item?.selectedHomeItem = adapterTop.getrealmlist()
            item?.unselectedHomeItem = adapterBot.getrealmlist()
            item?.save()
            isEditmode = true
            adapterTop.isEdit = true
            adapterTop.notifyDataSetChanged()
            adapterBot.isEdit = true
            adapterBot.notifyDataSetChanged()
            vSimpan.visibility = View.GONE
            // Installs fresh layout listeners, which rebuild both adapters from the just-saved
            // lists on the next layout pass.
            setData()

        }else{
            Toast.makeText(this,"Menu Harus di isi semua yah..",Toast.LENGTH_SHORT).show()
        }
    }

    // Switches both adapters into edit rendering and shows the save button. It assumes setData has
    // already created the adapters.
    fun initEditMode() {
        setToolbar("EDIT QUICK MENU", true) {
            finish()
        }
        appCompatTextView2.visibility = View.VISIBLE


        isEditmode = true
        adapterTop.isEdit = true
        adapterTop.notifyDataSetChanged()
        adapterBot.isEdit = true
        adapterBot.notifyDataSetChanged()
        vSimpan.visibility = View.VISIBLE

    }

    // Renders HomeItems as fixed-size cells. type 0 is the top strip and type 1 the bottom grid.
    // click receives the item and its adapter position.
    class ShortCutAdapter(val context: Context, var items: MutableList<HomeItem>, val height:Int, val width:Int, val type: Int, val click: (HomeItem,Int) -> Unit) :
        RecyclerView.Adapter<ShortCutAdapter.ShortcutHolder>() {

        var isEdit = false

        override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ShortcutHolder {

            val view = LayoutInflater.from(context).inflate(R.layout.row_shortcut, parent, false)


            // Forces every cell to the width and height computed in setData.
            view.layoutParams = RelativeLayout.LayoutParams(width, height)

            return ShortcutHolder(view,click)
        }
        /**
         * Returns true for an empty list; otherwise it returns false as soon as any item has an
         * empty image.
         */
        fun isValid():Boolean {
            for(i in items) {
                if(i.image == "")  {
                    return false
                }
            }
            return true
        }
        /**
         * Returns -1 when no blank slot exists, so callers first check isValid.
         */
        fun getblankPos():Int{
            return items.indexOfFirst {
                it.image == ""
            }
        }

        /**
         * Builds new HomeItems whose ids count up from 1 for the top list or from 5 for the bottom
         * list, with position set to the list index. For example, three bottom items become ids 5,
         * 6 and 7 at positions 0, 1 and 2.
         */
        fun getrealmlist(): RealmList<HomeItem> {
            val x = RealmList<HomeItem>()
            var idx=if(type == 1) 5 else 1
            items.forEachIndexed { i, homeItem ->
                x.add(HomeItem(idx,homeItem.href,homeItem.label,i,homeItem.image))
                idx++
            }
            return x
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ShortcutHolder, position: Int) {
            holder.bind(items[position],type,isEdit)
        }

        override fun getItemId(position: Int): Long {
            return items[position].id.toLong()
        }

        /**
         * Fills the slot only if its href is empty. The Boolean result lets the drop handler
         * remove the source item only when the placement succeeded.
         */
        fun replace(position: Int, homeItem: HomeItem):Boolean {
            if(items[position].href.isEmpty()){
                items[position] = homeItem
                notifyItemChanged(position)
                return true
            }
            return false
        }


        fun add(position: Int, homeItem: HomeItem){
            // Inserts after the given position. position+1 must not exceed the list size, or
            // removal of that kind throws IndexOutOfBoundsException.
            items.add(position+1,homeItem)
        }

        fun swap(position1: Int, position2: Int){
            val x = items[position1]
            val x1 = items[position2]
            items[position2] = x
            items[position1] = x1
            notifyDataSetChanged()
        }


        fun remove(position: Int){
            items.removeAt(position)
            notifyDataSetChanged()
        }

        /**
         * Carries the bind-time position, the item and the list type. DragListener reads it back
         * from both the cell view and the card.
         */
        class tag(val position: Int,val item: HomeItem, val type: Int)

        class ShortcutHolder(override val containerView: View, val click: (HomeItem,Int) -> Unit) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {
            /**
             * These values match the type numbers that setData passes to each adapter.
             */
            var TOP = 0
            val BTM = 1

            fun bind(m: HomeItem, type: Int, isEdit: Boolean){
                // The position is captured at bind time, so it is only current after a rebind;
                // swap and remove trigger one through notifyDataSetChanged.
                containerView.tag = tag(adapterPosition,m,type)
                vCard.tag = tag(adapterPosition,m,type)

                // A copy is passed to click so the callback gets the original values before
                // clear() runs on m.
                val hm = HomeItem(m.id,m.href,m.label,m.position,m.image)
                if(type == TOP && isEdit ){
                    vDelete.visibility = View.VISIBLE
                    vCard.setOnClickListener {
                        click(hm,adapterPosition)
                        m.clear()
                    }
                    vDelete.setOnClickListener{
                        click(hm,adapterPosition)
                        m.clear()
                    }
                    vCardParent.setBackgroundResource(R.drawable.empty_outline)
                }else{
                    vCardParent.setBackgroundColor(Color.TRANSPARENT)
                    vDelete.visibility = View.GONE
                    vCard.setOnClickListener {
                        click(hm,adapterPosition)
                    }
                }

                // A blank slot keeps its cell space but hides the card and its delete button.
                if(m.image == ""){
                    vCard.visibility = View.INVISIBLE
                    vDelete.visibility = View.GONE
                }else {
                    vCard.visibility = View.VISIBLE
                    vIcon.setImageResource(Utils.getDrawablefromname(m.image))
                }
                vTitle.text = m.label
                if (containerView.context != null) vTitle.setTextColor(ContextCompat.getColor(containerView.context, R.color.secondary))

                if(isEdit) {
                    vCardParent.setBackgroundResource(R.drawable.empty_outline)

                    // Drag listeners go on both the cell and the card so a drop on either one is
                    // handled. Only bottom cards can start a drag.
                    containerView.setOnDragListener(DragListener())
                    vCard.setOnDragListener(DragListener())

                    if (BTM == type) {
                        vCard.setOnLongClickListener {
                            Utils.vibrate()
                            vCard.visibility = View.INVISIBLE
                            val data = ClipData.newPlainText("", "")
                            val builder = View.DragShadowBuilder(it)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                // The dragged vCard is sent as local state so the listener can
                                // read its tag. startDragAndDrop needs API 24, and startDrag
                                // covers older versions.
                                it.startDragAndDrop(data, builder, vCard, 0)
                            } else {
                                it.startDrag(data, builder, vCard, 0)
                            }
                        }
                    }
                }else{
                    vCardParent.setBackgroundColor(Color.TRANSPARENT)
                }

            }
        }
        /**
         * A new instance is attached to each view, so isDropped tracks drops per target view.
         */
        class DragListener: View.OnDragListener{

            internal var isDropped = false
            override fun onDrag(v : View, event :DragEvent): Boolean {
                val action = event.action
                val view = event.localState as View
                val tgdrag = view.tag as tag

                // Runs on every drag event and hides or shows the dragged card depending on
                // whether this target has received a drop.
                if(!isDropped) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }


                when (action) {
                    DragEvent.ACTION_DROP -> {
                        isDropped=true
                        val tgtarget = v.tag as tag

                        // adaptertop holds vRecBot's adapter and adapterbot holds vRecTop's.
                        // Same-type drops swap inside vRecBot's adapter. Cross-type drops place
                        // the item into vRecTop's adapter and remove it from vRecBot's only on
                        // success. For example, bottom item 2 dropped on top slot 3 with an empty
                        // href fills slot 3 and removes bottom item 2.
                        val adaptertop = view.rootView.findViewById<RecyclerView>(com.dortedex.net.revamp.R.id.vRecBot).adapter as ShortCutAdapter
                        val adapterbot = view.rootView.findViewById<RecyclerView>(com.dortedex.net.revamp.R.id.vRecTop).adapter as ShortCutAdapter

                        if(tgdrag.type == tgtarget.type){
                            Log.d("ONDROP------","DALAM KANDANG")
                            adaptertop.swap(tgtarget.position,tgdrag.position)

                        }else{
                            Log.d("ONDROP------","LUAR KANDANG")
                            if(adapterbot.replace(tgtarget.position,tgdrag.item)){
                                adaptertop.remove(tgdrag.position)
                            }
                        }
                        view.visibility = View.VISIBLE
                    }
                    DragEvent.ACTION_DRAG_ENDED -> {
                        view.visibility = View.VISIBLE
                    }

                    else -> {
                    }
                }

                // Returning true for every event keeps this view receiving the rest of the drag,
                // including ACTION_DROP.
                return true
            }

        }

    }
}
