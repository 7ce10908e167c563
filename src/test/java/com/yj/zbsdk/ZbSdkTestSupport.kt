package com.yj.zbsdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.manager.ADManager
import com.zaltavia.localserver.LocalServer
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Shared steps of the zbsdk tests: the SDK installed as ZbSdkInitializer installs it (builder with
 * the app index and its key), the user handed over as the app hands it (saveUserInfo), the
 * screens the SDK asks to start built, and waits that run the main looper.
 */
object ZbSdk {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper (100 ms of clock a step) until check() holds or the time is up. */
    fun waitFor(timeoutMs: Long = 15000, check: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return true
            Thread.sleep(20)
        }
        return check()
    }

    fun settle(ms: Long = 1500) {
        waitFor(ms) { false }
    }

    /** Installs the SDK afresh (the release of an earlier test first) with app index and key. */
    fun install(appIndex: Int = 1, appKey: String = "YOUR_ZB_APP_KEY_$appIndex") {
        try {
            SDKManager.get().release()
        } catch (e: RuntimeException) {
            // not installed yet
        }
        ADManager.getInstance().setDataInitialized(false)
        // subscriptions of pages left from earlier tests would post their own pipelines (the SDK
        // runs only the newest one posted)
        val subs = com.yj.zbsdk.util.EventBus::class.java.getDeclaredField("subscriptions")
        subs.isAccessible = true
        (subs.get(com.yj.zbsdk.util.EventBus.getInstance()) as MutableMap<*, *>).clear()
        ADManager.getInstance().setAppUserId(0)
        ADManager.getInstance().setToken("")
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // the refresh header and footer the app's MyApplication sets for every SmartRefreshLayout
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        SDKManager.builder(app)
            .setThemeStyleId(R.style.zb_activity_theme)
            .setTitleColor(0xFF2088FE.toInt())
            .setAppId(appIndex)
            .setAppKey(appKey)
            .enableCrashReport(true)
            .setChannel("ceshi")
            .initialize()
    }

    /** Hands the user to the SDK (which then logs in to its server). */
    fun saveUser(appUserId: Int = 7, appId: Int = 1) {
        val user = JSONObject()
            .put("app_user_id", appUserId).put("app_id", appId).put("name", "测试用户")
            .put("android_id", "zb-device-$appUserId").put("head_img", "")
        SDKManager.get().saveUserInfo(user.toString())
    }

    /** Installs, hands the user over and waits for the SDK's login token. */
    fun loggedIn(appUserId: Int = 7) {
        install()
        saveUser(appUserId)
        assertTrue("the SDK logs in", waitFor { ADManager.getInstance().token.isNotEmpty() })
        settle(500) // lets the login chain end before the next one is posted
    }

    /** The next activity start the SDK asks for, or null after timeoutMs. */
    fun nextStart(timeoutMs: Long = 10000): Intent? {
        var intent: Intent? = null
        waitFor(timeoutMs) {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        return intent
    }

    fun clearStarts() {
        while (shadowOf(app).nextStartedActivity != null) {
        }
    }

    /** Builds the activity the intent names, with the SDK's theme, up to resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(cls, intent)
        controller.get().setTheme(R.style.zb_activity_theme)
        return controller.setup().get()
    }

    /** A plain host activity with the fragment added, as MainActivity adds the SDK's tab. */
    fun host(fragment: Fragment): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.zb_activity_theme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    fun shows(activity: Activity, text: String): Boolean =
        texts(activity.window.decorView).any { it.contains(text) }

    fun requested(server: LocalServer, part: String): Boolean = server.requests().any { it.contains(part) }
}
