/*
 * Logs in with a phone number and password, and extends WxLoginActivity, which supplies wxLogin.
 * The same click handler also opens code login, forgot-password, registration and the two policy
 * pages. A login request posts the account and password. A "200" response saves the returned
 * userinfo, then branches on "index" from the bundle this screen was started with. Index 0 just
 * finishes this screen. Any other value starts MainActivity with that index, removes all fragments
 * and finishes all activities. The phone-login branch uses !! on getBundle(), so that path throws
 * if the screen was started without a bundle.
 */
package com.cs.tatihui.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.cs.tatihui.R
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.DescriptionActivity
import com.cs.tatihui.ui.MainActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.bean.User
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle

import kotterknife.bindView

class LoginActivity : WxLoginActivity() {
    private val etPhone: AppCompatEditText by bindView(R.id.et_phone)
    private val etPass: AppCompatEditText by bindView(R.id.et_pass)
    private val flTop: FrameLayout by bindView(R.id.fl_top)

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(flTop)
    }

    override fun getLayout(): Any {
        return R.layout.activity_login
    }

    @OnClick(
        R.id.tv_login,
        R.id.tv_phone_login,
        R.id.tv_forget,
        R.id.tv_register,
        R.id.tv_privacy,
        R.id.tv_protocol,
        R.id.iv_wx_login
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_login -> {
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入手机号")
                    return
                }
                if (TextUtils.isEmpty(etPass.text.toString())) {
                    showToast("请输入密码")
                    return
                }
                login()
            }
            R.id.tv_phone_login -> {
                var bundle = Bundle()
                // The incoming "index" is passed on so the code-login screen can branch on it the
                // same way. Finishing here makes that screen replace this one rather than stack on
                // top of it.
                bundle.putInt("index", getBundle()!!.getInt("index"));
                myStartActivity(LoginCodeActivity::class.java, bundle);
                finish()
            }
            R.id.tv_forget -> {
                myStartActivity(ForgetPasswordActivity::class.java, null)
            }
            R.id.tv_register -> {
                myStartActivity(RegisterActivity::class.java, null)
            }
            R.id.tv_privacy -> {
                var bundle = Bundle()
                // DescriptionActivity gets the page to show through the "sitename" key. The
                // privacy and protocol buttons differ only in this value.
                bundle.putString("sitename", "privacy_policy");
                myStartActivity(DescriptionActivity::class.java, bundle)
            }
            R.id.tv_protocol -> {
                var bundle = Bundle()
                bundle.putString("sitename", "user_service_agreement");
                myStartActivity(DescriptionActivity::class.java, bundle)
            }
            R.id.iv_wx_login -> {
                // Inherited from WxLoginActivity.
                wxLogin()
            }
        }
    }

    fun login() {
        OkGo.post<LzyResponse<User>>(Url.LOGIN)
            .tag(this)
            .params("account", etPhone.text.toString())
            .params("password", etPass.text.toString())
            .execute(object : DialogCallback<LzyResponse<User>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<User>>) {
                    if (response.body().code == "200") {
                        showToast(response.body().msg)
                        // The user is saved before any navigation, on both the finish path and the
                        // MainActivity path.
                        SaveManageHandle.saveUser(response.body().data.userinfo)
                        var bundle = Bundle()
                        // Bundle.getInt returns 0 when the key is absent, so a missing "index"
                        // behaves like 0 and just finishes. For example, index 2 instead starts
                        // MainActivity with index 2.
                        if (getBundle().getInt("index") == 0) {
                            finish();
                        } else {
                            bundle.putInt("index", getBundle().getInt("index"))
                            // MainActivity is started first. After that, this activity's fragments
                            // are removed and all activities are finished.
                            myStartActivity(MainActivity::class.java, bundle)
                            FragmentUtils.removeAll(supportFragmentManager)
                            ActivityUtils.finishAllActivities()
                        }
                    } else {
                        // On a non-200 code only the server message is shown. No user is saved and
                        // the screen stays open.
                        showToast(response.body().msg)
                    }

                }
            })
    }
}
