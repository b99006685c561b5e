package com.cs.tatihui.entity

/**
 * 会员
 */
data class VipCardEntity(
    val cardnum: String,
    val outtime: String,
    val peice: String,
    val state: Int
)
