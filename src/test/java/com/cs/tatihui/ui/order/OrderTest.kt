/*
 * Checks the order list tabs and the order details screen. seedOrders adds deep copies of the
 * seed's order 1 as order 2 in state "1" and order 3 in state "4". tab moves the pager to a page,
 * waits for its fragment to resume and returns that page's rows. state reads one order's state
 * from the server. Each row action is checked by the intent it starts, or by the server state and
 * the tab contents afterwards. details opens OrderDetailsActivity for an order id and type.
 */
package com.cs.tatihui.ui.order

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.adapter.PageAdapter
import com.cs.tatihui.entity.OrderEntity
import com.cs.tatihui.ui.order.fragment.OrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J20 orders, J21 order details. */
class OrderTest : AppTest() {

    /** The seed's order 1 (shipped) and copies of it: 2 unpaid, 3 completed. */
    private fun seedOrders() {
        loggedIn()
        val orders = server.db().getAsJsonArray("orders")
        for ((id, state) in listOf(2 to "1", 3 to "4"))
            // deepCopy keeps the copies from sharing the seed's JSON object, so changing one
            // order's state leaves the others alone.
            orders.add(orders[0].asJsonObject.deepCopy().apply { addProperty("id", id); addProperty("state", state) })
    }

    /**
     * first throws if no order has the given id.
     */
    private fun state(id: Int) = server.db().getAsJsonArray("orders").map { it.asJsonObject }.first { it["id"].asInt == id }["state"].asString

    /** Swipes to [tab] and returns its rows once loaded. */
    private fun tab(orders: OrderActivity, tab: Int): List<View> {
        orders.mViewPager.currentItem = tab
        // Moving the pager must also move the tab strip to the same index.
        assertEquals(tab, orders.commonTabLayout.currentTab)
        val page = (orders.mViewPager.adapter as PageAdapter<*>).getItem(tab) as OrderFragment
        // A page loads its list once its fragment resumes, so the test waits for that before
        // reading rows.
        waitUntil { page.isResumed }
        settle()
        return rowViews(page.recyclerView)
    }

    private fun status(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.tv_status).text.toString() }

    private fun details(id: String, type: Int) = launch(OrderDetailsActivity::class.java, Bundle().apply { putString("order_id", id); putInt("type", type) })

    @Test
    fun tabsListByStateAndRowsPayAgainCancelReturnConfirmAndInvoice() {
        seedOrders()
        val orders = launch(OrderActivity::class.java)
        settle()
        // Tab 0 lists all three orders, id 3 first and id 1 last.
        assertEquals(listOf("已完成", "待支付", "待收货"), status(tab(orders, 0)))
        assertTrue(tab(orders, 2).isEmpty())

        val unpaid = tab(orders, 1).single()
        unpaid.findViewById<View>(R.id.tv_pay).performClick()
        val pay = nextStarted(orders)!!
        assertEquals(OrderDetailsActivity::class.java.name, pay.component!!.className)
        // Paying again opens details with order_id "2" and type 1 in "data".
        assertEquals(listOf("2", "1"), pay.getBundleExtra("data")!!.run { listOf(getString("order_id"), getInt("type").toString()) })
        unpaid.findViewById<View>(R.id.tv_cancel).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        settle()
        // Cancelling sets state "-1", and the unpaid tab then lists nothing.
        assertEquals("-1", state(2))
        assertTrue(tab(orders, 1).isEmpty())

        val shipped = tab(orders, 3).single()
        shipped.findViewById<View>(R.id.tv_return).performClick()
        val back = nextStarted(orders)!!
        assertEquals(ReturnAfterActivity::class.java.name, back.component!!.className)
        // Return passes the row's goods under "goodsList"; the seed order holds the single line
        // "Red apples".
        assertEquals("Red apples", (back.getBundleExtra("data")!!.getSerializable("goodsList") as List<*>).map { (it as OrderEntity.Goodslist).name }.single())
        shipped.findViewById<View>(R.id.tv_confirm).performClick()
        settle()
        // Confirming receipt moves order 1 to state "4", off tab 3.
        assertEquals("4", state(1))
        assertTrue(tab(orders, 3).isEmpty())

        val done = tab(orders, 4)
        // Tab 4 now holds order 3 and the just-confirmed order 1.
        assertEquals(listOf("已完成", "已完成"), status(done))
        done[0].findViewById<View>(R.id.tv_invoice).performClick()
        assertEquals(InvoiceActivity::class.java.name, nextStarted(orders)!!.component!!.className)
        // nextStarted only yields the intent, so the invoice screen is launched on its own to
        // check its fields.
        val invoice = launch(InvoiceActivity::class.java)
        assertEquals(View.GONE, invoice.findViewById<View>(R.id.ll_enterprise).visibility)
        invoice.findViewById<View>(R.id.rb_enterprise).performClick()
        // The personal fields show first; choosing enterprise hides them.
        assertEquals(View.GONE, invoice.findViewById<View>(R.id.ll_personal).visibility)
    }

    @Test
    fun detailsOfAnUnpaidOrderPayAgainButStayUnpaid() {
        seedOrders()
        val screen = details("2", 1)
        settle()
        assertEquals("Zhang San", screen.findViewById<TextView>(R.id.tv_name).text.toString())
        // The paid-amount row shows ¥27.80 for the copied order.
        assertTrue(texts(screen.findViewById(R.id.otv_paid)).contains("¥27.80"))
        val log = texts(laidOut(screen.findViewById(R.id.rv_log)))
        // The first text in the log list is the order-number label.
        assertEquals("订单编号", log[0])
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_pay).visibility)
        // An unpaid order shows the pay button but not the bottom bar that the shipped test finds
        // visible.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_bottom).visibility)

        for (button in listOf(R.id.tv_pay_wx, R.id.tv_pay_zfb)) {
            ShadowToast.reset()
            tap(screen.findViewById(R.id.tv_pay))
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            settle()
            if (button == R.id.tv_pay_zfb) waitUntil { ShadowToast.shownToastCount() == 1 } // the stand-in's unpaid answer
            assertNull(nextStarted(screen))
            assertFalse(screen.isFinishing)
            // Neither pay method moves order 2 off state "1".
            assertEquals("1", state(2))
        }
    }

    @Test
    fun detailsOfAShippedOrderShowServiceOpenReturnAndConfirm() {
        seedOrders()
        val screen = details("1", 3)
        settle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_bottom).visibility)
        tap(screen.findViewById(R.id.iv_desc))
        settle()
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.web_desc)
        // The service text is loaded into the dialog's WebView as HTML data with a base URL.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Returns within 7 days."))

        tap(screen.findViewById(R.id.tv_return))
        assertEquals(ReturnAfterActivity::class.java.name, nextStarted(screen)!!.component!!.className)

        server.db().getAsJsonArray("orders")[0].asJsonObject.addProperty("state", "2") // not shipped after all: refused
        tap(screen.findViewById(R.id.tv_confirm))
        settle()
        // A refused confirmation keeps the details screen open.
        assertFalse(screen.isFinishing)
        server.db().getAsJsonArray("orders")[0].asJsonObject.addProperty("state", "3")
        tap(screen.findViewById(R.id.tv_confirm))
        settle()
        assertEquals("4", state(1))
        // Once the order is back at state "3", confirming stores "4" and closes the screen.
        assertTrue(screen.isFinishing)
    }
}
