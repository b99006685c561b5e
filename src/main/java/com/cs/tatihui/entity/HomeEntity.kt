/*
 * Holds one grouped payload as six read-only lists of nested records, with no logic of its own;
 * equality, hashCode, copy and toString come from the data classes.
 */
package com.cs.tatihui.entity

import java.io.Serializable

data class HomeEntity(
    val boutique: List<Boutique>,
    val hot: List<Hot>,
    val kingkong: List<Kingkong>,
    val middlebanner: List<Middle>,
    val offer: List<Offer>,
    val top: List<Top>
) {
    /**
     * Boutique, Hot and Offer have the same six fields but are separate types, so one cannot be
     * passed where another is expected; prices are strings and must be parsed before arithmetic.
     */
    data class Boutique(
        val id: Int,
        val label_price: String,
        val mainimage: String,
        val name: String,
        val out_price: String,
        val price: String
    )

    data class Hot(
        val id: Int,
        val label_price: String,
        val mainimage: String,
        val name: String,
        val out_price: String,
        val price: String
    )

    /**
     * Each Son has the same fields as Kingkong except son, so nesting goes only one level deep.
     */
    data class Kingkong(
        val content: String,
        val id: Int,
        val image: String,
        val label: String,
        val mode: String,
        val name: String,
        val plate: String,
        val son: List<Son>,
        val url: String
    )

    /**
     * Middle and Top share four fields but are distinct, non-interchangeable types.
     */
    data class Middle(
        val banner_image: String,
        val link_url: String,
        val name: String,
        val type: String
    )

    data class Offer(
        val id: Int,
        val label_price: String,
        val mainimage: String,
        val name: String,
        val out_price: String,
        val price: String
    )

    data class Top(
        val banner_image: String,
        val link_url: String,
        val name: String,
        val type: String
    )
    /**
     * Only Son implements Serializable; Java-serializing a Kingkong or HomeEntity throws
     * NotSerializableException.
     */
    data class Son(
        val content: String,
        val id: Int,
        val image: String,
        val label: String,
        val mode: String,
        val name: String,
        val plate: String,
        val url: String
    ): Serializable
}
