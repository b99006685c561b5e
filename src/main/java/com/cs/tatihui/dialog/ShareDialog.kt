/*
 * A full-width share sheet pinned to the bottom of the screen. onCreate inflates the layout, binds
 * the click handler through ButterKnife, then resizes the window. The two share buttons forward to
 * the ShareCallBack, and cancel only dismisses, so setCallBack must be called before either share
 * button is tapped.
 */
package com.cs.tatihui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.cs.tatihui.R
import com.cs.tatihui.interfaces.ShareCallBack

class ShareDialog(context: Context) : Dialog(context, R.style.dialog) {

    /**
     * This stays unset until setCallBack is called, so a share tap before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callBack: ShareCallBack

    fun setCallBack(callBack: ShareCallBack) {
        this.callBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        // Binding must follow setContentView, because the @OnClick view ids are resolved in the
        // inflated layout.
        ButterKnife.bind(this)
        settingWin()
    }


    // Full screen width, pinned to the bottom edge
    private fun settingWin() {
        val dm = DisplayMetrics()
        val window = window
        if (window != null) {
            val wm = window.windowManager
            wm.defaultDisplay.getMetrics(dm)
            val wl = window.attributes
            wl.width = dm.widthPixels
            wl.gravity = Gravity.BOTTOM
            window.attributes = wl
        }
    }

    @OnClick(R.id.tv_share_wx, R.id.tv_cancel, R.id.tv_share_pyq)
    fun onViewClicked(view: View) {
        when (view.getId()) {
            R.id.tv_share_wx ->
                callBack.onWX()
            R.id.tv_share_pyq ->
                callBack.onPYQ()
            R.id.tv_cancel ->
                dismiss()
        }
    }
}
