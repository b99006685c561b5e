/*
 * Tests two paged lists: messages and the goods list for a label. The extension helpers read each
 * screen's list adapter data and its refresh layout. firstRow() measures and lays out the list so
 * row views exist to read. Both lists load pages of 10 from 12 items, so one load-more reaches 12
 * and a second returns false.
 */
package com.cs.tatihui.ui.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.ProductDetailsActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J5 messages, J7 goods list by label. */
class MessageAndGoodsListTest : AppTest() {

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun Activity.rows() = (list().adapter as BaseQuickAdapter<*, *>).data

    private fun Activity.refresh() = findViewById<SmartRefreshLayout>(R.id.refresh)

    private fun Activity.firstRow(): List<String> {
        val rv = list()
        // Without measuring and laying out, the list would have no child views to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return texts(rv.getChildAt(0))
    }

    @Test
    fun messagesPageAndRefreshStartsOver() {
        val screen = launch(MessageActivity::class.java)
        waitUntil { screen.rows().size == 10 }
        // The newest message, Notice 12, comes first with its time.
        assertEquals(listOf("Notice 12", "2024-06-22 09:00:00"), screen.firstRow())

        assertTrue(screen.refresh().autoLoadMore())
        waitUntil { screen.rows().size == 12 }
        assertFalse(screen.refresh().autoLoadMore())

        assertTrue(screen.refresh().autoRefresh())
        // A refresh resets the list to the first page of 10.
        waitUntil { !screen.refresh().isRefreshing }
        assertEquals(10, screen.rows().size)
        assertTrue(screen.refresh().autoLoadMore())
        // Load-more works again after the refresh, so paging starts over instead of going on from
        // the old end.
        waitUntil { screen.rows().size == 12 }
    }

    @Test
    fun goodsListByLabelPagesAndOpensAnItem() {
        // The goods list takes its label and title from the launch bundle.
        val screen = launch(GoodsListActivity::class.java, Bundle().apply { putString("label", "4"); putString("name", "热销商品") })
        assertEquals("热销商品", screen.findViewById<TextView>(R.id.head_title).text.toString())
        waitUntil { screen.rows().size == 10 }
        assertEquals("Red apples", screen.firstRow().first())

        assertTrue(screen.refresh().autoLoadMore())
        waitUntil { screen.rows().size == 12 }
        assertFalse(screen.refresh().autoLoadMore())

        screen.list().getChildAt(0).performClick()
        val next = nextStarted(screen)!!
        assertEquals(ProductDetailsActivity::class.java.name, next.component!!.className)
        // The first row opens product details with that item's id "1".
        assertEquals("1", next.getBundleExtra("data")!!.getString("id"))
    }
}
