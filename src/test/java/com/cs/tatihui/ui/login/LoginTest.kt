/*
 * Drives the password and SMS login screens through their views against the stub server. Each test
 * checks the result in three places: the user saved by SaveManageHandle, the stub's tables and
 * sent codes, and the next activity started. Every test launches one screen, types into its fields
 * and taps with click, which runs the main looper after the tap. It then uses waitUntil on a saved
 * user, a finishing screen or a request dialog that has closed. The refused cases check that no
 * user is saved, the screen stays open and nothing is started.
 */
package com.cs.tatihui.ui.login

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.stub.StubServer
import com.cs.tatihui.ui.MainActivity
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J31 password login, J32 SMS login. */
class LoginTest : AppTest() {

    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /** Taps the view; idles so ButterKnife takes the next tap. */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Puts the tab index under "index". The MainActivity intent is expected to carry it back
     * inside its "data" bundle extra.
     */
    private fun index(i: Int) = Bundle().apply { putInt("index", i) }

    private fun assertOpensMainOn(activity: Activity, index: Int) {
        // The `!!` fails the test here when the screen started nothing.
        val next = nextStarted(activity)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(index, next.getBundleExtra("data")!!.getInt("index"))
    }

    @Test
    fun passwordLoginSavesUserAndOpensMainOnIndex() {
        val login = launch(LoginActivity::class.java, index(3))
        login.type(R.id.et_phone, PHONE)
        login.type(R.id.et_pass, PASSWORD)
        login.click(R.id.tv_login)
        // The user is only saved once the login reply has been handled, so the assertions wait for
        // it.
        waitUntil { SaveManageHandle.getUser() != null }
        val user = SaveManageHandle.getUser()
        assertEquals("1", user.user_id)
        // The saved token must match the id of one row in the stub's "tokens" table.
        assertTrue(server.db().getAsJsonArray("tokens").any { it.asJsonObject["id"].asString == user.token })
        assertOpensMainOn(login, 3)
    }

    @Test
    fun passwordLoginWithoutIndexOnlyCloses() {
        // Without an index bundle, a good login only closes the screen: it finishes and
        // nextStarted returns null.
        val login = launch(LoginActivity::class.java)
        login.type(R.id.et_phone, PHONE)
        login.type(R.id.et_pass, PASSWORD)
        login.click(R.id.tv_login)
        waitUntil { login.isFinishing }
        assertTrue(SaveManageHandle.getUser() != null)
        assertNull(nextStarted(login))
    }

    @Test
    fun emptyFieldsAndWrongPasswordAreRefused() {
        val login = launch(LoginActivity::class.java, index(3))
        login.type(R.id.et_pass, PASSWORD)
        // First try: the phone is empty and a password is filled in.
        login.click(R.id.tv_login)
        login.type(R.id.et_phone, PHONE)
        login.type(R.id.et_pass, "")
        // Second try: the phone is filled in and the password is empty. Neither tap may show a
        // dialog, which here counts as no request sent.
        login.click(R.id.tv_login)
        assertNull("no request made", ShadowDialog.getLatestDialog())

        login.type(R.id.et_pass, "654321")
        login.click(R.id.tv_login)
        // `?.isShowing == false` holds only once a dialog exists and has been dismissed, so the
        // refused request has come back. A null dialog gives null, not false.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertNull(SaveManageHandle.getUser())
        assertFalse(login.isFinishing)
        assertNull(nextStarted(login))
    }

    @Test
    fun smsLoginSendsCodeCountsDownAndLogsIn() {
        val screen = launch(LoginCodeActivity::class.java, index(2))
        val getCode = screen.findViewById<TextView>(R.id.tv_get_code)
        screen.type(R.id.et_phone, PHONE)
        screen.click(R.id.tv_get_code)
        // The countdown starts at 60s only after the stub accepts the send, so the code can be
        // read from StubServer next.
        waitUntil { getCode.text.toString() == "60s" }
        val code = StubServer.lastCode(PHONE, "mobilelogin")!!
        assertFalse(getCode.isClickable)
        // Idling 30 of the 60 seconds leaves "30s" on the button, which stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("30s", getCode.text.toString())
        assertFalse(getCode.isClickable)
        // 30 + 31 = 61 seconds runs past the end of the countdown, so the button shows its idle
        // label again and is clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isClickable)

        screen.type(R.id.et_code, code)
        screen.click(R.id.tv_login)
        waitUntil { SaveManageHandle.getUser() != null }
        assertEquals("1", SaveManageHandle.getUser().user_id)
        assertOpensMainOn(screen, 2)
    }

    @Test
    fun smsSendToUnknownPhoneGivesTheButtonBack() {
        val screen = launch(LoginCodeActivity::class.java, index(2))
        val getCode = screen.findViewById<TextView>(R.id.tv_get_code)
        screen.click(R.id.tv_get_code)
        assertNull("empty phone: no request", ShadowDialog.getLatestDialog())

        // The stub does not know this phone. The send fails, no "mobilelogin" code is recorded,
        // and the button is handed back.
        screen.type(R.id.et_phone, "13911112222")
        screen.click(R.id.tv_get_code)
        waitUntil { getCode.isClickable }
        assertEquals("获取验证码", getCode.text.toString())
        assertNull(StubServer.lastCode("13911112222", "mobilelogin"))
    }

    @Test
    fun smsLoginWithWrongCodeIsRefused() {
        val screen = launch(LoginCodeActivity::class.java, index(2))
        screen.type(R.id.et_phone, PHONE)
        screen.click(R.id.tv_get_code)
        // Waits for both the recorded code and the send's dialog to close, so the send has fully
        // finished before the login tap.
        waitUntil { StubServer.lastCode(PHONE, "mobilelogin") != null && ShadowDialog.getLatestDialog()?.isShowing == false }
        val code = StubServer.lastCode(PHONE, "mobilelogin")!!
        // Picks a code sure to differ from the real one: 000001 if the stub sent 000000, otherwise
        // 000000.
        screen.type(R.id.et_code, if (code == "000000") "000001" else "000000")
        screen.click(R.id.tv_login)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertNull(SaveManageHandle.getUser())
        assertFalse(screen.isFinishing)
        assertNull(nextStarted(screen))
    }
}
