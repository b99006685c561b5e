/*
 * Shows the result of a submitted return request, using a PleaseBackEntity passed in when the
 * screen is opened. The refund price and the coupon amount that is not refunded are filled in
 * once, during init. The back arrow, the confirm button and the system back key each close this
 * screen and also close any open ReturnAfterActivity, so leaving does not land on that form again.
 */
package com.cs.tatihui.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.PleaseBackEntity
import com.cs.tatihui.ui.order.ReturnAfterActivity
import com.wc.mylibrary.base.BaseActivity

class SubmitResultActivity : BaseActivity() {
    @BindView(R.id.head_title)
    lateinit var headTitle: AppCompatTextView
    @BindView(R.id.ic_title)
    lateinit var rlTitle: RelativeLayout
    @BindView(R.id.tv_success)
    lateinit var tvSuccess: TextView
    @BindView(R.id.tv_price)
    lateinit var tvPrice: TextView
    @BindView(R.id.tv_desc)
    lateinit var tvDesc: TextView
    @BindView(R.id.tv_confirm)
    lateinit var tvConfirm: TextView

    /**
     * Read on first use, which is in init. The non-null cast throws if "pleaseBackEntity" is
     * missing or is not a PleaseBackEntity.
     */
    private val pleaseBackEntity: PleaseBackEntity by lazy {
        bundle.getSerializable("pleaseBackEntity") as PleaseBackEntity
    }



    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(rlTitle)
        headTitle.text = ""

        tvPrice.text = pleaseBackEntity.returnprice
        // Builds the text by plain concatenation. For example, a couponprice of "5" gives "优惠金额 ¥5
        // 不能退还".
        tvDesc.text = "优惠金额 ¥" + pleaseBackEntity.couponprice + " 不能退还"
    }

    override fun getLayout(): Any {
        return R.layout.activity_submit_result
    }

    @OnClick(R.id.head_back, R.id.tv_confirm)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.head_back,R.id.tv_confirm -> {
                back()
            }

        }
    }

    /**
     * Ends the same way as back(), so the system back key also closes ReturnAfterActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityUtils.finishActivity(ReturnAfterActivity::class.java)
        finish()
    }

    private fun back() {
        ActivityUtils.finishActivity(ReturnAfterActivity::class.java)
        finish()
    }
}
