/*
 * An invoice form screen that shows either the personal or the enterprise group of input fields,
 * depending on which invoice type is chosen. The activity itself listens to both radio groups.
 * init registers it and then checks the personal button, and onCheckedChanged responds by
 * switching the visibility of the two field containers. Views are kotterknife delegates resolved
 * by id on first use.
 */
package com.cs.tatihui.ui.order

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import butterknife.OnClick

import com.cs.tatihui.R
import com.wc.mylibrary.base.BaseActivity

import kotterknife.bindView

class InvoiceActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    private val rgType: RadioGroup by bindView(R.id.rg_type)

    private val rgGoodType: RadioGroup by bindView(R.id.rg_good_type)

    private val tvConfirm: TextView by bindView(R.id.tv_confirm)

    private val rbPersonal: RadioButton by bindView(R.id.rb_personal)

    private val rbEnterprise: RadioButton by bindView(R.id.rb_enterprise)

    private val etPersonalName: AppCompatEditText by bindView(R.id.et_personal_name)

    private val etPersonalPhone: AppCompatEditText by bindView(R.id.et_personal_phone)

    private val etPersonalEmail: AppCompatEditText by bindView(R.id.et_personal_email)

    private val llPersonal: LinearLayout by bindView(R.id.ll_personal)

    private val idEnterpriseName: AppCompatEditText by bindView(R.id.id_enterprise_name)

    private val idEnterpriseTax: AppCompatEditText by bindView(R.id.id_enterprise_tax)

    private val idEnterpriseEmail: AppCompatEditText by bindView(R.id.id_enterprise_email)

    private val idEnterprisePhone: AppCompatEditText by bindView(R.id.id_enterprise_phone)

    private val idEnterpriseAddress: AppCompatEditText by bindView(R.id.id_enterprise_address)

    private val idEnterpriseBank: AppCompatEditText by bindView(R.id.id_enterprise_bank)

    private val idEnterpriseBankNumber: AppCompatEditText by bindView(R.id.id_enterprise_bank_number)

    private val llEnterprise: LinearLayout by bindView(R.id.ll_enterprise)

    private val rbDetail: RadioButton by bindView(R.id.rb_detail)

    private val rbType: RadioButton by bindView(R.id.rb_type)

    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    override fun getLayout(): Any {
        return R.layout.activity_invoice
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        rgType.setOnCheckedChangeListener(this)
        rgGoodType.setOnCheckedChangeListener(this)
        // This runs after the listeners are attached because checking a button inside a RadioGroup
        // fires the group's listener, so it takes the rb_personal branch and sets the starting
        // visibility. In the reverse order both containers would stay as the layout declares them.
        rbPersonal.isChecked = true
    }

    @OnClick(R.id.left_img)
    fun onViewClicked(view: View) {
        when (view.id) {
        }
    }

    /**
     * One listener serves both groups, so the branch is chosen first by the group's id and then by
     * checkedId. group is asserted non-null, and a null would throw.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group!!.id) {
            R.id.rg_good_type ->{

            }
            R.id.rg_type ->{
                when (checkedId) {
                    R.id.rb_personal ->{
                        // Example: choosing rb_enterprise takes the other branch instead, making
                        // llEnterprise visible and llPersonal GONE, so the hidden group takes up
                        // no space in the layout.
                        llPersonal.visibility = View.VISIBLE
                        llEnterprise.visibility = View.GONE
                    }
                    R.id.rb_enterprise ->{
                        llPersonal.visibility = View.GONE
                        llEnterprise.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
