/*
 * Supplies a tab's title plus selected and unselected icon ints through the CustomTabEntity
 * interface getters.
 */
package com.cs.tatihui.entity

import com.flyco.tablayout.listener.CustomTabEntity

data class TabEntity (val title:String,val selectedIcon:Int,val unSelectedIcon:Int):CustomTabEntity{
    override fun getTabTitle() = title

    override fun getTabSelectedIcon() = selectedIcon

    override fun getTabUnselectedIcon() = unSelectedIcon

}
