/*
 * Holds fourteen read-only values in a data class that implements Serializable, so instances can
 * pass through Java serialization.
 */
package com.cs.tatihui.entity

import java.io.Serializable

/**
 * Serialization works because every property here is a String or Int.
 */
data class FindEntity(
        val addtime: String,
        val changetime: String,
        val content: String,
        val deletetime: String,
        val find_class_id: Int,
        val id: Int,
        val image: String,
        val looknum: String,
        val title: String,
        val video: String,
        val collection_id: String,
        val state: String,
        val collection: Int,
        val weigh: String
) : Serializable
