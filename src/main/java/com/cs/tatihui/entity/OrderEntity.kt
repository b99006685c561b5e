/*
 * Immutable order record whose goods lines are nested Goodslist values; only Goodslist implements
 * Serializable, and the outer order does not.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class OrderEntity(
    val id: String,
    val addtime: String,
    val goodslist: List<Goodslist>,
    val out_trade_no: String,
    val paynum: String,
    val son_num: Int,
    val state: String
) {
    /**
     * Price and sku are Strings, while goodsnum is an Int.
     */
    data class Goodslist(
        val goodsnum: Int,
        val name: String,
        val fatherorder_id: String,
        val order_id: String,
        val goodsid: String,
        val mainimage: String,
        val price: String,
        val sku: String
    ) : Serializable
}
