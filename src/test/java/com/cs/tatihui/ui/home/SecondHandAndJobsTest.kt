/*
 * Tests the second-hand device and job screens. rows() reads one text view from each laid-out row
 * of a screen's list, and clickRow() taps a row. The device part searches the list, opens details,
 * collects a device and places a call, and checks that collecting fails when logged out. The jobs
 * part picks a city through the city picker result, filters by keyword and opens a job's details.
 */
package com.cs.tatihui.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.JobEntity
import com.lljjcoder.style.citylist.CityListSelectActivity
import com.lljjcoder.style.citylist.bean.CityInfoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J11 second-hand, J12 jobs. */
class SecondHandAndJobsTest : AppTest() {

    private fun named(name: String) = Bundle().apply { putString("name", name) }

    private fun rows(a: Activity, id: Int) = rowViews(a.findViewById(R.id.recyclerView)).map { it.findViewById<TextView>(id).text.toString() }

    private fun clickRow(a: Activity, pos: Int) = rowViews(a.findViewById(R.id.recyclerView))[pos].performClick()

    @Test
    fun searchDevicesThenDetailCollectsAndCalls() {
        loggedIn()
        val list = launch(SecondHandActivity::class.java, named("Second-hand"))
        waitUntil { rows(list, R.id.tv_title).size == 3 }
        assertEquals("Second-hand", text(list, R.id.head_title))
        list.findViewById<EditText>(R.id.et_search).setText("pallet")
        list.findViewById<View>(R.id.tv_search).performClick()
        // Searching "pallet" leaves only the matching device.
        waitUntil { rows(list, R.id.tv_title) == listOf("Pallet jack") }
        clickRow(list, 0)
        val next = nextStarted(list)!!
        assertEquals(DeviceDetailsActivity::class.java.name, next.component!!.className)

        val d = launch(DeviceDetailsActivity::class.java, next.getBundleExtra("data"))
        waitUntil { text(d, R.id.tv_title) == "Pallet jack" }
        // The address line joins the 发货地 prefix to the device's place.
        assertEquals(listOf("6000.00", "发货地 Nanshan 2"), listOf(text(d, R.id.tv_price), text(d, R.id.tv_address)))
        d.findViewById<View>(R.id.tv_collection).performClick()
        waitUntil { text(d, R.id.tv_collection) == "已收藏" }
        val fav = server.db().getAsJsonArray("collections")[0].asJsonObject
        // A collected device is stored with state "3" and target "2", the id of the device shown.
        assertEquals(listOf("3", "2"), listOf(fav["state"].asString, fav["target"].asString))

        d.findViewById<View>(R.id.tv_call).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming the dialog starts a dial intent with the tel: number.
        assertEquals("tel:4008001234", nextStarted(d)!!.dataString)
    }

    @Test
    fun loggedOutDeviceCollectIsRefused() {
        // No loggedIn() here, so collecting must be refused.
        val d = launch(DeviceDetailsActivity::class.java, Bundle().apply { putString("id", "1") })
        waitUntil { text(d, R.id.tv_title) == "Used forklift" }
        d.findViewById<View>(R.id.tv_collection).performClick()
        waitUntil { ShadowToast.shownToastCount() > 0 }
        // The label stays 收藏 and no collection row is stored.
        assertEquals("收藏", text(d, R.id.tv_collection))
        assertEquals(0, server.db().getAsJsonArray("collections").size())
    }

    @Test
    fun jobsByPickedCityAndKeywordThenDetail() {
        val a = launch(JobSearchActivity::class.java, named("Jobs"))
        assertEquals("Jobs", text(a, R.id.head_title))
        a.findViewById<View>(R.id.tv_address).performClick()
        // Pulls started-for-result entries until one has a component, skipping those without one.
        val pick = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.component != null }
        assertEquals(CityListSelectActivity::class.java.name, pick.intent.component!!.className)
        // A picked city comes back as a CityInfoBean in the "cityinfo" extra, and the label shows
        // its name.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("cityinfo", CityInfoBean("440300", "Shenzhen")))
        assertEquals("Shenzhen", text(a, R.id.tv_address))
        waitUntil { rows(a, R.id.tv_job_name) == listOf("Warehouse assistant", "Delivery driver") }

        val search = a.findViewById<EditText>(R.id.et_search)
        search.setText("driver")
        // The keyword filter is applied when the keyboard action is pressed.
        pressAction(search)
        settle()
        assertEquals(listOf("Delivery driver"), rows(a, R.id.tv_job_name))
        // Pressing Enter applies the same filter and gives the same single result.
        pressEnter(search)
        settle()
        assertEquals(listOf("Delivery driver"), rows(a, R.id.tv_job_name))
        assertEquals("5000-8000", rows(a, R.id.tv_price)[0])
        clickRow(a, 0)
        val next = nextStarted(a)!!
        // The row passes the whole job as a serializable JobEntity, not just an id.
        assertEquals("Delivery driver", (next.getBundleExtra("data")!!.getSerializable("jobEntity") as JobEntity).name)

        val d = launch(JobDetailsActivity::class.java, next.getBundleExtra("data"))
        // Job details are filled from that JobEntity: title, salary range and company.
        assertEquals(listOf("Delivery driver", "5000-8000", "Acme Logistics"), listOf(R.id.tv_job, R.id.tv_price, R.id.tv_gs).map { text(d, it) })
    }
}
