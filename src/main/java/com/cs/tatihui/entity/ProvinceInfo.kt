/*
 * Holds a three-level province, city and district tree for a picker, and only the top level
 * implements IPickerViewData.
 */
package com.cs.tatihui.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * @description:省市区
 */
data class ProvinceInfo(val cityList: List<City>, val id: String, val name: String):IPickerViewData{
    data class City(val cityList: List<CityX>, val id: String, val name: String)
    data class CityX(val id: String, val name: String)

    /**
     * The picker shows each province by its name.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
