/*
 * Drives the search entry and search result screens under Robolectric and checks what the result
 * list's adapter holds after each user action. results starts SearchResultActivity with an
 * optional data bundle. names reads item names in adapter order, and each check polls with
 * waitUntil until that list matches. The tests cover paging, keyword search, the two sort buttons,
 * the column switch, opening a product and a category-limited search. A last test checks that the
 * entry screen refuses an empty keyword and hands a typed one to the results screen.
 */
package com.cs.tatihui.ui.search

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.ProductDetailsActivity
import com.cs.tatihui.ui.search.adapter.SearchResultAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J6 search. */
class SearchTest : AppTest() {

    /** SearchResultActivity as the app starts it; its first load runs 500 ms after start. */
    private fun results(data: Bundle?): SearchResultActivity {
        val screen = launch(SearchResultActivity::class.java, data)
        // idleFor moves the paused main looper's clock forward and runs what was posted up to
        // then, so the delayed first load has started before any check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return screen
    }

    private fun SearchResultActivity.adapter() = findViewById<RecyclerView>(R.id.recyclerView).adapter as SearchResultAdapter

    /**
     * Reads the adapter's data rather than laid-out rows, so checks see loaded results even before
     * the list is drawn.
     */
    private fun SearchResultActivity.names() = adapter().data.map { it.name }

    @Test
    fun searchSortsSwitchesLayoutPagesAndOpensAnItem() {
        val screen = results(null)
        waitUntil { screen.names().size == 10 }
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The first page holds 10 rows and the second brings 2, so 10 + 2 = 12; after that short
        // page autoLoadMore reports false.
        assertTrue(refresh.autoLoadMore())
        waitUntil { screen.names().size == 12 }
        assertFalse(refresh.autoLoadMore())

        screen.findViewById<EditText>(R.id.et_search).setText("ch")
        screen.findViewById<View>(R.id.tv_search).performClick()
        val byId = listOf("Dark chocolate", "Chef knife", "USB-C charger")
        waitUntil { screen.names() == byId }
        // Pressing drb_xl once and then again gives two opposite orders of the same three matches;
        // drb_zh then restores the order of byId.
        screen.findViewById<View>(R.id.drb_xl).performClick()
        waitUntil { screen.names() == listOf("Dark chocolate", "USB-C charger", "Chef knife") }
        screen.findViewById<View>(R.id.drb_xl).performClick()
        waitUntil { screen.names() == listOf("Chef knife", "USB-C charger", "Dark chocolate") }
        screen.findViewById<View>(R.id.drb_zh).performClick()
        waitUntil { screen.names() == byId }

        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, (rv.layoutManager as GridLayoutManager).spanCount)
        screen.findViewById<View>(R.id.cb_qh).performClick()
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        // A manual measure and layout at 1080 x 1920 makes the list create its child views, which
        // getChildAt needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        assertEquals("Dark chocolate", rv.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        // Child 1 is the second cell, Chef knife, so the details screen is expected to get id 9.
        rv.getChildAt(1).performClick()
        val next = nextStarted(screen)!!
        assertEquals(ProductDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("9", next.getBundleExtra("data")!!.getString("id"))

        val field = screen.findViewById<EditText>(R.id.et_search)
        field.setText("chef")
        // The same keyword is sent first by the editor action and then by Enter, and both leave
        // the single match.
        pressAction(field)
        settle()
        assertEquals(listOf("Chef knife"), screen.names())
        pressEnter(field)
        settle()
        assertEquals(listOf("Chef knife"), screen.names())
    }

    @Test
    fun categoryLimitsResultsAndAShortPageStopsPaging() {
        val screen = results(Bundle().apply { putString("id", "1"); putString("name", "Food") })
        assertEquals("Food", screen.findViewById<TextView>(R.id.head_title).text.toString())
        waitUntil { screen.names().isNotEmpty() }
        // Four rows are fewer than the 10 of a full page, so load-more is already off.
        assertEquals(listOf("Red apples", "Mixed nuts", "Orange juice", "Dark chocolate"), screen.names())
        assertFalse(screen.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore())
    }

    @Test
    fun searchScreenRefusesEmptyAndPassesTheKeyword() {
        val search = launch(SearchActivity::class.java)
        // With the field still empty, the button starts nothing.
        search.findViewById<View>(R.id.tv_search).performClick()
        assertNull(nextStarted(search))

        search.findViewById<EditText>(R.id.et_search).setText("knife")
        waitUntil { true }
        search.findViewById<View>(R.id.tv_search).performClick()
        val next = nextStarted(search)!!
        assertEquals(SearchResultActivity::class.java.name, next.component!!.className)
        // The intent's data bundle is passed to results, as the app would start the results
        // screen.
        val screen = results(next.getBundleExtra("data"))
        assertEquals("knife", screen.findViewById<EditText>(R.id.et_search).text.toString())
        waitUntil { screen.names().isNotEmpty() }
        assertEquals(listOf("Chef knife"), screen.names())
    }
}
