/*
 * Declares two no-argument callbacks, onWX and onZFB, for implementers to supply.
 */
package com.cs.tatihui.interfaces

interface PayCallBack {
    fun onWX()
    fun onZFB()
}
