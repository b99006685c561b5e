/*
 * Shows the settings screen: it fills in the app version label and handles taps on the agreement,
 * privacy and logout bars. The two document bars open DescriptionActivity, each with its own
 * "sitename" value. Logout clears the stored user, starts MainActivity with "index" 0 and then
 * finishes every open activity.
 */
package com.cs.tatihui.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.cs.tatihui.R
import com.cs.tatihui.ui.DescriptionActivity
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.view.SettingBar
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.SaveManageHandle

import kotterknife.bindView

class SettingActivity : BaseActivity() {
    private val stbProtocol : SettingBar by bindView(R.id.stb_protocol)
    private val stbPrivacy : SettingBar by bindView(R.id.stb_privacy)
    private val tvStbVersion : SettingBar by bindView(R.id.tv_stb_version)
    private val stbLogout : SettingBar by bindView(R.id.stb_logout)
    private val icTitle : RelativeLayout by bindView(R.id.ic_title)
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        // Puts "v" in front of the version name, so version name 1.2.0 shows as v1.2.0.
        tvStbVersion.setRightText("v"+AppUtils.getAppVersionName())
    }

    override fun getLayout(): Any {
        return R.layout.activity_setting
    }

    /**
     * One handler serves all three bars. The Bundle is built new on each tap, so no key from an
     * earlier tap carries over.
     */
    @OnClick(R.id.stb_logout,R.id.stb_privacy,R.id.stb_protocol)
    fun onViewClicked(view: View) {
        val mBundle = Bundle()
        when (view.id) {
            R.id.stb_protocol->{
                mBundle.putString("sitename", "user_service_agreement")
                myStartActivity(DescriptionActivity::class.java, mBundle)
            }
            R.id.stb_privacy-> {
                mBundle.putString("sitename", "privacy_policy")
                myStartActivity(DescriptionActivity::class.java, mBundle)
            }
            R.id.stb_logout ->{
                // 清除User
                SaveManageHandle.saveUser(null)
                mBundle.putInt("index",0)
                myStartActivity(MainActivity::class.java,mBundle)
                ActivityUtils.finishAllActivities()
                showToast("退出登录")
            }
        }
    }
}
