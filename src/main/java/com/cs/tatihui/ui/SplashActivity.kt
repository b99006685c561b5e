/*
 * Runs at launch and only forwards to MainActivity. While SaveManageHandle.getFirst is true, a
 * non-cancelable agreement dialog comes first. Accepting saves the flag as false and opens
 * MainActivity; declining just closes the splash. Otherwise MainActivity opens at once.
 */
package com.cs.tatihui.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cs.tatihui.dialog.ConfirmAgreementDialog
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.Utils

class SplashActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (SaveManageHandle.getFirst()){
            val mConfirmAgreementDialog = ConfirmAgreementDialog(this)
            mConfirmAgreementDialog.setOnSureClickListener {
                // The flag is saved before leaving, so the next launch skips the dialog.
                SaveManageHandle.saveFirst(false)
                mConfirmAgreementDialog.dismiss()
                Utils.myStartActivity(this,MainActivity::class.java, null)
                finish()
            }
            mConfirmAgreementDialog.setOnCancelClickListener {
                mConfirmAgreementDialog.dismiss()
                // Declining saves nothing, so the dialog appears again on the next launch.
                finish()
            }
            // Back and outside taps cannot dismiss it, so only the two buttons close the dialog.
            mConfirmAgreementDialog.setCancelable(false)
            mConfirmAgreementDialog.setCanceledOnTouchOutside(false)
            mConfirmAgreementDialog.show()
        }else{
            Utils.myStartActivity(this,MainActivity::class.java, null)
            finish()
        }
    }
}
