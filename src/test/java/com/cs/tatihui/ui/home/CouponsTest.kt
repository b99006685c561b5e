/*
 * Tests the coupon centre and the user's coupons. The coupon centre lists coupons and claims them
 * into the server's "claims" array, and claim() seeds such rows ahead of time. Coupon details are
 * read from the bundle a row passes on. My coupons is used two ways: as a list that sends the user
 * shopping, and as the order screen's picker, started for request code 1003, which returns the
 * chosen coupon.
 */
package com.cs.tatihui.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.MyCouponEntity
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.ui.mine.CouponDetailsActivity
import com.cs.tatihui.ui.mine.MyCouponActivity
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.cs.tatihui.view.SettingBar
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J14 coupon centre, J15 my coupons. */
class CouponsTest : AppTest() {

    private fun centre(): GetCouponsActivity =
        launch(GetCouponsActivity::class.java, Bundle().apply { putString("name", "Coupons") })

    /** The rows of the screen's list, laid out. */
    private fun rows(a: Activity): List<View> = rowViews(a.findViewById(R.id.recyclerView))

    private fun get(a: Activity, i: Int) = rows(a)[i].findViewById<TextView>(R.id.tv_get)

    private fun claims() = server.db().getAsJsonArray("claims")

    private fun claim(couponId: Int) = claims().add(JsonObject().apply {
        // Ids come from the current array size, so seeded claims get ids 1, 2 and so on.
        addProperty("id", claims().size() + 1); addProperty("user_id", 1); addProperty("coupon_id", couponId); addProperty("used", 0)
    })

    @Test
    fun listsClaimsAndShowsACoupon() {
        loggedIn()
        val a = centre()
        waitUntil { rows(a).size == 3 }
        assertEquals("Coupons", a.findViewById<TextView>(R.id.head_title).text.toString())
        // An unclaimed coupon shows its full remaining share, 100%.
        assertTrue(texts(rows(a)[0]).containsAll(listOf("10 off 99", "10.00", "满99.00元可用", "剩余", "100%", "立即领取")))

        get(a, 0).performClick()
        // Claiming turns the button label to 已领取 and adds one claim row for coupon 1.
        waitUntil { get(a, 0).text == "已领取" }
        assertEquals(1, claims().size())
        assertEquals(1, claims()[0].asJsonObject["coupon_id"].asInt)
        // The remaining share drops to 99% after one claim.
        assertTrue(texts(rows(a)[0]).contains("99%"))
        // The second coupon stays claimable, so a claim marks only its own row.
        assertEquals("立即领取", get(a, 1).text.toString())

        rows(a)[0].findViewById<View>(R.id.tv_rule).performClick()
        val next = nextStarted(a)!!
        assertEquals(CouponDetailsActivity::class.java.name, next.component!!.className)
        // Coupon details are built only from the bundle the rule link passed on.
        val d = launch(CouponDetailsActivity::class.java, next.getBundleExtra("data"))
        assertEquals("¥10.00", d.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("满99.00元可用", d.findViewById<TextView>(R.id.tv_price1).text.toString())
        // The validity range is split across two lines here, unlike in the my-coupons row.
        assertEquals("2024-01-01\n-2099-12-31", d.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals("All goods", d.findViewById<TextView>(R.id.tv_class).text.toString())
    }

    @Test
    fun aCouponWithNoneLeftIsNotClaimed() {
        loggedIn()
        val a = centre()
        waitUntil { rows(a).size == 3 }
        get(a, 2).performClick()
        // The wait ends when two dialogs have been shown and the latest one is closed again.
        waitUntil { ShadowDialog.getShownDialogs().size == 2 && !ShadowDialog.getLatestDialog().isShowing }
        // The third coupon has none left, so no claim is stored and the button keeps its claimable
        // label.
        assertEquals(0, claims().size())
        assertEquals("立即领取", get(a, 2).text.toString())
    }

    @Test
    fun aRowOnceClaimedReadsClaimableForAnUnclaimedCoupon() {
        loggedIn()
        claim(1)
        val a = centre()
        waitUntil { rows(a).size == 3 }
        assertEquals("已领取", get(a, 0).text.toString())
        // Coupon 1 is removed from the server, so the refreshed list moves the unclaimed 5 off 30
        // into row 0.
        server.db().getAsJsonArray("coupons").remove(0)
        a.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        waitUntil { rows(a).size == 2 }
        assertTrue(texts(rows(a)[0]).contains("5 off 30"))
        // Row 0 must not keep the claimed label it had before the refresh.
        assertEquals("立即领取", get(a, 0).text.toString())
    }

    @Test
    fun myCouponsListAndThePickerReturnsTheChosenOneToTheOrder() {
        loggedIn()
        claim(1)
        val mine = launch(MyCouponActivity::class.java)
        waitUntil { rows(mine).size == 1 }
        // Here the validity range is shown on one line.
        assertTrue(texts(rows(mine)[0]).containsAll(listOf("10 off 99", "10.00", "满99.00元可用", "2024-01-01-2099-12-31")))

        val goods = arrayListOf(PayGoodsListEntity("12", "1", "121"))
        // The order screen is started with one goods entry, so it can ask for a coupon.
        val intent = Intent(mine, ConfirmOrderActivity::class.java).putExtra("data", Bundle().apply { putSerializable("payGoodsListEntity", goods) })
        val order = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup()
        val bar = order.get().findViewById<SettingBar>(R.id.stb_coupon)
        waitUntil { bar.rightText == "选择优惠券" }
        bar.performClick()
        val pick = shadowOf(order.get()).nextStartedActivityForResult
        // The picker is started for request code 1003 with form "1", which puts it in picking
        // mode.
        assertEquals(1003, pick.requestCode)
        assertEquals("1", pick.intent.getBundleExtra("data")!!.getString("form"))
        val picker = Robolectric.buildActivity(MyCouponActivity::class.java, pick.intent).setup().get()
        rows(picker)[0].performClick()
        assertTrue(picker.isFinishing)
        // A tapped row closes the picker and returns code 1003 with the coupon as a serializable
        // extra.
        assertEquals(1003, shadowOf(picker).resultCode)
        val chosen = shadowOf(picker).resultIntent
        assertEquals("10 off 99", (chosen.getSerializableExtra("coupon") as MyCouponEntity).name)

        // The result is delivered between pause and resume, as it would be when the order screen
        // comes back to the front.
        order.pause()
        shadowOf(order.get()).receiveResult(pick.intent, 1003, chosen)
        order.resume()
        assertEquals("10 off 99", bar.rightText.toString())
        // The coupon's 10.00 shows as a discount in the order's total section.
        waitUntil { texts(order.get().findViewById(R.id.otv3)).contains("-¥10.00") }
    }

    /**
     * Opened without form "1", my coupons treats a row tap as nothing to return.
     */
    @Test
    fun outsideThePickerATapPicksNothingAndGoUseOpensShopping() {
        loggedIn()
        claim(1)
        val mine = launch(MyCouponActivity::class.java)
        waitUntil { rows(mine).size == 1 }
        rows(mine)[0].performClick()
        assertFalse(mine.isFinishing)
        assertNull(shadowOf(mine).resultIntent)
        rows(mine)[0].findViewById<View>(R.id.tv_go_use).performClick()
        val next = nextStarted(mine)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Go-use opens the main screen at tab index 1.
        assertEquals(1, next.getBundleExtra("data")!!.getInt("index"))
    }
}
