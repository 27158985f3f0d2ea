/*
 * Supplies the terms-and-conditions entries for the play info pager, picking the text set from the
 * Type stored in the fragment arguments. createInstance writes the type into a Bundle, onCreate
 * reads it back before calling super, and getListData switches on it to build one of three fixed
 * InfoModel lists. Only desc is filled on each item, and each entry's number is written inside its
 * text rather than taken from its list position.
 */
package com.dortedex.net.ui.playinfo

import android.os.Bundle

class TAndCFragment : BasePlayInfoFragment(){
    /**
     * Reading this before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var type: PlayInfoActivity.Type

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the arguments are null or the value is missing, the non-null cast throws instead of
        // leaving type unset.
        type = arguments?.getSerializable(FAQFragment.TYPE) as PlayInfoActivity.Type
        // type is set before super.onCreate, so it is already available if the base class's
        // onCreate reaches getListData.
        super.onCreate(savedInstanceState)
    }
    override fun getListData(): List<InfoModel> {
        // POINTPLUS has no branch of its own, so it falls to else and gets the seven-entry default
        // list, while STAMP and GIGAHUNT get four entries each.
        when(type){
            PlayInfoActivity.Type.STAMP -> return getListDataTnCStamp()
            PlayInfoActivity.Type.GIGAHUNT -> return getListDataTnCGigaHunt()
            else -> return getListDataTnCDefault()
        }
    }

    private fun getListDataTnCDefault() : List<InfoModel>{
        // A new list is built on every call, so each caller gets its own list.
        var listInfo = arrayListOf<InfoModel>()

        // A fresh InfoModel is created for each entry. Reusing one instance would leave every slot
        // pointing at the same object, and all of them would show the last desc.
        var infoModel = InfoModel()
        infoModel.desc = "1. Poin+ berlaku hanya untuk AXISNet App, dan status berlangganan AXIS Iklan harus dalam keadaan ON"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "2. Untuk menggunakan poin, pengguna wajib masuk ke bagian Redeem."
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "3. Setelah redeem, poin akan berkurang sesuai dengan jumlah yang di pilih untuk redeem."
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "4. Pengguna AXISNet App dapat me-redeem lebih dari satu kali per hari apabila poin di Poin+ mencukupi"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "5. Point+ tidak dapat diuangkan."
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "6. AXIS berhak melakukan tindakan yang diperlukan apabila diduga terjadi tindakan kecurangan dari pengguna yang melanggar Syarat dan Ketentuan atau merugikan pihak Axis."
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "7. Dengan menggunakan Poin+, pengguna dianggap mengerti dan menyetujui semua Syarat dan Ketentuan yang berlaku "
        listInfo.add(infoModel)

        return listInfo
    }

    /**
     * Builds four entries. Entry 3 is identical to entry 3 of the Stamp list.
     */
    private fun getListDataTnCGigaHunt() : List<InfoModel>{
        var listInfo = arrayListOf<InfoModel>()

        var infoModel = InfoModel()
        infoModel.desc = "1. Gigahunt berlaku untuk semua pengguna AXIS"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "2. Setiap promo Gigahunt bisa diklaim sesuai ketersediaan paket dan ketentuan paket yang ada sesuai dengan masing masing lokasi tempat"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "3. Axis berhak melakukan tindakan yang diperlukan apabila diduga terjadi tindakan kecurangan dari pengguna yang melanggar syarat dan ketentuan atau yang merugikan pihak AXIS"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "4 Dengan menggunakan Gigahunt, pengguna dianggap mengerti dan menyetujui semua syarat dan ketentuan yang berlaku"
        listInfo.add(infoModel)

        return listInfo
    }

    /**
     * Builds four entries with the same layout as the GigaHunt list, differing in entries 1, 2 and
     * 4.
     */
    private fun getListDataTnCStamp() : List<InfoModel>{
        var listInfo = arrayListOf<InfoModel>()

        var infoModel = InfoModel()
        infoModel.desc = "1. Loyalty Stamp berlaku untuk semua pengguna AXIS dan berlaku sampai dengan 31 Desember 2018 (Dapat diperpanjang)"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "2. Perhitungan loyalty stamp hanya dari pembelian paket yang dilakukan dari menu Loyalty Stamp dan dapat berubah sesuai dengan kebijakan AXIS"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "3. Axis berhak melakukan tindakan yang diperlukan apabila diduga terjadi tindakan kecurangan dari pengguna yang melanggar syarat dan ketentuan atau yang merugikan pihak AXIS"
        listInfo.add(infoModel)

        infoModel = InfoModel()
        infoModel.desc = "4 Dengan menggunakan Loyalty Stamp, pengguna dianggap mengerti dan menyetujui semua syarat dan ketentuan yang berlaku"
        listInfo.add(infoModel)

        return listInfo
    }



    companion object {
        /**
         * This is the key under which createInstance stores the type.
         */
        val TYPE = "type"
        /**
         * Passing the type through arguments, not a constructor, lets the platform recreate the
         * fragment with the same Bundle.
         */
        fun createInstance(type: PlayInfoActivity.Type): TAndCFragment {
            val fragment = TAndCFragment()
            val bundle = Bundle()
            bundle.putSerializable(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
