/*
 * Covers registration and password reset. Each test asks the stub server for a code through the
 * screen's own button, then fills the code and password fields, submits, and checks the stub's
 * "users" table. On success the screen finishes, and the new credentials are then tried through
 * LoginActivity. On a refused reply a request dialog shows and closes, which waitForReply watches
 * for, and the table must stay unchanged.
 */
package com.cs.tatihui.ui.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.stub.StubServer
import com.google.gson.JsonObject
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J33 register, J34 reset password. */
class SignUpTest : AppTest() {
    /**
     * This phone has no row in the seeded users table until a registration succeeds.
     */
    private val newPhone = "13912345678"

    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /** Taps the view; idles so ButterKnife takes the next tap. */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Returns the first row of the stub's "users" table whose "mobile" equals phone, or null when
     * none does.
     */
    private fun userRow(phone: String) =
        server.db().getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it["mobile"].asString == phone }

    /** Types the phone, taps 获取验证码 and returns the code once the countdown runs. */
    private fun sendCode(screen: Activity, phone: String, event: String): String {
        screen.type(R.id.et_phone, phone)
        screen.click(R.id.tv_get_code)
        waitUntil { screen.findViewById<TextView>(R.id.tv_get_code).text.toString() == "60s" }
        // The event name picks which of the stub's codes is read ("register" or "resetpwd" here).
        // The `!!` fails the test if no code was sent.
        return StubServer.lastCode(phone, event)!!
    }

    /**
     * confirm defaults to pass, so a mismatch has to be passed in explicitly.
     */
    private fun fill(screen: Activity, code: String, pass: String, confirm: String = pass) {
        screen.type(R.id.et_code, code)
        screen.type(R.id.et_pass, pass)
        screen.type(R.id.et_confirm_pass, confirm)
    }

    /**
     * Holds only after a dialog has been shown and then dismissed; a null dialog never satisfies
     * it.
     */
    private fun waitForReply() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing == false }

    private fun logIn(phone: String, pass: String): String {
        // Launched without an index bundle, so the login screen just closes, and the saved user id
        // is the result.
        val login = launch(LoginActivity::class.java)
        login.type(R.id.et_phone, phone)
        login.type(R.id.et_pass, pass)
        login.click(R.id.tv_login)
        waitUntil { SaveManageHandle.getUser() != null }
        return SaveManageHandle.getUser().user_id
    }

    @Test
    fun registerThenTheNewAccountLogsIn() {
        val screen = launch(RegisterActivity::class.java)
        fill(screen, sendCode(screen, newPhone, "register"), "abcdef")
        screen.click(R.id.tv_register)
        waitUntil { screen.isFinishing }
        val row: JsonObject = userRow(newPhone)!!
        // The stored password is exactly the typed "abcdef".
        assertEquals("abcdef", row["password"].asString)
        // Logging in with the new credentials must yield the new row's id.
        assertEquals(row["id"].asString, logIn(newPhone, "abcdef"))
    }

    @Test
    fun registerRefusesMismatchWrongCodeAndKnownPhone() {
        val screen = launch(RegisterActivity::class.java)
        screen.type(R.id.et_phone, newPhone)
        // "123456" is typed before any code was sent, and the confirm differs by one letter. The
        // mismatch is refused before any dialog appears.
        fill(screen, "123456", "abcdef", "abcdeg")
        screen.click(R.id.tv_register)
        assertNull("mismatch: no request", ShadowDialog.getLatestDialog())

        val code = sendCode(screen, newPhone, "register")
        // Types 000001 if the real code is 000000 and 000000 otherwise, so the code is always
        // wrong.
        fill(screen, if (code == "000000") "000001" else "000000", "abcdef")
        screen.click(R.id.tv_register)
        waitForReply()
        assertFalse(screen.isFinishing)
        assertNull(userRow(newPhone))

        // Opens a fresh screen for PHONE, which already has an account. The stub records no
        // "register" code, and the button becomes clickable again.
        val again = launch(RegisterActivity::class.java)
        again.type(R.id.et_phone, PHONE)
        again.click(R.id.tv_get_code)
        val getCode = again.findViewById<TextView>(R.id.tv_get_code)
        waitUntil { getCode.isClickable && ShadowDialog.getLatestDialog()?.isShowing == false }
        assertNull(StubServer.lastCode(PHONE, "register"))
    }

    @Test
    fun resetPasswordThenTheNewPasswordLogsIn() {
        val screen = launch(ForgetPasswordActivity::class.java)
        fill(screen, sendCode(screen, PHONE, "resetpwd"), "newpass1")
        screen.click(R.id.tv_submit)
        waitUntil { screen.isFinishing }
        // The reset writes "newpass1" into PHONE's row, and logging in with it returns user 1.
        assertEquals("newpass1", userRow(PHONE)!!["password"].asString)
        assertEquals("1", logIn(PHONE, "newpass1"))
    }

    @Test
    fun resetWithWrongCodeKeepsThePassword() {
        val screen = launch(ForgetPasswordActivity::class.java)
        val code = sendCode(screen, PHONE, "resetpwd")
        fill(screen, if (code == "000000") "000001" else "000000", "newpass1")
        screen.click(R.id.tv_submit)
        waitForReply()
        assertFalse(screen.isFinishing)
        // A refused reset leaves the seeded PASSWORD in place.
        assertEquals(PASSWORD, userRow(PHONE)!!["password"].asString)
    }
}
