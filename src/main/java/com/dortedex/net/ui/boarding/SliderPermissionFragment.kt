/*
 * Shows the final onboarding slide, used at pager position 2, from a title, a description and a
 * drawable id stored in its arguments. It inflates the permission-slider layout, renders the title
 * as HTML and the description as plain text. It sets the image only for a non-zero id.
 */
package com.dortedex.net.ui.boarding

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R
import com.dortedex.net.fromHtml

import kotlinx.android.synthetic.main.fragment_permission_slider.*

class SliderPermissionFragment: Fragment() {
    companion object {
        /**
         * The values are stored in the arguments Bundle so they are restored if the pager
         * recreates the fragment.
         */
        fun getInstance(title : String, desc : String, bg : Int) : SliderPermissionFragment{
            return SliderPermissionFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("desc", desc)
                    putInt("bg", bg)
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permission_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(arguments != null){
            val title = arguments?.getString("title", "")
            val desc = arguments?.getString("desc", "")
            val bg = arguments?.getInt("bg", 0)

            Log.d("TITLE", "T: $title")
            // The graphic_permission drawable is the only one shown with adjustViewBounds turned
            // off.
            if(bg == R.drawable.graphic_permission){
                vBg.adjustViewBounds = false
            }

            vTitle.text = (title?:"").fromHtml()

            vDesc.text = desc

            // Skipped when the id is zero, the default for a missing "bg", or when the fragment
            // has no context.
            if(bg != null && bg != 0 && context != null){
                vBg.setImageDrawable(ContextCompat.getDrawable(context!!, bg))
            }
        }

    }
}
