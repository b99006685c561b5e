/*
 * Calls the library's Request builder and NetCallBack against the test server from AppTest, with
 * no screen involved. post sends a form to a server path and polls with waitUntil until onSuccess
 * hands back the parsed data, code and message. The tests cover plain and encrypted forms echoed
 * back, a non-success code, a session the server no longer knows, and the callback's JSONP parsing
 * and loading dialog.
 */
package com.wc.mylibrary.net.net

import android.app.Activity
import android.app.Dialog
import com.cs.tatihui.AppTest
import com.google.gson.JsonObject
import com.wc.mylibrary.utils.SaveManageHandle
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J36 the library's request client, called as a caller would (no screen uses it). */
class RequestTest : AppTest() {

    private class Answer(val data: JsonObject?, val code: Int, val msg: String)

    private fun post(request: Request, path: String): Answer {
        var answer: Answer? = null
        request.post(server.baseUrl + path, object : NetCallBack<JsonObject>() {
            override fun onSuccess(call: RequestCall, result: JsonObject?, code: Int, msg: String) {
                answer = Answer(result, code, msg)
            }

            // A failure callback throws instead of setting answer, so post only ever returns a
            // success.
            override fun onFailure(call: RequestCall, e: Exception) = throw AssertionError(e)
        })
        waitUntil { answer != null }
        return answer!!
    }

    @Test
    fun plainAndEncryptedFormsComeBackParsed() {
        loggedIn()
        // loggedIn comes first because the echo carries a token the caller never put; the list
        // travels as indexed fields, so ids[1] echoes 8.
        val plain = post(Request.creat().put("name", "Zhang").put("ids", listOf(7, 8)), "lib/echo")
        assertEquals(200, plain.code)
        assertEquals("ok", plain.msg)
        assertEquals("test-token", plain.data!!["token"].asString)
        assertEquals("Zhang", plain.data["name"].asString)
        assertEquals("8", plain.data["ids[1]"].asString)

        // A long non-ASCII value, 160 characters plus end, checks that the encrypted form keeps
        // its length and encoding.
        val note = "备注".repeat(80) + "end"
        val secret = post(Request.creat(Request.ENCRYPTION).put("note", note).put("name", "Zhang"), "lib/echo")
        assertEquals(200, secret.code)
        assertEquals(note, secret.data!!["note"].asString)
        assertEquals("Zhang", secret.data["name"].asString)
        assertEquals("test-token", secret.data["token"].asString)
    }

    @Test
    fun answerWithOtherCodeHandsBackCodeAndMsg() {
        // A code other than 200 still arrives through onSuccess, with null data and the server's
        // message.
        val wrong = post(Request.creat().put("account", PHONE).put("password", "654321"), "login")
        assertEquals(400, wrong.code)
        assertEquals("wrong password", wrong.msg)
        assertNull(wrong.data)
    }

    @Test
    fun endedSessionClearsTheUserAndOpensLogin() {
        loggedIn()
        // Removing the first stored token ends the session on the server while the app still holds
        // the user.
        server.db().getAsJsonArray("tokens").remove(0)
        Request.creat().path(server.baseUrl + "lib/echo").post(object : NetCallBack<JsonObject>() {
            override fun onSuccess(call: RequestCall, result: JsonObject?, code: Int, msg: String) = throw AssertionError(code)
            override fun onFailure(call: RequestCall, e: Exception) = throw AssertionError(e)
        })
        waitUntil { SaveManageHandle.getUser() == null }
        // The login screen is started through the action string login, with check_login set to 1.
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("login", login.action)
        assertEquals(1, login.getIntExtra("check_login", 0))
    }

    @Test
    fun jsonpAnswerEndsTheLoadingDialogAndABadOneFails() {
        // The call is never executed; it only fills the call argument of success.
        val call = RequestCall(OkHttpClient().newCall(okhttp3.Request.Builder().url(server.baseUrl + "lib/echo").tag("lib/echo").build()))
        var parsed: JsonObject? = null
        var failed = false
        val back = object : NetCallBack<JsonObject>() {
            override fun onSuccess(call: RequestCall, result: JsonObject?, code: Int, msg: String) { parsed = result }
            override fun onFailure(call: RequestCall, e: Exception) { failed = true }
        }
        val dialog = Dialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        back.setDialog(dialog)
        dialog.show()
        // success strips the mtopjsonp1( ... ) wrapper, parses the JSON inside and dismisses the
        // dialog set by setDialog.
        back.success(call, """mtopjsonp1({"name":"Zhang"})""")
        assertEquals("Zhang", parsed!!["name"].asString)
        assertFalse(dialog.isShowing)

        dialog.show()
        // A wrapper around broken JSON goes to onFailure, and the dialog is still dismissed.
        back.success(call, "mtopjsonp1({\"name\":)")
        assertTrue(failed)
        assertFalse(dialog.isShowing)
    }
}
