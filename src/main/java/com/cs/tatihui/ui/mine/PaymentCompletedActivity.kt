/*
 * Confirms a finished payment, order or exchange, and routes the user back according to the "form"
 * value in the launching bundle (default "0"). Init sets the title and message texts for forms "4"
 * and "0"; other forms keep the layout's text. The header back button, the completed button and
 * the system back key all go through one routine. That routine closes the screens which led here
 * and then finishes this one.
 */
package com.cs.tatihui.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.cs.tatihui.R
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.wc.mylibrary.base.BaseActivity

import kotterknife.bindView

/**
 * 支付完成页
 * 订单提交成功
 */
class PaymentCompletedActivity : BaseActivity() {

    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val image: AppCompatImageView by bindView(R.id.image)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvMessage: TextView by bindView(R.id.tv_message)
    private val tvCompleted: TextView by bindView(R.id.tv_completed)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)
    /**
     * "form" is read once, on first use, and falls back to "0" when the bundle has no such key.
     */
    private val form by lazy {
        bundle.getString("form","0")
    }


    override fun init(savedInstanceState: Bundle?) {

        setTopMargin(icTitle)

        if (form == "4") {
            tvTitle.text = "兑换成功"
            tvMessage.text = "礼品马上发出，请注意查收"
            // After an exchange, the completed button is hidden, so only the header back button
            // and the system back key leave the screen.
            tvCompleted.visibility = View.GONE

        } else if (form == "0") {
            tvTitle.text = "提交成功"
            tvMessage.visibility = View.VISIBLE
            tvMessage.text = "稍后客服人员会联系您"
        }

    }

    override fun getLayout() = R.layout.activity_payment_completed


    @OnClick(R.id.head_back, R.id.tv_completed)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.head_back, R.id.tv_completed -> {
                back()
            }
        }
    }

    /**
     * super is not called, so the system back key follows the same routing as the buttons.
     */
    override fun onBackPressed() {
        back()
    }

    private fun back() {
        when (form) {
            "0" -> finish()
            "1" -> {
                // Form "1" opens VipRenewActivity before closing the settlement and card screens.
                // The user therefore lands on renewal, not on whatever was under this screen.
                myStartActivity(VipRenewActivity::class.java, null)
                //关闭结算页面
                ActivityUtils.finishActivity(SettlementActivity::class.java)
                //关闭会员开企业下的充值卡
                ActivityUtils.finishActivity(VipCardActivity::class.java)
                finish()
            }
            "2" -> {
                //关闭结算页面
                ActivityUtils.finishActivity(SettlementActivity::class.java)
                finish()
            }
            "3" -> {
                //关闭确认订单页面
                ActivityUtils.finishActivity(ConfirmOrderActivity::class.java)
                finish()
            }
            "4" -> {
                //关闭确认订单页面
                ActivityUtils.finishActivity(ConfirmOrderActivity::class.java)
                finish()
            }
            else -> {
                //关闭确认订单页面
                ActivityUtils.finishActivity(ConfirmOrderActivity::class.java)
                // Forms "3", "4" and any unknown value all close ConfirmOrderActivity and then
                // this screen.
                finish()
            }
        }
    }


}
