/*
 * Turns a menu drawable resource id into its localized menu title, so a shortcut known only by its
 * icon can still be labelled.
 */
package com.dortedex.net.utils

import android.content.Context
import com.dortedex.net.R

class ShortCut {
    companion object {
        fun getTitle(context: Context,bg : Int) : String{
            // Any id other than the seven drawables listed here returns the literal " - " instead
            // of throwing.
            when(bg){
                R.drawable.menu_belipaket -> return context.getString(R.string.menu_package)
                R.drawable.menu_basefare -> return context.getString(R.string.menu_base_fare)
                R.drawable.menu_checkaigo -> return context.getString(R.string.menu_aigo)
                R.drawable.menu_poinplus -> return context.getString(R.string.menu_poin_plus)
                R.drawable.menu_cek4g -> return context.getString(R.string.menu_4g)
                R.drawable.menu_gigahunt -> return context.getString(R.string.menu_giga_hunt)
                R.drawable.menu_other -> return context.getString(R.string.menu_other)
                else -> return " - "
            }
        }
    }
}
