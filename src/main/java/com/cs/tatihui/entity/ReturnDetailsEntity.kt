/*
 * Carries one goods return's details, plus a list of Log entries, each pairing a numeric state
 * with an optime and explain text.
 */
package com.cs.tatihui.entity

data class ReturnDetailsEntity(
    val addtime: String,
    val explain: String,
    val goodsnum: Int,
    val id: Int,
    val log: List<Log>,
    val mainimage: String,
    val name: String,
    val orderfatherid: Int,
    val orderid: Int,
    val reason: String,
    val returnnum: String,
    val returnprice: String,
    val sku_name: String,
    val state: String,
    val voucher: String
) {
    /**
     * goodsreturnid and id are typed Any, so they need a cast before numeric use.
     */
    data class Log(
        val explain: String,
        val goodsreturnid: Any,
        val id: Any,
        val optime: String,
        val state: Int
    )
}
