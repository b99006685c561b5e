/*
 * Checks the address screens against the stub's "addresses" table. The list shows each address
 * with a default checkbox, and toggling or deleting updates both the table and the list. Tapping a
 * row opens AddAddressActivity to edit that address. With "form" 1 the list instead returns the
 * tapped address to its caller. Adding goes through a three-pick region dialog and is refused
 * while a field is empty.
 */
package com.cs.tatihui.ui.mine

import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.AddressEntity
import com.google.gson.JsonParser
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J28 addresses. */
class AddressTest : AppTest() {

    private fun addresses() = server.db().getAsJsonArray("addresses").map { it.asJsonObject }

    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    /**
     * The checked state of each laid-out row's default checkbox, in row order.
     */
    private fun defaults(rv: RecyclerView) = (0 until laidOut(rv).childCount).map { rv.getChildAt(it).findViewById<CheckBox>(R.id.cb_default).isChecked }

    @Test
    fun listsSetsDefaultDeletesAndEditsOnlyTheFilledFields() {
        loggedIn()
        // Adds a second, non-default address beside the seeded default one.
        server.db().getAsJsonArray("addresses").add(JsonParser.parseString(
            """{"id":2,"user_id":1,"name":"Li Si","tel":"13900000000","address":"Beijing","locationaddress":"2 Main St","ifdefault":"0"}"""))
        val list = launch(AddressListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { defaults(rv) == listOf(true, false) }
        assertEquals(listOf("Zhang San", "13800000000", "Guangdong Shenzhen Nanshan", "1 Science Park Rd"), texts(rv.getChildAt(0)).take(4))
        rv.getChildAt(1).findViewById<CheckBox>(R.id.cb_default).performClick()
        // Making the second row the default clears the first, in the table as well as in the list.
        waitUntil { defaults(rv) == listOf(false, true) }
        assertEquals(listOf("0", "1"), addresses().map { it["ifdefault"].asString })
        rv.getChildAt(0).findViewById<TextView>(R.id.iv_delete).performClick()
        // Deleting the first row leaves only id 2, now shown as the default.
        waitUntil { defaults(rv) == listOf(true) }
        assertEquals(listOf(2), addresses().map { it["id"].asInt })

        rv.getChildAt(0).performClick()
        // The edit screen is built from the intent the row tap started, so it opens with that
        // address filled in.
        val edit = Robolectric.buildActivity(AddAddressActivity::class.java, nextStarted(list)).setup().get()
        assertEquals(listOf("编辑地址", "Li Si", "13900000000", "Beijing", "2 Main St"),
            listOf(R.id.head_title, R.id.et_name, R.id.et_phone, R.id.tv_address, R.id.et_address_details).map { text(edit, it) })
        type(edit, R.id.et_name, "Li Wei")
        // The phone is cleared, yet the save keeps the stored phone and changes only the name.
        type(edit, R.id.et_phone, "")
        tap(edit.findViewById(R.id.tv_save))
        waitUntil { edit.isFinishing }
        assertEquals(listOf("Li Wei", "13900000000"), listOf("name", "tel").map { addresses()[0][it].asString })
    }

    @Test
    fun pickerModeHandsTheChosenAddressBack() {
        loggedIn()
        val list = launch(AddressListActivity::class.java, Bundle().apply { putInt("form", 1) })
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { laidOut(rv).childCount == 1 }
        rv.getChildAt(0).performClick()
        assertTrue(list.isFinishing)
        // In picker mode a row tap finishes the list with result code 1002 and puts the
        // AddressEntity under "address".
        assertEquals(1002, shadowOf(list).resultCode)
        assertEquals("Zhang San", (shadowOf(list).resultIntent.getSerializableExtra("address") as AddressEntity).name)
    }

    @Test
    fun addsWithTheRegionPickerAndRefusesEmptyFields() {
        loggedIn()
        val add = launch(AddAddressActivity::class.java)
        type(add, R.id.et_name, "Wang Wu")
        // The phone is still empty, so this save must do nothing.
        tap(add.findViewById(R.id.tv_save))
        type(add, R.id.et_phone, "13700000000")
        // The tap is repeated until the region dialog is showing.
        waitUntil { tap(add.findViewById(R.id.stb_address)); ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Each click picks an item in whichever dialog is showing at that moment. The three picks
        // 1, 1, 0 give the region text checked next.
        for (i in listOf(1, 1, 0)) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i)
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_address))
        // The street details are still empty, so the save is refused and the table keeps one row.
        tap(add.findViewById(R.id.tv_save))
        settle()
        assertFalse(add.isFinishing)
        assertEquals(1, addresses().size)

        type(add, R.id.et_address_details, "3 Harbour Rd")
        tap(add.findViewById(R.id.tv_save))
        waitUntil { add.isFinishing }
        // The new address is stored as the second row and is not the default.
        assertEquals(listOf("Wang Wu", "13700000000", "广东省深圳市南山区", "3 Harbour Rd", "0"),
            listOf("name", "tel", "address", "locationaddress", "ifdefault").map { addresses()[1][it].asString })
    }
}
