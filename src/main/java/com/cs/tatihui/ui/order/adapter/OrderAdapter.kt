/*
 * Binds each order to an item_order card showing the time, item count, paid amount, a nested list
 * of its goods, and a status label with action buttons that depend on the state. The five button
 * ids are registered as child clicks, so the host decides what cancel, pay, return, confirm and
 * invoice do. The secondary constructor sets form. When form is 1, price, confirm and status are
 * hidden after the state branch has run.
 */
package com.cs.tatihui.ui.order.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderEntity
import com.cs.tatihui.ui.mine.adapter.OrderItemAdapter

class OrderAdapter(data: MutableList<OrderEntity>) : BaseQuickAdapter<OrderEntity, BaseViewHolder>(R.layout.item_order, data) {
    constructor(data: MutableList<OrderEntity>, form: Int) : this(data) {
        this.form = form
    }

    /**
     * Only the constructor writes this, so it is fixed for the adapter's lifetime and the views
     * hidden under form 1 never need restoring.
     */
    private var form: Int = 0

    override fun convert(helper: BaseViewHolder, item: OrderEntity?) {
        // These are registered on every bind, and the host's child-click listener tells the
        // buttons apart by their view id.
        helper.addOnClickListener(R.id.tv_cancel)
        helper.addOnClickListener(R.id.tv_pay)
        helper.addOnClickListener(R.id.tv_return)
        helper.addOnClickListener(R.id.tv_confirm)
        helper.addOnClickListener(R.id.tv_invoice)
        helper.setText(R.id.tv_time, item?.addtime)
        helper.setText(R.id.tv_num, "共" + item?.son_num + "件")
        helper.setText(R.id.tv_price, "实付" + item?.paynum)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val tvCancel = helper.getView<TextView>(R.id.tv_cancel)
        val tvConfirm = helper.getView<TextView>(R.id.tv_confirm)
        val tvReturn = helper.getView<TextView>(R.id.tv_return)
        val tvPay = helper.getView<TextView>(R.id.tv_pay)
        val tvInvoice = helper.getView<TextView>(R.id.tv_invoice)
        val llBottom = helper.getView<LinearLayout>(R.id.ll_bottom)
        val llPrice = helper.getView<LinearLayout>(R.id.ll_price)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // A null item or goodslist makes list null, and the !! on the next line then throws, so
        // every order needs a goods list.
        val list = item?.goodslist?.toMutableList()
        // The mine package's OrderItemAdapter and a new layout manager are created on each bind,
        // so the nested list always shows this order's goods.
        val adapter = OrderItemAdapter(list!!)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // forward touches on the nested list to the item so item clicks still work
        recyclerView.setOnTouchListener { v, event -> helper.itemView.onTouchEvent(event) }
        // State codes work as follows: 1 shows cancel and pay; 2 hides the whole bottom bar; 3
        // shows return and confirm; -1 hides the bar and turns the status grey. Any other value,
        // including null, counts as completed and shows only invoice.
        when (item?.state) {
            "1" -> {
                llBottom.visibility = View.VISIBLE
                tvStatus.setTextColor(Color.parseColor("#FF0090FF"))
                tvStatus.text = "待支付"
                tvCancel.visibility = View.VISIBLE
                tvPay.visibility = View.VISIBLE
                tvReturn.visibility = View.GONE
                tvConfirm.visibility = View.GONE
                tvInvoice.visibility = View.GONE
            }
            "2" -> {
                // The button visibilities stay as the recycled row had them; they remain unseen
                // only because llBottom is hidden.
                llBottom.visibility = View.GONE
                tvStatus.setTextColor(Color.parseColor("#FF0090FF"))
                tvStatus.text = "待发货"

            }
            "3" -> {
                llBottom.visibility = View.VISIBLE
                tvStatus.text = "待收货"
                tvStatus.setTextColor(Color.parseColor("#FF0090FF"))
                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvReturn.visibility = View.VISIBLE
                tvConfirm.visibility = View.VISIBLE
                tvInvoice.visibility = View.GONE

            }
            "-1" -> {
                llBottom.visibility = View.GONE
                tvStatus.text = "已取消"
                tvStatus.setTextColor(Color.parseColor("#999999"))
                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvReturn.visibility = View.GONE
                tvConfirm.visibility = View.GONE
                tvInvoice.visibility = View.GONE
            }
            else -> {
                llBottom.visibility = View.VISIBLE
                tvStatus.text = "已完成"
                tvStatus.setTextColor(Color.parseColor("#FF0090FF"))
                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvReturn.visibility = View.GONE
                tvConfirm.visibility = View.GONE
                tvInvoice.visibility = View.VISIBLE
            }
        }
        // This runs after the state branch so it can override confirm. For example, a state 3
        // order with form 1 shows only the return button.
        if (form == 1) {
            llPrice.visibility = View.GONE
            tvConfirm.visibility = View.GONE
            tvStatus.visibility = View.GONE

        }


    }
}
