/*
 * Tests the home tab and the city label. open() launches the main screen, waits for the hot list
 * and lays the list out at 1080x4000, so the header (HomeHead) and section (HomeCenter) views
 * exist as children. route() runs a tap and returns the simple name of the next started screen and
 * its "data" bundle. Most tests then assert where banners, icons, sections and list items lead,
 * and how paging, a failed refresh and the icon cap behave.
 */
package com.cs.tatihui.ui.fragment.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.entity.HomeEntity
import com.cs.tatihui.ui.LoadRichTextActivity
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.find.TextDetailsActivity
import com.cs.tatihui.ui.find.VideoDetailsActivity
import com.cs.tatihui.ui.fragment.home.view.HomeCenter
import com.cs.tatihui.ui.fragment.home.view.HomeHead
import com.cs.tatihui.ui.home.FinancialActivity
import com.cs.tatihui.ui.home.GetCouponsActivity
import com.cs.tatihui.ui.home.GoodsListActivity
import com.cs.tatihui.ui.home.HostCollectionActivity
import com.cs.tatihui.ui.home.JobSearchActivity
import com.cs.tatihui.ui.home.SecondHandActivity
import com.cs.tatihui.ui.mall.PointsMallActivity
import com.cs.tatihui.ui.search.SearchResultActivity
import com.cs.tatihui.ui.webview.WebActivity
import com.google.gson.JsonParser
import com.lljjcoder.style.citylist.CityListSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J3 home page, J4 city. */
class HomeTest : AppTest() {
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    private fun open() {
        main = launchMain()
        home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // The hot list fills last, so a non-empty hot list means the page's data has arrived.
        waitUntil { hot().data.isNotEmpty() }
        // A laid-out list is needed before all<HomeHead> and all<HomeCenter> can find the header
        // and sections among its children.
        layout(home.recyclerView)
    }

    private fun hot() = home.recyclerView.adapter as BaseQuickAdapter<*, *>

    /** The head's icon grid (kingkong). */
    private fun icons() = all<HomeHead>(home.recyclerView).single().findViewById<RecyclerView>(R.id.view_home_head_rv).adapter as BaseQuickAdapter<*, *>

    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
    }

    /**
     * Flattens the view tree depth-first, parent before children, so filterIsInstance in all()
     * sees every nested view.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private inline fun <reified V : View> all(v: View): List<V> = views(v).filterIsInstance<V>()

    /** The screen [click] starts, after any request it makes, and its bundle; null if none. */
    private fun route(click: () -> Unit): Pair<String, Bundle?>? {
        click()
        var next: Intent? = null
        // A timeout from waitUntil is swallowed, so a tap that starts nothing gives null instead
        // of failing the test.
        runCatching { waitUntil(1500) { next = nextStarted(main); next != null } }
        // Uses the part of the class name after the last dot, which is why expected values use
        // simpleName or a bare name.
        return next?.let { it.component!!.className.substringAfterLast('.') to it.getBundleExtra("data") }
    }

    @Test
    fun homePageShowsSectionsAndHotListLoadsMore() {
        open()
        val head = all<HomeHead>(home.recyclerView).single()
        // Destructuring needs at least two sections and takes the first as boutique and the second
        // as offer.
        val (boutique, offer) = all<HomeCenter>(home.recyclerView)
        assertEquals(4, head.findViewById<BGABanner>(R.id.view_home_head_banner).itemCount)
        // The first four header texts are the first four icon names.
        assertEquals(listOf("Guides", "Coming soon", "Notice", "Points mall"), texts(head).take(4))
        assertTrue(texts(boutique).containsAll(listOf("精品推荐", "Red apples", "¥9.90", "¥19.90", "Non-stick pan")))
        assertTrue(texts(offer).containsAll(listOf("今日特价", "Cotton sheet set", "Bluetooth earbuds")))
        assertEquals(10, hot().data.size)

        assertTrue(home.refresh.autoLoadMore())
        waitUntil { hot().data.size == 12 }
        assertEquals("Desk speaker", (hot().getItem(11) as HomeEntity.Hot).name)
        // The first load-more brings the list from 10 to 12. A second load-more returning false
        // shows there are no more pages.
        assertFalse(home.refresh.autoLoadMore())

        // The hot item at position 1 opens product details with id "2".
        assertEquals(ProductDetailsActivity::class.java.simpleName to "2", route { hot().onItemClickListener.onItemClick(hot(), null, 1) }!!.let { it.first to it.second!!.getString("id") })
        val more = route { boutique.findViewById<View>(R.id.tvMore).performClick() }!!
        assertEquals(GoodsListActivity::class.java.simpleName to "2", more.first to more.second!!.getString("label"))
        val hotMore = route { offer.findViewById<View>(R.id.tv_hot_more).performClick() }!!
        // The special-offer section's more link carries label "4", while the boutique section
        // carries "2".
        assertEquals("4", hotMore.second!!.getString("label"))
        assertEquals(SearchResultActivity::class.java.simpleName, route { main.findViewById<View>(R.id.tvSearch).performClick() }!!.first)
        // MessageActivity is named by a string, not by a class reference.
        assertEquals("MessageActivity", route { main.findViewById<View>(R.id.ivEmail).performClick() }!!.first)
    }

    @Test
    fun bannersRouteByType() {
        open()
        val head = all<HomeHead>(home.recyclerView).single()
        val top = head.findViewById<BGABanner>(R.id.view_home_head_banner)
        // Setting currentItem and laying out again makes the banner's item view for i exist before
        // it is clicked.
        fun tap(b: BGABanner, i: Int) = route { b.currentItem = i; layout(home.recyclerView); b.getItemView<View>(i).performClick() }!!

        val search = tap(top, 0)
        assertEquals(SearchResultActivity::class.java.simpleName, search.first)
        // Banner 0 routes to search with the category id and name.
        assertEquals(listOf("4", "Fruit"), listOf(search.second!!.getString("id"), search.second!!.getString("name")))
        // Banner 1 opens product details, banner 2 text details and banner 3 a web page.
        assertEquals(ProductDetailsActivity::class.java.simpleName to "1", tap(top, 1).let { it.first to it.second!!.getString("id") })
        assertEquals(TextDetailsActivity::class.java.simpleName, tap(top, 2).first)
        val web = tap(top, 3)
        assertEquals(WebActivity::class.java.simpleName, web.first)
        // The web page address is joined to the server base URL.
        assertEquals(server.baseUrl + "files/about.html", web.second!!.getString("url"))
        assertEquals(VideoDetailsActivity::class.java.simpleName, tap(head.findViewById(R.id.view_home_middle_banner), 0).first)
    }

    @Test
    fun iconGridRoutesByModeAndPlate() {
        open()
        val icons = icons()
        fun tap(name: String?) = route {
            // The item is found by name. A null name matches an item whose name is null. If
            // nothing matches, pos is -1.
            val pos = icons.data.indexOfFirst { (it as HomeEntity.Kingkong?)?.name == name }
            icons.onItemClickListener.onItemClick(icons, null, pos)
        }?.first
        val expected = mapOf(
            "Guides" to FinancialActivity::class.java, "Notice" to LoadRichTextActivity::class.java,
            "Points mall" to PointsMallActivity::class.java, "Second-hand" to SecondHandActivity::class.java,
            "Jobs" to JobSearchActivity::class.java, "Coupons" to GetCouponsActivity::class.java,
            "Purchase" to HostCollectionActivity::class.java, "Coming soon" to null, "More" to null, null to null)
        expected.forEach { (name, cls) -> assertEquals(name, cls?.simpleName, tap(name)) }

        val hot = route { icons.onItemClickListener.onItemClick(icons, null, icons.data.indexOfFirst { (it as HomeEntity.Kingkong?)?.name == "Hot" }) }!!
        // The "Hot" icon opens the goods list with label "4", the same label as the special-offer
        // section.
        assertEquals(GoodsListActivity::class.java.simpleName to "4", hot.first to hot.second!!.getString("label"))
    }

    @Test
    fun failedPullEndsWithoutAskingAgainAndLeavesNoOldRowToTap() {
        open()
        // Keeps the last row from the loaded page so the test can tap it after the failed refresh.
        val oldRow = home.recyclerView.getChildAt(home.recyclerView.childCount - 1)
        // Removing "top" from the server data makes the home page request fail.
        server.db().remove("top")
        // Exactly one home_page request may go out for the pull, with no automatic retry.
        assertEquals(1, requestsTo("home_page") { assertTrue(home.refresh.autoRefresh()); settle() })
        assertFalse(home.refresh.isRefreshing)
        oldRow.performClick()
        // The old row, tapped after the failure, opens nothing.
        assertNull(nextStarted(main))
    }

    @Test
    fun moreThanTwentyIconsShowTheFirstTwenty() {
        // Adds ten icons with ids 12 to 21 on top of the seeded icons.
        for (i in 12..21) server.db().getAsJsonArray("kingkong").add(JsonParser.parseString(
            """{"id":$i,"name":"Extra $i","image":"","mode":"4","plate":"","label":"","content":""}"""))
        open()
        val names = icons().data.map { (it as HomeEntity.Kingkong).name }
        assertEquals(20, names.size)
        assertTrue(names.contains("Extra 20"))
        // Only 20 icons are kept. Extra 20 is inside the cap and Extra 21 falls past the twentieth
        // place.
        assertFalse(names.contains("Extra 21"))
    }

    @Test
    fun cityLabelStaysWithoutFixAndTakesThePickedCity() {
        open()
        val label = home.view!!.findViewById<TextView>(R.id.tvLocation)
        // Without a location fix the label keeps its initial 定位中 text.
        assertEquals("定位中", label.text.toString())

        label.performClick()
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(CityListSelectActivity::class.java.name, ask.intent.component!!.className)
        val picker = Robolectric.buildActivity(CityListSelectActivity::class.java, ask.intent).setup().get()
        // The picker's list is the first child of its content view.
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, (0 until list.count).first { list.getItemAtPosition(it) == "深圳市" }, 0)
        // The picker's result code and intent are passed back by hand to the screen that asked for
        // them.
        shadowOf(main).receiveResult(ask.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("深圳市", label.text.toString())

        label.performClick()
        // A cancelled pick with no data leaves the last picked city in place.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("深圳市", label.text.toString())
    }
}
