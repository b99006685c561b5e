/*
 * Holds one product's detail record: image URLs, price strings, stock and sales counts, share text
 * and a list of Sku variants, each with its own prices and stock.
 */
package com.cs.tatihui.entity

/**
 * Prices are Strings here, while stock and sale_volume are Int at this level but String inside
 * each Sku.
 */
data class GoodDetailsEntity(
    val banerimages: List<String>,
    val collection: Int,
    val content: String,
    val freight: String,
    val goods_class_id: Int,
    val id: Int,
    val integral: Int,
    val label_price: String,
    val mainimage: String,
    val name: String,
    val out_price: String,
    val dotime: String,
    val price: String,
    val sale_volume: Int,
    val sku: List<Sku>,
    val stock: Int,
    val share_title:String,
    val share_content:String,
    val share_url:String,
    val address:String

) {
    /**
     * Only selected is a var and defaults to false, so it can be changed on an existing instance
     * without copy().
     */
    data class Sku(
        val image: String,
        val last_price: String,
        val out_price: String,
        val label_price: String,
        val moren: Int,
        val price: String,
        val risenum: String,
        val sale_volume: String,
        val sku: String,
        val sku_id: String,
        val stock: String,
        val vip_price: String,
        var selected: Boolean = false
    )
}
