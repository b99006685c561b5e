/*
 * Tests of the discover tab inside MainActivity, opened directly through the "index" 2 extra. They
 * cover its list, category switching, text and video detail screens with collect toggling, and
 * paging of ten rows at a time. The fragment and list getters look the views up again on each use,
 * so they always read from the current main, which openTab assigns.
 */
package com.cs.tatihui.ui.find

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.ui.fragment.find.FindFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J10 discover. */
class FindTest : AppTest() {

    private lateinit var main: MainActivity
    /**
     * requireView throws if the FindFragment has no view yet.
     */
    private val frag get() = main.supportFragmentManager.fragments.first { it is FindFragment }.requireView()
    private val list get() = frag.findViewById<RecyclerView>(R.id.recyclerView)

    private fun titles() = rowViews(list).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }

    private fun openTab(rows: Int) {
        main = launchMain(Bundle().apply { putInt("index", 2) })
        // Waits for the server's answer to fill the list with the expected number of rows.
        waitUntil { list.adapter!!.itemCount == rows }
    }

    private fun openRow(pos: Int): Intent {
        // Laid out first so the rows exist as child views that can be clicked.
        laidOut(list).getChildAt(pos).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept the first time one
        // appears.
        waitUntil { nextStarted(main)?.also { next = it } != null }
        return next!!
    }

    private fun toggle(detail: android.app.Activity, on: Boolean) {
        val icon = detail.findViewById<View>(R.id.iv_collection)
        icon.performClick()
        // The icon's selected state only changes after the server answers, so the test waits for
        // it.
        waitUntil { icon.isSelected == on }
    }

    @Test
    fun tabListsThenTextDetailCollectsAndUncollects() {
        loggedIn()
        openTab(2)
        // The default category shows the "2-x" items, and rb1 switches the list to the "1-x"
        // items.
        assertEquals(listOf("Story 2-1", "Video 2-2"), titles())
        frag.findViewById<View>(R.id.rb1).performClick()
        waitUntil { titles() == listOf("Story 1-1", "Video 1-2") }

        val next = openRow(0)
        assertEquals(TextDetailsActivity::class.java.name, next.component!!.className)
        val text = launch(TextDetailsActivity::class.java, next.getBundleExtra("data"))
        assertEquals("Story 1-1", text.findViewById<TextView>(R.id.tv_title).text.toString())
        toggle(text, true)
        val fav = server.db().getAsJsonArray("collections")[0].asJsonObject
        // An article collection has state "2" and the article's id as target.
        assertEquals(listOf("2", "1"), listOf(fav["state"].asString, fav["target"].asString))
        toggle(text, false)
        // Toggling off deletes the record from the server, not just the icon's state.
        assertEquals(0, server.db().getAsJsonArray("collections").size())
    }

    @Test
    fun videoItemOpensVideoDetailWhichCollects() {
        loggedIn()
        openTab(2)
        val next = openRow(1)
        assertEquals(VideoDetailsActivity::class.java.name, next.component!!.className)
        val video = launch(VideoDetailsActivity::class.java, next.getBundleExtra("data"))
        assertEquals(listOf("Video 2-2", "1"), listOf(R.id.tv_title, R.id.tv_look).map { video.findViewById<TextView>(it).text.toString() })
        toggle(video, true)
        // Target 4 is the video item's id.
        assertEquals("4", server.db().getAsJsonArray("collections")[0].asJsonObject["target"].asString)

        video.findViewById<StandardGSYVideoPlayer>(R.id.video).startButton.performClick()
        // The start button hands the video's URL to an ACTION_VIEW intent instead of playing it in
        // place.
        val play = nextStarted(video)!!
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertTrue(play.dataString!!.endsWith("/videos/find22.mp4"))
    }

    @Test
    fun pagesOfTenStopOnShortPageAndRefreshStartsOver() {
        val finds = server.db().getAsJsonArray("finds")
        // Adds 11 copies of the third seed find, with ids 101 to 111 and titles "Extra 1" to
        // "Extra 11". The category then has 13 rows: a full first page of 10 and a short second
        // page of 3.
        for (i in 1..11) finds.add(finds[2].asJsonObject.deepCopy().apply { addProperty("id", 100 + i); addProperty("title", "Extra $i") })
        openTab(10)
        val refresh = frag.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        waitUntil { list.adapter!!.itemCount == 13 }
        // A page shorter than ten rows marks the end, so no further load starts.
        assertFalse(refresh.autoLoadMore()) // the short page ended paging
        refresh.autoRefresh()
        // Refresh drops the loaded pages and goes back to the first page of ten.
        waitUntil { list.adapter!!.itemCount == 10 }
        assertEquals("Story 2-1", titles()[0])
    }
}
