/*
 * Opens settings for a logged-in user and checks three things. The version row reads v1.0. Each
 * legal row opens DescriptionActivity with its site name under "data". Logout clears the stored
 * user, opens MainActivity at index 0 and finishes settings.
 */
package com.cs.tatihui.ui.mine

import android.os.Looper
import android.view.View
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.DescriptionActivity
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.view.SettingBar
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J30 settings. */
class SettingTest : AppTest() {

    @Test
    fun showsVersionOpensLegalTextsAndLogsOut() {
        loggedIn()
        val setting = launch(SettingActivity::class.java)
        assertEquals("v1.0", setting.findViewById<SettingBar>(R.id.tv_stb_version).rightText.toString())

        for ((id, site) in listOf(R.id.stb_protocol to "user_service_agreement", R.id.stb_privacy to "privacy_policy")) {
            setting.findViewById<View>(id).performClick()
            // The click's work runs through the main looper; idling it makes sure the start is
            // recorded before nextStarted reads it.
            shadowOf(Looper.getMainLooper()).idle()
            val next = nextStarted(setting)!!
            assertEquals(DescriptionActivity::class.java.name, next.component!!.className)
            assertEquals(site, next.getBundleExtra("data")!!.getString("sitename"))
        }

        setting.findViewById<View>(R.id.stb_logout).performClick()
        // The stored user is already cleared when the click returns, with no wait in between.
        assertNull(SaveManageHandle.getUser())
        val main = nextStarted(setting)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(0, main.getBundleExtra("data")!!.getInt("index"))
        assertTrue(setting.isFinishing)
    }
}
