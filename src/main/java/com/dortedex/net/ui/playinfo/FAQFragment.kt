/*
 * Supplies the FAQ rows for the shared info screen and picks one of three fixed question sets by a
 * PlayInfoActivity.Type. createInstance stores the type in the fragment arguments and onCreate
 * reads it back into type. getListData, which the base class calls later when the view is built,
 * branches on that type. No row has an image, so the base adapter hides each image view and shows
 * only the numbered titles and answers.
 */
package com.dortedex.net.ui.playinfo

import android.os.Bundle

class FAQFragment: BasePlayInfoFragment() {
    /**
     * Set in onCreate; reading it before then throws because the lateinit is still unset.
     */
    lateinit var type: PlayInfoActivity.Type

    companion object {
        /**
         * Argument key shared by createInstance and onCreate, so both read and write the same
         * entry.
         */
        val TYPE = "type"
        /**
         * Passing the type through arguments rather than a constructor lets the framework rebuild
         * the fragment with the same type after recreation, since it uses the no-argument
         * constructor.
         */
        fun createInstance(type: PlayInfoActivity.Type): FAQFragment {
            val fragment = FAQFragment()
            val bundle = Bundle()
            bundle.putSerializable(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requires arguments built by createInstance: without them, the cast of null to the
        // non-null Type throws.
        type = arguments?.getSerializable(TYPE) as PlayInfoActivity.Type
        super.onCreate(savedInstanceState)
    }
    
    /**
     * STAMP gives five questions and GIGAHUNT three; every other type, POINTPLUS for instance,
     * falls to the default five-question set.
     */
    override fun getListData(): List<InfoModel> {
        if (type == PlayInfoActivity.Type.STAMP)
            return getListDataFaqStamp()
        else if (type == PlayInfoActivity.Type.GIGAHUNT)
            return getListDataGigaHunt()
        else
            return getListDataFaqDefault()
    }

    /**
     * Each call builds a fresh list; the titles carry their own numbering, since the adapter adds
     * none.
     */
    private fun getListDataGigaHunt(): List<InfoModel> {
        val list = arrayListOf<InfoModel>()
        list.add(InfoModel().apply {
            desc = "Pengguna axisnet dapat menggunakan fitur Gigahunt dengan meng-enablekan fitur GPS di handset masing masing"
            title = "1. Bagaimanakah cara menggunakan promo Gigahunt ?"
        })
        list.add(InfoModel().apply {
            desc = "Pengguna axisnet dapat meng-claim promo di Gigahunt dengan cara datang ke lokasi yang disediakan promonya. Setelah di lokasi, pengguna bisa klaim promo. "
            title = "2. Bagaimakah cara mengclaim promo di Gigahunt"
        })
        list.add(InfoModel().apply {
            desc = "Promo bisa diklaim sesuai dengan syarat dan ketentuan promo dan ketersediaan jumlah paket yang ada"
            title = "3. Apakah semua promo bisa diclaim setelah berada di lokasi Gigahunt ?"
        })
        return list
    }

    /**
     * The adapter shows items in list order, so the numbers in the titles must follow insertion
     * order.
     */
    private fun getListDataFaqStamp(): List<InfoModel> {
        val list = arrayListOf<InfoModel>()
        list.add(InfoModel().apply {
            desc = "Bisa asal pelanggan AXIS tersebut sudah menginstall aplikasi AXISnet versi 5.0 untuk OS Android dan Ios."
            title = "1. Apakah AXIS Play ini bisa dinikmati oleh semua pelanggan AXIS ?"
        })
        list.add(InfoModel().apply {
            desc = "Tidak, harus mengupdate ke versi aplikasi 5.0"
            title = "2. Apakah pengguna AXISnet lama bisa menikmati fitur ini ?"
        })
        list.add(InfoModel().apply {
            desc = "Loyalty stamp akan dihitung jika pengguna axisnet membeli paket berurutan sesuai dengan yg ada di axisnet"
            title = "3. Bagaimanakah perhitungan untuk mendapatkan loyalty stamp ?"
        })
        list.add(InfoModel().apply {
            desc = "iya, paket yang dibeli harus sesuai dengan paket yang di-stamp dan disarankan membeli dari AXISnet."
            title = "4. Apakah pembelian paket yang tidak sesuai dengan stamp akan membuat stamp tercentang ?"
        })
        list.add(InfoModel().apply {
            desc = "Perhitungan stamp akan dilakukan sampai dengan tgl 31 Desember 2018 dan dimulai untuk transaksi beli dari stamp sejak 29 Oktober 2018"
            title = "5. Sampai kapan promo  loyalty stamp ini akan ada?"
        })
        return list
    }

    /**
     * Fallback list, reached for any type that is neither STAMP nor GIGAHUNT.
     */
    private fun getListDataFaqDefault(): List<InfoModel> {
        val list = arrayListOf<InfoModel>()
        list.add(InfoModel().apply {
            desc = "Poin+ merupakan fitur yang akan memudahkan pengguna AXISNET APP untuk mendapatkan penawaran dari AXIS dan akan mendapatkan poin jika menerima atau mengambil penawaran tersebut. Poin yang didapatkan bisa ditukar dengan produk yang tersedia."
            title = "1. Apakah  Poin+?"
        })
        list.add(InfoModel().apply {
            desc = "Poin+ dapat diaktifkan dengan cara: 1. Menggeser tombol pengaturan Poin+ ke arah kiri. 2. Pelanggan akan mendapatkan iklan."
            title = "2. Bagaimana cara mengaktifkan layanan Poin+"
        })
        list.add(InfoModel().apply {
            desc = "Poin+ akan diaktifkan dengan cara: 1. Menggeser tombol pengaturan Poin+ ke arah kanan. 2. Pelanggan tidak akan mendapatkan iklan lagi."
            title = "3. Bagaimana cara non- mengaktifkan layanan Poin+"
        })
        list.add(InfoModel().apply {
            desc = "Pelanggan AXIS yang mendapatkan iklan dari Poin+ akan mendapatkan poin, dan poin tambahan akan diberikan untuk pelanggan yang klik tombol LANJUT."
            title = "4. Bagaimana mendapatkan poin di Poin +"
        })
        list.add(InfoModel().apply {
            desc = "Pelanggan Axis dapat melihat di halaman redeem untuk item yang dapat di redeem. Dan pastikan poin cukup untuk di redeem."
            title = "5. Bagaimana cara redeem di layanan Poin+"
        })
        return list
    }
}
