/*
 * Receives WeChat Pay results and records the outcome for the rest of the app. Each launch or new
 * intent is passed to the SDK, which calls back onResp. Only responses of the pay command type are
 * acted on: they store a shifted error code under "err_code" in SaveManager, show a toast for a
 * cancel or a general error, and close the activity. Responses of any other type leave the
 * activity open.
 */
package com.cs.tatihui.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.utils.SaveManager

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api.handleIntent(intent, this)
        Log.d("WXPayEntryActivity", "wxpay");
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Unlike the login activity, this does not finish here; closing waits for a pay response
        // in onResp.
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        Log.d("WXPayEntryActivity", "errCode = " + resp.errCode)

        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The stored value is the SDK error code plus 3. For example, ERR_OK (0) is stored as
            // 3 and ERR_USER_CANCEL (-2) as 1.
            SaveManager.getInstance().setObject("err_code", resp.errCode + 3)

            // Success and all other codes show no toast; only a cancel and ERR_COMM do.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.showShort("用户取消")
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    ToastUtils.showShort("错误")
                }
            }
            finish()
        }
    }
}
