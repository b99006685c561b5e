/*
 * Immutable title and value pair with generated equality and copy.
 */
package com.cs.tatihui.entity

data class DescEntity(
        val title: String,
        val value: String
)
