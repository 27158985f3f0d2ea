/*
 * Collects standalone top-level helpers: HTML and Editable conversion, a string from a code point,
 * bottom-navigation label setup, a random pick from an Int range, ListView height sizing,
 * soft-keyboard suppression and a view accessor for support fragments. None of them shares state,
 * and those that check Build.VERSION choose an API-level path at call time.
 */
package com.dortedex.net

import android.annotation.SuppressLint
import android.os.Build
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView

import java.util.Random

import kotlin.ranges.ClosedRange

fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

fun getEmojiByUnicode(unicode:Int):String {
    // Code points above 0xFFFF become a surrogate pair of two chars; 0x41 gives "A".
    return String(Character.toChars(unicode))
}

fun String.toEditable(): Editable =  Editable.Factory.getInstance().newEditable(this)

@SuppressLint("RestrictedApi")
fun BottomNavigationView.disableShiftMode() {
    val menuView = getChildAt(0) as BottomNavigationMenuView
    try {
        // Every item keeps its label (design 28 sets shifting through the label visibility mode).
        labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            item.setShifting(false)
            // Sets the checked state again from the menu data so the item is redrawn after
            // shifting is turned off.
            item.setChecked(item.itemData.isChecked)
        }
    } catch (e: NoSuchFieldException) {
    } catch (e: IllegalAccessException) {
    }

}

/**
 * For 3..5, nextInt(3) gives 0 to 2 and adding 3 gives 3 to 5; an empty range such as 5..3 passes
 * -1, and nextInt throws.
 */
fun ClosedRange<Int>.random() =
        Random().nextInt(endInclusive + 1 - start) + start

/**** Method for Setting the Height of the ListView dynamically.  */
fun setListViewHeightBasedOnChildren(listView: ListView) {
    val listAdapter = listView.adapter ?: return
    val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
    var totalHeight = 0
    var view: View? = null
    for (i in 0 until listAdapter.count) {
        // Passing the previous row back as convertView lets the adapter reuse one view for every
        // row it measures.
        view = listAdapter.getView(i, view, listView)
        if (i == 0)
            view!!.layoutParams = ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        view!!.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
        totalHeight += view.measuredHeight
    }
    val params = listView.layoutParams
    // Adds one divider between each pair of rows: three 40 px rows with 2 px dividers give 120 + 2
    // * 2 = 124, and an empty adapter gives 0.
    params.height = totalHeight + listView.dividerHeight * maxOf(0, listAdapter.count - 1)
    listView.layoutParams = params
}

fun isLollipopOrAbove(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}

fun EditText.disableSoftInputFromAppearing() {
    if (Build.VERSION.SDK_INT >= 21) {
        setShowSoftInputOnFocus(false)
    } else {
        // Below API 21, input type 0 leaves the keyboard nothing to edit, while the field stays
        // focusable.
        setRawInputType(0)
        isFocusable = true
    }
}

/** The fragment's view, which must exist (support-fragment 28 has no requireView). */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
