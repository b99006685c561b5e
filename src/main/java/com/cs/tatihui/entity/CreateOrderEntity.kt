/*
 * Holds an order summary as immutable data: one address, freight, coupon, total, score and payable
 * amounts as strings, plus coupon and goods lists. Serializable lets the whole tree go through
 * Java serialization.
 */
package com.cs.tatihui.entity

import java.io.Serializable

/**
 * Java serialization writes every field, so this throws NotSerializableException unless each held
 * MyCouponEntity is also Serializable.
 */
data class CreateOrderEntity(
        val address: Address,
        val all_freight: String,
        val coupon_price: String,
        val all_price: String,
        val score: String,
        val pay_price: String,
        val coupon: List<MyCouponEntity>,
        val goods: List<Good>
) : Serializable {
    /**
     * Numeric-looking fields such as price, num and freight are strings, so callers must parse
     * them before doing arithmetic.
     */
    data class Good(
            val address: String,
            val banerimages: String,
            val content: String,
            val createtime: Int,
            val deletetime: String,
            val freight: String,
            val goods_class_id: Int,
            val id: Int,
            val label: String,
            val mainfile: String,
            val mainimage: String,
            val name: String,
            val num: String,
            val price: String,
            val sale_volume: Int,
            val sku: String,
            val status: String,
            val title: String,
            val updatetime: Int,
            val vipshow: String,
            val weigh: String
    ) : Serializable


    /**
     * Must stay Serializable because the outer entity holds it as a field.
     */
    data class Address(
            val address: String,
            val addtime: String,
            val changetime: String,
            val deletetime: String,
            val id: Int,
            val ifdefault: String,
            val locationaddress: String,
            val logandlat: String,
            val name: String,
            val tel: String,
            val user_id: Int
    ) : Serializable
}
