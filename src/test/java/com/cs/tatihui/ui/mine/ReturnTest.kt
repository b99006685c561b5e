/*
 * Covers applying for a return of an order line, plus the screens that list and show returns.
 * applyForm walks from the return page's order list through ReturnAfterActivity to the application
 * form, building each screen from the intent the previous one started. chooseReason, addPhoto and
 * confirm then fill in and send the form. The server's "backs" array holds the returns, so tests
 * assert on it directly. seedBack adds one pending return used by the refusal, list and detail
 * tests. PNG supplies image bytes here and in ProfileTest.
 */
package com.cs.tatihui.ui.mine

import android.app.Activity
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.mine.fragment.ReturnFragment
import com.cs.tatihui.ui.order.*
import com.cs.tatihui.ui.order.fragment.OrderFragment
import com.cs.tatihui.ui.webview.WebActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration

/** J23 return apply, J24 returns lists and details. */
class ReturnTest : AppTest() {

    /**
     * The server's store of return applications; it starts empty unless seedBack runs.
     */
    private fun backs() = server.db().getAsJsonArray("backs")

    private fun row(rv: RecyclerView, i: Int) = laidOut(rv).getChildAt(i)

    /**
     * The seeded return has state 1 and one log entry. The list test moves it to state 2, and the
     * detail test reads its fields.
     */
    private fun seedBack() = backs().add(JsonParser.parseString("""{"id":1,"user_id":1,"orderid":101,"name":"Red apples",
        "sku_name":"Standard","goodsnum":2,"reason":"Damaged","explain":"Bruised","returnprice":"9.90","state":1,"addtime":"06-01",
        "log":[{"id":1,"explain":"Return requested","optime":"06-01","state":1}]}"""))

    /** The return page's first tab lists the seed order: its return button, then its line's. */
    private fun applyForm(): ShenQingTuiHuoActivity {
        val ret = launch(ReturnActivity::class.java)
        val orders = ret.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single().recyclerView
        // The seed order must be the only row on the first tab.
        waitUntil { laidOut(orders).childCount == 1 }
        row(orders, 0).findViewById<View>(R.id.tv_return).performClick()
        // Robolectric records started intents without opening screens, so each next screen is
        // built from the intent the previous one started.
        val after = Robolectric.buildActivity(ReturnAfterActivity::class.java, nextStarted(ret)).setup().get()
        row(after.findViewById(R.id.recyclerView), 0).findViewById<View>(R.id.tv_return).performClick()
        return Robolectric.buildActivity(ShenQingTuiHuoActivity::class.java, nextStarted(after)).setup().get()
    }

    private fun chooseReason(form: Activity, i: Int) {
        tap(form.findViewById(R.id.stb_reason))
        // The sheet appears only after the reasons load, so the test waits for a BottomSheetDialog
        // instead of taking the latest dialog at once.
        waitUntil { ShadowDialog.getLatestDialog() is BottomSheetDialog }
        val sheet = ShadowDialog.getLatestDialog()
        // Row i of the sheet's list is selected through its checkbox and then confirmed.
        row(sheet.findViewById(R.id.recyclerView), i).findViewById<View>(R.id.cb_select).performClick()
        sheet.findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** The grid's "+" cell, answered with a picture file as PictureSelector's result. */
    private fun addPhoto(form: Activity, bytes: ByteArray = PNG) {
        Thread.sleep(800) // PictureSelector drops a start within 800 ms (wall clock) of the last
        row(form.findViewById(R.id.rv_select_img), 0).performClick()
        // The start is also taken off the queue nextStarted reads, so the later nextStarted check
        // sees only the screen opened on success.
        val pick = shadowOf(form).nextStartedActivityForResult.also { nextStarted(form) }
        // The result below is delivered against this request code, so the form must start the
        // picker with 188.
        assertEquals(188, pick.requestCode)
        val file = File(form.cacheDir, "pick.png").apply { writeBytes(bytes) }
        // path and realPath both point at the written file, with a PNG mime type.
        val media = LocalMedia().apply { path = file.path; realPath = file.path; mimeType = "image/png" }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    private fun confirm(form: Activity) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        tap(form.findViewById(R.id.tv_confirm))
    }

    @Test
    fun appliesWithReasonQuantityAndPhoto() {
        loggedIn()
        val form = applyForm()
        assertEquals(listOf("Red apples", "Standard", "x2"), listOf(R.id.tv_title, R.id.tv_size, R.id.tv_num).map { text(form, it) })
        chooseReason(form, 1)
        // Three taps on the plus button stop at "2", the line's quantity shown as x2, so the count
        // is capped by the order.
        repeat(3) { tap(form.findViewById(R.id.iv_jia)) }
        assertEquals("2", text(form, R.id.tv_sq_num))
        addPhoto(form)
        confirm(form)
        waitUntil { form.isFinishing }
        val b = backs()[0].asJsonObject
        // The stored reason "Damaged" comes from sheet row 1, and goodsnum from the capped count
        // of 2.
        assertEquals(listOf("101", "2", "Damaged"), listOf("orderid", "goodsnum", "reason").map { b[it].asString })
        assertTrue(b["voucher"].asString.startsWith(server.baseUrl + "files/upload"))
        // The result page is built from the intent the form started after a successful submit.
        val done = Robolectric.buildActivity(SubmitResultActivity::class.java, nextStarted(form)).setup().get()
        assertEquals(listOf("19.80", "优惠金额 ¥0.00 不能退还"), listOf(R.id.tv_price, R.id.tv_desc).map { text(done, it) })
    }

    @Test
    fun aRefusedApplicationKeepsTheForm() {
        loggedIn()
        // With a return already stored, the server refuses this application.
        seedBack()
        val form = applyForm()
        chooseReason(form, 0)
        addPhoto(form)
        confirm(form)
        // The sheet must be gone and the latest other dialog closed, which marks the end of the
        // request.
        waitUntil { ShadowDialog.getLatestDialog() !is BottomSheetDialog && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(1, backs().size())
        assertFalse(form.isFinishing)
        // No new screen and no finish, so the form stays filled in for another try.
        assertNull(nextStarted(form))
    }

    @Test
    fun aPhotoThatCannotBeCompressedIsToldAndNothingIsSent() {
        loggedIn()
        val form = applyForm()
        chooseReason(form, 0)
        addPhoto(form, PNG + ByteArray(200 * 1024)) // too large to pass uncompressed
        File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }.resolve("Camera").writeText("") // a file where the copies go
        confirm(form)
        // The toast is the only visible result of the failed compression, and nothing is posted,
        // so backs stays empty.
        waitUntil { ShadowToast.getLatestToast()?.view?.let { texts(it) } == listOf("图片压缩失败") }
        assertEquals(0, backs().size())
        assertFalse(form.isFinishing)
    }

    private fun returns(ret: Activity, tab: Int): RecyclerView {
        ((ret.findViewById<ViewGroup>(R.id.commonTabLayout).getChildAt(0) as ViewGroup).getChildAt(tab)).performClick()
        val pager = ret.findViewById<ViewPager>(R.id.contentViewPager)
        assertEquals(tab, pager.currentItem)
        return ((pager.adapter as FragmentPagerAdapter).getItem(tab) as ReturnFragment).recyclerView
    }

    @Test
    fun listsReturnsMarksOneResolvedAndOpensItsRefundPage() {
        loggedIn()
        seedBack()
        val ret = launch(ReturnActivity::class.java)
        val going = returns(ret, 1)
        waitUntil { laidOut(going).childCount == 1 }
        assertTrue(texts(row(going, 0)).containsAll(listOf("Red apples", "Standard", "06-01", "2")))
        row(going, 0).findViewById<View>(R.id.tv_btn).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming sets the return's state to 2 on the server and removes its row from the
        // in-progress tab.
        waitUntil { backs()[0].asJsonObject["state"].asInt == 2 && laidOut(going).childCount == 0 }

        val records = returns(ret, 2)
        waitUntil { laidOut(records).childCount == 1 }
        // On the records tab, the resolved row has no action button.
        assertEquals(View.GONE, row(records, 0).findViewById<View>(R.id.tv_btn).visibility)
        row(records, 0).performClick()
        val web = nextStarted(ret)!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The refund page URL carries the user's token and return id 1 in its hash fragment.
        assertTrue(web.getBundleExtra("data")!!.getString("url")!!.endsWith("#/Refund?token=test-token&id=1"))
    }

    @Test
    fun detailsShowTheReturnOfTheGivenId() {
        loggedIn()
        seedBack()
        // The return id is passed as the string extra "id".
        val details = launch(ReturnDetailsActivity::class.java, Bundle().apply { putString("id", "1") })
        waitUntil { text(details, R.id.tv_title) == "Red apples" }
        assertEquals(listOf("2", "Damaged", "¥9.90", "Bruised"), listOf(R.id.tv_application_num, R.id.tv_reason, R.id.tv_price, R.id.tv_desc).map { text(details, it) })
        // The log view oiv1 shows the explain text of the seeded log entry.
        assertTrue(texts(details.findViewById(R.id.oiv1)).contains("Return requested"))
    }

    companion object {
        /**
         * Base64-decoded image bytes that the tests write wherever a picture file is needed.
         */
        val PNG: ByteArray = java.util.Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
    }
}
