/*
 * Registration screen that collects a phone number, SMS code, password and its confirmation,
 * checks them locally, then posts them to the server. A single click handler routes each control:
 * the code button checks only the phone and calls send(); the register button runs the field
 * checks in order and calls register(); the policy and agreement links open DescriptionActivity
 * with a "sitename" key; the login link opens LoginActivity. send() locks the code button until
 * its request finishes and, on success, hands it to a 60-second countdown. register() closes the
 * screen only when the server answers "200".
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
import com.cs.tatihui.ui.DescriptionActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.CountDownUtil
import com.wc.mylibrary.utils.LoadingDialogUtils
import kotterknife.bindView

class RegisterActivity : BaseActivity() {
    /**
     * Views are looked up lazily by kotterknife on first access, so they must not be read before
     * the layout from getLayout has been set.
     */
    private val etPhone: AppCompatEditText by bindView(R.id.et_phone)
    private val etCode: AppCompatEditText by bindView(R.id.et_code)
    private val tvGetCode: TextView by bindView(R.id.tv_get_code)
    private val etPass: AppCompatEditText by bindView(R.id.et_pass)
    private val etConfirmPass: AppCompatEditText by bindView(R.id.et_confirm_pass)
    private val tvRegister: TextView by bindView(R.id.tv_register)
    private val tvLogin: TextView by bindView(R.id.tv_login)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)


    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
    }


    /**
     * Returns a layout resource id; the return type is Any, so BaseActivity receives it untyped.
     */
    override fun getLayout(): Any {
        return R.layout.activity_register
    }

    /**
     * ButterKnife binds all five ids to this one method, which branches on view.id.
     */
    @OnClick(
        R.id.tv_get_code,
        R.id.tv_register,
        R.id.tv_privacy,
        R.id.tv_protocol,
        R.id.tv_login
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_get_code -> {
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                }
                send()
            }
            R.id.tv_register -> {
                // The checks run in order and stop at the first failure, so with both phone and
                // code empty only the phone message is shown.
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                } else if (TextUtils.isEmpty(etCode.text.toString())) {
                    showToast("请输入验证码")
                    return
                } else if (TextUtils.isEmpty(etPass.text.toString())) {
                    showToast("请输入密码")
                    return
                } else if (TextUtils.isEmpty(etConfirmPass.text.toString())){
                    showToast("请输入确认密码")
                    return
                }else if (etConfirmPass.text.toString() != etPass.text.toString()){
                    showToast("两次密码不一致，请重新输入")
                    return
                }
                register()
            }
            R.id.tv_privacy -> {
                val bundle = Bundle();
                bundle.putString("sitename", "privacy_policy")
                myStartActivity(DescriptionActivity::class.java, bundle)
            }
            R.id.tv_protocol -> {
                val bundle = Bundle();
                bundle.putString("sitename", "user_service_agreement")
                myStartActivity(DescriptionActivity::class.java, bundle)
            }
            R.id.tv_login -> {
                myStartActivity(LoginActivity::class.java, null)
            }
        }
    }
    private fun send() {
        // Disabled before the request so repeated taps cannot send more codes while one is in
        // flight; it is re-enabled on a non-200 answer or an error.
        tvGetCode.isClickable = false
        // Requests are tagged with this activity so OkGo can cancel them by that tag.
        OkGo.post<SimpleResponse>(Url.SEND)
            .tag(this)
            .params("mobile",etPhone.text.toString())
            .params("event","register")
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<SimpleResponse>) {
                    // The status is a string; calling equals on the literal "200" gives false
                    // rather than throwing if code is null.
                    if ("200".equals(response.body().code)){
                        showToast(response.body().msg)
                        // With a 1000 ms tick and a 60000 ms total, the countdown runs 60 ticks.
                        CountDownUtil(tvGetCode, 1000)
                            .setCountDownColor(R.color.colorAccent, R.color.colorAccent)
                            .setCountDownMillis(60000)
                            .start()
                    }else{
                        showToast(response.body().msg)
                        tvGetCode.isClickable = true
                    }
                }

                override fun onError(response: Response<SimpleResponse>) {
                    super.onError(response)
                    // Re-enabled after a network failure so the user can ask for a code again.
                    tvGetCode.isClickable = true
                }
            })
    }
    private fun register() {
        OkGo.post<SimpleResponse>(Url.REGISTER)
            .tag(this)
            .params("mobile", etPhone.text.toString())
            .params("password", etConfirmPass.text.toString())
            .params("code", etCode.text.toString())
            .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if ("200".equals(response.body().code)){
                        showToast(response.body().msg)
                        // On success the screen closes; any other code only shows the server
                        // message and leaves the form as filled.
                        finish()
                    }else{
                        showToast(response.body().msg)
                    }
                }

                override fun onError(response: Response<SimpleResponse>) {
                    super.onError(response)
                }
            })
    }
}
