/*
 * Runs the payment step: it shows the price passed in the extras and lets the user pick WeChat or
 * Alipay. It then posts to Url.VIP_PAY for an order string and hands that to the chosen SDK.
 * WeChat orders go through the IWXAPI created in init. Alipay runs PayTask on a worker thread and
 * posts its result map back through mHandler. A "9000" Alipay status, or a saved error code of 3
 * found in onResume, opens PaymentCompletedActivity with the same "form" extra this screen
 * received. The WeChat refresh receiver registered in init is unregistered in onDestroy.
 */
package com.cs.tatihui.ui.mine

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.cs.tatihui.R
import com.cs.tatihui.entity.PayResult
import com.cs.tatihui.entity.WxPayEntity
import com.cs.tatihui.net.Url
import com.cs.tatihui.net.okgo.JsonCallback
import com.cs.tatihui.net.okgo.LzyResponse
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wc.mylibrary.base.BaseActivity
import com.wc.mylibrary.utils.SaveManageHandle
import com.wc.mylibrary.utils.SaveManager

import kotterknife.bindView

class SettlementActivity :BaseActivity(){
    /**
     * Created in regToWx, which init calls; both pay and the receiver use it, so they rely on init
     * having run first.
     */
    private lateinit var api :IWXAPI
    @BindView(R.id.ic_head)
    lateinit var icHead: RelativeLayout

    private val tvPrice: TextView by bindView(R.id.tv_price)
    private val cbSelectWx :CheckBox by bindView(R.id.cb_select_wx)
    private val cbSelectAli :CheckBox by bindView(R.id.cb_select_ali)
    private val tvPay : TextView by bindView(R.id.tv_pay)
    /**
     * Stays empty until a checkbox is tapped. It is sent as the "type" param and compared with
     * "wechat" to pick the SDK path, so any other value, empty included, takes the Alipay branch.
     */
    private var payType = ""
    /**授权支付****************************************/
    private val SDK_PAY_FLAG = 1
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String>)

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultStatus: String? = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        var mBundle = Bundle()
                        mBundle.putString("form",getBundle().getString("form"))
                        myStartActivity(PaymentCompletedActivity::class.java,mBundle)
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast(payResult.getMemo())
                    }
                }
                else -> {}
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Checked each time the screen returns to the foreground. The stored code is cleared
        // before navigating, so a later resume does not open the completion screen again.
        if (SaveManageHandle.getErroCode() ==3){
            SaveManager.getInstance().setObject("err_code",null)
            var mBundle = Bundle()
            mBundle.putString("form",getBundle().getString("form"))
            myStartActivity(PaymentCompletedActivity::class.java,mBundle)
        }
    }

    override fun getLayout(): Any {
        return R.layout.activity_settlement
    }

    override fun init(savedInstanceState: Bundle?) {
        setTopMargin(icHead)
        // Shows the raw "price" extra after the currency sign, so price "30" displays as ¥ 30.
        tvPrice.text = "¥ "+getBundle().getString("price")
        regToWx()
    }

    @OnClick(R.id.tv_pay,R.id.cb_select_wx,R.id.cb_select_ali)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_pay->{
                pay()
            }
            // The two checkboxes are separate views, so each tap sets both of them by hand to keep
            // exactly one checked.
            R.id.cb_select_wx ->{
                cbSelectAli.isChecked = false
                cbSelectWx.isChecked = true
                payType = "wechat"
            }
            R.id.cb_select_ali ->{
                cbSelectAli.isChecked = true
                cbSelectWx.isChecked = false
                payType = "alipay"
            }
        }
    }
    private fun pay(){
        OkGo.post<LzyResponse<String>>(Url.VIP_PAY)
            .tag(this)
            .params("token", getToken())
            .params("type",payType)
            .execute(object : JsonCallback<LzyResponse<String>>() {
                override fun onSuccess(response: Response<LzyResponse<String>>) {
                    // The order comes back as a string in data. For wechat it is parsed as a JSON
                    // object of WeChat fields; otherwise it is passed unchanged to payV2 as the
                    // order info.
                    if (response.body().code == "200") {
                        if (payType =="wechat"){
                            var entity = GsonUtils.fromJson(response.body().data,WxPayEntity::class.java)
                            var req = PayReq()
                            req.appId  = entity.appid
                            req.partnerId = entity.partnerid
                            req.prepayId = entity.prepayid
                            req.packageValue = entity.`package`
                            req.nonceStr = entity.noncestr
                            req.timeStamp = entity.timestamp
                            req.sign = entity.sign
                            // The boolean returned by sendReq is not checked, and no WeChat result
                            // is handled in this callback. The onResume error-code check is the
                            // only follow-up in this class.
                            api.sendReq(req)
                        }else{
                            alPay(response.body().data)
                        }

                    } else {
                        showToast(response.body().msg)
                    }
                }
            })
    }
  fun alPay(orderInfo:String){
      val payRunnable = Runnable {
          val alipay = PayTask(_activity)
          // payV2 blocks until the Alipay flow ends, which is why it runs on payThread. Passing
          // true asks the SDK to show its loading view.
          val result: Map<String, String> = alipay.payV2(orderInfo, true)
          val msg = Message()
          msg.what = SDK_PAY_FLAG
          msg.obj = result
          mHandler.sendMessage(msg)
      }
      // 必须异步调用
      @SuppressLint("SuspiciousIndentation")
      val payThread = Thread(payRunnable)
      payThread.start()
  }
    private fun regToWx() {
        // The same app id string is used to create the API and in both registerApp calls, so all
        // three must change together.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        //将该app注册到微信
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WX_APP_ID")
            }
        }.also { wxReceiver = it }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))

    }

    /**
     * This initialiser runs at construction, before init calls regToWx, so the receiver assigned
     * there is not overwritten.
     */
    private var wxReceiver: BroadcastReceiver? = null

    override fun onDestroy() {
        // The null-safe call means an activity destroyed before init registered the receiver skips
        // unregistering instead of throwing.
        wxReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

}
