/*
 * Immutable coupon record; the data class gives value equality, copy and toString.
 */
package com.cs.tatihui.entity

data class CouponListEntity(
    val id: Int,
    val name: String,
    val price: String,
    val receive: Int,
    val satisfy_price: String,
    val surplus: Int
)
