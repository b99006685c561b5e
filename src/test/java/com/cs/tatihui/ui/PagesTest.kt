/*
 * Tests of pages that show HTML: the financial guide list opening a rich-text page,
 * DescriptionActivity loading a site's config by name, and WebActivity loading a URL. In form "1",
 * WebActivity also fetches a service text into a dialog. HTML checks read the data Robolectric's
 * WebView shadow last received through loadDataWithBaseURL, so a page that never loaded data
 * yields null.
 */
package com.cs.tatihui.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.dialog.DescriptionDialog
import com.cs.tatihui.entity.HomeEntity
import com.cs.tatihui.ui.home.FinancialActivity
import com.cs.tatihui.ui.webview.WebActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J13 local pages. */
class PagesTest : AppTest() {

    private fun Activity.title() = findViewById<TextView>(R.id.head_title).text.toString()

    /**
     * Returns null when loadDataWithBaseURL was never called on this WebView.
     */
    private fun html(web: WebView): String? = shadowOf(web).lastLoadDataWithBaseURL?.data

    private fun webIn(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webIn(g.getChildAt(it)) } }

    private fun site(name: String) = launch(DescriptionActivity::class.java, Bundle().apply { putString("sitename", name) })
        .also { waitUntil { !ShadowDialog.getLatestDialog().isShowing } }

    @Test
    fun financialListOpensRichText() {
        // Takes the children of the first "kingkong" entry from the stub's seed data, the same
        // records the app would receive.
        val son = Gson().fromJson(server.db().getAsJsonArray("kingkong")[0].asJsonObject["son"], Array<HomeEntity.Son>::class.java)
        // Converted to an ArrayList because putSerializable needs a Serializable value.
        val list = launch(FinancialActivity::class.java, Bundle().apply { putSerializable("son", ArrayList(son.toList())) })
        val rv = laidOut(list.findViewById<RecyclerView>(R.id.recyclerView))
        assertEquals(listOf("Guide 1", "Guide 2", "Guide 3"), texts(rv))
        // Clicking the second row opens "Guide 2", so both the row order and the row-to-page
        // mapping are checked.
        rv.getChildAt(1).performClick()
        val next = nextStarted(list)!!
        assertEquals(LoadRichTextActivity::class.java.name, next.component!!.className)

        // Launched with the bundle the click put under "data", as the app itself would.
        val page = launch(LoadRichTextActivity::class.java, next.getBundleExtra("data"))
        assertEquals("Guide 2", page.title())
        assertTrue(html(page.findViewById(R.id.webView))!!.contains("<p>Guide 2.</p>"))
    }

    @Test
    fun descriptionShowsSiteConfigAndNothingForUnknownName() {
        val page = site("privacy_policy")
        assertEquals("Privacy policy", page.title())
        assertTrue(html(page.findViewById(R.id.webView))!!.contains("We keep your data private."))

        val none = site("no_such_page")
        assertEquals(none.title.toString(), none.title()) // the label's default, not a server title
        // An unknown site name leaves the WebView without any loaded HTML.
        assertNull(html(none.findViewById(R.id.webView)))
    }

    @Test
    fun webPageLoadsUrlAndFormOneExplainsService() {
        val url = server.baseUrl + "files/about.html"
        val plain = launch(WebActivity::class.java, Bundle().apply { putString("url", url); putString("title", "About") })
        assertEquals("About", plain.title())
        // Without form "1", the header's action view stays hidden.
        assertEquals(View.GONE, plain.findViewById<View>(R.id.head_edit).visibility)

        val web = launch(WebActivity::class.java, Bundle().apply { putString("url", url); putString("form", "1") })
        // In form "1", the URL is still loaded into the page's WebView.
        assertEquals(url, shadowOf(webIn(web.findViewById(R.id.web_layout))).lastLoadedUrl)
        web.findViewById<View>(R.id.head_edit).performClick()
        // The dialog appears only after the service text's answer arrives on the main looper.
        waitUntil { ShadowDialog.getLatestDialog() is DescriptionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(html(dialog.findViewById(R.id.web_desc))!!.contains("Returns within 7 days."))
    }

    @Test
    fun leavingBeforeTheServiceTextCameOpensNoDialog() {
        val data = Bundle().apply { putString("url", server.baseUrl + "files/about.html"); putString("form", "1") }
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("data", data)).setup()
        synchronized(server) { // the stub server answers under this lock, so the answer comes after the screen is gone
            web.get().findViewById<View>(R.id.head_edit).performClick()
            // The screen is destroyed while the server is still blocked, so the answer can only
            // arrive after the screen is gone.
            web.pause().stop().destroy()
        }
        settle()
        // Once that late answer has been handled, no dialog may have been created.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
