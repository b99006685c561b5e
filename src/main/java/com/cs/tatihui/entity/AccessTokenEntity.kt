/*
 * A Serializable token response in which only nickname and headimgurl can be changed after
 * construction.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class AccessTokenEntity(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String,
    var nickname: String,
    var headimgurl: String
) : Serializable
