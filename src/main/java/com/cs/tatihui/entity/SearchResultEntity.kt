/*
 * Describes one search result row for a multi-item list adapter.
 */
package com.cs.tatihui.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResultEntity(
    val goods_class_id: Int,
    val id: Int,
    val label_price: String,
    val mainimage: String,
    val name: String,
    val out_price: String,
    val price: String,
    val sale_volume: Int,
    val sku_name: String,
    val title: String
) : MultiItemEntity {
    /**
     * Always returns 0, so every result shares one view type in a multi-item adapter.
     */
    override fun getItemType(): Int {
        return 0
    }
}
