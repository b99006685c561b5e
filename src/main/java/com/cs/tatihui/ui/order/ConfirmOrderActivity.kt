/*
 * Confirms an order before payment: it posts the goods list passed in the bundle to the server,
 * shows the returned quote, and lets the user change the address and coupon and then pay. The
 * "form" extra picks the mode: "1" is a points order that uses the integral endpoints and hides
 * the remarks row, bottom bar and coupon bar, and any other value is a regular order. The quote is
 * requested again on every onResume with the current addressId and couponId, so choices made in
 * the picker screens take effect on return. Paying asks the server for either WeChat pay
 * parameters or an Alipay order string. Alipay reports back through mHandler, and WeChat is
 * detected in onResume through a saved error code of 3.
 */
package com.cs.tatihui.ui.order

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.cs.tatihui.R
import com.cs.tatihui.dialog.SelectPayMethodDialog
import com.cs.tatihui.entity.AddressEntity
import com.cs.tatihui.entity.CreateOrderEntity
import com.cs.tatihui.entity.MyCouponEntity
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.entity.PayResult
import com.cs.tatihui.entity.WxPayEntity
import com.cs.tatihui.interfaces.PayCallBack
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.ui.mine.AddressListActivity
import com.cs.tatihui.ui.mine.MyCouponActivity
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import com.cs.tatihui.ui.order.adapter.CouponAdapter
import com.cs.tatihui.ui.order.adapter.ViewGoodsAdapter
import com.cs.tatihui.view.OrderItemView
import com.cs.tatihui.view.SettingBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.LoadingDialogUtils
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.SaveManager
import java.io.Serializable
import kotterknife.bindView

/**
 * 确认订单页面
 */
class ConfirmOrderActivity : BaseActivity(), TextWatcher {
    override fun getLayout() = R.layout.activity_confirm_order

    private val llRemarks: LinearLayout by bindView(R.id.ll_remarks)
    private val llBottom: LinearLayout by bindView(R.id.ll_bottom)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val etSize: TextView by bindView(R.id.et_size)
    private val tvName: TextView by bindView(R.id.tv_name)
    private val tvPhone: TextView by bindView(R.id.tv_phone)
    private val tvAddress: TextView by bindView(R.id.tv_address)
    private val stbCoupon: SettingBar by bindView(R.id.stb_coupon)
    private val etRemarks: AppCompatEditText by bindView(R.id.et_remarks)
    private val otv1: OrderItemView by bindView(R.id.otv1)
    private val otv2: OrderItemView by bindView(R.id.otv2)
    private val otv3: OrderItemView by bindView(R.id.otv3)
    private val tvPayPoints: TextView by bindView(R.id.tv_pay_points)
    private val icTitle: RelativeLayout by bindView(R.id.ic_title)
    private val icNoAddress: ConstraintLayout by bindView(R.id.ic_no_address)
    private val icAddress: ConstraintLayout by bindView(R.id.ic_address)
    /**
     * Empty until a quote carries an address or the address picker returns one. It is sent with
     * every quote and pay request.
     */
    private var addressId: String = ""
    /**
     * Empty means no coupon is chosen. It is set by the picker result (request 1003) or by
     * couponDialog. setData writes the coupon bar hint only while this is still empty.
     */
    private var couponId: String = ""

    /**
     * The activity is its own TextWatcher, so typing in the remarks field updates the character
     * counter in afterTextChanged.
     */
    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icTitle)
        etRemarks.addTextChangedListener(this)

        if (form == "1") {
            llRemarks.visibility = View.GONE
            llBottom.visibility = View.GONE
            stbCoupon.visibility = View.GONE
        }
    }

    /**
     * The default is "", so a missing extra is treated as a regular order. "1" selects points mode
     * everywhere else in the class.
     */
    private val form: String by lazy {
        bundle.getString("form", "")
    }

    /**
     * The list is serialized to JSON as "goodslist" for quote and pay requests. integralPay reads
     * only the first item's goods_id, so points mode needs a non-empty list.
     */
    private val payGoodsListEntity: List<PayGoodsListEntity> by lazy {
        bundle.getSerializable("payGoodsListEntity") as List<PayGoodsListEntity>
    }



    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        createOrder()
        // Error code 3 marks the return from a WeChat payment. Setting "err_code" to null first
        // makes the jump happen once. Points orders open the completed screen with form "4" and
        // regular orders with "3", the same mapping mHandler uses for Alipay.
        if (SaveManageHandle.getErroCode() == 3) { //支付回调
            SaveManager.getInstance().setObject("err_code", null)
            val bundle = Bundle()
            bundle.putString("form", if (form == "1") "4" else "3")
            myStartActivity(PaymentCompletedActivity::class.java, bundle)
        }
    }

    /**
     * Holds the last successful quote. It is lateinit, so reading it before the first success
     * throws; onViewClicked checks isInitialized before using it.
     */
    private lateinit var createOrderEntity: CreateOrderEntity

    /**
     * 立即生成订单
     */
    private fun createOrder() {
        // The two branches differ only in URL and in the address parameter name: "address_id" for
        // points and "addressId" for regular orders. Both store and render the quote on code "200"
        // and otherwise toast the server message. DialogCallback is given a loading dialog for the
        // request.
        if (form == "1") { //积分确认订单
            OkGo.post<LzyResponse<CreateOrderEntity>>(Url.INTEGRAL_CREATE_ORDER)
                .params("token", token)
                .params("coupon_id", couponId)
                .params("address_id", addressId)
                .params("goodslist", GsonUtils.toJson(payGoodsListEntity))
                .execute(object : DialogCallback<LzyResponse<CreateOrderEntity>>(
                    LoadingDialogUtils.createLoadingDialog(_activity)
                ) {
                    override fun onSuccess(response: Response<LzyResponse<CreateOrderEntity>>) {
                        if (response.body().code == "200") {
                            createOrderEntity = response.body().data
                            setData(createOrderEntity)
                        } else {
                            showToast(response.body().msg)
                        }
                    }

                })
        } else {
            OkGo.post<LzyResponse<CreateOrderEntity>>(Url.CREATE_ORDER)
                .params("token", token)
                .params("coupon_id", couponId)
                .params("addressId", addressId)
                .params("goodslist", GsonUtils.toJson(payGoodsListEntity))
                .execute(object : DialogCallback<LzyResponse<CreateOrderEntity>>(
                    LoadingDialogUtils.createLoadingDialog(
                        _activity
                    )
                ) {
                    override fun onSuccess(response: Response<LzyResponse<CreateOrderEntity>>) {
                        if (response.body().code == "200") {
                            createOrderEntity = response.body().data
                            setData(createOrderEntity)
                        } else {
                            showToast(response.body().msg)
                        }
                    }

                })
        }
    }

    /**
     * type is "wechat" or "alipay" from the pay method dialog. The order is priced with the
     * current addressId, couponId and remarks text. On WeChat success the result is not handled
     * here; completion is picked up later in onResume.
     */
    fun pay(type: String) {
        OkGo.post<LzyResponse<String>>(Url.PAY)
            .tag(this)
            .params("token", token)
            .params("goodslist", GsonUtils.toJson(payGoodsListEntity))
            .params("address_id", addressId)
            .params("type", type)
            .params("coupon_id", couponId)
            .params("remarks", "${etRemarks.text}")
            .execute(object : DialogCallback<LzyResponse<String>>(
                LoadingDialogUtils.createLoadingDialog(_activity)
            ) {
                override fun onSuccess(response: Response<LzyResponse<String>>) {
                    if (response.body().code == "200") {
                        if (type == "wechat") {
                            // data arrives as a string. For WeChat it is JSON that maps field by
                            // field onto PayReq. api must already exist, which is why onWX calls
                            // regToWx before pay.
                            val entity: WxPayEntity = GsonUtils.fromJson(response.body().data, WxPayEntity::class.java)
                            val req = PayReq()
                            req.appId = entity.appid
                            req.partnerId = entity.partnerid //商家id
                            req.prepayId = entity.prepayid //预支付订单
                            req.packageValue = entity.`package`
                            req.nonceStr = entity.noncestr //随机码
                            req.timeStamp = entity.timestamp
                            req.sign = entity.sign
                            api.sendReq(req)
                        } else {
                            // Any type other than "wechat" treats data as an Alipay order string.
                            alPay(response.body().data)
                        }
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
    }

    /**
     * 积分支付
     */
    fun integralPay(type: String) {
        // type is "" for a pure points exchange, "wechat" or "alipay" when the item also has a
        // cash part. Only the first item's goods_id, the address and the type are sent, with no
        // coupon or remarks.
        OkGo.post<LzyResponse<String>>(Url.INTEGRAL_PAY)
            .tag(this)
            .params("token", token)
            .params("type", type)
            .params("address_id", addressId)
            .params("goods_id", payGoodsListEntity[0].goods_id)
            .execute(object : DialogCallback<LzyResponse<String>>(
                LoadingDialogUtils.createLoadingDialog(_activity)
            ) {
                override fun onSuccess(response: Response<LzyResponse<String>>) {
                    if (response.body().code == "200") {
                        if (type == "wechat") {
                            val entity: WxPayEntity = GsonUtils.fromJson(response.body().data, WxPayEntity::class.java)
                            val req = PayReq()
                            req.appId = entity.appid
                            req.partnerId = entity.partnerid //商家id
                            req.prepayId = entity.prepayid //预支付订单
                            req.packageValue = entity.`package`
                            req.nonceStr = entity.noncestr //随机码
                            req.timeStamp = entity.timestamp
                            req.sign = entity.sign
                            api.sendReq(req)
                            // These returns stop the direct jump below for external payments,
                            // whose results arrive through onResume or mHandler instead.
                            return
                        } else if (type == "alipay") {
                            alPay(response.body().data)
                            return
                        }
                        // Reached for type "", for example an item priced only in points. The
                        // server message is shown, this screen is closed, and the completed screen
                        // opens with form "4".
                        showToast(response.body().msg)
                        finish()
                        val bundle = Bundle()
                        bundle.putString("form", "4")
                        myStartActivity(PaymentCompletedActivity::class.java, bundle)
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
    }

    /**
     * The message "what" that tags Alipay results so handleMessage can tell them apart.
     */
    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the result map that alPay posts from PayTask.payV2.
                val payResult = PayResult(msg.obj as Map<String?, String>)
                when (payResult.resultStatus) {
                    "9000" -> {
                        val bundle = Bundle()
                        if (form == "1") {
                            bundle.putString("form", "4")
                        } else {
                            bundle.putString("form", "3")
                        }
                        myStartActivity(PaymentCompletedActivity::class.java, bundle)
                    }
                    else -> showToast(payResult.memo)
                }
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result is handed to
     * mHandler so that starting activities and showing toasts happen on the main thread.
     */
    fun alPay(orderInfo: String) {
        val runnable = Runnable {
            val payTask = PayTask(_activity)
            val result: Map<String, String> = payTask.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * 设置数据
     */
    @SuppressLint("SetTextI18n")
    private fun setData(createOrderEntity: CreateOrderEntity) {
        // In points mode the price line shows only points when all_price is empty, e.g. score
        // "100" gives "100积分". Otherwise it shows both, e.g. "¥20+100积分". A regular order shows
        // pay_price, e.g. "应付合计：¥58".
        if (form == "1") {
            if (TextUtils.isEmpty(createOrderEntity.all_price)) {
                tvPayPoints.text = "${createOrderEntity.score}积分"
            } else {
                tvPayPoints.text =
                    "¥${createOrderEntity.all_price}+${createOrderEntity.score}积分"
            }
        } else {
            tvPayPoints.text = "应付合计：¥${createOrderEntity.pay_price}"
        }
        // A null address shows the placeholder view and leaves addressId as it was. Otherwise the
        // quote's address id is copied into addressId, so the next quote and the payment use it.
        val address = createOrderEntity.address
        if (address == null) {
            icNoAddress.visibility = View.VISIBLE
            icAddress.visibility = View.GONE
        } else {
            addressId = "${address.id}"
            icNoAddress.visibility = View.GONE
            icAddress.visibility = View.VISIBLE
            tvName.text = address.name
            tvPhone.text = address.tel
            tvAddress.text = "${address.address}${address.locationaddress}"
        }

        if (form != "1") {
            // The hint is written only while couponId is empty, so a re-quote after a coupon was
            // chosen keeps the coupon name shown on the bar.
            if (TextUtils.isEmpty(couponId)) {
                if (createOrderEntity.coupon.isEmpty()) {
                    stbCoupon.setRightText("暂无可用")
                } else {
                    stbCoupon.setRightText("选择优惠券")
                }
            }
        }


        val goods: List<CreateOrderEntity.Good> = createOrderEntity.goods
        // Each quote replaces the layout manager and adapter with new ones built from a copy of
        // the goods list.
        recyclerView.layoutManager = LinearLayoutManager(_activity)
        val adapter = ViewGoodsAdapter(goods.toMutableList())
        recyclerView.adapter = adapter
        if (form == "1") {
            adapter.setPriceVis(true)
        }
        // The summary rows show server strings as they are, e.g. coupon_price "5" displays "-¥5".
        otv1.setTitle("商品总额", "#666666", "¥${createOrderEntity.all_price}", "#666666")
        otv2.setTitle("运费", "#666666", "+¥${createOrderEntity.all_freight}", "#666666")
        otv3.setTitle("优惠券", "#666666", "-¥${createOrderEntity.coupon_price}", "#666666")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Shows the current remarks length against 50, e.g. 12 characters gives "12/50".
        etSize.text = "${etRemarks.length()}/50"
    }

    @OnClick(R.id.fl_address, R.id.stb_coupon, R.id.tv_submit)
    fun onViewClicked(view: View) {
        val bundle = Bundle()
        when (view.id) {
            R.id.fl_address -> { //收货地址
                bundle.putInt("form", 1)
                myStartActivityForResult(AddressListActivity::class.java, bundle, 1002)
            }
            R.id.stb_coupon -> { //优惠券
                bundle.putString("form", "1")
                // createOrderEntity is lateinit: until a quote has loaded, the coupon bar and the
                // points submit do nothing.
                if (!::createOrderEntity.isInitialized) return
                val coupon = createOrderEntity.coupon
                bundle.putSerializable("coupon", coupon as Serializable)
                myStartActivityForResult(MyCouponActivity::class.java, bundle, 1003)
            }
            R.id.tv_submit -> {
                if (form == "1") {
                    if (!::createOrderEntity.isInitialized) return
                    // A points item with no cash price only needs a confirmation, and
                    // integralPay("") then completes the exchange. Otherwise the user chooses
                    // WeChat or Alipay for the cash part.
                    if (TextUtils.isEmpty(createOrderEntity.all_price)) {
                        MaterialDialog(_activity, MaterialDialog.DEFAULT_BEHAVIOR)
                            .message(text = "是够确定兑换该商品？")
                            .positiveButton { integralPay("") }
                            .negativeButton { }
                            .show()
                    } else {
                        val selectPayMethodDialog = SelectPayMethodDialog(this)
                        selectPayMethodDialog.show()
                        selectPayMethodDialog.setCallBack(object : PayCallBack {
                            override fun onWX() {
                                // regToWx must run before the pay call, because the WeChat success
                                // path calls api.sendReq.
                                regToWx()
                                integralPay("wechat")
                            }

                            override fun onZFB() {
                                integralPay("alipay")
                            }

                        })
                    }
                } else {
                    // Regular orders always go through the pay method dialog, and the choice is
                    // passed to pay.
                    val selectPayMethodDialog = SelectPayMethodDialog(this)
                    selectPayMethodDialog.show()
                    selectPayMethodDialog.setCallBack(object : PayCallBack {
                        override fun onWX() {
                            regToWx()
                            pay("wechat")
                        }

                        override fun onZFB() {
                            pay("alipay")
                        }
                    })
                }



            }
        }
    }

    /**
     * A bottom sheet coupon picker built from the current quote's coupons. toMutableList copies
     * the list but not its items, so the check flags are set on the quote's own coupon objects. It
     * reads createOrderEntity directly, so it needs a loaded quote.
     */
    private fun couponDialog() {
        val dialog = BottomSheetDialog(this, R.style.dialog)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null)
        dialog.setContentView(dialogView)
        dialog.show()
        val recyclerView: RecyclerView = dialogView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val couponList: MutableList<MyCouponEntity> = createOrderEntity.coupon.toMutableList() //优惠券
        val couponAdapter = CouponAdapter(couponList)
        recyclerView.adapter = couponAdapter
        // Only one coupon is checked at a time: all are cleared, then the tapped one is set.
        couponAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_select -> {
                    for (i in couponList.indices) {
                        couponList[i].check = false
                    }
                    couponList[position].check = true
                    couponId = "${couponList[position].id}"
                    couponAdapter.notifyDataSetChanged()
                }
            }
        }
        dialogView.findViewById<AppCompatImageView>(R.id.iv_finish).setOnClickListener {
            dialog.dismiss()
        }
        // Confirm closes the sheet, then re-quotes and shows the name for the checked coupon.
        // Since the select handler keeps at most one checked, this issues at most one request.
        dialogView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                for (i in couponList.indices) {
                    if (couponList[i].check) {
                        createOrder()
                        stbCoupon.setRightText(couponList[i].name)
                    }
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data, for example when the picker was left with back, changes nothing. resultCode
        // is not checked.
        if (data == null) {
            return
        }
        if (requestCode == 1002) { //地址
            // The address view is updated at once. The quote itself is refreshed in onResume,
            // which runs after this callback and uses the new addressId.
            val address = data.getSerializableExtra("address") as AddressEntity
            icNoAddress.visibility = View.GONE
            icAddress.visibility = View.VISIBLE
            addressId = "${address.id}"
            tvName.text = address.name
            tvPhone.text = address.tel
            tvAddress.text = "${address.address}${address.locationaddress}"
        } else if (requestCode == 1003) { //优惠券
            // Only couponId and the bar text change here. The discounted totals arrive with the
            // re-quote in onResume.
            val myCouponEntity: MyCouponEntity = data.getSerializableExtra("coupon") as MyCouponEntity
            couponId = "${myCouponEntity.id}"
            stbCoupon.setRightText(myCouponEntity.name)
        }
    }

    // IWXAPI 是第三方app和微信通信的openapi接口
    lateinit var api: IWXAPI

    //初始化微信支付
    private fun regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID")
        //建议动态监听微信启动广播进行注册到微信
        registerReceiver(object : BroadcastReceiver() {
            // Registers the app again each time the WeChat refresh broadcast arrives.
            override fun onReceive(context: Context?, intent: Intent?) { // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }
}
