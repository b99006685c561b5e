/*
 * Collects contact details, a company name and a free-text request, then posts them to
 * Url.ADD_PURCHASE. The title comes from the bundle's "name". Tapping tv_spec opens a description
 * page. Tapping tv_submit runs the field checks in onViewClicked, and only if every check passes
 * does purchase() send the four texts with the token. A "200" reply moves on to
 * PaymentCompletedActivity and closes this screen; any other reply only shows the server message.
 */
package com.cs.tatihui.ui.home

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
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.LoadingDialogUtils

import kotterknife.bindView

class HostCollectionActivity : BaseActivity() {
    private val headTitle: androidx.appcompat.widget.AppCompatTextView by bindView(R.id.head_title)
    private val tvSpec: TextView by bindView(R.id.tv_spec)
    private val rlTop: RelativeLayout by bindView(R.id.rl_top)
    private val etName: AppCompatEditText by bindView(R.id.et_name)
    private val etPhone: AppCompatEditText by bindView(R.id.et_phone)
    private val etGsName: AppCompatEditText by bindView(R.id.et_gs_name)
    private val etDemand: AppCompatEditText by bindView(R.id.et_demand)
    private val tvSubmit: TextView by bindView(R.id.tv_submit)

    override fun getLayout(): Any {
        return R.layout.activity_host_collection
    }

    override fun init(savedInstanceState: Bundle?) {
        headTitle.text = bundle.getString("name")
        setTopMargin(rlTop)
    }

    @OnClick(R.id.tv_spec, R.id.tv_submit)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_spec -> {
                val bundle = Bundle();
                // Passes "purchase" under the "sitename" key to DescriptionActivity.
                bundle.putString("sitename","purchase")
                myStartActivity(DescriptionActivity::class.java,bundle)
            }
            R.id.tv_submit -> {
                // The fields are checked in the order name, phone, company, demand, and the first
                // empty one shows its own prompt and stops the submit. For example, a filled name
                // with an empty phone shows the phone prompt and sends nothing. TextUtils.isEmpty
                // only tests for zero length, so text made only of spaces passes.
                if (TextUtils.isEmpty(etName.text.toString())) {
                    showToast("请输入联系人")
                    return
                }
                if (TextUtils.isEmpty(etPhone.text.toString())) {
                    showToast("请输入联系人电话")
                    return
                }
                if (TextUtils.isEmpty(etGsName.text.toString())) {
                    showToast("请输入公司名称")
                    return
                }
                if (TextUtils.isEmpty(etDemand.text.toString())) {
                    showToast("请输入购买或租赁需求")
                    return
                }
                purchase()
            }
        }
    }

    private fun purchase() {
        // The values are read from the edit texts when the request is built, so the request
        // carries the same text that was checked just before.
        OkGo.post<SimpleResponse>(Url.ADD_PURCHASE)
                .tag(this)
                .params("token", token)
                .params("name", etName.text.toString())
                .params("tel", etPhone.text.toString())
                .params("companyname", etGsName.text.toString())
                .params("content", etDemand.text.toString())
                .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                    override fun onSuccess(response: Response<SimpleResponse>?) {
                        if (response!!.body().code == "200") {
                            showToast(response.body().msg)
                            val bundle = Bundle()
                            // The key "form" with the value "0" is passed on to
                            // PaymentCompletedActivity. finish() then removes this form from the
                            // back stack, so Back does not return to it.
                            bundle.putString("form", "0")
                            myStartActivity(PaymentCompletedActivity::class.java, bundle)
                            finish()
                        } else {
                            showToast(response.body().msg)
                        }
                    }
                })
    }
}
