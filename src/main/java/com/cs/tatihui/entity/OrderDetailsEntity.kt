/*
 * Holds one order's details as immutable data: a delivery address, price amounts kept as strings,
 * goods lines that reuse OrderEntity.Goodslist, and a list of log entries. The nested Address and
 * Log types exist only as parts of this record, and no logic runs here.
 */
package com.cs.tatihui.entity

data class OrderDetailsEntity(
    val address: Address,
    val address_id: Int,
    val goodsallprice: String,
    val coupon_price: String,
    val allfreight: String,
    val goodslist: MutableList<OrderEntity.Goodslist>,
    val id: Int,
    val log: MutableList<Log>,
    val out_trade_no: String,
    val paynum: String,
    val remarks: String,
    val son_num: Int
) {
    /**
     * The fields typed Any accept any value, including null, so callers must check the type before
     * using them.
     */
    data class Address(
        val address: String,
        val addtime: String,
        val changetime: Any,
        val deletetime: Any,
        val id: Int,
        val ifdefault: String,
        val locationaddress: String,
        val logandlat: Any,
        val name: String,
        val tel: String,
        val user_id: Int
    )

    /**
     * Nothing here checks that order_father_id matches the enclosing id.
     */
    data class Log(
        val explain: String,
        val id: Int,
        val optime: String,
        val order_father_id: Int
    )
}
