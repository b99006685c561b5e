/*
 * Binds coupon rows and styles each one by whether it can still be claimed. A receive value of 2
 * gets red and dark text, a "claim now" label and a ring showing how much has been taken. Any
 * other value greys out the row, shows "claimed" and empties the ring. Taps on the claim button
 * and the rule link are forwarded to the adapter's child-click listener.
 */
package com.cs.tatihui.ui.home.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity
import com.wc.mylibrary.views.circleprogress.CircleProgress

class CouponsAdapter(data: MutableList<MyCouponEntity>) : BaseQuickAdapter<MyCouponEntity, BaseViewHolder>(R.layout.item_coupon_list, data) {
    override fun convert(helper: BaseViewHolder, item: MyCouponEntity?) {
        val title: TextView = helper.getView(R.id.tv_title)
        val currencySign: TextView = helper.getView(R.id.textView2)
        val price: TextView = helper.getView(R.id.tv_price)
        val satisfyPrice: TextView = helper.getView(R.id.tv_cou)
        val remainingLabel: TextView = helper.getView(R.id.tv_remaining)
        val surplus: TextView = helper.getView(R.id.tv_surplus)
        val get: TextView = helper.getView(R.id.tv_get)
        val progress: CircleProgress = helper.getView(R.id.clp_progress)
        title.text = item!!.name
        price.text = item.price
        // The text reads as "usable once spending reaches X yuan", so a satisfy_price of 100 gives
        // "满100元可用".
        satisfyPrice.text = "满" + item.satisfy_price + "元可用"
        surplus.text = item.surplus.toString() + "%"
        // Both branches set every color, text and background, because a recycled row would
        // otherwise keep the previous coupon's style.
        if (item.receive == 2) {
            title.setTextColor(Color.parseColor("#333333"))
            currencySign.setTextColor(Color.parseColor("#FF5437"))
            price.setTextColor(Color.parseColor("#FF5437"))
            satisfyPrice.setTextColor(Color.parseColor("#666666"))
            remainingLabel.setTextColor(Color.parseColor("#FF5437"))
            surplus.setTextColor(Color.parseColor("#FF5437"))
            get.setText("立即领取")
            get.setTextColor(Color.parseColor("#FF5437"))
            get.setBackgroundResource(R.drawable.shape_red_9)
            // The ring shows the share already taken: a surplus of 30 displays "30%" and sets the
            // ring value to 70.
            progress.value = 100f - item.surplus
        } else {
            title.setTextColor(Color.parseColor("#999999"))
            currencySign.setTextColor(Color.parseColor("#CCCCCC"))
            price.setTextColor(Color.parseColor("#CCCCCC"))
            satisfyPrice.setTextColor(Color.parseColor("#CCCCCC"))
            remainingLabel.setTextColor(Color.parseColor("#CCCCCC"))
            surplus.setTextColor(Color.parseColor("#CCCCCC"))
            get.setText("已领取")
            get.setTextColor(Color.parseColor("#CCCCCC"))
            get.setBackgroundResource(R.drawable.shape_gray_9)
            progress.value = 0f
        }
        helper.addOnClickListener(R.id.tv_get)
        helper.addOnClickListener(R.id.tv_rule)

    }
}
