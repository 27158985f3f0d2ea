/*
 * Holds fixed strings in a singleton and two nested singletons: key names at the top level, a
 * group of opaque strings in C_X, and paired fragment targets and labels in MENU. Every property
 * is a var with a private setter, and nothing inside these objects assigns them, so callers only
 * ever read the initial values. Because they are not const val, each read goes through a getter,
 * and they cannot appear where Kotlin needs a compile-time constant, such as annotation arguments.
 * Each nested object is its own JVM class and is initialized on first access, separately from the
 * outer object.
 */
package com.dortedex.net.models

object Consta {

    /**
     * Unlike the other keys, this value starts with a capital letter. String equality is
     * case-sensitive, so "title" would not match it.
     */
    var TITLE = "Title"
        private set
    var KEYWORD = "keyword"
        private set
    var PASSWORD   = "password"
        private set
    var OTP  = "otp_code"
        private set
    var NEWPASSWORD = "newpassword"
        private set
    var REPASSWORD  = "repassword"
        private set
    var USERNAME  = "username"
        private set
    var SECRET_KEY = "secret_key"
        private set
    var MSISDN = "msisdn"
        private set
    /**
     * MSISDN_TO ("msisdn_to") and MSISDNTO ("msisdnto") hold different strings, so swapping one
     * for the other changes the key used. SERVICEID and SERVICE_ID differ in the same way.
     */
    var MSISDN_TO = "msisdn_to"
        private set
    var MSISDNTO = "msisdnto"
        private set
    var BRAND = "brand"
        private set
    var MODEL = "model"
        private set
    var TOKEN = "token"
        private set
    var KEEP_SIGNIN = "keep_signin"
        private set
    var VERSION = "version"
        private set
    var DEVICE_OS = "device_os"
        private set
    var DEVICE_TOKEN = "device_token"
        private set
    var LANG = "lang"
        private set
    var CHANNEL = "channel"
        private set
    var HALAMAN = "halaman"
        private set
    var AMOUNT = "amount"
        private set
    var PKGID = "pkgid"
        private set
    var SERVICEID = "serviceid"
        private set
    var ID = "id"
        private set
    var SERVICE_ID = "service_id"
        private set
    var MERCHANT_ID = "merchant_id"
        private set
    var DATA_SOURCE = "data_source"
        private set
    var IMAGE = "image"
        private set
    var UNSUBCMD = "unsubcmd"
        private set
    var UNREGCMD = "unregcmd"
        private set
    var CAPTCHA = "captcha"
        private set
    var CID = "cid"
        private set
    var PIN = "pin"
        private set
    var SERIAL_NUMBER = "serialnumber"
        private set
    var PERIODE = "periode"
        private set
    var LEVEL = "level"
        private set
    var STAMP_ID = "stamp_id"
        private set
    var INQUIRY_ID = "inquiry_id"
        private set
    var SPEED_UP = "speed_up"
        private set
    var SPEED_DOWN = "speed_down"
        private set
    var MAILBOX_ID = "mailboxid"
        private set

    /**
     * These strings are kept verbatim and nothing here transforms them. Readers get exactly the
     * characters written, so an edit of even one character changes what every reader receives.
     */
    object C_X {


        var POS1 = "AgdC3Dd37i69h355m15B656St5d4s252pZ6462l7z37fk4b675a4v7784x87134z367"
            private set
        var POS2 = "Ad395f533t1587d21j393579n51X6a44C3f654Z17b64376642G327377D394160737F54c493d6178W485a744e6Re42453b4y37"
            private set
        var POS3 = "Ad3t555s767re6Z7314x3636G15f536J"
            private set
        var POS4 = "Ad3td314as595a5r55076v5a413dx6449y75C407D56dt456669s4A8454e4"
            private set
        var POS5 = "Ad3td3764s6a654rd6d29v3d463x24a6y64Cf455Db4t4475a6s7A566f6e4"
            private set
        var POS6 = "Ad3d3X15c45355dz60536v6517d413m44d673J6553a775b6K9E35576a61T7b443Uc63307468y426e4b686i975537273p3f543q73a61324b6453R3251383a525"
            private set
        var POS7 = "Ad3d3X76665745u97f5556435461p375145r3549H3a65485e4JE56078765V2633d2a71N7379724e40j323544585f484av547b6861324mb64533251w383a52z5"
            private set
        var POS8 = "Ad3d37X71777c6e63C6a7433645Ma40X583470307W33053705b6f483U16845397279637d2J8523f694b483O9507579476738p61324b645332513q83a52S5"
            private set
        var POS9 = "5LuLv64KzyK656HwtHJ35GxG54S4tACA4"
            private set
        var POS10 = "2FtEyF43DKoJzD45SzS4TA"
            private set
        var POS11 = "7r6tEe6EGgD9pS64E6h46z1A6r0t5Cf6ze4k"
            private set
        var POS12 = "Ad3d31413r27e44367739534a71333d4fk475073347a55725d2d44744t146535967354e603f4a7b4d4144453c6879A4f6974375K357563c6a6d416a794842777Ff67566457705157564b6474G65643d6f4f566Ld633c62556a78624e4"
            private set
    }

    /**
     * Pairs each HREF value, every one starting with "#", with a LABEL value. Some labels are
     * display text, while others repeat their href string exactly.
     */
    object MENU
    {

        var HREF_BELI_PAKET = "#package"
            private set
        var LABEL_BELI_PAKET = "Beli Paket"
            private set
        var HREF_XL_TUNAI = "#xltunai_reload"
            private set
        // This has the same string as HREF_XL_TUNAI, so label and href cannot be told apart by
        // value. The double underscore is part of the identifier that callers must spell.
        var LABEL__XL_TUNAI = "#xltunai_reload"
            private set
        var HREF_BAGI_PULSA = "#transfer_balance"
            private set
        var LABEL_BAGI_PULSA = "#transfer_balance"
            private set
        var HREF_CHECK_4G = "#fourgusim"
            private set
        var LABEL_CHECK_4G = "Check 4G"
            private set
        var HREF_GIGA_HUNT = "#giga_hunt"
            private set
        var LABEL_GIGA_HUNT = "Giga Hunt"
            private set
        var HREF_AXIS_TODAY = "#axis_today"
            private set
        var LABEL_AXIS_TODAY = "#axis_today"
            private set
        var HREF_TOKO_PULSA = "#nearest_ro"
            private set
        var LABEL_TOKO_PULSA = "Lokasi Toko"
            private set
        var HREF_INFO_TRANSAKSI ="#history"
            private set
        var LABEL_INFO_TRANSAKSI ="Info Transaksi"
            private set
        var HREF_CHANGE_PROFILE = "#change_profile"
            private set
        var LABEL_CHANGE_PROFILE= "#change_profile"
            private set
        var HREF_CHANGE_PASSWORD = "#change_password"
            private set
        var LABEL_CHANGE_PASSWORD = "#change_password"
            private set
        var HREF_RELOAD_PULSA = "#reload_pg"
            private set
        var LABEL_RELOAD_PULSA = "#reload_pg"
            private set
        var HREF_NOTIFICATION = "#notification"
            private set
        // This label lacks the leading "#" of its href, so it does not equal HREF_NOTIFICATION.
        var LABEL_NOTIFICATION = "notification"
            private set
        var HREF_AXIS_SHOP = "#axis_shop"
            private set
        var LABEL_AXIS_SHOP = "#axis_shop"
            private set
        var HREF_MY_PACKAGE = "#my_package"
            private set
        var LABEL_MY_PACKAGE = "#my_package"
            private set
        var HREF_CHANGE_TARIF = "#tarif"
            private set
        var LABEL_CHANGE_TARIF = "#tarif"
            private set
        var HREF_MY_INQUIRIES ="#my_inquiries"
            private set
        var LABEL_MY_INQUIRIES ="#my_inquiries"
            private set
        // "#pv" is a prefix of HREF_CHECK_AIGO's "#pvc". An exact comparison keeps the two apart,
        // but a startsWith("#pv") test would match both.
        var HREF_SCAN_AIGO = "#pv"
            private set
        var LABEL_SCAN_AIGO = "Isi AIGO"
            private set
        var HREF_AXISPLAY = "#axisplay"
            private set
        var LABEL_AXISPLAY = "#axisplay"
            private set
        var HREF_ULTRON_OFFER = "#ultron_offer"
            private set
        var LABEL_ULTRON_OFFER = "Point+"
            private set
        var HREF_ISI_PULSA = "#reload_balance"
            private set
        var LABEL_ISI_PULSA = "Isi Pulsa"
            private set
        // This is the only href without a matching LABEL_ entry.
        var HREF_LOGOUT = "#logout"
            private set
        var HREF_BASEFARE = "#basefare"
            private set
        var LABEL_BASEFARE = "Base Fare"
            private set
        // This value and HREF_RODA_BAHAGIA both begin with HREF_AXISPLAY's "#axisplay", so only
        // exact matching tells the three apart.
        var HREF_STAMP = "#axisplay_stamp"
            private set
        var LABEL_STAMP = "Stamp Card"
            private set
        var HREF_RODA_BAHAGIA = "#axisplay_wheel"
            private set
        var LABEL_RODA_BAHAGIA = "Axis Wheel"
            private set
        var HREF_CHECK_AIGO = "#pvc"
            private set
        var LABEL_CHECK_AIGO = "Check AIGO"
            private set
        var HREF_POJOK_AXIS = "#pojok_axis"
            private set
        var LABEL_POJOK_AXIS = "Pojok AXIS"
            private set
        // Copies "#package" from HREF_BELI_PAKET when the object initializes. Initializers run top
        // to bottom, so this line must stay below that property. The two would diverge if
        // HREF_BELI_PAKET were later reassigned, because this property keeps the value it read at
        // initialization.
        var HREF_RECOMMENDED = HREF_BELI_PAKET
            private set
        var LABEL_RECOMMENDED = "Recommended"
            private set
        var HREF_PROFILE = "#profile"
            private set
        var LABEL_PROFILE = "Profile"
            private set
        var HREF_QR_NUMBER = "#qrcode"
            private set
        var LABEL_QR_NUMBER = "QR Code"
            private set
        var HREF_ABOUT = "#about"
            private set
        var LABEL_ABOUT = "Tentang Axis"
            private set
        var HREF_OTHER = "#lainya"
            private set
        var LABEL_OTHER = "Lainya"
            private set

    }
}
