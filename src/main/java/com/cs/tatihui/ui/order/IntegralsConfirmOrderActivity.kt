/*
 * Holds the views of the screen for confirming a purchase paid with points. Each field is a
 * kotterknife delegate that looks up its view by id on first access, so no field may be read
 * before the layout returned by getLayout is in place. init only passes the title bar to
 * setTopMargin.
 */
package com.cs.tatihui.ui.order

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cs.tatihui.R
import com.wc.mylibrary.base.BaseActivity

import kotterknife.bindView

/**
 * 积分确认购买
 */
class IntegralsConfirmOrderActivity : BaseActivity() {
    private val tvName: TextView by bindView(R.id.tv_name)

    private val tvPhone: TextView by bindView(R.id.tv_phone)

    private val tvAddress: TextView by bindView(R.id.tv_address)

    private val imageView: ImageView by bindView(R.id.imageView)

    private val tvTitle: TextView by bindView(R.id.tv_title)

    private val tvSize: TextView by bindView(R.id.tv_size)

    private val tvNum: TextView by bindView(R.id.tv_num)

    private val cbSelectWx: CheckBox by bindView(R.id.cb_select_wx)

    private val cbSelectAli: CheckBox by bindView(R.id.cb_select_ali)

    private val tvPayPoints: TextView by bindView(R.id.tv_pay_points)

    private val tvSubmit: TextView by bindView(R.id.tv_submit)

    private val icTitle: RelativeLayout by bindView(R.id.ic_title)

    /**
     * Returns the layout resource id as Any, the return type the base class declares for this
     * method.
     */
    override fun getLayout(): Any {
        return R.layout.activity_integrals_confirm_order
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
    }
}
