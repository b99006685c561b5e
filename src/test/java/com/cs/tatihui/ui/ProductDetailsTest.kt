/*
 * Tests of the product details screen against the stub server's seed goods. They cover choosing a
 * SKU, changing quantity, collecting, adding to the cart, buying, sharing and calling service,
 * plus the logged-out and unknown-goods cases. Server effects are checked by reading the stub's
 * "collections" and "carts" arrays, and navigation by the next started intent.
 */
package com.cs.tatihui.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.PayGoodsListEntity
import com.cs.tatihui.ui.login.LoginActivity
import com.cs.tatihui.ui.order.ConfirmOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J8 product details. */
class ProductDetailsTest : AppTest() {

    private fun open(id: String) = launch(ProductDetailsActivity::class.java, Bundle().apply { putString("id", id) })

    /**
     * Clicks the views in the given order without running the looper between clicks.
     */
    private fun click(a: ProductDetailsActivity, vararg ids: Int) = ids.forEach { a.findViewById<View>(it).performClick() }

    @Test
    fun pickSkuCollectAddToCartAndBuy() {
        loggedIn()
        val a = open("2")
        waitUntil { text(a, R.id.tv_title) == "Mixed nuts" }
        // Before any choice, the first SKU is shown with quantity 1.
        assertEquals(listOf("Standard", "1", "¥19.90"), listOf(text(a, R.id.tv_sku), text(a, R.id.tv_num), text(a, R.id.tv_price)))

        click(a, R.id.tv_sku)
        // Picking the second SKU also moves the quantity to that SKU's minimum of 2, together with
        // its price.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(listOf("Family pack", "2", "¥39.90"), listOf(text(a, R.id.tv_sku), text(a, R.id.tv_num), text(a, R.id.tv_price)))
        click(a, R.id.tv_jia, R.id.tv_jia)
        assertEquals("4", text(a, R.id.tv_num))
        // Starting from 4, three decrements give 3, then 2, and the last one is refused at the
        // minimum.
        click(a, R.id.tv_jian, R.id.tv_jian, R.id.tv_jian)
        assertEquals("2", text(a, R.id.tv_num)) // not below risenum 2

        click(a, R.id.tv_collection)
        waitUntil { text(a, R.id.tv_collection) == "已收藏" }
        val fav = server.db().getAsJsonArray("collections")[0].asJsonObject
        // A goods collection is stored with state "1" and the goods id as target. Find articles
        // use state "2", as FindTest shows.
        assertEquals(listOf("1", "2"), listOf(fav["state"].asString, fav["target"].asString))

        click(a, R.id.tv_add_cart)
        waitUntil { server.db().getAsJsonArray("carts").size() == 1 }
        val cart = server.db().getAsJsonArray("carts")[0].asJsonObject
        // The cart record holds the goods id, the chosen SKU 22 and the current quantity 2.
        assertEquals(listOf("2", "22", "2"), listOf(cart["goods_id"].asString, cart["sku_id"].asString, cart["goodsnum"].asString))

        click(a, R.id.tv_buy)
        val next = nextStarted(a)!!
        assertEquals(ConfirmOrderActivity::class.java.name, next.component!!.className)
        // Compared with assertEquals, so the result depends on how PayGoodsListEntity defines
        // equality.
        assertEquals(listOf(PayGoodsListEntity("2", "2", "22")), next.getBundleExtra("data")!!.getSerializable("payGoodsListEntity"))
    }

    @Test
    fun shareToWeChatAndCallService() {
        val a = open("1")
        waitUntil { text(a, R.id.tv_title) == "Red apples" }
        click(a, R.id.tv_share)
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share.isShowing)
        share.findViewById<View>(R.id.tv_share_wx).performClick()
        // Choosing WeChat closes the share dialog.
        assertFalse(share.isShowing)

        click(a, R.id.tv_call)
        // The confirmation dialog appears asynchronously. Its positive button then starts the
        // dialer with the service number.
        waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val dial = nextStarted(a)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008001234", dial.dataString)
    }

    @Test
    fun loggedOutCartOpensLoginAndCollectIsRefused() {
        val a = open("1")
        waitUntil { text(a, R.id.tv_title) == "Red apples" }
        click(a, R.id.tv_add_cart)
        // Logged out, adding to the cart goes to login instead of sending a request.
        assertEquals(LoginActivity::class.java.name, nextStarted(a)!!.component!!.className)
        click(a, R.id.tv_collection)
        // The refused collect is reported by a toast. The label stays "收藏", and neither array
        // gains a record.
        waitUntil { ShadowToast.shownToastCount() > 0 }
        assertEquals("收藏", text(a, R.id.tv_collection))
        assertEquals(0, server.db().getAsJsonArray("carts").size() + server.db().getAsJsonArray("collections").size())
    }

    @Test
    fun unknownGoodsShowsNothingAndCannotBeBought() {
        loggedIn()
        val a = open("999")
        // Unknown goods id 999 is reported by a toast. The title stays empty, and neither buy nor
        // add-to-cart starts a screen.
        waitUntil { ShadowToast.shownToastCount() > 0 }
        click(a, R.id.tv_buy, R.id.tv_add_cart)
        assertEquals("", text(a, R.id.tv_title))
        assertNull(nextStarted(a))
    }
}
