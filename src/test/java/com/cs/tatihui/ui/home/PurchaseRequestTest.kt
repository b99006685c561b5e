/*
 * Tests the purchase request form. fields and values are parallel lists, and fill() puts each
 * value into its matching field, leaving the field at index skip empty. A logged-in submit stores
 * one row in "purchases" and moves on to the submitted screen. An empty field stops the submit
 * before any dialog or request. When not logged in, the answer is refused and the form stays.
 */
package com.cs.tatihui.ui.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.mine.PaymentCompletedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** J16 purchase request. */
class PurchaseRequestTest : AppTest() {

    private val fields = listOf(R.id.et_name, R.id.et_phone, R.id.et_gs_name, R.id.et_demand)
    private val values = listOf("Li Si", "13900000000", "Acme Ltd", "Two pallet jacks")

    private fun form(): HostCollectionActivity =
        launch(HostCollectionActivity::class.java, Bundle().apply { putString("name", "Purchase") })

    /**
     * The default skip of -1 matches no index, so every field gets filled.
     */
    private fun fill(a: HostCollectionActivity, skip: Int = -1) =
        fields.forEachIndexed { i, id -> a.findViewById<EditText>(id).setText(if (i == skip) "" else values[i]) }

    private fun purchases() = server.db().getAsJsonArray("purchases")

    @Test
    fun sendsTheRequestThenShowsItSubmitted() {
        loggedIn()
        val a = form()
        assertEquals("Purchase", a.findViewById<TextView>(R.id.head_title).text.toString())
        fill(a)
        a.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { a.isFinishing }
        val p = purchases()[0].asJsonObject
        // The four fields are stored as name, tel, companyname and content, in the same order as
        // values.
        assertEquals(values, listOf("name", "tel", "companyname", "content").map { p[it].asString })
        assertEquals(1, p["user_id"].asInt)

        val next = nextStarted(a)!!
        assertEquals(PaymentCompletedActivity::class.java.name, next.component!!.className)
        // The completed screen gets form "0", which makes it show the submitted title and message.
        assertEquals("0", next.getBundleExtra("data")!!.getString("form"))
        val done = launch(PaymentCompletedActivity::class.java, next.getBundleExtra("data"))
        assertEquals("提交成功", done.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("稍后客服人员会联系您"), texts(done.findViewById(R.id.tv_message)))
        done.findViewById<View>(R.id.tv_completed).performClick()
        assertTrue(done.isFinishing)
    }

    @Test
    fun anEmptyFieldIsRefused() {
        loggedIn()
        val a = form()
        // Each pass leaves a different one of the four fields empty.
        for (i in fields.indices) {
            fill(a, skip = i)
            a.findViewById<View>(R.id.tv_submit).performClick()
            waitUntil { true }
        }
        // No dialog is ever shown, so each empty-field check stops the submit before any request
        // starts.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(0, purchases().size())
        assertNull(nextStarted(a))
        assertFalse(a.isFinishing)
    }

    @Test
    fun aRefusedAnswerKeepsTheForm() {
        // Without loggedIn(), the server refuses the submit.
        val a = form()
        fill(a)
        a.findViewById<View>(R.id.tv_submit).performClick()
        // Waits for the dialog shown during the request to close before checking that nothing
        // changed.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(0, purchases().size())
        assertNull(nextStarted(a))
        assertFalse(a.isFinishing)
        assertEquals("Li Si", a.findViewById<EditText>(R.id.et_name).text.toString())
    }
}
