/*
 * Drives the cart tab against the test server. openCart seeds two cart rows for the logged-in
 * user, opens the main screen on tab index 3 and waits until both rows are drawn. Each test taps
 * row widgets or the fragment's own views, then checks the shown total and the stored rows read
 * through row(), so the screen and the server data must agree. As the assertions read them,
 * selected "1" marks a selected row and "2" an unselected one.
 */
package com.cs.tatihui.ui.fragment.cart

import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J18 cart. */
class CartTest : AppTest() {

    /** The cart tab with two rows: Red apples x1 (9.90, selected) and Mixed nuts family pack x2 (39.90, risenum 2, not selected). */
    private fun openCart(): CartFragment {
        loggedIn()
        val carts = server.db().getAsJsonArray("carts")
        // Row 1 starts selected, so the opening total counts only its 9.90 x 1.
        carts.add(JsonParser.parseString("""{"id":1,"user_id":1,"goods_id":1,"sku_id":"11","goodsnum":1,"selected":"1"}"""))
        // Row 2 starts unselected with quantity 2, which is also its minimum (risenum), so its
        // minus button has nothing to do.
        carts.add(JsonParser.parseString("""{"id":2,"user_id":1,"goods_id":2,"sku_id":"22","goodsnum":2,"selected":"2"}"""))
        val main = launchMain(Bundle().apply { putInt("index", 3) })
        val cart = main.supportFragmentManager.fragments.filterIsInstance<CartFragment>().single()
        // Waiting for both rows to be drawn keeps the tests from tapping a list that is still
        // empty.
        waitUntil { rows(cart).size == 2 }
        return cart
    }

    private fun rows(cart: CartFragment) = rowViews(cart.recyclerView)

    private fun tapRow(cart: CartFragment, row: Int, id: Int) = rows(cart)[row].findViewById<View>(id).performClick()

    /**
     * Reads the server's stored cart row by id. It returns null once that row is deleted, so a
     * test can see what the screen actually sent.
     */
    private fun row(id: Int): JsonObject? = server.db().getAsJsonArray("carts").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    private fun total(cart: CartFragment) = cart.tvTotal.text.toString()

    @Test
    fun selectsOneAllNoneAndChecksOutTheSelectedRows() {
        val cart = openCart()
        // The second row shows the name and pack, the unit price and the quantity 2 from the
        // seeded data.
        assertTrue(texts(rows(cart)[1]).containsAll(listOf("Mixed nuts", "Family pack", "39.90￥", "2")))
        assertEquals("¥9.90", total(cart))
        assertFalse(cart.cbSelectAll.isChecked)

        tapRow(cart, 1, R.id.cb_select)
        // With both rows selected the total is 9.90 x 1 + 39.90 x 2 = 89.70. The select-all box
        // turns on because no unselected row is left.
        waitUntil { total(cart) == "¥89.70" }
        assertEquals("1", row(2)!!["selected"].asString)
        assertTrue(cart.cbSelectAll.isChecked)

        tap(cart.cbSelectAll)
        // Unticking select-all marks both stored rows "2" and drops the total to 0.00.
        waitUntil { total(cart) == "¥0.00" }
        assertEquals(listOf("2", "2"), listOf(row(1), row(2)).map { it!!["selected"].asString })
        tap(cart.tvSettlement)
        // Checkout with nothing selected must start no screen.
        assertNull(nextStarted(cart.requireActivity()))

        tap(cart.cbSelectAll)
        waitUntil { total(cart) == "¥89.70" }
        tapRow(cart, 0, R.id.cb_select)
        // Unselecting row 0 leaves only 39.90 x 2 = 79.80, so select-all turns off again.
        waitUntil { total(cart) == "¥79.80" }
        assertFalse(cart.cbSelectAll.isChecked)

        tap(cart.tvSettlement)
        val next = nextStarted(cart.requireActivity())!!
        assertEquals(ConfirmOrderActivity::class.java.name, next.component!!.className)
        // Only the selected row 2 is passed on. Its values match that row's goods_id 2, goodsnum 2
        // and sku_id 22.
        assertEquals(listOf(PayGoodsListEntity("2", "2", "22")), next.getBundleExtra("data")!!.getSerializable("payGoodsListEntity"))
    }

    @Test
    fun quantityGoesUpAndDownButNotBelowRisenum() {
        val cart = openCart()
        tapRow(cart, 0, R.id.iv_jia)
        tapRow(cart, 0, R.id.iv_jia) // a second tap within 500 ms is dropped
        // Only one plus tap is accepted, so row 1 goes from 1 to 2 and the total becomes 9.90 x 2
        // = 19.80.
        waitUntil { total(cart) == "¥19.80" }
        // Settling before reading the server row lets the quantity change arrive there first.
        settle()
        assertEquals(2, row(1)!!["goodsnum"].asInt)
        assertTrue(texts(rows(cart)[0]).contains("2"))

        tapRow(cart, 0, R.id.iv_jian)
        // One minus tap brings row 1 back to 1, so the total is 9.90 again.
        waitUntil { total(cart) == "¥9.90" }
        assertEquals(1, row(1)!!["goodsnum"].asInt)

        ShadowToast.reset()
        tapRow(cart, 1, R.id.iv_jian) // already at risenum 2: nothing is sent, so no refusal comes back
        settle()
        // No toast means no request went out for a row already at its minimum.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(2, row(2)!!["goodsnum"].asInt)
    }

    @Test
    fun editModeDeletesOnlyTheMarkedRows() {
        val cart = openCart()
        tap(cart.tvEdit)
        // In edit mode the settlement button shows 删除 and acts on marked rows instead of checking
        // out.
        assertEquals("删除", cart.tvSettlement.text.toString())
        tap(cart.tvSettlement)
        // With no row marked, pressing it opens no confirm dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { it is MaterialDialog })
        tapRow(cart, 1, R.id.cb_select)
        // Marking a row in edit mode stays on the screen only: the stored selected flag of row 2
        // is still "2".
        assertEquals("2", row(2)!!["selected"].asString)
        tap(cart.tvSettlement)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // After the positive button is confirmed, only the marked row disappears, both on screen
        // and on the server.
        waitUntil { rows(cart).size == 1 }
        assertNull(row(2))
        assertTrue(row(1) != null)
    }
}
