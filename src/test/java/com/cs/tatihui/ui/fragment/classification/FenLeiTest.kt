/*
 * Tests the category tab, opened as main screen tab index 1. The tab shows the classes as radio
 * buttons and the chosen class's subclasses in a grid. loaded() counts as ready when there are
 * three classes and two grid items, which is the first class's pair. The tests cover picking a
 * subclass to open search, retrying after the class list request fails, and keeping the grid when
 * a subclass request is refused.
 */
package com.cs.tatihui.ui.fragment.classification

import android.os.Bundle
import android.os.Looper
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.ui.search.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J9 categories. */
class FenLeiTest : AppTest() {

    private lateinit var main: MainActivity
    /**
     * These are looked up again on each access, because main is reassigned by each launch.
     */
    private val group get() = main.findViewById<RadioGroup>(R.id.rg_fenlei_group)
    private val grid get() = main.supportFragmentManager.fragments.first { it is FenLeiFragment }.requireView()
        .findViewById<RecyclerView>(R.id.recyclerView)

    /** The three classes and the first one's two subclasses are shown. */
    private fun loaded() = group.childCount == 3 && grid.adapter!!.itemCount == 2

    private fun openTab() {
        main = launchMain(Bundle().apply { putInt("index", 1) })
        waitUntil { loaded() }
    }

    @Test
    fun pickClassThenSubclassOpensSearch() {
        openTab()
        assertEquals(listOf("Food", "Home", "Digital"), texts(group))
        assertEquals(listOf("Fruit", "Snacks"), texts(laidOut(grid)))
        group.getChildAt(1).performClick()
        // Picking the second class swaps the grid to that class's subclasses.
        waitUntil { texts(laidOut(grid)) == listOf("Kitchen", "Bedding") }
        grid.getChildAt(1).performClick()
        val next = nextStarted(main)!!
        assertEquals(SearchResultActivity::class.java.name, next.component!!.className)
        val data = next.getBundleExtra("data")!!
        // The search screen gets the subclass id "7" and its name through the "data" bundle.
        assertEquals(listOf("7", "Bedding"), listOf(data.getString("id"), data.getString("name")))
    }

    @Test
    fun failedClassListAsksAgainOnlyAfterAPause() {
        val classes = server.db().remove("classes")
        // Only one class-list request may go out while the screen opens and settles with the
        // classes missing.
        val asked = requestsTo("get_goods_classs") {
            main = launchMain(Bundle().apply { putInt("index", 1) })
            settle()
        }
        assertEquals(1, asked)
        server.db().add("classes", classes)
        // Moving the main looper 3 seconds ahead lets the delayed retry run, now that the classes
        // are back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { loaded() }
        assertEquals(listOf("Food", "Home", "Digital"), texts(group))
    }

    @Test
    fun refusedSubclassListKeepsTheShownGrid() {
        openTab()
        // Class id 3 is removed from the server data, so a request for the third class's
        // subclasses gets a refusal.
        server.db().getAsJsonArray("classes").asList().removeIf { it.asJsonObject["id"].asString == "3" }
        group.getChildAt(2).performClick()
        // This polls and sleeps 25 times for 20 ms to give the refused answer time to arrive
        // before the grid is checked.
        repeat(25) { waitUntil { true }; Thread.sleep(20) }
        assertEquals(listOf("Fruit", "Snacks"), texts(laidOut(grid)))
    }
}
