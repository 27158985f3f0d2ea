package com.dortedex.net.ui.other

import com.dortedex.net.api.conn.CallbackCommon
import com.dortedex.net.models.profile.ProfileData
import com.vicpin.krealmextensions.save
import kotlinx.android.synthetic.main.activity_profile.*

/**
 * The end of a profile update sent from ProfileActivity: on success the stored profile takes the
 * name and email that were sent; either way the loading ends and the outcome is shown.
 */
class UpdateProfileCallback(private val profileData: ProfileData, private val activity: ProfileActivity) : CallbackCommon {

    override fun onFinished(isSuccess: Boolean, msg: String) {
        activity.showDialogLoading(false)
        if (isSuccess) {
            val name = activity.vIName.text.toString()
            val email = activity.vIEmail.text.toString()
            // profileData is the detached copy that queryFirst gives: stored again with the new values
            profileData.name = name
            profileData.email = email
            profileData.save()
            activity.showSuccessDialong("Berhasil", msg) {}
        } else {
            activity.showErrorDIalog(msg) {}
        }
    }
}
