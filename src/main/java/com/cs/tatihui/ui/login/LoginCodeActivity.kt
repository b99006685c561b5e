/*
 * Runs the phone-number and SMS-code sign-in screen, and also links a phone number to a WeChat
 * account when the launching bundle's "form" extra is "1". init hides the registration and
 * alternate-login views in that linking mode. The click handler checks the inputs and calls send,
 * login or bindTel. send asks the server for a code, with an event name that depends on the mode.
 * On success it hands the button to a 60-second countdown. login and bindTel each post to the
 * server, save the returned user, and then either finish or open MainActivity with the "index"
 * extra taken from the launching bundle.
 */
package com.cs.tatihui.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.AccessTokenEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.DescriptionActivity
import com.cs.tatihui.ui.MainActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.bean.User
import com.wc.mylibrary.utils.CountDownUtil
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle

import kotterknife.bindView

class LoginCodeActivity : WxLoginActivity() {
    private val llLoginType: LinearLayout by bindView(R.id.ll_login_type)
    private val tvGetCode: TextView by bindView(R.id.tv_get_code)
    private val tvRegister: TextView by bindView(R.id.tv_register)
    private val etPhone: AppCompatEditText by bindView(R.id.et_phone)
    private val etCode: AppCompatEditText by bindView(R.id.et_code)
    private val tvLogin: TextView by bindView(R.id.tv_login)
    private val tvForget: TextView by bindView(R.id.tv_forget)
    private val tvAccountLogin: TextView by bindView(R.id.tv_phone_account)
    private val ivWxLogin: AppCompatImageView by bindView(R.id.iv_wx_login)
    private val flTop: FrameLayout by bindView(R.id.fl_top)
    /**
     * Lazy, so the cast runs only when the value is first read, which happens only in linking
     * mode. In the plain login mode the bundle need not carry this extra, and casting a missing
     * value with a non-null "as" would throw.
     */
    private val accessTokenEntity by lazy {
        bundle.getSerializable("accessTokenEntity") as AccessTokenEntity
    }

    override fun init(savedInstanceState: Bundle?) {

        setTopMargin(flTop)

        // Opened for binding a phone number after WeChat login
        if (bundle.getString("form") == "1") {
            tvRegister.visibility = View.GONE
            llLoginType.visibility = View.GONE
            ivWxLogin.visibility = View.GONE
        }

    }

    override fun getLayout(): Any = R.layout.activity_login_code

    /**
     * Butterknife sends all eight ids to this one method. The privacy and protocol views have no
     * bound fields but are still handled here.
     */
    @OnClick(R.id.iv_wx_login, R.id.tv_register, R.id.tv_get_code, R.id.tv_login, R.id.tv_forget, R.id.tv_phone_account, R.id.tv_privacy, R.id.tv_protocol)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_wx_login -> {
                wxLogin()
            }
            // Passes on the caller's "index" so that the password login screen keeps the same
            // destination. It then finishes this screen so the two login screens do not pile up.
            R.id.tv_phone_account -> {
                val bundle = Bundle()
                bundle.putInt("index", getBundle().getInt("index"))
                myStartActivity(LoginActivity::class.java, bundle)
                finish()
            }
            R.id.tv_register -> {
                myStartActivity(RegisterActivity::class.java, null)
            }
            R.id.tv_get_code -> {
                // Only emptiness is checked here. Any check of the number's format is left to the
                // server's reply.
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                }
                send()
            }
            R.id.tv_login -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(etCode.text.toString())) {
                    showToast("请输入验证码")
                    return
                }

                // The mode is read again at submit time. Linking mode sends the phone, the code
                // and the WeChat profile, and the plain mode does a code login.
                if (getBundle().getString("form") == "1") {
                    bindTel(etPhone.text.toString(), etCode.text.toString(), accessTokenEntity!!)
                } else {
                    login()
                }


            }
            R.id.tv_forget -> {
                myStartActivity(ForgetPasswordActivity::class.java, null)
            }
            // DescriptionActivity picks which text to show from the "sitename" extra.
            R.id.tv_privacy -> {
                val bundle = Bundle()
                bundle.putString("sitename", "privacy_policy")
                myStartActivity(DescriptionActivity::class.java, bundle)

            }
            R.id.tv_protocol -> {
                val bundle = Bundle()
                bundle.putString("sitename", "user_service_agreement")
                myStartActivity(DescriptionActivity::class.java, bundle)

            }
        }
    }

    /**
     * Posts the phone and code as "mobile" and "captcha". tag(this) ties the request to this
     * activity so it can be cancelled by that tag.
     */
    fun login() {
        OkGo.post<LzyResponse<User>>(Url.MOBILE_LOGIN)
            .tag(this)
            .params("mobile", etPhone.text.toString())
            .params("captcha", etCode.text.toString())
            .execute(object :
                DialogCallback<LzyResponse<User>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<User>>?) {
                    // Only a body code equal to the string "200" counts as success. Any other code
                    // shows the server's message and leaves the user on this screen.
                    if (response!!.body().code == "200") {
                        SaveManageHandle.saveUser(response.body().data.userinfo)
                        showToast(response.body().msg)

                        val bundle = Bundle()
                        // An index of 0 just closes this screen and returns to whatever opened it.
                        // Any other value, for example 2, opens MainActivity with index 2 and
                        // calls ActivityUtils.finishAllActivities.
                        if (getBundle().getInt("index") == 0) {
                            finish()
                        } else {
                            bundle.putInt("index", getBundle().getInt("index"))
                            myStartActivity(MainActivity::class.java, bundle)
                            ActivityUtils.finishAllActivities()
                        }
                    } else {
                        showToast(response.body().msg)
                    }

                }
            })
    }

    private fun send() {
        // The button is disabled at once so repeated taps cannot send several requests. It is
        // enabled again on a non-200 reply or an error, and on success the countdown manages it.
        tvGetCode.isClickable = false
        // The event is "bindtel" in linking mode and "mobilelogin" otherwise, so the code is
        // issued for the flow it will be used in.
        OkGo.post<SimpleResponse>(Url.SEND)
            .tag(this)
            .params("mobile", etPhone.text.toString())
            .params("event", if (getBundle().getString("form") == "1") "bindtel" else "mobilelogin")
            .execute(object :
                DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>?) {
                    if (response!!.body().code == "200") {
                        showToast(response.body().msg)
                        // A tick interval of 1000 ms and a total of 60 * 1000 = 60000 ms give
                        // about sixty one-second ticks shown on tvGetCode.
                        CountDownUtil(tvGetCode, 1000).setCountDownColor(
                            R.color.colorAccent,
                            R.color.colorAccent
                        ).setCountDownMillis(60 * 1000).start()
                    } else {
                        showToast(response.body().msg)
                        tvGetCode.isClickable = true
                    }
                }

                // Called for failed requests. After the parent callback's own handling, the button
                // is made clickable again so the user can retry.
                override fun onError(response: Response<SimpleResponse>?) {
                    super.onError(response)
                    tvGetCode.isClickable = true
                }
            })
    }

    /**
     * Posts to a different endpoint from login and uses the field names "tel" and "code". It
     * attaches the WeChat head image URL, nickname and openid from the entity, with event
     * "bindtel" and type "wechat".
     */
    fun bindTel(tel:String,code:String,entity:AccessTokenEntity){
        OkGo.post<LzyResponse<User>>(Url.MOBILE_IN)
            .tag(this)
            .params("tel", tel)
            .params("code", code)
            .params("event","bindtel")
            .params("type","wechat")
            .params("image",entity.headimgurl)
            .params("nickname",entity.nickname)
            .params("wx_openid",entity.openid)
            .execute(object : DialogCallback<LzyResponse<User>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<User>>?) {
                    // Success handling matches login: the user is saved, then the "index" extra
                    // decides between finishing and opening MainActivity.
                    if (response!!.body().code == "200") {
                        SaveManageHandle.saveUser(response.body().data.userinfo)
                        showToast(response.body().msg)

                        val bundle = Bundle()
                        if (getBundle().getInt("index") == 0) {
                            finish()
                        } else {
                            bundle.putInt("index", getBundle().getInt("index"))
                            myStartActivity(MainActivity::class.java, bundle)
                            ActivityUtils.finishAllActivities()
                        }
                    } else {
                        showToast(response.body().msg)
                    }

                }
            })
    }
}
