/*
 * Holds one collected goods item, carrying both a string collection_id and a numeric id.
 */
package com.cs.tatihui.entity

data class CollectionGoodsEntity(
    val collection_id: String,
    val id: Int,
    val image: String,
    val name: String,
    val price: String,
    val state: String
)
