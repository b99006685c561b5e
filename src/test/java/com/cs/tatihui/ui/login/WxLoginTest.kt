/*
 * Plays WeChat's side of the login. signInWithWechat taps the WeChat button and checks that the
 * screen handed off to WXEntryActivity. While the login screen is paused, it gives a SendAuth
 * response to that activity's onResp, then resumes the login screen. The code "abc" ends up as
 * openid "openid-abc". A user not yet holding that openid goes through LoginCodeActivity in bind
 * mode (form "1"), while a user who holds it is logged in at once. In both cases the index given
 * to loginScreen must come back on the MainActivity intent.
 */
package com.cs.tatihui.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.stub.StubServer
import com.cs.tatihui.ui.MainActivity
import com.cs.tatihui.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** J35 WeChat login. WeChat is played by the test: its SendAuth answer goes to WXEntryActivity.onResp. */
class WxLoginTest : AppTest() {

    /**
     * Builds the intent by hand with the index inside a "data" bundle. It returns the controller
     * rather than the activity so signInWithWechat can pause and resume the screen.
     */
    private fun loginScreen(index: Int): ActivityController<LoginActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("data", Bundle().apply { putInt("index", index) })
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
    }

    /** Taps the WeChat button, answers as WeChat would and comes back to the login screen. */
    private fun signInWithWechat(screen: ActivityController<LoginActivity>, errCode: Int, code: String?) {
        screen.get().findViewById<View>(R.id.iv_wx_login).performClick()
        val entry = nextStarted(screen.get())!!
        assertEquals(WXEntryActivity::class.java.name, entry.component!!.className)
        // Pausing before the answer and resuming after it mirrors leaving for WeChat and coming
        // back.
        screen.pause()
        // Only create() runs on WXEntryActivity; the response is given by calling onResp directly.
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java, entry).create().get()
        wx.onResp(SendAuth.Resp().apply { this.errCode = errCode; this.code = code })
        screen.resume()
    }

    @Test
    fun newWechatUserBindsAPhoneAndIsLoggedIn() {
        val screen = loginScreen(3)
        signInWithWechat(screen, BaseResp.ErrCode.ERR_OK, "abc")
        waitUntil { screen.get().isFinishing }
        // After the first WeChat login the screen finishes, and no WeChat code is left stored.
        assertNull(SaveManageHandle.getWxCode())
        val bind = nextStarted(screen.get())!!
        assertEquals(LoginCodeActivity::class.java.name, bind.component!!.className)
        // Form "1" opens the code screen in bind mode, which hides its register link.
        assertEquals("1", bind.getBundleExtra("data")!!.getString("form"))

        val code = Robolectric.buildActivity(LoginCodeActivity::class.java, bind).setup().get()
        assertEquals(View.GONE, code.findViewById<View>(R.id.tv_register).visibility)
        code.findViewById<EditText>(R.id.et_phone).setText("13912345678")
        code.findViewById<View>(R.id.tv_get_code).performClick()
        waitUntil { code.findViewById<TextView>(R.id.tv_get_code).text.toString() == "60s" }
        // The bind uses the stub's "bindtel" code sent to the new phone.
        code.findViewById<EditText>(R.id.et_code).setText(StubServer.lastCode("13912345678", "bindtel"))
        code.findViewById<View>(R.id.tv_login).performClick()
        waitUntil { SaveManageHandle.getUser() != null }

        // single() requires exactly one user row holding the openid. That row must have the bound
        // phone and a nickname built from the code.
        val row = server.db().getAsJsonArray("users").map { it.asJsonObject }.single { it["wx_openid"].asString == "openid-abc" }
        assertEquals("13912345678", row["mobile"].asString)
        assertEquals("WeChat abc", row["nickname"].asString)
        assertEquals(row["id"].asString, SaveManageHandle.getUser().user_id)
        val main = nextStarted(code)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(3, main.getBundleExtra("data")!!.getInt("index"))
    }

    @Test
    fun cancelDoesNothingAndABoundUserLogsInDirectly() {
        // Gives the seeded user the openid that code "abc" leads to, so the later sign-in needs no
        // bind step.
        server.db().getAsJsonArray("users")[0].asJsonObject.addProperty("wx_openid", "openid-abc")
        val screen = loginScreen(2)
        // A cancelled answer must send no request.
        signInWithWechat(screen, BaseResp.ErrCode.ERR_USER_CANCEL, "abc")
        waitUntil { true }
        assertNull("no request", ShadowDialog.getLatestDialog())

        signInWithWechat(screen, BaseResp.ErrCode.ERR_OK, "abc")
        waitUntil { SaveManageHandle.getUser() != null }
        assertEquals("1", SaveManageHandle.getUser().user_id)
        // The bound user goes straight to MainActivity from the login screen, carrying index 2.
        val main = nextStarted(screen.get())!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(2, main.getBundleExtra("data")!!.getInt("index"))
    }
}
