/*
 * An immutable order-line record that, unlike the other entities, is not Serializable.
 */
package com.cs.tatihui.entity

data class BackOrderEntity(
    val goodsnum: Int,
    val id: Int,
    val mainimage: String,
    val addtime: String,
    val name: String,
    val orderid: Int,
    val sku_name: String,
    val state: Int
)
