/*
 * Holds one selectable reason whose check flag starts false and can change.
 */
package com.cs.tatihui.entity

data class ReasonEntity(
    val id: Int,
    val name: String,
    var check: Boolean = false
)
