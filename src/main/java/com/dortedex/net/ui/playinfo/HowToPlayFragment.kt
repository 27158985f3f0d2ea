/*
 * Supplies illustrated step-by-step rows for the shared info screen, chosen by a
 * PlayInfoActivity.Type that onCreate reads from the fragment arguments. The fragment has to be
 * built through createInstance. getListData, which the base class calls while it sets up the view,
 * branches on type to one of three step lists. Each row carries a drawable, so the adapter shows
 * the image, numbered title and description for every step.
 */
package com.dortedex.net.ui.playinfo

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.dortedex.net.R

class HowToPlayFragment: BasePlayInfoFragment() {
    lateinit var type: PlayInfoActivity.Type

    companion object {
        val TYPE = "type"

        fun createInstance(type: PlayInfoActivity.Type): HowToPlayFragment {
            val fragment = HowToPlayFragment()
            val bundle = Bundle()
            bundle.putSerializable(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Same contract as the FAQ screen: missing arguments make this cast throw.
        type = arguments?.getSerializable(TYPE) as PlayInfoActivity.Type
        super.onCreate(savedInstanceState)
    }

    override fun getListData(): List<InfoModel> {
        // STAMP yields three steps, POINTPLUS four and GIGAHUNT two; any other value falls back to
        // the stamp steps.
        return when(type) {
            PlayInfoActivity.Type.STAMP -> getListStamp()
            PlayInfoActivity.Type.POINTPLUS -> getListPointPlus()
            PlayInfoActivity.Type.GIGAHUNT -> getListGigaHunt()
            else -> getListStamp()
        }
    }

    /**
     * Drawables are loaded from the fragment context, so this must run while the fragment is
     * attached, or context!! throws; calling it from onViewCreated meets that.
     */
    private fun getListStamp(): List<InfoModel> {
        val list = arrayListOf<InfoModel>()
        list.add(InfoModel().apply {
            desc = "Pilih stamp yang belum terceklis sesuai urutannya."
            title = "1. Pilih Stamp"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_stamp_1_1x)
        })
        list.add(InfoModel().apply {
            desc = "Beli paket minimum sesuai yg tertera."
            title = "2. Beli Paket"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_stamp_2_1x)
        })
        list.add(InfoModel().apply {
            desc = "Dapatkan reward dari stamp yg telah kamu kumpulin."
            title = "3. Dapatkan Rewardnya"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_stamp_3_1x)
        })
        return list
    }

    /**
     * Steps appear in insertion order, which matches the numbers in their titles.
     */
    private fun getListPointPlus(): List<InfoModel> {
        val list = arrayListOf<InfoModel>()
        list.add(InfoModel().apply {
            desc = "Tekan button Tambah Poin dari halaman Poin+"
            title = "1. Aktivasi Poin+"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_pointplus_1_3x)
        })
        list.add(InfoModel().apply {
            desc = "Tekan button Tambah Poin dari halaman Poin+"
            title = "2. Pilih Tambah Poin"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_pointplus_2_3x)
        })
        list.add(InfoModel().apply {
            desc = "Beli paket minimum sesuai yang tertera"
            title = "3. Tonton Video"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_pointplus_3_3x)
        })
        list.add(InfoModel().apply {
            desc = "Dapatkan reward dari stamp yang telah kamu kumpulin!"
            title = "4. Dapatkan rewardnya"
            image = ContextCompat.getDrawable(context!!, R.drawable.graphic_cara_pointplus_4_3x)
        })
        return list
    }

    /**
     * Shortest list: two rows, each with an image, so both rows show all three views.
     */
    private fun getListGigaHunt(): List<InfoModel> {
        val list = arrayListOf<InfoModel>()
        list.add(InfoModel().apply {
            desc = "Pilih salah satu lokasi Giga Hunt di dekatmu."
            title = "1. Pilih lokasi Giga Hunt"
            image = ContextCompat.getDrawable(context!!, R.drawable.cara_gigahunt_1)
        })
        list.add(InfoModel().apply {
            desc = "Beli paket minimum sesuai yang tertera"
            title = "2. Dapatkan reward"
            image = ContextCompat.getDrawable(context!!, R.drawable.cara_gigahunt_2)
        })
        return list
    }
}
