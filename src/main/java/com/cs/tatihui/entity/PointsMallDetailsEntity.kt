package com.cs.tatihui.entity

/**
 * @description:积分商城.商品详情
 */
data class PointsMallDetailsEntity(val addtime: String,
                                   val chagetime: String,
                                   val class_id: String,
                                   val content: String,
                                   val deletetime: String,
                                   val id: String,
                                   val image: String,
                                   val integral: String,
                                   val price: String,
                                   val title: String)
