/*
 * Shows a pageable list of orders filtered by one state code, loading pages from the order
 * endpoint and reloading whenever the fragment resumes. Tapping an item opens its details. Each
 * row's buttons start a return, cancel after a confirmation dialog, confirm receipt, open details
 * for payment, or open the invoice screen, and a successful cancel or confirm reloads the list.
 * pay asks the server for a signed payload and hands it either to the WeChat SDK or to alPay.
 * alPay runs the Alipay task on a worker thread and posts the result map to mHandler, which acts
 * on it on the main thread.
 */
package com.cs.tatihui.ui.order.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.afollestad.materialdialogs.MaterialDialog
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.R
import com.cs.tatihui.entity.OrderEntity
import com.cs.tatihui.entity.PayResult
import com.cs.tatihui.entity.WxPayEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import com.cs.tatihui.ui.order.InvoiceActivity
import com.cs.tatihui.ui.order.OrderDetailsActivity
import com.cs.tatihui.ui.order.ReturnAfterActivity
import com.cs.tatihui.ui.order.adapter.OrderAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.base.BaseRefreshFragment
import com.wc.mylibrary.utils.LoadingDialogUtils

import java.io.Serializable

class OrderFragment : BaseRefreshFragment<OrderEntity, OrderAdapter>,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.refresh)
    lateinit var refresh: SmartRefreshLayout
    /**
     * Order state filter, sent as the "state" parameter of every page request; stays 0 when the
     * no-argument constructor is used.
     */
    private var type = 0
    /**
     * Used here only as the second argument to OrderAdapter.
     */
    private var form = 0
    /**
     * Message.what value that links the message posted by alPay to the branch in mHandler;
     * messages with any other what are ignored.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Assigned only inside regToWx, so reading it before regToWx has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: IWXAPI

    constructor() {}
    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, form: Int) {
        this.type = type
        this.form = form
    }

    override fun getLayout(): Any {
        return R.layout.fragment_orders
    }

    override fun getRecycle(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshView(): SmartRefreshLayout {
        return refresh
    }

    /**
     * The adapter wraps the base class's shared list, so rows appended by onRequestSuccess show up
     * in it. LIMMIT is both the load-more page size and the "pagenum" value sent in getData.
     */
    override fun init(savedInstanceState: Bundle?) {
        adapter = OrderAdapter(list, form)
        initRecycleView()
        adapter.onItemClickListener = this
        adapter.onItemChildClickListener = this
        addRefresh()
        addLoadMore(LIMMIT)
    }

    /**
     * Reloads on every resume, so order states changed on a detail or payment screen show up when
     * the user comes back.
     */
    override fun onResume() {
        super.onResume()
        this.refresh()
    }

    /**
     * PAGENUM and LIMMIT come from the base class and select the page. Only the string code "200"
     * passes data to onRequestSuccess; any other code just shows the server message.
     */
    override fun getData() {
        OkGo.post<LzyResponse<List<OrderEntity>>>(Url.MY_ORDER)
            .tag(this)
            .params("token", getToken())
            .params("state", type)
            .params("page", PAGENUM)
            .params("pagenum", LIMMIT)
            .execute(object : JsonCallback<LzyResponse<List<OrderEntity>>>() {
                override fun onSuccess(response: Response<LzyResponse<List<OrderEntity>>>?) {
                    if (response!!.body().code == "200") {
                        onRequestSuccess(response.body().data)
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter?.getItem(position) as OrderEntity
        val bundle = Bundle()
        bundle.putString("order_id", entity.id)
        // state arrives as a string; toInt throws NumberFormatException if it is not numeric.
        bundle.putInt("type", entity.state.toInt())
        myStartActivity(OrderDetailsActivity::class.java, bundle)
    }


    /**
     * Dispatches on the id of the tapped child view; ids not matched here do nothing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val entity = adapter!!.getItem(position) as OrderEntity
        when (view!!.id) {
            R.id.tv_return -> {
                val bundle = Bundle()
                // The cast is checked only at runtime, so goodslist must be a Serializable list
                // for the bundle to be built.
                bundle.putSerializable("goodsList", entity.goodslist as Serializable)
                myStartActivity(ReturnAfterActivity::class.java, bundle)
            }
            // The request is sent only from the positive button; the negative button just closes
            // the dialog.
            R.id.tv_cancel ->
                MaterialDialog(_activity).message(text = "是否取消该订单？")
                    .negativeButton {

                    }
                    .positiveButton {
                        OkGo.post<SimpleResponse>(Url.CANCEL_ORDER)
                            .tag(this)
                            .params("token", getToken())
                            .params("id", entity.id)
                            .execute(object :
                                DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                                override fun onSuccess(response: Response<SimpleResponse>?) {
                                    if (response!!.body().code == "200") {
                                        showToast(response.body().msg)
                                        // Reloads the list, so an order whose state changed drops
                                        // out of this filtered tab.
                                        refresh()
                                    } else {
                                        showToast(response.body().msg)
                                    }
                                }
                            })
                    }.show()

            // Unlike cancel, confirm is sent at once, with no confirmation dialog.
            R.id.tv_confirm ->

                OkGo.post<SimpleResponse>(Url.CONFIRM_ORDER)
                    .tag(this)
                    .params("token", getToken())
                    .params("id", entity.id)
                    .execute(object :
                        DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                        override fun onSuccess(response: Response<SimpleResponse>?) {
                            if (response!!.body().code == "200") {
                                showToast(response.body().msg)
                                refresh()
                            } else {
                                showToast(response.body().msg)
                            }
                        }
                    })
            // The pay button does not call pay; it opens the same details screen as a row tap.
            R.id.tv_pay -> {
                val bundle = Bundle()
                bundle.putString("order_id", entity.id)
                bundle.putInt("type", entity.state.toInt())
                myStartActivity(OrderDetailsActivity::class.java, bundle)
            }
            R.id.tv_invoice -> myStartActivity(InvoiceActivity::class.java, null)
        }

    }

    // type 支付类型 wechat微信，其他为支付宝
    fun pay(type: String, id: String) {
        // On success, data is a string. For "wechat" it is JSON parsed into WxPayEntity; for any
        // other type it is passed unchanged to alPay as the order info.
        OkGo.post<LzyResponse<String>>(Url.NOWPAY)
            .tag(this)
            .params("token", getToken())
            .params("order_id", id)
            .params("type", type)
            .execute(object : DialogCallback<LzyResponse<String>>(LoadingDialogUtils.createLoadingDialog(_activity)) {
                override fun onSuccess(response: Response<LzyResponse<String>>?) {
                    if (response!!.body().code == "200") {
                        if (type == "wechat") {
                            val entity: WxPayEntity =
                                GsonUtils.fromJson<WxPayEntity>(response.body().data, WxPayEntity::class.java)
                            val req =
                                PayReq()

                            // The server's signed fields are copied one by one into the WeChat
                            // request; any mismatch would break the signature check.
                            req.appId = entity.appid
                            req.partnerId = entity.partnerid
                            req.prepayId = entity.prepayid
                            req.packageValue = entity.`package`
                            req.nonceStr = entity.noncestr
                            req.timeStamp = entity.timestamp
                            req.sign = entity.sign
                            // Must come before sendReq because api is assigned only in regToWx.
                            regToWx()
                            api.sendReq(req)
                        } else {
                            alPay(response.body().data)
                        }
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
    }

    fun alPay(orderInfo: String) {
        // payV2 blocks until the payment flow ends, so the result is posted back through mHandler
        // rather than handled on this worker thread.
        val payRunnable = Runnable {
            val alipay =
                PayTask(_activity)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val result: PayResult =
                    PayResult(msg.obj as Map<String?, String>)
                val resultStatus = result.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus == "9000") {
                    // 返回app支付成功页面
                    myStartActivity(
                        PaymentCompletedActivity::class.java,
                        null
                    )
                } else {
                    // 支付失败，提示原因
                    showToast(result.memo)
                }
            }
        }
    }

    /**
     * Creates a fresh api instance on each call and registers the app. It also registers a
     * receiver that registers the app again whenever the refresh broadcast arrives.
     */
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        context?.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID")
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }
}
