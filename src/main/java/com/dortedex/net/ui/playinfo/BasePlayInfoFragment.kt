/*
 * Shows a scrollable list of info rows with one OK button that closes the host activity, and
 * leaves it to subclasses to supply the rows. The fragment inflates a fixed layout. In
 * onViewCreated it asks getListData once and hands the list to ListInfoAdapter, whose view holders
 * fill an image, a title and a description for each row. Subclasses must have any state that
 * getListData reads ready by then.
 */
package com.dortedex.net.ui.playinfo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dortedex.net.R

abstract class BasePlayInfoFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_how_to_play_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getView() returns the view inflated in onCreateView, so the !! holds at this point.
        getView()!!.findViewById<RecyclerView>(R.id.vListInfo).layoutManager = LinearLayoutManager(activity)
        getView()!!.findViewById<RecyclerView>(R.id.vListInfo).adapter = ListInfoAdapter(getListData(), activity)
        // activity is null once the fragment is detached, and then the click does nothing.
        getView()!!.findViewById<AppCompatButton>(R.id.vBtnOk).setOnClickListener {
            activity?.finish()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Called once per view creation, after onCreate, so subclass fields set in onCreate can be
     * used here.
     */
    abstract fun getListData(): List<InfoModel>

    class ListInfoAdapter(val listData: List<InfoModel>, val context: Context?) : RecyclerView.Adapter<ListInfoAdapter.ListInfoViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListInfoViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_play_info, parent, false)
            return ListInfoViewHolder(view)
        }

        override fun getItemCount(): Int {
            return listData.size
        }

        override fun onBindViewHolder(holder: ListInfoViewHolder, position: Int) {
            holder.bind(listData[position])
        }


        class ListInfoViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bind(infoModel: InfoModel) {
                // Holders are reused across rows, so both branches set visibility; without the
                // else, a previous row's image would keep showing.
                if (infoModel.image != null) {
                    view.findViewById<AppCompatImageView>(R.id.imageStampInfo).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.imageStampInfo).setImageDrawable(infoModel.image)
                } else {
                    view.findViewById<AppCompatImageView>(R.id.imageStampInfo).visibility = View.GONE
                }

                // isEmpty treats null and "" alike, so either one hides the title.
                if (!TextUtils.isEmpty(infoModel.title)) {
                    view.findViewById<AppCompatTextView>(R.id.titleDescStampInfo).visibility = View.VISIBLE
                    view.findViewById<AppCompatTextView>(R.id.titleDescStampInfo).text = infoModel.title
                } else {
                    view.findViewById<AppCompatTextView>(R.id.titleDescStampInfo).visibility = View.GONE
                }

                // The description is always set and has no visibility toggle.
                view.findViewById<AppCompatTextView>(R.id.labelDescStampInfo).text = infoModel.desc
            }
        }
    }
}
