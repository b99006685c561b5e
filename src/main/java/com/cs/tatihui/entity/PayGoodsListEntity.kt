/*
 * Serializable goods, quantity and sku triple, with every field kept as a String.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class PayGoodsListEntity(val goods_id:String,val num:String,val sku_id:String):Serializable
