/*
 * An immutable, Serializable address record keyed by id; flags and timestamps such as ifdefault
 * and addtime stay raw Strings.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class AddressEntity(
    val address: String,
    val addtime: String,
    val changetime: String,
    val deletetime: String,
    val id: Int,
    val ifdefault: String,
    val locationaddress: String,
    val logandlat: String,
    val name: String,
    val tel: String,
    val user_id: Int
) : Serializable
