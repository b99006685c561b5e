/*
 * Offers two payment choices and reports the chosen one through PayCallBack. It then sizes its
 * window as a full-width panel at the bottom of the screen.
 */
package com.cs.tatihui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import com.cs.tatihui.R
import com.cs.tatihui.interfaces.PayCallBack

/**
 * Bottom sheet choosing WeChat Pay (onWX) or Alipay (onZFB).
 */
class SelectPayMethodDialog(context: Context) : Dialog(context, R.style.dialog) {

    private var callBack: PayCallBack? = null

    fun setCallBack(callBack: PayCallBack) {
        this.callBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_pay)
        findViewById<View>(R.id.tv_pay_wx).setOnClickListener {
            // The sheet closes before the callback runs; with no callback set, the tap only closes
            // it.
            dismiss()
            callBack?.onWX()
        }
        findViewById<View>(R.id.tv_pay_zfb).setOnClickListener {
            dismiss()
            callBack?.onZFB()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Without a window the listeners still work, but the sheet keeps its default size and
        // position.
        val window = window ?: return
        val dm = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(dm)
        val wl = window.attributes
        // The width is the display width in pixels, for example 1080 on a 1080-pixel-wide screen.
        wl.width = dm.widthPixels
        wl.gravity = Gravity.BOTTOM
        window.attributes = wl
    }
}
