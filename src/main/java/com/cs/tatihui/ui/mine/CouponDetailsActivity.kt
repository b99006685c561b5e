/*
 * Shows one coupon's price, validity period, minimum-spend condition and goods class from the
 * serialized "coupon" extra, and its use button sends the user to MainActivity with index 1.
 */
package com.cs.tatihui.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.blankj.utilcode.util.ActivityUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity
import com.cs.tatihui.ui.MainActivity
import com.wc.mylibrary.base.BaseActivity

import kotterknife.bindView

class CouponDetailsActivity : BaseActivity() {

    private val tvPrice: TextView by bindView(R.id.tv_price)
    private val tvDate: TextView by bindView(R.id.tv_date)
    private val tvPrice1: TextView by bindView(R.id.tv_price1)
    private val tvClass: TextView by bindView(R.id.tv_class)
    private val tvDelete: TextView by bindView(R.id.tv_delete)
    private val tvUse: TextView by bindView(R.id.tv_use)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)


    private val coupon by lazy { bundle.getSerializable("coupon") as MyCouponEntity }
    /**
     * Read lazily, so the cast happens on first access in init; a missing or differently typed
     * "coupon" extra fails there.
     */
    private val myCouponEntity by lazy { bundle.getSerializable("coupon") as MyCouponEntity }

    override fun getLayout() = R.layout.activity_coupon_details

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        tvPrice.text = "¥${myCouponEntity.price}"
        // The start and end times are stacked on two lines, and the second line is prefixed with a
        // dash.
        tvDate.text = myCouponEntity.validtime + "\n-" + myCouponEntity.closetime
        tvPrice1.text = "满" + myCouponEntity.satisfy_price + "元可用"
        tvClass.text = myCouponEntity.goods_class

    }


    @OnClick(R.id.tv_use)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_use -> {
                // MainActivity is started first with index 1, then
                // ActivityUtils.finishAllActivities() closes the activities that it tracks, so
                // this detail screen does not stay behind.
                val bundle = Bundle()
                bundle.putInt("index", 1)
                myStartActivity(MainActivity::class.java, bundle)
                ActivityUtils.finishAllActivities()


            }
        }
    }

}
