package com.cs.tatihui.net.okgo

/**
 * Server envelope {code, msg, data}; callers compare code with "200" themselves.
 */
class LzyResponse<T> {
    @JvmField
    var code: String = ""
    @JvmField
    var msg: String = ""
    @Suppress("UNCHECKED_CAST")
    @JvmField
    var data: T = null as T
}
