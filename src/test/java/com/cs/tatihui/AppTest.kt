package com.cs.tatihui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.cs.tatihui.stub.StubServer
import com.wc.mylibrary.bean.User
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: one stub server for the run (Url reads its address once), fresh state per test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: StubServer by lazy {
            StubServer.start(0).also { System.setProperty("tatihui.server", it.baseUrl) }
        }
        const val PHONE = "13800000000"
        const val PASSWORD = "123456"
    }

    @Before
    fun freshServer() {
        server.reset()
        // ButterKnife turns clicks back on by a main-looper post, which is dropped when a test ends right after a click
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
    }

    /** Lets no answer or image load of this test arrive in the next one, whose looper would run it. */
    @After
    fun drain() {
        settle()
        com.bumptech.glide.Glide.tearDown()
    }

    /** Runs the main looper, where the answers arrive, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts a screen as the app does: its extras in the bundle under "data". */
    fun <A : Activity> launch(cls: Class<A>, data: Bundle? = null): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        if (data != null) intent.putExtra("data", data)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** MainActivity as the launcher opens it, the permissions it asks for already granted. */
    fun launchMain(data: Bundle? = null): com.cs.tatihui.ui.MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions)
        return launch(com.cs.tatihui.ui.MainActivity::class.java, data)
    }

    /** The seed user's session, as LoginActivity keeps it after a login. */
    fun loggedIn(): User.UserinfoBean {
        val token = com.google.gson.JsonObject()
        token.addProperty("id", "test-token")
        token.addProperty("user_id", 1)
        server.db().getAsJsonArray("tokens").add(token)
        val user = User.UserinfoBean()
        user.token = "test-token"
        user.user_id = "1"
        SaveManageHandle.saveUser(user)
        return user
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Clicks [view], then runs the main looper (ButterKnife ignores a click until the looper ran after the last one). */
    fun tap(view: View) {
        view.performClick()
        waitUntil { true }
    }

    /** Presses [field]'s own keyboard action as a device delivers it: its window focused, then the field. */
    fun pressAction(field: TextView) {
        (field.rootView.parent as ViewRootImpl).windowFocusChanged(true)
        field.requestFocus()
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Sends an Enter key, down then up, to [view]. */
    fun pressEnter(view: View) {
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) view.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_ENTER))
    }

    /** Runs the main looper until no request is in flight and every answer has been handled. */
    fun settle() {
        waitUntil { com.lzy.okgo.OkGo.getInstance().okHttpClient.dispatcher.runningCallsCount() == 0 }
        waitUntil { true }
    }

    /** How many requests to the endpoint [path] the app sends while [block] runs. */
    fun requestsTo(path: String, block: () -> Unit): Int {
        val hits = java.util.concurrent.atomic.AtomicInteger()
        val okGo = com.lzy.okgo.OkGo.getInstance()
        val client = okGo.okHttpClient
        okGo.setOkHttpClient(client.newBuilder().addInterceptor { chain ->
            if (chain.request().url.encodedPath.endsWith("/$path")) hits.incrementAndGet()
            chain.proceed(chain.request())
        }.build())
        try {
            block()
        } finally {
            okGo.setOkHttpClient(client)
        }
        return hits.get()
    }

    /** [view] measured and laid out (1080x4000 px), so a list's current rows, or a pager's pages, exist as child views. */
    fun <V : View> laidOut(view: V): V = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** The rows of [list] as views, laid out. */
    fun rowViews(list: androidx.recyclerview.widget.RecyclerView): List<View> = laidOut(list).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The text of [a]'s view [id]. */
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The texts of the visible views below [view], in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}
