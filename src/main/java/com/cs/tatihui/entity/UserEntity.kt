/*
 * User data: avatar, nickname, username, ids, plus integer coupon and score.
 */
package com.cs.tatihui.entity

data class UserEntity(
    val avatar: String,
    val coupon: Int,
    val group_id: Int,
    val id: Int,
    val nickname: String,  // 昵称
    val score: Int,
    val username: String // 手机号
)
