/*
 * Holds the base address and the endpoint paths used by the Retrofit interfaces. Most paths are
 * const values made of a shared prefix, such as CORE or SELFCARE, plus a route, so they can be
 * placed in @POST annotations. Retrofit resolves them against Axis_OUTBOUND. The base address is
 * read from application config when the object is first loaded. GET_PROFILE is the one full
 * address built from it and, not being const, it is fixed at that moment.
 */
package com.dortedex.net.api

import com.dortedex.net.AxisApplication
import com.dortedex.net.utils.Utils

object URL {

    /**
     * Computed from AxisApplication.config.url the first time URL is touched. Although it is a
     * var, API reads it only when it first builds each service, so a later change does not reach
     * cached services or GET_PROFILE.
     */
    var Axis_OUTBOUND: String = Utils.toThisMachine(AxisApplication.config.url)

    /**
     * Each prefix ends with "/", so joining gives a path such as CORE + "balance/check" =
     * "oasys/balance/check". No path has a leading slash, so Retrofit appends it to the base
     * address's own path instead of the host root.
     */
    const val CORE: String = "oasys/"
    const val SSO: String = "sso/"
    const val EXTRAS: String = "extras/"
    const val SELFCARE: String = "selfcare/"

    /** LOG KORAN */
    const val LOG_KORAN: String = CORE + "activity/add"

    /** LAPINAR */
    const val GET_ISPACKAGE4G: String = CORE + "fourgpowerv2/packageQuery"
    const val REREGISTRATION: String = CORE + "user/reRegistration"

    /** HISTORY TRANSAKSI */
    const val HISTORY: String = SELFCARE + "transaction/last5"

    /** PROFILE */
    val GET_PROFILE: String = Axis_OUTBOUND + SSO + "getprofile"
    const val PROFILE_UPDATE = CORE + "profile/update"
    const val PROFILE_FAVORIT = CORE + "profile/get_fav_number"
    const val PROFILE_ADD_FAVORIT = CORE + "profile/add_fav_number"

    /** HERO BANNER **/
    const val LOAD_HERO_BANNER: String = EXTRAS + "promo/banner"

    /** TRANSFER BALANCE */
    const val TRANSFER_BALANCE: String = CORE + "balance/transfer"
    const val TB_NOMINAL_LIST: String = CORE + "balance/nominal_list"
    const val TRANSFER_BALANCE_FEE: String = CORE + "balance/transferInq"

    /**
     * BALANCE_CHECK backs AxisService.getBalance. OTP_REQUEST is a balance route, separate from
     * REQUEST_OTP, the sign-in path used by reqOtp.
     */
    const val BALANCE_CHECK = CORE + "balance/check"
    const val OTP_REQUEST = CORE + "balance/otp_request"
    /**
     * Written out in full rather than built with SSO, but it gives the same "sso/" prefix.
     */
    const val VALIDATE_OTP = "sso/signinv3/auth"
    const val REQUEST_OTP = "sso/signinv3/otp_request"

    /** DEEPLINK && DETECTOR 4 G */
    const val DETECTOR_4G: String = CORE + "4gdetector/detector"
    const val URL_DEEPLINK = EXTRAS + "deeplink/keyword"

    /** WIDGET LOCATION */
    const val BANNER_ON_LOCATION = CORE + "bannerlocation/index"

    /** MENU SLIDER */
    const val MENU_SLIDER = CORE + "menu/slider"

    /** URL PLAY **/
    const val URL_ULTRON_TOKEN: String = "ultron/token/subs"
    /**
     * These paths use no shared prefix, so they resolve directly under the base address, for
     * example "ultron/token/access".
     */
    const val URL_ULTRON_ACCESS: String = "ultron/token/access"
    const val SSO_REGISTER_TOKEN: String = "sso/subs/updatedevicetoken"
    const val PACKAGE_BUY: String = CORE + "package/buy"

    /** LOGIN */
    const val CAPTCHA: String = SSO + "captcha/?cid="
    const val VALIDATE_CAPTCHA: String = CORE + "balance/validate_captcha"

    /** INQUIRY */
    const val INQUIRY_MAILER: String = CORE + "inquirymailer/InquiryMailer"
    const val INQUIRY_UPLINK: String = CORE + "inquirymailer/uplink"
    const val INQUIRY_DOWNLINK: String = CORE + "inquirymailer/downlink"
    const val INQUIRY_SUBMIT_UPDOWNLINK: String = CORE + "inquirymailer/submit_updown_link"
    const val INQUIRY_CATEGORY: String = SELFCARE + "inquiry/category"

    /** TUNAI */
    const val CHECK_BALANCE_TUNAI: String = SELFCARE + "xltunai/balance"
    const val BALANCE_TUNAI: String = SELFCARE + "xltunai/reload"

    /** NOTIFICATION */
    const val NOTIFICATION_HEADER = CORE + "notification/header"
    const val NOTIFICATION_BODY = CORE + "notification/message"
    const val NOTIFICATION_DELETE = CORE + "notification/delete"

    /** WIDGET MENU */
    const val MENUS = CORE + "menuv2/ww_menu3"

    /** LIST TARIFF */
    const val PACKAGE_PP_MENU = CORE + "package/pp_menu"

    /** MY TARIFF */
    const val PACKAGE_MY_TARIFF = CORE + "package/mytariff"

    /** STAMPS */
    const val LOYALTI_STAMP: String = SELFCARE + "loyaltystampv2/get"
    const val CLAIM_STAMP: String = SELFCARE + "loyaltystampv2/claim"

    /** GIGAHUNT */
    const val GIGA_HUNT: String = SELFCARE + "promo/gigahuntV2"
    const val GIGA_HUNT_CLAIM: String = SELFCARE + "promo/claim"

    /** PV SUPPORT */
    const val PV_SUPPORT_CHECK: String = SELFCARE + "pvsupport/check"
    const val PV_SUPPORT_CHECKSN: String = SELFCARE + "pvsupport/checkSN"
    const val PV_SUPPORT_REDEEM: String = SELFCARE + "pvsupport/redeem"
    const val PV_SUPPORT_SEND_IMG: String = SELFCARE + "pvsupport/sendImage"

    /** CHANGE TARIFF **/
    const val PACKAGE_CHANGE_TARIFF: String = CORE + "package/changetariff"
    const val PACKAGE_UNSUBSCRIBE: String = CORE + "package/unsubscribe"

    /** SSO */
    const val SSO_CHANGE_PASSWORD: String = SSO + "password/change"

    /* Corner portal */
    const val POJOK_AXIS: String = "https://corner.example/"

    /* Discount */
    const val AXIS_DISCOUNT_V2 = SELFCARE + "shop/axisDiscountV2"
    const val AXIS_DISCOUNT_DETAIL = SELFCARE + "shop/axisDiscountDetailV2"
    const val DISCOUNT_CLAIM = SELFCARE + "shop/discountClaimV2"

    const val AXIS_DISCOUNT_CATEGORY = SELFCARE + "shop/discount_category_list"
    const val AXIS_DISCOUNT_CITY = SELFCARE + "shop/discount_city_list"

    /* retailer */
    const val RETAILER_LIST = SELFCARE + "shop/axisCounter"
    const val RETAILER_DETAIL = SELFCARE + "shop/axisCounterdetail"
    const val RETAILER_SEARCH = SELFCARE + "shop/axisCounterbyname"

    /* retailer list */
    const val RETAILER_CITY_LIST = SELFCARE + "shop/counter_city_list"

    /* PAKET SPESIAL */
    const val GET_PROMO_SPESIAL = SELFCARE + "offer/bannerPromo_remain"
    /**
     * The claim path sits under CORE, while the matching list path above sits under SELFCARE, so
     * the two resolve under different prefixes.
     */
    const val GET_PROMO_SPESIAL_CLAIM = CORE + "package/bannerPromo_claim"

    /* NOMINAL WIDGET */
    const val NOMINAL_LIST = SELFCARE + "shop/nominal_list"

    /* RODA BAHAGIA */
    const val RODA_SHOW = SELFCARE + "rodabahagiav2/show"
    const val RODA_START = SELFCARE + "rodabahagiav2/start"
    const val RODA_GET = SELFCARE + "rodabahagiav2/get_data"
    const val RODA_CLAIM = SELFCARE + "rodabahagiav2/claim"

}
