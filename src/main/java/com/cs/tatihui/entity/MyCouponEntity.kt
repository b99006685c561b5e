/*
 * Holds one serializable coupon record with its prices, times and ids.
 */
package com.cs.tatihui.entity

import java.io.Serializable

/**
 * check is the only var; as a constructor property, changing it changes equals and hashCode.
 */
data class MyCouponEntity(
    val category_id: Int,
    val closetime: String,
    val id: Int,
    val name: String,
    val price: String,
    val satisfy_price: String,
    val user_id: Int,
    val validtime: String,
    var check: Boolean,
    val coupon_id: Int,
    val goods_class: String,
    val user_coupon_id: Int,
    val receive: Int,
    val surplus: Int
) : Serializable
