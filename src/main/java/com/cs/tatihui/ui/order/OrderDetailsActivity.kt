/*
 * Shows one order's details, fetched from the server by the "order_id" in the launch bundle, and
 * lets the user pay, confirm receipt, ask for a return or read a service note. init starts
 * getData, whose success fills the views through setDetails and keeps the entity for the return
 * action. Paying goes through a method dialog into pay, which asks the server for payment data.
 * That data goes either to the WeChat API, set up beforehand by regToWx, or to alPay, whose
 * background result comes back through mHandler. Both an Alipay status of "9000" and a stored
 * error code of 3 seen in onResume open PaymentCompletedActivity with "form" set to "3" and close
 * this screen.
 */
package com.cs.tatihui.ui.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.cs.tatihui.R
import com.cs.tatihui.dialog.DescriptionDialog
import com.cs.tatihui.dialog.SelectPayMethodDialog
import com.cs.tatihui.entity.DescEntity
import com.cs.tatihui.entity.OrderDetailsEntity
import com.cs.tatihui.entity.PayResult
import com.cs.tatihui.entity.WxPayEntity
import com.cs.tatihui.interfaces.PayCallBack
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.DialogCallback
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.cs.tatihui.net.okgo.SimpleResponse
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import com.cs.tatihui.ui.order.adapter.LogAdapter
import com.cs.tatihui.ui.order.adapter.OrderItemAdapter
import com.cs.tatihui.view.OrderItemView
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

class OrderDetailsActivity : BaseActivity() {
    /**
     * Created only by regToWx, which the WeChat choice calls before pay, so the WeChat branch of
     * pay's callback finds it set.
     */
    lateinit var api: IWXAPI
    /**
     * Null until getData succeeds; the return action reads its goods list.
     */
    private var orderDetailsEntity:OrderDetailsEntity? = null
    /**
     * Each of these views is found by id lazily, on first access, through kotterknife's bindView.
     */
    private val headTitle: AppCompatTextView by bindView(R.id.head_title)
    private val tvReturn: TextView by bindView(R.id.tv_return)
    private val tvConfirm: TextView by bindView(R.id.tv_confirm)
    private val ivDesc: AppCompatImageView by bindView(R.id.iv_desc)
    private val tvPay: TextView by bindView(R.id.tv_pay)
    private val llBottom: LinearLayout by bindView(R.id.ll_bottom)
    private val tvRight: AppCompatImageView by bindView(R.id.tv_right)
    private val rvLog: RecyclerView by bindView(R.id.rv_log)
    private val tvName: TextView by bindView(R.id.tv_name)
    private val tvPhone: TextView by bindView(R.id.tv_phone)
    private val tvAddress: TextView by bindView(R.id.tv_address)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val tvRemarks: TextView by bindView(R.id.tv_remarks)
    private val otvShipping: OrderItemView by bindView(R.id.otv_shipping)
    private val otvCoupon: OrderItemView by bindView(R.id.otv_coupon)
    private val otvPaid: OrderItemView by bindView(R.id.otv_paid)
    private val otvTotal: OrderItemView by bindView(R.id.otv_total)
    private val rlTop: RelativeLayout by bindView(R.id.rl_top)


    /**
     * Runs on every return to this screen. When the stored code reads 3, "err_code" is cleared
     * first so the completion screen opens only once, and then this activity closes.
     */
    override fun onResume() {
        super.onResume()
        if (SaveManageHandle.getErroCode() == 3){
            SaveManager.getInstance().setObject("err_code",null)
            val bundle = Bundle()
            bundle.putString("form","3")
            myStartActivity(PaymentCompletedActivity::class.java,bundle)
            finish()
        }
    }

    override fun getLayout(): Any {
        return R.layout.activity_order_details
    }

    /**
     * Loads the order as soon as the screen is set up; nothing order-specific is filled in until
     * that request succeeds.
     */
    override fun init(savedInstanceState: Bundle?) {
        headTitle.text = "订单详情"
        setTopMargin(rlTop)
        getData()
    }

    /**
     * Posts the token and the bundle's "order_id" while a loading dialog is shown. A body code of
     * "200" fills the screen; any other code only shows the server message and leaves the views as
     * they are.
     */
    fun getData(){
        OkGo.post<LzyResponse<OrderDetailsEntity>>(Url.ORDER_DETAILS)
                .tag(this)
                .params("token",getToken())
                .params("order_id",getBundle().getString("order_id"))
                .execute(object :DialogCallback<LzyResponse<OrderDetailsEntity>>(LoadingDialogUtils.createLoadingDialog(_activity)){
                    override fun onSuccess(response: Response<LzyResponse<OrderDetailsEntity>>?) {
                        if (response!!.body().code == "200"){
                            setDetails(response.body().data)
                        }else{
                            showToast(response.body().msg)
                        }
                    }
                })
    }

    /**
     * Address fields are filled only when the order carries an address, and then the right arrow
     * icon is hidden; without one, those views keep their layout values.
     */
    fun setDetails(orderDetailsEntity: OrderDetailsEntity) {
       this.orderDetailsEntity = orderDetailsEntity
        if (orderDetailsEntity.address != null){
            tvName.text = orderDetailsEntity.address.name
            tvPhone.text = orderDetailsEntity.address.tel
            tvRight.visibility = View.GONE
            tvAddress.text = orderDetailsEntity.address.address + orderDetailsEntity.address.locationaddress
        }
        tvRemarks.text = orderDetailsEntity.remarks
        // Each row gets a label and a price with a sign prefix, so a goodsallprice of "100" reads
        // "¥100", an allfreight of "5" reads "+¥5" and a coupon_price of "10" reads "-¥10". Only
        // the paid row gets a colored value and the extra style.
        otvTotal.setTitle("商品总额","","¥" + orderDetailsEntity.goodsallprice,"#333333")
        otvShipping.setTitle("运费","","+¥" + orderDetailsEntity.allfreight,"#333333")
        otvCoupon.setTitle("优惠券","","-¥" + orderDetailsEntity.coupon_price,"#333333")
        otvPaid.setTitle("实付","#333333","¥" + orderDetailsEntity.paynum,"#FF5437")
        otvPaid.setStyle()
        rvLog.layoutManager = LinearLayoutManager(_activity)
        // The order number is inserted at index 0 as a log entry, so it is listed above the
        // server's log entries.
        orderDetailsEntity.log.add(0,OrderDetailsEntity.Log("订单编号",0,orderDetailsEntity.out_trade_no,0))
        rvLog.adapter = LogAdapter(orderDetailsEntity.log)
        recyclerView.layoutManager = LinearLayoutManager(_activity)
        recyclerView.adapter = OrderItemAdapter(orderDetailsEntity.goodslist)
        // The launch "type" picks the actions. A value of 1 shows the pay button, and 3 shows the
        // bottom bar and the description icon. Any other value changes neither.
        if (getBundle().getInt("type") == 1){
            tvPay.visibility = View.VISIBLE
        }else if (getBundle().getInt("type") == 3){
            llBottom.visibility = View.VISIBLE
            ivDesc.visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.tv_pay,R.id.iv_desc,R.id.tv_confirm,R.id.tv_return)
    fun onViewClicked(view: View?) {
        when (view?.id) {
            // The dialog is shown before its callback is set; the callback picks the "type" string
            // sent to pay.
            R.id.tv_pay ->{
                val payMethodDialog = SelectPayMethodDialog(_activity)
                payMethodDialog.show()
                payMethodDialog.setCallBack(object : PayCallBack {
                    override fun onWX() {
                        // regToWx must run first, because pay's WeChat branch sends through api.
                        regToWx()
                        pay("wechat")
                    }

                    override fun onZFB() {
                        pay("alipay")
                    }
                })
            }
            R.id.tv_return ->{
                // Passes the loaded goods list, under "goodsList", to the return screen.
                bundle.putSerializable("goodsList",orderDetailsEntity?.goodslist as Serializable)
                myStartActivity(ReturnAfterActivity::class.java,bundle)
            }
            R.id.tv_confirm ->{
                // Sends the order id under the key "id" rather than "order_id". On "200" the
                // message shows and the screen closes; otherwise it stays open and shows the
                // message.
                OkGo.post<SimpleResponse>(Url.CONFIRM_ORDER)
                        .tag(this)
                        .params("token",getToken())
                        .params("id",getBundle().getString("order_id"))
                        .execute(object : DialogCallback<SimpleResponse>(LoadingDialogUtils.createLoadingDialog(_activity)){
                    override fun onSuccess(response: Response<SimpleResponse>?) {
                        if (response!!.body().code == "200"){
                            showToast(response.body().msg)
                            finish()
                        }else{
                            showToast(response.body().msg)
                        }
                    }
                })
            }
            R.id.iv_desc ->{
                // Fetches the site text named "serviceexplain" without a loading dialog. A code
                // other than "200" shows nothing at all.
                OkGo.post<LzyResponse<DescEntity>>(Url.GET_SITE)
                    .tag(this)
                    .params("sitename","serviceexplain")
                    .execute(object :JsonCallback<LzyResponse<DescEntity>>(){
                        override fun onSuccess(response: Response<LzyResponse<DescEntity>>?) {
                            if (response!!.body().code == "200"){
                                //显示弹窗
                                val descDialog = DescriptionDialog(_activity)
                                descDialog.show()
                                descDialog.setContent(response.body().data.value)
                            }
                        }
                    })
            }
        }
    }

    /**
     * type is "wechat" or "alipay". On "200" for WeChat, the data string is JSON that is parsed
     * into WxPayEntity and copied field by field into a PayReq, which is sent to the WeChat app.
     * For any other type, the string goes to alPay unchanged as the Alipay order info.
     */
    fun pay(type:String){
        OkGo.post<LzyResponse<String>>(Url.NOWPAY)
            .tag(this)
            .params("token",getToken())
            .params("order_id",getBundle().getString("order_id"))
            .params("type",type)
            .execute(object :DialogCallback<LzyResponse<String>>(LoadingDialogUtils.createLoadingDialog(_activity)){
                override fun onSuccess(response: Response<LzyResponse<String>>?) {
                    if (response!!.body().code == "200"){
                        if (type == "wechat"){
                            val wxPayEntity = GsonUtils.fromJson(response.body().data, WxPayEntity::class.java)
                            val req = PayReq()
                            req.appId = wxPayEntity.appid
                            req.partnerId = wxPayEntity.partnerid
                            req.prepayId = wxPayEntity.prepayid
                            req.packageValue = wxPayEntity.`package`
                            req.nonceStr = wxPayEntity.noncestr
                            req.timeStamp = wxPayEntity.timestamp
                            req.sign = wxPayEntity.sign
                            api.sendReq(req)
                        }else{
                            alPay(response.body().data)
                        }
                    }else{
                        showToast(response.body().msg)
                    }
                }
            })
    }

    /**
     * Tags Alipay results posted to mHandler; messages with any other code are ignored there.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity, the
     * main thread, so its handler can update views and start activities.
     */
    private val mHandler = object :Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                SDK_PAY_FLAG ->{
                    // The map from payV2 is wrapped in PayResult. Only a status of "9000" opens
                    // the completion screen; any other status shows the memo as a toast.
                    val map = msg.obj as Map<String?,String>
                    val result = PayResult(map)
                    val resultStatus = result.getResultStatus()
                    when (resultStatus) {
                        "9000" -> {
                            val bundle = Bundle()
                            bundle.putString("form","3")
                            myStartActivity(PaymentCompletedActivity::class.java,bundle)
                            finish()
                        }
                        else -> {
                            showToast(result.getMemo())
                        }
                    }
                }
            }
        }
    }

    fun alPay(orderInfo:String){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is sent back to mHandler instead of touching views here.
        val runnable = Runnable {
            val alipay = PayTask(_activity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(runnable)
        payThread.start()
    }
    private fun regToWx() {
        val APP_ID = "YOUR_WX_APP_ID"
        // Each call creates a new api and registers the app id. The receiver registers it again
        // whenever the WeChat refresh broadcast arrives.
        api = WXAPIFactory.createWXAPI(_activity, APP_ID, true)
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                api.registerApp(APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }
}
