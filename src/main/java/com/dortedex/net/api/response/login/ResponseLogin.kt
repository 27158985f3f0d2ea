package com.dortedex.net.api.response.login

import com.dortedex.net.models.profile.UserData
import com.google.gson.annotations.SerializedName

class ResponseLogin(code: String? = null, message: String = "", userData: UserData?) {
        @SerializedName("code")
         var code: String? = code
        @SerializedName("message")
         var message: String = message

      var userData: UserData? = userData
             get()= field
             set(value) {field = value}

        constructor() : this("", "", null)

        // A login only succeeds for non-XL (Axis) operators
        val isSuccess: Boolean
            get() {
                var result = false
                if ("200" == code) {
                    // Local copy lets the null check smart-cast the mutable property.
                    val userData = userData
                    if (userData != null) {
                        // Reading this property can rewrite message: an xl operator with an empty
                        // message gets a default text. An update-needed reply has no profileData.
                        if ("xl".equals(userData.profileData?.operator, ignoreCase = true)) {

                            if (message.isEmpty()){
                                message = "Nomor yang dimasukkan harus axis"
                            }
                        } else {
                            result = true
                        }
                    }
                }
                return result
            }

        val isNeedUpdate: Boolean
            get() = userData?.version?.code == "220"
}
