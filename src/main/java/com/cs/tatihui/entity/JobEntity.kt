/*
 * Holds one job record, with the salary bounds kept as two Strings.
 */
package com.cs.tatihui.entity

import java.io.Serializable

/**
 * Serializable, so whole instances can go through Java serialization.
 */
data class JobEntity(
    val address: String,
    val company: String,
    val content: String,
    val id: Int,
    val maxmoney: String,
    val minmoney: String,
    val name: String
):Serializable
