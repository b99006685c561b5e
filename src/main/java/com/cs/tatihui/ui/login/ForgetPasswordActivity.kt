/*
 * Resets a forgotten password in two steps: the user asks for a verification code for the entered
 * phone number, then submits the phone, code and new password. The click handler checks the fields
 * and then calls send or resetPass. Both methods post form parameters with OkGo, tagged with this
 * activity, and show a loading dialog through DialogCallback. The get-code button is disabled
 * while a code request is pending and is re-enabled here only when the request fails. A successful
 * reset closes the screen.
 */
package com.cs.tatihui.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import butterknife.OnClick

import com.cs.tatihui.R
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.SimpleResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.CountDownUtil
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

class ForgetPasswordActivity : BaseActivity() {
    private val etPhone: AppCompatEditText by bindView(R.id.et_phone)
    private val etCode: AppCompatEditText by bindView(R.id.et_code)
    private val tvGetCode: TextView by bindView(R.id.tv_get_code)
    private val etPass: AppCompatEditText by bindView(R.id.et_pass)
    private val etConfirmPass: AppCompatEditText by bindView(R.id.et_confirm_pass)
    private val tvSubmit: TextView by bindView(R.id.tv_submit)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
    }

    override fun getLayout(): Any {
        return R.layout.activity_forget_password
    }

    /**
     * Both buttons share this handler. The checks run in order and return at the first failure, so
     * only the first missing field is reported and at most one toast is shown.
     */
    @OnClick(R.id.tv_get_code, R.id.tv_submit)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_get_code -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                }
                send();
            }
            R.id.tv_submit -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(etCode.text.toString())) {
                    showToast("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(etPass.text.toString())) {
                    showToast("请输入密码")
                    return
                }
                if (TextUtils.isEmpty(etConfirmPass.text.toString())) {
                    showToast("请输入确认密码")
                    return
                }
                // This runs only after both password fields are non-empty. It is an exact string
                // comparison with no trimming, so "abc" and "abc " count as different.
                if (etConfirmPass.text.toString() != etPass.text.toString()) {
                    showToast("两次密码不一致，请重新输入")
                    return
                }

                resetPass()
            }
        }
    }

    private fun send() {
        // Disabling the button before the request stops repeated taps from sending duplicate code
        // requests. The non-200 branch and onError set it back to clickable.
        tvGetCode.isClickable = false
        OkGo.post<SimpleResponse>(Url.SEND)
            .tag(this)
            .params("mobile", etPhone.text.toString())
            .params("event", "resetpwd")
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    // The server code is compared as the string "200". Any other value takes the
                    // failure branch, which shows the server's msg.
                    if (response.body().code == "200") {
                        showToast(response.body().msg)
                        // On success a CountDownUtil is started on the button and set to 60000 ms.
                        // The button is not made clickable again in this code.
                        CountDownUtil(tvGetCode, 1000)
                            .setCountDownColor(R.color.colorAccent, R.color.colorAccent)
                            .setCountDownMillis(60000)
                            .start()
                    } else {
                        showToast(response.body().msg)
                        tvGetCode.isClickable = true
                    }

                }

                // The base DialogCallback error handling runs first, and then the button is
                // re-enabled so the user can try again.
                override fun onError(response: Response<SimpleResponse>) {
                    super.onError(response)
                    tvGetCode.isClickable = true
                }
            })
    }

    private fun resetPass() {
        OkGo.post<SimpleResponse>(Url.RESETPWD)
            .tag(this)
            .params("mobile", etPhone.text.toString())
            .params("newpassword", etConfirmPass.text.toString())
            .params("code", etCode.text.toString())
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if (response.body().code == "200") {
                        showToast(response.body().msg)
                        // The screen closes only when the reset succeeds. On a failure code the
                        // user stays here with the entered values unchanged.
                        finish()
                    } else {
                        showToast(response.body().msg)
                    }

                }

                override fun onError(response: Response<SimpleResponse>) {
                    super.onError(response)
                }
            })
    }
}
