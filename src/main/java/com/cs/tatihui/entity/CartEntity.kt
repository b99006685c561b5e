/*
 * Models a shopping cart: a total price string, a whole-cart selection flag and a list of Cart
 * line items.
 */
package com.cs.tatihui.entity

data class CartEntity(
    val all_price: String,
    val all_selected: Int,
    val cart: List<Cart>
) {
    /**
     * Only check is mutable, defaulting to false; selected here is a String.
     */
    data class Cart(
        val cart_id: Int,
        val goods_id: Int,
        val goods_image: String,
        val goods_name: String,
        val goodsnum: Int,
        val label_price: String,
        val out_price: String,
        val price: String,
        val selected: String,
        val sku_id: String,
        val sku_name: String,
        val risenum: String,
        var check: Boolean = false
    )

    data class Carts(
        val cart_id: Int,
        val selected: Int
    )
}
