package com.cs.tatihui.net.okgo

/**
 * Envelope without data: {code, msg}.
 */
class SimpleResponse {
    @JvmField
    var code: String = ""
    @JvmField
    var msg: String = ""
}
