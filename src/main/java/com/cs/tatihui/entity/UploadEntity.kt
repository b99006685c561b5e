/*
 * Data holder pairing a path string with a url string.
 */
package com.cs.tatihui.entity

data class UploadEntity (
    val path: String,
    val url: String
)
