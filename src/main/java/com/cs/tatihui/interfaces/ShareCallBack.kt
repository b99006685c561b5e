/*
 * Declares two no-argument callbacks, onWX and onPYQ, for implementers to supply.
 */
package com.cs.tatihui.interfaces

interface ShareCallBack {
    fun onWX()
    fun onPYQ()
}
