/*
 * Drives the mine tab of the main screen for a logged-in user and checks what it shows and where
 * each control leads. mineTab launches the main activity, selects the fifth bottom tab and returns
 * the single MineFragment's view. opens taps a view, waits for a started activity and returns its
 * intent. The first test checks the header texts, the service-number dial flow and every entry
 * point. The second makes the user a VIP group member before the tab loads and expects the card
 * row to open renewal instead.
 */
package com.cs.tatihui.ui.mine

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.actions.getActionButton
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.ui.fragment.mine.MineFragment
import com.cs.tatihui.ui.mall.PointsMallActivity
import com.cs.tatihui.ui.order.OrderActivity
import com.cs.tatihui.view.SettingBar
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J25 the mine tab. */
class MineTest : AppTest() {

    /**
     * Set by mineTab and read by opens, so mineTab must run before opens is called.
     */
    private lateinit var main: MainActivity

    private fun mineTab(): View {
        main = launchMain()
        // Child 4 of the radio group is the fifth tab button. The fragment list filtered to
        // MineFragment must hold exactly one, or single throws.
        tap(main.findViewById<RadioGroup>(R.id.main_radioGroup).getChildAt(4))
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun call(v: View) = v.findViewById<SettingBar>(R.id.stb_call).rightText.toString()

    private fun opens(v: View, id: Int): Intent {
        tap(v.findViewById(id))
        // The start can be recorded only after posted work runs, so the test polls for it before
        // taking the intent.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        return nextStarted(main)!!
    }

    @Test
    fun showsTheUserAndServicePhoneCallsAndOpensEachScreen() {
        loggedIn()
        val mine = mineTab()
        // The service number is filled in after a load, so the test waits for it before reading
        // the other fields.
        waitUntil { call(mine) == "4008001234" }
        assertEquals(listOf("Tester", "ID:1", "500", "0"), listOf(R.id.tv_name, R.id.tv_id, R.id.tv_score, R.id.tv_coupon).map { text(mine, it) })
        tap(mine.findViewById(R.id.stb_call))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val dial = nextStarted(main)!!
        // Confirming the dialog must start a dial intent, not a direct call, carrying the number
        // as a tel: URI.
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:4008001234"), listOf(dial.action, dial.dataString))

        val screens = mapOf(R.id.iv_head to PersonalInfoActivity::class, R.id.tv_name to PersonalInfoActivity::class,
            R.id.iv_setting to SettingActivity::class, R.id.ll_coupon to MyCouponActivity::class, R.id.ll_score to PointsMallActivity::class,
            R.id.stb_address to AddressListActivity::class, R.id.stb_my_favorites to MyCollectionActivity::class,
            R.id.tv_return to ReturnActivity::class, R.id.tv_look to VipCardActivity::class)
        // mapOf keeps insertion order, so the views are tapped in the order listed. Each target is
        // checked by class name only.
        for ((id, cls) in screens) assertEquals(cls.java.name, opens(mine, id).component!!.className)
        val orders = listOf(R.id.tv_all_order, R.id.tv_dzf, R.id.tv_dfh, R.id.tv_dsh, R.id.tv_finish).map { opens(mine, it) }
        // The five order shortcuts all open OrderActivity and differ only in the "type" int of the
        // "data" bundle: 0 for the first shortcut through 4 for the last, in list order.
        assertEquals((0..4).map { OrderActivity::class.java.name to it }, orders.map { it.component!!.className to it.getBundleExtra("data")!!.getInt("type") })
    }

    @Test
    fun aVipMemberOpensRenewal() {
        loggedIn()
        // The group change is made in the server's store before mineTab loads the user, so the tab
        // sees group "2".
        server.db().getAsJsonArray("users")[0].asJsonObject.addProperty("group_id", "2")
        assertEquals(VipRenewActivity::class.java.name, opens(mineTab(), R.id.tv_look).component!!.className)
    }
}
