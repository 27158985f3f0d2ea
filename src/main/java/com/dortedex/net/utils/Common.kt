/*
 * Stateless helpers on a companion object: a time-based expiry check, soft-keyboard hiding, string
 * cleanup before number parsing, two-decimal formatting, and mapping a wind bearing in degrees to
 * a compass word.
 */
package com.dortedex.net.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class Common {
    companion object {
        fun isExpired(lastFetched: Long, timeout: Int, timeUnit: TimeUnit): Boolean {
            // True only when strictly more than the timeout has passed, for example timeout 5 with
            // MINUTES gives 300000 ms.
            val expired = System.currentTimeMillis() - lastFetched > timeUnit.toMillis(timeout.toLong())
            return expired
        }

        fun hideKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val focusedView = activity.currentFocus

            inputMethodManager.hideSoftInputFromWindow(focusedView?.windowToken ?: View(activity).windowToken, 0)
        }

        fun cleanValueForNumberParsing(str: String): String {
            // Turns a comma decimal into a dot and trims it, for example " 3,5 " becomes "3.5".
            var cleanValue = str.replace(",", ".")
            cleanValue = cleanValue.trim()
            return cleanValue
        }

        fun trimDouble(value: Double): String {
            // String.format uses the default locale, so the decimal separator can be a comma.
            return String.format("%.2f", value)
        }

        fun getWindDirectionWord(direction: Float): String {
            // Nine entries, so both 0° and 360° map to the first word.
            val dirword: Array<String> = arrayOf("Utara", "Timur Laut", "Timur", "Tenggara", "Selatan", "Barat Daya", "Barat", "Barat Laut", "Utara")
            // For example 100 / 45 ≈ 2.22 rounds to 2, giving "Timur". Inputs of 382.5 or more,
            // below -22.5, or NaN throw, are caught, and return " - ".
            var idx = direction / 45
            try {
                return dirword[idx.roundToInt()]
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return " - "
        }
    }
}
