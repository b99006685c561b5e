/*
 * Robolectric tests of the main screen's bottom tabs. They check which fragment is visible after
 * each tab click, and how the cart and mine tabs behave before and after login. When logged out,
 * those tabs start LoginActivity with the tab index in the "data" bundle and leave the previous
 * tab checked. A successful login then starts MainActivity again with that index, and it opens on
 * the asked-for tab.
 */
package com.cs.tatihui.ui

import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.ui.fragment.cart.CartFragment
import com.cs.tatihui.ui.fragment.classification.FenLeiFragment
import com.cs.tatihui.ui.fragment.find.FindFragment
import com.cs.tatihui.ui.fragment.home.HomeFragment
import com.cs.tatihui.ui.fragment.mine.MineFragment
import com.cs.tatihui.ui.login.LoginActivity
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** J2 tabs. */
class MainTabsTest : AppTest() {

    private fun shown(main: MainActivity): List<Class<*>> {
        // Runs the looper first so that pending fragment transactions from the last click have
        // been committed.
        waitUntil { true }
        // Keeps only the app's own fragments (package prefix "com.cs") that are not hidden, so
        // fragments added by libraries never show up in the comparison.
        return main.supportFragmentManager.fragments.filter { !it.isHidden && it.javaClass.name.startsWith("com.cs") }.map { it.javaClass }
    }

    private fun tab(main: MainActivity, i: Int) = radio(main, i).performClick()

    /**
     * The radio group's child index is the tab index. As the assertions show: 0 HomeFragment, 1
     * FenLeiFragment, 2 FindFragment, 3 CartFragment, 4 MineFragment.
     */
    private fun radio(main: MainActivity, i: Int) =
        main.findViewById<RadioGroup>(R.id.main_radioGroup).getChildAt(i) as RadioButton

    @Test
    fun tabsSwitchAndCartNeedsLoginThenOpensOnCart() {
        val main = launchMain()
        assertEquals(listOf<Class<*>>(HomeFragment::class.java), shown(main))
        tab(main, 1)
        assertEquals(listOf<Class<*>>(FenLeiFragment::class.java), shown(main))
        tab(main, 2)
        assertEquals(listOf<Class<*>>(FindFragment::class.java), shown(main))

        tab(main, 3)
        val toLogin = nextStarted(main)!!
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        assertEquals(3, toLogin.getBundleExtra("data")!!.getInt("index"))
        // The refused cart tab is not left checked; the tab shown before it (2) still is.
        assertTrue(radio(main, 2).isChecked)
        assertEquals(listOf<Class<*>>(FindFragment::class.java), shown(main))

        // LoginActivity is built from the very intent MainActivity started, so the index 3 extra
        // reaches it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(PHONE)
        login.findViewById<EditText>(R.id.et_pass).setText(PASSWORD)
        login.findViewById<android.view.View>(R.id.tv_login).performClick()
        // Login answers arrive asynchronously from the stub server. A saved user marks that the
        // login finished.
        waitUntil { SaveManageHandle.getUser() != null }
        val back = nextStarted(login)!!
        assertEquals(MainActivity::class.java.name, back.component!!.className)

        // The returned intent carries the index, so the rebuilt main screen opens on the cart tab.
        val main2 = Robolectric.buildActivity(MainActivity::class.java, back).setup().get()
        assertTrue(radio(main2, 3).isChecked)
        assertEquals(listOf<Class<*>>(CartFragment::class.java), shown(main2))
    }

    @Test
    fun recreatedMainShowsOneFragmentATab() {
        val main = synchronized(server) { // the stub server answers under this lock, so the first screen's answers come after it is gone
            // recreate destroys the activity and builds it again from saved state. The assertion
            // below checks that only one tab fragment is visible afterwards.
            Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        }
        assertEquals(listOf<Class<*>>(HomeFragment::class.java), shown(main))
        tab(main, 2)
        assertEquals(listOf<Class<*>>(FindFragment::class.java), shown(main))
    }

    @Test
    fun mineWithoutLoginAsksLoginWithIndex4AndLoggedInTabsOpenDirectly() {
        val main = launchMain()
        tab(main, 4)
        assertEquals(4, nextStarted(main)!!.getBundleExtra("data")!!.getInt("index"))
        assertTrue(radio(main, 0).isChecked)

        loggedIn()
        tab(main, 4)
        // Once a session is saved, the mine tab starts no login screen and shows its fragment in
        // place.
        assertEquals(null, nextStarted(main))
        assertEquals(listOf<Class<*>>(MineFragment::class.java), shown(main))
        tab(main, 3)
        assertEquals(listOf<Class<*>>(CartFragment::class.java), shown(main))
    }
}
