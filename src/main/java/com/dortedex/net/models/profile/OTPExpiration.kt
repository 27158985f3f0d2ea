/*
 * Tracks OTP attempts and an expiry time in one Realm record; getObject seeds it with zero
 * attempts and an expiry five minutes ahead.
 */
package com.dortedex.net.models.profile

import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.concurrent.TimeUnit

open class OTPExpiration(
        @PrimaryKey var id : String = "1",
        var attemp : Int = 5,
        var expired : Long = 0L
) : RealmObject(){


    fun isMaxAttemp() : Boolean{
        return this.attemp == MAX_ATTEMP
    }

    fun isNotExpired() : Boolean{
        val timeNow = System.currentTimeMillis()
        return  timeNow < this.expired
    }


    /**
     * True only when attemp equals MAX_ATTEMP and expired is still ahead: attemp 5 with expired
     * one minute ahead gives true, while attemp 4 or 6, or the same record after that minute,
     * gives false.
     */
    fun isForbidenAttemp() : Boolean{
        return isMaxAttemp() && isNotExpired()
    }


    companion object {
        var MAX_ATTEMP = 5
            private set

        fun getObject() : OTPExpiration{
            if(OTPExpiration().queryFirst() == null){
                OTPExpiration(id = "1", attemp = 0,expired = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5L)).save()
            }

            return OTPExpiration().queryFirst()!!
        }
    }

}
