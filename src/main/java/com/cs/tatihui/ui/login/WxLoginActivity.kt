/*
 * Abstract base for screens that offer WeChat login. wxLogin sends an authorization request
 * through the WeChat SDK, and the answer is not returned to it: onResume instead reads a stored
 * code and, when it finds one, starts a chain of three requests. getAccessToken trades the code
 * for a token and openid, getWxUserInfo adds the nickname and avatar, and weChatLogin signs in
 * with the openid; each step starts only from the previous step's onSuccess. mAccessTokenEntity is
 * the state the steps share, and its result decides whether the user is logged in or sent to
 * LoginCodeActivity.
 */
package com.cs.tatihui.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.cs.tatihui.entity.AccessTokenEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.wxapi.WXEntryActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.bean.User
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.SaveManager

abstract class WxLoginActivity : BaseActivity() {
    /**
     * Null until getAccessToken succeeds; getWxUserInfo relies on it being set by then.
     */
    var mAccessTokenEntity: AccessTokenEntity? = null
    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the chain starts whenever a code is waiting, including when
        // returning from WeChat.
        val code = SaveManageHandle.getWxCode()
        if (!TextUtils.isEmpty(code)) {
            // The "wx_code" entry is cleared before any request is made, so a later resume does
            // not start the chain again on the same step.
            SaveManager.getInstance().setObject("wx_code",null)
            getAccessToken(code)
        }
    }

    /**
     * 微信登录
     */
    fun wxLogin() {
        val api: IWXAPI = WXAPIFactory.createWXAPI(_activity, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        // Without the WeChat app installed, no request is sent and WXEntryActivity is opened
        // instead.
        if (!api.isWXAppInstalled) {
            startActivity(Intent(_activity, WXEntryActivity::class.java))
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_微信登录"
            api.sendReq(req)
            //由于请求需要发起弹出授权对话框给用户选择，不会立即返回。因此，在您收到微信终端返回的BaseResp命令后，再使用相应的命令发起查询或获取请求。
        }
    }

    /**
     * 获取微信信息
     */
    private fun getAccessToken(code: String) {
        // None of the three steps overrides onError, so a failed request ends the chain with no
        // further step.
        OkGo.get<AccessTokenEntity>(Url.GET_ACCESS_TOKEN)
            .params("appid","YOUR_WX_APP_ID")
            .params("secret","YOUR_WX_APP_SECRET")
            .params("code",code)
            .params("grant_type","authorization_code")
            .execute(object : DialogCallback<AccessTokenEntity>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<AccessTokenEntity>) {
                    mAccessTokenEntity = response.body()
                    getWxUserInfo(response.body())
                }
            })
    }

    /**
     * The profile response is parsed into AccessTokenEntity, but only nickname and headimgurl are
     * copied into the shared entity.
     */
    private fun getWxUserInfo(accessTokenEntity: AccessTokenEntity){
        OkGo.get<AccessTokenEntity>(Url.GET_WX_USER_INFO)
            .params("access_token",accessTokenEntity.access_token)
            .params("openid",accessTokenEntity.openid)
            .execute(object : DialogCallback<AccessTokenEntity>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<AccessTokenEntity>) {
                    mAccessTokenEntity!!.nickname = response.body().nickname
                    mAccessTokenEntity!!.headimgurl = response.body().headimgurl
                    weChatLogin(accessTokenEntity)
                }
            })
    }

    /**
     * 微信登录接口
     */
    fun weChatLogin(accessTokenEntity: AccessTokenEntity) {
        // The login sends only the openid; the token and profile fields stay on the client.
        OkGo.post<LzyResponse<User>>(Url.WECHAT_LOGIN)
            .params("type","wechat")
            .params("wx_openid",accessTokenEntity.openid)
            .execute(object : DialogCallback<LzyResponse<User>>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<LzyResponse<User>>) {
                    if (response.body().code == "200" ){
                        SaveManageHandle.saveUser(response.body().data.userinfo)
                        showToast(response.body().msg)
                        var bundle = Bundle()
                        // An index of 0 just closes this screen; any other value, for example 2,
                        // opens MainActivity with index 2 and then finishes the activities in the
                        // stack.
                        if (getBundle().getInt("index") == 0){
                            finish()
                        }else{
                            bundle.putInt("index", getBundle().getInt("index"))
                            myStartActivity(MainActivity::class.java, bundle)
                            ActivityUtils.finishAllActivities()
                        }
                    }else if (response.body().code == "200000"){
                        var bundle = Bundle()
                        bundle.putString("form","1")
                        bundle.putInt("index", getBundle().getInt("index"))
                        bundle.putSerializable("accessTokenEntity", accessTokenEntity)
                        myStartActivity(LoginCodeActivity::class.java,bundle)
                        finish()
                    }
                }
            })
    }
}
