/*
 * Gson maps the gigahunt promo reply into this class: a status code, splash text, image and button
 * label, a flag asset and a PromoGigahuntList payload.
 */
package com.dortedex.net.api.response.gigahunt

import com.google.gson.annotations.SerializedName

data class ResponseGigahunt (
  @SerializedName("status")
  val status: String,

  @SerializedName("splash_text")
  val splash_text: String,

  @SerializedName("splash_image")
  val splash_image: String,

  @SerializedName("splash_text_button")
  val splash_text_button: String,

  @SerializedName("flag_asset")
  val flag_asset: String,

  @SerializedName("data")
  val data: PromoGigahuntList
){
  /**
   * The reply counts as successful only when status is exactly the string "1", so any other value,
   * such as "0", is a failure.
   */
  val isSuccess get() = status == "1"
}
