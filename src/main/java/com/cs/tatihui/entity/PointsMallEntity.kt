/*
 * Models one points-mall list response as Gson-mapped data classes: a page count, nested Class and
 * Goodslist entries, and a score string.
 */
package com.cs.tatihui.entity

import com.google.gson.annotations.SerializedName

/**
 * @description:积分商城.商城列表
 */
data class PointsMallEntity(val allpage: Int, @SerializedName("class") val class_2: List<Class>, val goodslist: List<Goodslist>, val score: String) {
    data class Class(val id: String, val name: String, val selected: String)
    data class Goodslist(val addtime: String, val chagetime: String, val class_id: String,
                         val content: String, val deletetime: String, val id: String, val image: String,
                         val integral: String, val price: String, val title: String)
}
