/*
 * Checks the confirm-order screen on the cash path: the quote, picking an address and a coupon,
 * remarks, and submitting with either pay method, each of which places an unpaid order. open
 * builds the screen with one goods entry, the way the cart sends it. pick runs the picker the
 * screen started, hands its result back and pauses and resumes the screen around that. submit taps
 * submit and then a pay button. The second test checks that a refused quote and a missing address
 * each place no order.
 */
package com.cs.tatihui.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.ui.mine.AddressListActivity
import com.cs.tatihui.ui.mine.MyCouponActivity
import com.cs.tatihui.view.SettingBar
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J19 confirm order, cash path. */
class ConfirmOrderTest : AppTest() {

    /** Confirm order for [goods], opened as the cart opens it. */
    private fun open(goods: PayGoodsListEntity): ActivityController<ConfirmOrderActivity> {
        loggedIn()
        // The goods go in as a serializable ArrayList under "payGoodsListEntity", inside the
        // "data" bundle.
        val data = Bundle().apply { putSerializable("payGoodsListEntity", arrayListOf(goods)) }
        return Robolectric.buildActivity(ConfirmOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java).putExtra("data", data)).setup()
    }

    /** Runs the picker the screen started, taps its row [row], hands its result back and resumes the screen. */
    private fun pick(ctl: ActivityController<ConfirmOrderActivity>, cls: Class<out Activity>, row: Int): Intent {
        val started = nextStarted(ctl.get())!!
        assertEquals(cls.name, started.component!!.className)
        // The screen is paused while the picker runs and resumed after the result, matching the
        // order Android delivers them, so work done on resume sees the picked value.
        ctl.pause()
        val picker = Robolectric.buildActivity(cls, started).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The row only exists once the picker's list has loaded.
        waitUntil { laidOut(list).childCount > row }
        list.getChildAt(row).performClick()
        // The result code and intent the row tap set on the picker are handed to the confirm
        // screen as if the picker had finished.
        shadowOf(ctl.get()).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ctl.resume()
        settle()
        return started
    }

    private fun orders() = server.db().getAsJsonArray("orders").map { it.asJsonObject }

    /** Submits and chooses the pay method [button] in SelectPayMethodDialog. */
    private fun submit(ctl: ActivityController<ConfirmOrderActivity>, button: Int) {
        tap(ctl.get().findViewById(R.id.tv_submit))
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        settle()
    }

    @Test
    fun quotesPicksAddressAndCouponTakesRemarksAndBothPayMethodsLeaveItUnpaid() {
        // A second, non-default address; the seed's default address belongs to Zhang San.
        server.db().getAsJsonArray("addresses").add(JsonParser.parseString(
            """{"id":2,"user_id":1,"name":"Li Si","tel":"13900000000","address":"Beijing ","locationaddress":"2 Main St","ifdefault":"0"}"""))
        // An unused claim of coupon 2 by user 1, which the coupon picker lists.
        server.db().getAsJsonArray("claims").add(JsonParser.parseString("""{"id":1,"user_id":1,"coupon_id":2,"used":0}"""))
        val ctl = open(PayGoodsListEntity("1", "4", "11"))
        val confirm = ctl.get()
        // The total 47.60 is goods 39.60 plus freight 8.00 minus coupon 0.00, as the bottom rows
        // checked below show.
        waitUntil { text(confirm, R.id.tv_pay_points) == "应付合计：¥47.60" }
        assertEquals("Zhang San", text(confirm, R.id.tv_name))
        assertEquals("选择优惠券", confirm.findViewById<SettingBar>(R.id.stb_coupon).rightText.toString())
        assertEquals(listOf("商品总额", "¥39.60", "运费", "+¥8.00", "优惠券", "-¥0.00"), texts(confirm.findViewById(R.id.ll_bottom)))

        tap(confirm.findViewById(R.id.fl_address))
        // The address picker gets "form" 1 in its data, and its second row is Li Si.
        assertEquals(1, pick(ctl, AddressListActivity::class.java, 1).getBundleExtra("data")!!.getInt("form"))
        assertEquals("Li Si", text(confirm, R.id.tv_name))
        // The address line joins address and locationaddress directly: "Beijing " + "2 Main St".
        assertEquals("Beijing 2 Main St", text(confirm, R.id.tv_address))

        tap(confirm.findViewById(R.id.stb_coupon))
        pick(ctl, MyCouponActivity::class.java, 0)
        // The "5 off 30" coupon applies because 39.60 is over 30, taking 5.00 off 47.60 to give
        // 42.60.
        waitUntil { text(confirm, R.id.tv_pay_points) == "应付合计：¥42.60" }
        assertEquals("5 off 30", confirm.findViewById<SettingBar>(R.id.stb_coupon).rightText.toString())
        // The coupon pick must not reset the address picked before it.
        assertEquals("Li Si", text(confirm, R.id.tv_name))

        confirm.findViewById<TextView>(R.id.et_remarks).text = "Leave at the door"
        // The counter shows remark length over a 50 limit: "Leave at the door" is 17 characters.
        assertEquals("17/50", text(confirm, R.id.et_size))
        ShadowToast.reset()
        submit(ctl, R.id.tv_pay_zfb)
        val order = orders().last()
        // The order is stored unpaid (state 1) with the remark, address 2 and the discounted
        // 42.60.
        assertEquals(listOf("1", "Leave at the door", "2", "42.60"), listOf("state", "remarks", "address_id", "paynum").map { order[it].asString })
        // Submitting marks the coupon claim as used.
        assertEquals(1, server.db().getAsJsonArray("claims")[0].asJsonObject["used"].asInt)
        waitUntil { ShadowToast.shownToastCount() == 1 } // the billing stand-in's unpaid answer
        assertNull(nextStarted(confirm))

        server.db().getAsJsonArray("claims")[0].asJsonObject.addProperty("used", 0) // freed, as cancelling the first order does
        submit(ctl, R.id.tv_pay_wx)
        // The second order is also left at state 1.
        assertEquals(listOf("1", "1"), orders().drop(1).map { it["state"].asString })
        // Resuming after the pay attempt must neither open a completion page nor close the screen.
        ctl.pause().resume()
        settle()
        assertNull(nextStarted(confirm))
        assertFalse(confirm.isFinishing)
    }

    @Test
    fun refusedQuoteOrPayPlacesNoOrder() {
        val below = open(PayGoodsListEntity("1", "1", "12")).get() // family pack: risenum 2
        settle()
        // A refused quote leaves the total blank, and the coupon row then opens nothing.
        assertEquals("", text(below, R.id.tv_pay_points))
        tap(below.findViewById(R.id.stb_coupon))
        assertNull(nextStarted(below))

        // With the seed address removed, the screen shows its no-address view and submitting is
        // refused.
        server.db().getAsJsonArray("addresses").remove(0)
        val ctl = open(PayGoodsListEntity("1", "1", "11"))
        settle()
        assertEquals(View.VISIBLE, ctl.get().findViewById<View>(R.id.ic_no_address).visibility)
        ShadowToast.reset()
        submit(ctl, R.id.tv_pay_zfb)
        // Only the seed's one order remains, and a single toast tells why.
        assertEquals(1, orders().size)
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(nextStarted(ctl.get()))
    }
}
