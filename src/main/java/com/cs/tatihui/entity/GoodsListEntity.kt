/*
 * Holds one goods item; every price and the sale volume stay Strings.
 */
package com.cs.tatihui.entity

data class GoodsListEntity(
    val id:Int,
    val label_price: String,
    val mainimage: String,
    val name: String,
    val out_price: String,
    val price: String,
    val sale_volume: String,
)
