/*
 * Tests of the splash screen's first-run agreement dialog. Agreeing starts MainActivity, finishes
 * the splash and clears the first-run flag, so a later splash goes straight on. Disagreeing
 * finishes the splash without starting anything and leaves the flag set, so the dialog is asked
 * again.
 */
package com.cs.tatihui.ui

import android.view.View
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** J1 start, J2 tabs. */
class ShellTest : AppTest() {

    @Test
    fun firstRunAgreeOpensMainAndIsKept() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(SaveManageHandle.getFirst())

        // No dialog click here: with the flag cleared, the second splash forwards to MainActivity
        // by itself.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(again)!!.component!!.className)
    }

    @Test
    fun firstRunCancelClosesAndAsksAgain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, nextStarted(splash))
        assertTrue(SaveManageHandle.getFirst())
    }
}
