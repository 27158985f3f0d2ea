/*
 * Puts sync progress into a LiveData on the UI thread. For result statuses it also schedules a
 * reset to IDLE two seconds later. That reset sets the status to IDLE and calls set again, so
 * observers see the IDLE state.
 */
package com.dortedex.net.utils

import android.arch.lifecycle.MutableLiveData
import android.support.annotation.MainThread
import com.dortedex.net.dto.Progress
import com.dortedex.net.dto.SyncProgressDto
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object SetterValue {
    @MainThread
    fun set(
        progress: MutableLiveData<SyncProgressDto>,
        newValue: SyncProgressDto
    ){
        // The value is assigned inside uiThread because LiveData.value may only be set on the main
        // thread.
        doAsync {
            uiThread {
                progress.value = newValue
                if(newValue.status == Progress.FAILED ||
                    newValue.status == Progress.COMPLETED ||
                    newValue.status == Progress.SUCCESS_CHECK_AIGO ||
                    newValue.status == Progress.SUCCESS_CHECK_SN ||
                    newValue.status == Progress.SUCCESS_REDEEM_AIGO
                )
                {
                    val terminalStatus = newValue.status
                    // IDLE is not one of these statuses, so the second call to set does not
                    // schedule another reset.
                    GlobalScope.launch {
                        delay(2000L)
                        // The reset is skipped if a newer progress object was posted in the
                        // meantime (identity check), or if this object's status was changed after
                        // it was posted.
                        if (progress.value === newValue && newValue.status == terminalStatus) {
                            newValue.status = Progress.IDLE
                            set(progress,newValue)
                        }
                    }
                }
                Log.d("${newValue.tag} STATE ",  newValue.status.toString())

            }
        }
    }
}
