/*
 * Holds one message with its type and creation time, both as Strings.
 */
package com.cs.tatihui.entity

data class MessageEntity(
    val content: String,
    val id: Int,
    val message_type: String,
    val createtime: String
)
