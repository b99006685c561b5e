/*
 * Immutable record of one collected news item, marked Serializable for Java object serialization.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class CollectionNewsEntity(
    val collection_id: Int,
    val content: String,
    val find_class_id: Int,
    val id: Int,
    val image: String,
    val state: String,
    val title: String,
    val video: String
) : Serializable
