package com.cs.tatihui.entity

/**
 * 二手房
 */
data class SecondHandEntity(
    val address: String, // 小区
    val addtime: Any,
    val bannerimages: String,
    val changetime: Any,
    val content: String,  // 其他说明
    val deletetime: Any,
    val dotime: String, // 挂牌
    val id: Int,
    val mainimage: String, // 封面
    val name: String, // 标题
    val price: String,
    val weigh: Any
)
