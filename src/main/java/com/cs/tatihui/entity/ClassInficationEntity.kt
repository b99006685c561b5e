/*
 * Models a category listing: one image plus two lists, One entries with a selected flag and Two
 * entries with an image.
 */
package com.cs.tatihui.entity

data class ClassInficationEntity(
    val image: String,
    val one: List<One>,
    val two: List<Two>
) {

    data class One(
        val id: String,
        val name: String,
        val selected: String
    )

    data class Two(
        val id: String,
        val image: String,
        val name: String
    )
}
