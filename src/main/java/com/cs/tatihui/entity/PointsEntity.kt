/*
 * Not Serializable; the three time fields are typed Any, so their runtime type needs checking
 * before specific use.
 */
package com.cs.tatihui.entity

data class PointsEntity(
    val addtime: Any,
    val chagetime: Any,
    val class_id: Int,
    val content: String,
    val deletetime: Any,
    val id: Int,
    val image: String,
    val integral: String,
    val price: String,
    val title: String
)
