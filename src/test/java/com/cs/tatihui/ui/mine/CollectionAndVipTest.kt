/*
 * Covers the VIP card, its renewal and the favourites screen. settlement taps the open button on a
 * card screen and checks that the started intent carries price 199.00 and the expected form: "1"
 * for a new card, "2" for a renewal. It then builds SettlementActivity from that intent. The
 * favourites test seeds the stub's "collections" table through collect. The state decides which
 * tab an item lands in: 1 and 3 under goods, 2 under news. The test then checks each tab's rows,
 * where each row leads, and that cancelling removes the row from both the list and the table.
 */
package com.cs.tatihui.ui.mine

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.FindEntity
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.find.*
import com.cs.tatihui.ui.home.DeviceDetailsActivity
import com.cs.tatihui.ui.mine.fragment.*
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.*

/** J26 VIP card, renewal and settlement; J27 favourites. */
class CollectionAndVipTest : AppTest() {

    // Returns the settlement screen as a controller, already run through setup().
    private fun settlement(from: Activity, form: String) = nextStarted(from.also { tap(it.findViewById(R.id.tv_open)) })!!.let {
        assertEquals(listOf("199.00", form), listOf("price", "form").map { k -> it.getBundleExtra("data")!!.getString(k) })
        Robolectric.buildActivity(SettlementActivity::class.java, it).setup()
    }

    @Test
    fun cardShowsThePriceAndItsPaymentStaysUnpaid() {
        loggedIn()
        val card = launch(VipCardActivity::class.java)
        waitUntil { text(card, R.id.tv_cost) == "¥ 199.00/年" }
        val pay = settlement(card, "1").get()
        assertEquals("¥ 199.00", text(pay, R.id.tv_price))
        tap(pay.findViewById(R.id.cb_select_wx))
        tap(pay.findViewById(R.id.tv_pay))
        waitUntil { ShadowLog.getLogs().any { it.msg.startsWith("sendReq") } } // handed to WeChat, which is not here
        tap(pay.findViewById(R.id.cb_select_ali))
        tap(pay.findViewById(R.id.tv_pay))
        waitUntil { ShadowToast.shownToastCount() == 1 } // Alipay's answer: unpaid, its memo shown
        // Neither payment attempt leaves the settlement screen or starts another.
        assertNull(nextStarted(pay))
        assertFalse(pay.isFinishing)
    }

    @Test
    fun renewalShowsTheCardAndPaysWithForm2() {
        loggedIn()
        // Gives the seeded user a card number and expiry for the renewal screen to show.
        server.db().getAsJsonArray("users")[0].asJsonObject.apply { addProperty("cardnum", "VIP01"); addProperty("outtime", "2030-01-01") }
        val renew = launch(VipRenewActivity::class.java)
        waitUntil { text(renew, R.id.tv_card_id) == "VIP01" }
        assertEquals(listOf("有效期:2030-01-01", "¥ 199.00/年"), listOf(R.id.tv_time, R.id.tv_cost).map { text(renew, it) })
        settlement(renew, "2")
    }

    // Ids count up from 1 following the table's size, and target is stored as a string.
    private fun collect(state: String, target: Int) = server.db().getAsJsonArray("collections").add(JsonObject().apply {
        addProperty("id", server.db().getAsJsonArray("collections").size() + 1); addProperty("user_id", 1)
        addProperty("state", state); addProperty("target", "$target")
    })

    // Only the first text of each row, which is its title.
    private fun rows(rv: RecyclerView) = rowViews(rv).map { texts(it)[0] }

    @Test
    fun listsGoodsAndNewsOpensEachAndUncollects() {
        loggedIn()
        // Adds three rows for target 1 with states 1, 3 and 2, and one row for target 2 with state
        // 2.
        collect("1", 1); collect("3", 1); collect("2", 1); collect("2", 2)
        val favs = launch(MyCollectionActivity::class.java)
        val goods = favs.supportFragmentManager.fragments.filterIsInstance<GoodsFragment>().single().recyclerView
        waitUntil { rows(goods) == listOf("Used forklift", "Red apples") }
        for ((i, cls) in listOf(DeviceDetailsActivity::class, ProductDetailsActivity::class).withIndex()) {
            val next = nextStarted(favs.also { goods.getChildAt(i).performClick() })!!
            // Both goods rows open their details screens with id "1", one DeviceDetailsActivity
            // and one ProductDetailsActivity.
            assertEquals(listOf(cls.java.name, "1"), listOf(next.component!!.className, next.getBundleExtra("data")!!.getString("id")))
        }
        goods.getChildAt(1).findViewById<TextView>(R.id.tv_cancel).performClick()
        waitUntil { rows(goods) == listOf("Used forklift") }
        // Cancelling the second goods row deletes the state-1 row, leaving states 3, 2 and 2.
        assertEquals(listOf("3", "2", "2"), server.db().getAsJsonArray("collections").map { it.asJsonObject["state"].asString })

        ((favs.findViewById<ViewGroup>(R.id.commonTabLayout).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        // The second tab, tapped just above, holds the news page showing both state-2 rows.
        val news = favs.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single().recyclerView
        waitUntil { rows(news) == listOf("Video 1-2", "Story 1-1") }
        for ((i, cls) in listOf(VideoDetailsActivity::class, TextDetailsActivity::class).withIndex()) {
            val next = nextStarted(favs.also { news.getChildAt(i).performClick() })!!
            assertEquals(cls.java.name, next.component!!.className)
            // The content handed over is the collected item, and its title matches the row tapped.
            assertEquals(rows(news)[i], (next.getBundleExtra("data")!!.getSerializable("content") as FindEntity).title)
        }
        news.getChildAt(1).findViewById<TextView>(R.id.tv_cancel).performClick()
        waitUntil { rows(news) == listOf("Video 1-2") }
        // Four rows minus two cancels leaves two.
        assertEquals(2, server.db().getAsJsonArray("collections").size())
    }
}
