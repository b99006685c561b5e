/*
 * Serializable pair of two price amounts, both held as Strings.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class PleaseBackEntity(
    val couponprice: String,
    val returnprice: String
):Serializable
