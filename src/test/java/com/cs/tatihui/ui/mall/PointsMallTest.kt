/*
 * Exercises the points mall against the stub server: the mall's score, class tabs and per-class
 * goods lists, and the details page. That page's exchange button leads to ConfirmOrderActivity in
 * points mode (form "1"). Results are checked in the stub's "porders" and "users" tables. redeem
 * walks from a goods id to the order screen, and submitAndConfirm taps submit and then the confirm
 * dialog's positive button. Points-only goods are paid from the score and end on
 * PaymentCompletedActivity. Goods with a cash part go through the payment dialog, and the order
 * stays unpaid.
 */
package com.cs.tatihui.ui.mall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.login.LoginActivity
import com.cs.tatihui.ui.mall.ftagment.PointsMallFragment
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J17 points mall. */
class PointsMallTest : AppTest() {

    /**
     * The first seeded user; the tests read and change its "score".
     */
    private fun user() = server.db().getAsJsonArray("users")[0].asJsonObject

    private fun porders() = server.db().getAsJsonArray("porders")

    /** The texts of each row of [rv], laid out. */
    private fun rows(rv: RecyclerView) = rowViews(rv).map { texts(it) }

    /**
     * Reads the adapter only after laidOut. The cast fails the test if the page is not a
     * PointsMallFragment.
     */
    private fun fragment(pager: ViewPager, i: Int) = (laidOut(pager).adapter as FragmentPagerAdapter).getItem(i) as PointsMallFragment

    private fun mall() = launch(PointsMallActivity::class.java, Bundle().apply { putString("name", "Points mall") })

    /** The goods' details page, then its exchange button: the points order screen. */
    private fun redeem(id: String): ConfirmOrderActivity {
        val details = launch(PointsMallDetailsActivity::class.java, Bundle().apply { putString("id", id) })
        // The title is filled in once the details reply arrives. Tapping exchange before then
        // starts nothing, as loggedOutExchangeOpensLogin shows.
        waitUntil { text(details, R.id.tv_title).isNotEmpty() }
        details.findViewById<View>(R.id.tv_exchange).performClick()
        val next = nextStarted(details)!!
        assertEquals(ConfirmOrderActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getBundleExtra("data")!!.getString("form"))
        // The order screen is launched with the same data bundle the details page put on its
        // intent.
        return launch(ConfirmOrderActivity::class.java, next.getBundleExtra("data"))
    }

    private fun submitAndConfirm(order: ConfirmOrderActivity) {
        // The submit tap must leave a MaterialDialog as the latest dialog, otherwise the cast on
        // the next line fails.
        order.findViewById<View>(R.id.tv_submit).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun showsScoreAndClassGoodsRedeemsForPointsAndListsTheRecord() {
        loggedIn()
        val mall = mall()
        val pager = mall.findViewById<ViewPager>(R.id.ViewPager)
        // Both the score and the pager's adapter must be in place before the tabs and pages are
        // read.
        waitUntil { text(mall, R.id.tv_score) == "500" && pager.adapter != null }
        assertEquals("Points mall", text(mall, R.id.head_title))
        val tabs = mall.findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        assertEquals(listOf("Daily goods", "Digital"), (0..1).map { tabs.getTitleView(it).text.toString() })
        val first = fragment(pager, 0)
        waitUntil { rows(first.recyclerView).size == 2 }
        // Points-only goods show just the points price. Goods with a cash part show it as
        // ¥price+points.
        assertEquals(listOf(listOf("Canvas tote bag", "100积分"), listOf("Thermos cup", "¥9.90+200积分")), rows(first.recyclerView))
        (tabs.getTitleView(1).parent as View).performClick()
        assertEquals(1, pager.currentItem)
        val second = fragment(pager, 1)
        waitUntil { rows(second.recyclerView).size == 1 }
        assertEquals(listOf(listOf("Power bank", "1000积分")), rows(second.recyclerView))

        // Tapping the first goods row opens its details page with the goods id in "data".
        laidOut(first.recyclerView).getChildAt(0).performClick()
        val toDetails = nextStarted(mall)!!
        assertEquals(PointsMallDetailsActivity::class.java.name, toDetails.component!!.className)
        val order = redeem(toDetails.getBundleExtra("data")!!.getString("id")!!)
        waitUntil { text(order, R.id.tv_pay_points) == "100积分" }
        assertEquals("Zhang San", text(order, R.id.tv_name))
        // The coupon and remarks rows are hidden on a points order.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.stb_coupon, R.id.ll_remarks).map { order.findViewById<View>(it).visibility })
        submitAndConfirm(order)
        waitUntil { order.isFinishing }
        val p = porders()[0].asJsonObject
        // The points order for goods 1 is stored with state "2" and paytype "points".
        assertEquals(listOf<Any>(1, "2", "points"), listOf<Any>(p["goods_id"].asInt, p["state"].asString, p["paytype"].asString))
        // 500 points minus the 100-point price leaves 400.
        assertEquals(400, user()["score"].asInt)
        val toDone = nextStarted(order)!!
        assertEquals(PaymentCompletedActivity::class.java.name, toDone.component!!.className)
        val done = launch(PaymentCompletedActivity::class.java, toDone.getBundleExtra("data"))
        assertEquals(listOf("兑换成功", "礼品马上发出，请注意查收"), texts(done.findViewById<View>(R.id.tv_title).parent as View))
        // The completion page shows its exchange texts and hides the completed button.
        assertEquals(View.GONE, done.findViewById<View>(R.id.tv_completed).visibility)

        mall.findViewById<View>(R.id.tv_recording).performClick()
        assertEquals(ExchangeRecordActivity::class.java.name, nextStarted(mall)!!.component!!.className)
        val rv = launch(ExchangeRecordActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows(rv).size == 1 }
        assertEquals("Canvas tote bag", rows(rv)[0].first())
        // The record row ends with the fixed prefix followed by the order's addtime.
        assertEquals("支付于" + p["addtime"].asString, rows(rv)[0].last())
    }

    @Test
    fun tooFewPointsAreRefused() {
        loggedIn()
        // 50 points is less than the 100-point price of goods 1.
        user().addProperty("score", 50)
        val order = redeem("1")
        waitUntil { text(order, R.id.tv_pay_points) == "100积分" }
        submitAndConfirm(order)
        // After confirming, the latest dialog must be one that is not the MaterialDialog and has
        // closed, meaning the request came back.
        waitUntil { ShadowDialog.getLatestDialog().let { it !is MaterialDialog && !it.isShowing } }
        // The refusal leaves no order and the score still at 50.
        assertEquals(0, porders().size())
        assertEquals(50, user()["score"].asInt)
        assertFalse(order.isFinishing)
        assertNull(nextStarted(order))
    }

    @Test
    fun aCashPartGoesThroughPaymentAndStaysUnpaid() {
        loggedIn()
        val order = redeem("2")
        waitUntil { text(order, R.id.tv_pay_points) == "¥9.90+200积分" }
        order.findViewById<View>(R.id.tv_submit).performClick()
        // The cash part opens a payment dialog, and choosing WeChat there creates the order.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_pay_wx).performClick()
        waitUntil { porders().size() == 1 && !ShadowDialog.getLatestDialog().isShowing }
        val p = porders()[0].asJsonObject
        // State "1" with paytype "wechat": the order exists but is unpaid, and the 500 points are
        // untouched.
        assertEquals(listOf("1", "wechat"), listOf(p["state"].asString, p["paytype"].asString))
        assertEquals(500, user()["score"].asInt)
        assertFalse(order.isFinishing)
        assertNull(nextStarted(order))
    }

    @Test
    fun loggedOutExchangeOpensLogin() {
        val details = synchronized(server) { // the stub server answers under this lock: the tap comes before the details
            launch(PointsMallDetailsActivity::class.java, Bundle().apply { putString("id", "3") }).also { it.findViewById<View>(R.id.tv_exchange).performClick() }
        }
        // The tap came before the details loaded, so nothing was started.
        assertNull(nextStarted(details))
        waitUntil { text(details, R.id.tv_score) == "1000积分" }
        // This test never calls loggedIn(), so once the details have loaded the exchange tap leads
        // to LoginActivity.
        details.findViewById<View>(R.id.tv_exchange).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(details)!!.component!!.className)
    }

    @Test
    fun aClassLoadsItsNextPage() {
        // Adds 11 goods to class 1, which with its 2 seeded goods makes 13.
        for (i in 1..11) server.db().getAsJsonArray("pgoods").add(JsonObject().apply {
            addProperty("id", 100 + i); addProperty("class_id", "1"); addProperty("title", "Extra $i"); addProperty("integral", "10")
            addProperty("price", ""); addProperty("image", ""); addProperty("content", ""); addProperty("addtime", "")
        })
        val pager = mall().findViewById<ViewPager>(R.id.ViewPager)
        waitUntil { pager.adapter != null }
        val first = fragment(pager, 0)
        // The first load shows 10 rows; loading more brings in the other 3.
        waitUntil { rows(first.recyclerView).size == 10 }
        first.refresh.autoLoadMore()
        waitUntil { rows(first.recyclerView).size == 13 }
        // The last added goods ends the list.
        assertEquals(listOf("Extra 11", "10积分"), rows(first.recyclerView).last())
    }
}
