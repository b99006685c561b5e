/*
 * Shows the user's shopping cart and switches between a checkout mode and an edit (delete) mode,
 * using the selected state of tvEdit as the switch. In checkout mode, item selection lives on the
 * server. Each checkbox tap posts cart_id, selected and type, and the reply replaces the list, the
 * total and the select-all box. In edit mode, selection is kept only in each item's local check
 * flag, and those flags are joined into the ids sent for deletion. Quantity changes and deletions
 * post to the server and then reload the list through refresh(), which also runs on every
 * onResume.
 */
package com.cs.tatihui.ui.fragment.cart

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.CartEntity
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.fragment.cart.adapter.CartAdapter
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.ClickUtils
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle

import java.io.Serializable

/**
 * The fragment is its own item and child click listener. Every handler branches on
 * tvEdit.isSelected to decide whether a click works on local check flags or on the server-held
 * selected field.
 */
class CartFragment : BaseRefreshFragment<CartEntity.Cart, CartAdapter>(),
    BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener {
    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout
    @BindView(R.id.cb_select_all)
    lateinit var cbSelectAll: CheckBox

    @BindView(R.id.tv_settlement)
    lateinit var tvSettlement: TextView

    @BindView(R.id.tv_total)
    lateinit var tvTotal: TextView

    @BindView(R.id.tv_edit)
    lateinit var tvEdit: TextView
    @BindView(R.id.ll_total)
    lateinit var llTotal: LinearLayout

    @BindView(R.id.cl_top)
    lateinit var clTop: ConstraintLayout

    /**
     * Holds the comma-joined cart_id values of locally checked items. It is built just before the
     * delete confirmation and cleared after a successful delete.
     */
    private var ids=""
    /**
     * cartId and mSelected are the parameters for selectedOrUnselected. They are set for a
     * single-item toggle, emptied for select-all requests, and emptied again after a successful
     * reply.
     */
    private var cartId:String= ""
    private var mSelected = ""

    private val cartsList: MutableList<CartEntity.Carts> = ArrayList()
    /**
     * Replaced with a fresh list on every settlement click, so items from earlier attempts are not
     * carried over.
     */
    private var payGoodsListEntity: MutableList<PayGoodsListEntity> = ArrayList()

    override fun getLayout(): Int {
        return R.layout.fragment_cart
    }


    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(clTop)
        // The adapter wraps the base class's list, so clearing or filling list changes what the
        // adapter shows. Type 1 is the checkout display and type 2 the edit display.
        adapter = CartAdapter(list)
        initRecycleView()
        adapter.setType(1)
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        addRefresh()
        tvSettlement.text = "结算"
    }



    /**
     * Fetches the cart again whenever the fragment resumes, including after returning from
     * ConfirmOrderActivity or ProductDetailsActivity started from here.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }


    @OnClick(R.id.cb_select_all, R.id.tv_settlement, R.id.tv_edit)
    fun onViewClicked(view: View?) {
        when (view?.getId()) {
            R.id.cb_select_all -> {
                // The click has already toggled cbSelectAll, so isChecked is the new state. In
                // edit mode this only sets the local flags and sends no request.
                if (tvEdit.isSelected) {
                    if (cbSelectAll.isChecked) {
                        selectAll(true)

                    } else {
                        selectAll(false)
                    }
                } else {
                    // In checkout mode the server selects or deselects every item. Type 2 means
                    // checked and type 3 unchecked, both with empty cart_id and selected.
                    cartId = ""
                    mSelected = ""
                    cartsList.clear()
                    if (cbSelectAll.isChecked) {
                        selectedOrUnselected(2)
                    } else {
                        selectedOrUnselected(3)
                    }
                }
            }
            R.id.tv_settlement ->
                if (tvEdit.isSelected()) {
                    // A separator goes only before entries after the first. For example, checked
                    // items with cart_id 5 and 9 give "5,9", and nothing checked gives an empty
                    // string.
                    val sb = StringBuilder()
                    for (i in list.indices) {
                        if (list[i].check) {
                            if (sb.length > 0)
                                sb.append(",")
                            sb.append(list[i].cart_id)
                        }
                    }
                    ids = sb.toString()
                    if (TextUtils.isEmpty(ids)) {
                        showToast("没有选择商品")
                        return
                    }
                    // delCart runs only on the positive button; the negative button just closes
                    // the dialog.
                    MaterialDialog(
                        _activity,
                        MaterialDialog.DEFAULT_BEHAVIOR
                    ).message(text = "是否删除选中商品")
                        .positiveButton(click = {
                            delCart()

                        }).negativeButton(click = {

                        }).show()

                } else {
                    // Checkout reads the server's selected field, where "1" means selected. Each
                    // selected line becomes a PayGoodsListEntity of goods_id, goodsnum and sku_id,
                    // and the list is passed to ConfirmOrderActivity as a Serializable extra.
                    payGoodsListEntity = ArrayList()
                    for (i in list.indices) {
                        if (list[i].selected.equals("1")) {
                            payGoodsListEntity.add(
                                PayGoodsListEntity(
                                    list[i].goods_id.toString(),
                                    list[i].goodsnum.toString(),
                                    list[i].sku_id
                                )
                            )
                        }

                    }
                    if (payGoodsListEntity.isEmpty()) {
                        showToast("没有选择商品")
                        return
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("payGoodsListEntity", payGoodsListEntity as Serializable)
                    myStartActivity(ConfirmOrderActivity::class.java, bundle)
                }
            // Leaving edit mode restores the blue settlement button, shows the total and reloads
            // so server selection states reappear. Entering edit mode clears every local check and
            // the select-all box, and hides the total.
            R.id.tv_edit ->
                if (tvEdit.isSelected == true) {
                    tvEdit.isSelected = false
                    adapter.setType(1)
                    tvEdit.setText("编辑")
                    tvSettlement.setText("结算")
                    tvSettlement.setBackgroundColor(Color.parseColor("#0090FF"))
                    llTotal.setVisibility(View.VISIBLE)
                    refresh()

                } else {
                    tvEdit.isSelected = true
                    adapter.setType(2)
                    tvEdit.setText("完成")
                    tvSettlement.setText("删除")
                    tvSettlement.setBackgroundColor(Color.parseColor("#FF4D4F"))
                    llTotal.setVisibility(View.GONE)
                    selectAll(false)
                    cbSelectAll.isChecked = false
                }

        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.getId()) {
            R.id.cb_select -> {

                if (tvEdit.isSelected == true) {
                    // Edit mode flips only the local flag and then recomputes whether every item
                    // is now checked.
                    list[position].check = !list[position].check
                    cbSelectAll.isChecked = isSelectAll()
                } else {
                    // Checkout mode asks for the opposite of the current state. A value of "2"
                    // sends 1, and any other value sends 2. For example, an item with selected "1"
                    // is sent 2, together with its cart_id as type 1.
                    val selected = if (list[position].selected.equals("2")) 1 else 2
                    cartId = list[position].cart_id.toString()
                    mSelected = selected.toString()
                    selectedOrUnselected(1)
                }
            }
            R.id.iv_jia ->{
                // Taps on the same view within 500 ms are ignored, so one press cannot post the
                // change twice.
                if (ClickUtils.isFastDoubleClick(view, 500)) {
                    return
                }
                addOrDel(list[position].goods_id,list[position].sku_id,1)
            }
            R.id.iv_jian -> {
                if (ClickUtils.isFastDoubleClick(view, 500)) {
                    return
                }
                // Quantity cannot go below the minimum purchase amount
                if (list[position].risenum.toInt() == list[position].goodsnum)
                    return
                // The minus button sends state 2 and the plus button state 1. The list is reloaded
                // only after the server answers with code "200".
                addOrDel(list[position].goods_id,list[position].sku_id,2)

            }
        }
    }

    /**
     * Nothing is requested when no user is stored. On code "200" the cart lines go to
     * onRequestSuccess and the total is shown with a ¥ prefix. In edit mode the select-all box
     * follows the local flags, otherwise the server's all_selected == 1.
     */
    override fun getData() {
        if(SaveManageHandle.getUser()==null){
            return
        }
        OkGo.post<LzyResponse<CartEntity>>(Url.GET_CART)
            .tag(this)
            .params("token", getToken())
            .execute(object :
                JsonCallback<LzyResponse<CartEntity>>() {
                override fun onSuccess(response: Response<LzyResponse<CartEntity>>) {
                    if (response.body().code.equals("200")) {
                        onRequestSuccess(response.body().data.cart)
                        tvTotal.text = "¥"+response.body().data.all_price
                        if(tvEdit.isSelected)
                            cbSelectAll.isChecked = isSelectAll()
                        else
                            cbSelectAll.isChecked = response.body().data.all_selected==1
                    }
                }
            })
    }


    /**
     * Type 1 toggles the single item in cartId, and types 2 and 3 select or deselect all. On
     * success the list is cleared before onRequestSuccess fills it, and the request fields are
     * reset for the next tap.
     */
    private fun selectedOrUnselected(type:Int) {
        OkGo.post<LzyResponse<CartEntity>>(Url.SELECTEDANDUNSELECTED)
            .tag(this)
            .params("token", getToken())
            .params("cart_id", cartId)
            .params("selected", mSelected)
            .params("type", type)
            .execute(object : DialogCallback<LzyResponse<CartEntity>>(
                LoadingDialogUtils.createLoadingDialog(
                    _activity
                )
            ) {
                override fun onSuccess(response: Response<LzyResponse<CartEntity>>) {
                    if (response.body().code.equals("200")) {
                        list.clear()
                        cartsList.clear()
                        cartId = ""
                        mSelected = ""
                        onRequestSuccess(response.body().data.cart)
                        tvTotal.text = "¥"+response.body().data.all_price
                        cbSelectAll.isChecked = response.body().data.all_selected==1


                    }
                }
            })
    }

    /**
     * Sends the ids string built from the checked items. On success it clears ids and reloads; on
     * any other code it shows the server's msg.
     */
    private fun delCart() {
        OkGo.post<SimpleResponse>(Url.DEL_CART)
            .tag(this)
            .params("token", getToken())
            .params("ids", ids)
            .execute(object : DialogCallback<SimpleResponse>(
                LoadingDialogUtils.createLoadingDialog(
                    _activity
                )
            ) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if (response.body().code.equals("200")) {
                        ids=""
                        refresh()

                    }else{
                        showToast(response.body().msg)
                    }
                }
            })
    }

    /**
     * Changes the quantity of one goods_id and sku_id pair by the given state. It shows a loading
     * dialog while the request runs and a server message on failure.
     */
    private fun addOrDel(goodsId: Int,skuId:String,state:Int){
        OkGo.post<SimpleResponse>(Url.GOODS_IN_CART)
            .tag(this)
            .params("token", getToken())
            .params("goods_id", goodsId)
            .params("sku_id", skuId)
            .params("state", state)
            .execute(object : DialogCallback<SimpleResponse>(
                LoadingDialogUtils.createLoadingDialog(
                    _activity
                )
            ) {
                override fun onSuccess(response: Response<SimpleResponse>) {
                    if (response.body().code.equals("200")) {
                        refresh()
                    }else{
                        showToast(response.body().msg)
                    }
                }
            })

    }

    /**
     * Counts the checked items and compares the count with the list size. With an empty list, 0
     * equals 0, so the result is true and the select-all box ends up checked.
     */
    private fun isSelectAll():Boolean{
        var count = 0
        for (i in list.indices) {
            if(list[i].check){
                count++
            }
        }
        return count == list.size
    }
    /**
     * Sets every local flag and then redraws the whole list, because the flags alone do not update
     * the checkboxes on screen.
     */
    private fun selectAll(isCheck:Boolean){
        for (i in list.indices) {
            list[i].check = isCheck
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the product detail screen, passing the item's goods_id as a string under the key "id".
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val datum = adapter.getItem(position) as CartEntity.Cart
        val bundle = Bundle()
        bundle.putString("id", datum.goods_id.toString())
        myStartActivity(ProductDetailsActivity::class.java, bundle)
    }
}
