/*
 * Receives the result of a WeChat login (authorization) request and stores the returned code for
 * the rest of the app. The activity builds an IWXAPI and hands its launch intent to the SDK, which
 * calls back onReq or onResp on this handler. onResp writes the outcome under the "wx_code" key in
 * SaveManager and closes the activity. Each outcome that reaches onResp overwrites that key,
 * either with the code or with null.
 */
package com.cs.tatihui.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.utils.SaveManager

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first because onActivityResult and onNewIntent reuse this same instance for
        // their handleIntent calls.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        Log.d("------------", "onCreate: ")
        try {
            // handleIntent returns false when the SDK does not accept the intent, and the activity
            // then closes itself. An exception is only printed, and in that case the activity
            // stays open.
            if (!api.handleIntent(intent, this)) {
                Log.d("---------------------", "参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        api.handleIntent(data, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery before the SDK sees it. The
        // activity then finishes whether or not a callback ran.
        setIntent(intent)
        api.handleIntent(intent, this)
        finish()
    }

    override fun onReq(baseReq: BaseReq) {
        Log.d("---------------------", "baseReq:$baseReq")
    }

    override fun onResp(baseResp: BaseResp) {
        Log.d("---------------------", "baseResp:$baseResp")
        Log.d("---------------------", "baseResp:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode)

        // The error code alone picks the branch. Every non-OK branch clears "wx_code", so a reader
        // gets null rather than a code from an earlier login.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                SaveManager.getInstance().setObject("wx_code", null)
                Log.d("---------------------", "onResp: " + "发送被拒绝")
                finish()
            }
            BaseResp.ErrCode.ERR_OK -> {
                // A successful response is assumed to be a SendAuth.Resp; any other response type
                // makes this cast throw ClassCastException.
                baseResp as SendAuth.Resp
                val code = baseResp.code
                val country = baseResp.country
                val errCode = baseResp.errCode
                val type = baseResp.type
                val lang = baseResp.lang
                val state = baseResp.state
                val url = baseResp.url

                // Only the code is stored; the other fields read above are just logged.
                SaveManager.getInstance().setObject("wx_code", code)
                Log.d("---------------------", "onResp: " + "发送成功")
                Log.d("---------------------", "country: " + country)
                Log.d("---------------------", "errCode: " + errCode)
                Log.d("---------------------", "type: " + type)
                Log.d("---------------------", "lang: " + lang)
                Log.d("---------------------", "state: " + state)
                Log.d("---------------------", "url: " + url)
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                SaveManager.getInstance().setObject("wx_code", null)
                Log.d("---------------------", "onResp: " + "发送取消")
                finish()
            }
            else -> {
                SaveManager.getInstance().setObject("wx_code", null)
                Log.d("---------------------", "onResp: " + "发送返回")
                finish()
            }
        }
    }
}
