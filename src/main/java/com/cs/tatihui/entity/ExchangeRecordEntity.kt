/*
 * Groups seventeen read-only values, mostly strings plus integer goods_id and id, into one data
 * class.
 */
package com.cs.tatihui.entity

/**
 * Generated equals and hashCode compare all seventeen fields, so records differ when any field
 * differs.
 */
data class ExchangeRecordEntity(
        val address: String,
        val addtime: String,
        val goods_id: Int,
        val id: Int,
        val image: String,
        val integral: String,
        val locationaddress: String,
        val name: String,
        val ordernum: String,
        val payment: String,
        val paytype: String,
        val price: String,
        val state: String,
        val tel: String,
        val title: String,
        val content: String,
        val user_id: String
)
