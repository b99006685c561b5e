/*
 * Feeds payment answers straight to the app's handlers and checks which completion page each
 * screen opens. wechatAnswers launches WXPayEntryActivity and calls onResp with an error code.
 * alipayAnswers sends a result map as message 1 to the screen's private mHandler. completion
 * checks that the next start is PaymentCompletedActivity with the expected "form", then builds it.
 * Order screens give form "3", a points order form "4" and VIP settlement form "1".
 */
package com.cs.tatihui.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import com.cs.tatihui.ui.mine.SettlementActivity
import com.cs.tatihui.ui.mine.VipRenewActivity
import com.cs.tatihui.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** J22 pay answers: the billing stand-ins answer unpaid; a paid answer is made here only. */
class PaymentTest : AppTest() {

    private fun data(vararg kv: Pair<String, Any>) = Bundle().apply {
        // Strings are put as strings and anything else as Serializable; a value that is neither
        // throws ClassCastException.
        for ((k, v) in kv) if (v is String) putString(k, v) else putSerializable(k, v as java.io.Serializable)
    }

    private fun confirm(form: String, goods: PayGoodsListEntity) = Robolectric.buildActivity(ConfirmOrderActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
            .putExtra("data", data("form" to form, "payGoodsListEntity" to arrayListOf(goods)))).setup()

    /** WeChat's answer handed to WXPayEntryActivity, as the WeChat SDK hands it on. */
    private fun wechatAnswers(code: Int) {
        val entry = launch(WXPayEntryActivity::class.java)
        entry.onResp(PayResp().apply { errCode = code })
        // The entry screen closes after any answer, paid or not.
        assertTrue(entry.isFinishing)
    }

    /** An Alipay result map handed to the handler the screen reads PayTask's answer with. */
    private fun alipayAnswers(screen: Activity, vararg kv: Pair<String, String>) {
        // mHandler is private, so reflection reads it. getDeclaredField only searches the screen's
        // own class, not its superclasses.
        val handler = screen.javaClass.getDeclaredField("mHandler").apply { isAccessible = true }.get(screen) as Handler
        // Message what 1 carries the answer map as its obj.
        handler.sendMessage(Message.obtain(handler, 1, mapOf(*kv)))
        waitUntil { true }
    }

    /** The completion page [screen] opened, checked to carry [form]. */
    private fun completion(screen: Activity, form: String): PaymentCompletedActivity {
        val next = nextStarted(screen)!!
        assertEquals(PaymentCompletedActivity::class.java.name, next.component!!.className)
        assertEquals(form, next.getBundleExtra("data")!!.getString("form"))
        return Robolectric.buildActivity(PaymentCompletedActivity::class.java, next).setup().get()
    }

    private fun title(page: Activity) = page.findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun wechatAnswerOpensTheCompletionPageOnlyWhenPaid() {
        loggedIn()
        val ctl = confirm("", PayGoodsListEntity("1", "1", "11"))
        settle()
        ctl.pause()
        // The confirm screen is paused while the answer goes to the entry screen, then resumed; a
        // cancel answer opens nothing.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        ctl.resume()
        settle()
        assertNull(nextStarted(ctl.get()))

        ctl.pause()
        wechatAnswers(BaseResp.ErrCode.ERR_OK)
        ctl.resume()
        // A paid answer makes the resumed screen open completion with form "3", and the stored
        // error code reads 0.
        val page = completion(ctl.get(), "3")
        assertEquals(0, SaveManageHandle.getErroCode())
        assertEquals("支付成功", title(page))
        tap(page.findViewById(R.id.tv_completed))
        assertTrue(page.isFinishing)
        // Tapping completed closes both the completion page and the confirm screen.
        assertTrue(ctl.get().isFinishing)

        wechatAnswers(BaseResp.ErrCode.ERR_OK)
        val details = launch(OrderDetailsActivity::class.java, data("order_id" to "1"))
        // A paid answer given before details is launched is still acted on once details starts.
        completion(details, "3")
        assertTrue(details.isFinishing)
    }

    @Test
    fun alipayPaidMapOpensTheCompletionPageOfEachForm() {
        loggedIn()
        val details = launch(OrderDetailsActivity::class.java, data("order_id" to "1"))
        // A status other than 9000 opens nothing and leaves details open; 9000 opens completion
        // form "3" and finishes details.
        alipayAnswers(details, "resultStatus" to "6001", "memo" to "cancelled")
        assertNull(nextStarted(details))
        assertFalse(details.isFinishing)
        alipayAnswers(details, "resultStatus" to "9000")
        assertEquals("支付成功", title(completion(details, "3")))
        assertTrue(details.isFinishing)

        // A confirm screen opened with form "1" yields completion form "4", titled "兑换成功", with
        // the completed button hidden.
        val points = confirm("1", PayGoodsListEntity("2", "1", "")).get()
        settle()
        alipayAnswers(points, "resultStatus" to "9000")
        val page = completion(points, "4")
        assertEquals("兑换成功", title(page))
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_completed).visibility)

        // VIP settlement with form "1" opens completion form "1"; that page's back button leads to
        // VipRenewActivity.
        val vip = launch(SettlementActivity::class.java, data("form" to "1", "price" to "199.00"))
        alipayAnswers(vip, "resultStatus" to "9000")
        val renewed = completion(vip, "1")
        tap(renewed.findViewById(R.id.head_back))
        assertEquals(VipRenewActivity::class.java.name, nextStarted(renewed)!!.component!!.className)
        assertTrue(vip.isFinishing)
    }
}
