/*
 * Robolectric tests for the checks, branches and error paths behind the user centre's jobs. Each
 * test starts the app against a fresh local server and drives it until a rule triggers. It then
 * checks the toast shown, and it checks that no request was sent or that server data did not
 * change. Some tests reshape the server first with route or setLatestVersion, or compare the
 * screen with the app's bundled JSON assets. Server setup and teardown run around every test, as
 * in the jobs tests, and toasts are cleared between steps in one test so each toasted check sees
 * only the newest toast.
 */
package com.zaltavia.module_mine

import android.content.pm.PackageInfo
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_mine.activity.CreateMenuActivity
import com.zaltavia.module_mine.activity.ExchangeCoinsActivity
import com.zaltavia.module_mine.activity.IncomeDetailActivity
import com.zaltavia.module_mine.activity.SuggestionActivity
import com.zaltavia.module_mine.activity.WebViewActivity
import com.zaltavia.module_mine.binding.BindingPhoneDialog
import com.zaltavia.module_mine.data.JokeData
import com.zaltavia.module_mine.data.SentenceData
import com.zaltavia.module_mine.fragment.MineFragment6
import com.zaltavia.module_mine.fragment.MineFragment7
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.webview.X5WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules, branches and error paths the user centre's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class MineRulesTest {
    /**
     * A fresh server is set in startServer before every test.
     */
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        MineSteps.clearToast()
        MineSteps.allowSounds()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Reads the installed app's version code, so the update test can offer one that is always
     * newer.
     */
    private fun versionCode(): Int {
        @Suppress("DEPRECATION")
        val info: PackageInfo = AppDriver.app.packageManager.getPackageInfo(AppDriver.app.packageName, 0)
        @Suppress("DEPRECATION")
        return info.versionCode
    }

    @Test
    fun tooFewCoinsAreNotExchanged() {
        val main = MineSteps.main()
        server.addCoins(MineSteps.device(), 50, "测试奖励")
        val exchange = MineSteps.openRoute(main, "/moduleMine/ExchangeCoinActivity") as ExchangeCoinsActivity
        assertTrue(AppDriver.waitFor { MineSteps.text(exchange, R.id.tv_change_rate).contains("金币=1元") })
        assertTrue(AppDriver.waitFor { MineSteps.text(exchange, R.id.tv_coins) == "50" })
        MineSteps.tap(exchange, R.id.tv_exchange)
        assertTrue(MineSteps.toasted("金币数额不够了"))
        // The trailing " -> " matches only the exchange request's own log line, so the rate lookup
        // /coinExchangeHistory does not count as an exchange.
        assertFalse("no exchange asked", server.requests().any { it.contains("/coinExchange -> ") })
        // The balance stays at 50 because the client refused before asking.
        assertEquals(50L, server.coins(MineSteps.device()))
    }

    @Test
    fun exchangeBeforeTheRateIsKnownAsksNothing() {
        // The refusal is set up before the app starts, so the rate is never loaded and the
        // exchange tap has no rate to work with.
        server.route("/coinExchangeHistory", LocalServer.SIGNED or LocalServer.USER) { throw LocalServer.Refuse(LocalServer.CODE_REFUSED, "稍后再试") }
        val main = MineSteps.main()
        server.addCoins(MineSteps.device(), 5000, "测试奖励")
        val exchange = MineSteps.openRoute(main, "/moduleMine/ExchangeCoinActivity") as ExchangeCoinsActivity
        assertTrue(AppDriver.waitFor { MineSteps.text(exchange, R.id.tv_coins) == "5000" })
        MineSteps.tap(exchange, R.id.tv_exchange)
        assertFalse("no exchange asked", server.requests().any { it.contains("/coinExchange -> ") })
        assertEquals(5000L, server.coins(MineSteps.device()))
    }

    @Test
    fun inviteCodeMustBeGivenAndKnown() {
        val main = MineSteps.main()
        val mine = MineSteps.openMineTab(main).requireView()
        assertTrue(AppDriver.waitFor { MineSteps.text(mine, R.id.tv_userId).startsWith("ID：") })
        MineSteps.tap(mine, R.id.tv_write_invitation_code)
        val dialog = MineSteps.dialogWith(R.id.et_invitation_code)
        val root = dialog.window!!.decorView
        MineSteps.tap(root, R.id.tv_acquire)
        assertTrue(MineSteps.toasted("邀请码不能为空"))
        // Cleared so the next toasted check cannot match the empty-code toast.
        MineSteps.clearToast()
        MineSteps.type(root, R.id.et_invitation_code, "NOSUCHCODE")
        MineSteps.tap(root, R.id.tv_acquire)
        assertTrue("the server refuses an unknown code", MineSteps.toasted("邀请码不存在"))
        assertTrue("the dialog stays open to correct the code", dialog.isShowing)
    }

    @Test
    fun phoneBindingChecksThePhoneAndTheCode() {
        val main = MineSteps.main()
        BindingPhoneDialog.showBindingPhoneDialog(main)
        val root = MineSteps.dialogWith(R.id.et_phone_number).window!!.decorView
        MineSteps.tap(root, R.id.tv_acquire_code)
        assertTrue(MineSteps.toasted("请输入手机号"))
        MineSteps.clearToast()
        // Seven digits are too short for a phone number, so the client rejects it before any
        // request is sent.
        MineSteps.type(root, R.id.et_phone_number, "1380013")
        MineSteps.tap(root, R.id.tv_acquire_code)
        assertTrue(MineSteps.toasted("手机号码有误，请重新输入"))
        MineSteps.clearToast()
        // Verify with an empty code is rejected on the code, even though the phone is also
        // invalid.
        MineSteps.tap(root, R.id.tv_verify)
        assertTrue("the code is checked first", MineSteps.toasted("请输入验证码"))
        // None of the taps reached the server, so every check above happened on the client.
        assertFalse(server.requests().any { it.contains("/user/upgrade_send_sms") })
    }

    @Test
    fun feedbackNeedsTheQuestionThenTheDescription() {
        val main = MineSteps.main()
        val page = MineSteps.openRoute(main, "/moduleMine/SuggestionActivity") as SuggestionActivity
        MineSteps.tap(page, R.id.tv_submit)
        assertTrue(MineSteps.toasted("请输入问题"))
        MineSteps.clearToast()
        MineSteps.type(page.window.decorView, R.id.et1, "签到失败")
        MineSteps.tap(page, R.id.tv_submit)
        assertTrue(MineSteps.toasted("请输入具体描述"))
        assertFalse(page.isFinishing)
    }

    @Test
    fun recipeNeedsACoverAfterTheName() {
        val main = MineSteps.main()
        val page = MineSteps.openRoute(main, "/moduleMine/CreateMenuActivity") as CreateMenuActivity
        MineSteps.type(page.window.decorView, R.id.et_name, "番茄炒蛋")
        // The counter counts characters: the four-character name shows 4.
        assertEquals("4", MineSteps.text(page, R.id.name_current_num))
        MineSteps.tap(page, R.id.tv_save)
        // With a name but no cover image, the next check fails and the page stays open.
        assertTrue(MineSteps.toasted("请上传菜谱封面图"))
        assertFalse(page.isFinishing)
    }

    @Test
    fun aNewerVersionOpensTheUpdateDialog() {
        val main = MineSteps.main()
        // One above the installed version code is always newer, whatever the build's version is.
        server.setLatestVersion(versionCode() + 1, "9.9.9", false)
        val mine = MineSteps.openMineTab(main).requireView()
        MineSteps.tap(mine, R.id.iv_setting)
        val settings = MineSteps.nextScreen()
        MineSteps.tap(settings, R.id.ll_update)
        assertTrue("update offered", AppDriver.waitFor { AppDriver.showsText("发现新版本") })
        // The update dialog replaces the up-to-date toast, so that text must not appear.
        assertFalse(MineSteps.lastToast().contains("已是最新版本"))
    }

    @Test
    fun incomeDetailOpensOnTheCashTabByDefault() {
        val main = MineSteps.main()
        // The route path is spelled differently from the class name, and the cast checks that it
        // still reaches IncomeDetailActivity.
        val detail = MineSteps.openRoute(main, "/moduleMine/IncomingDetailActivity") as IncomeDetailActivity
        assertEquals(View.VISIBLE, detail.findViewById<LinearLayout>(R.id.ll_income)!!.visibility)
        // Opened without arguments, the page shows the cash header and hides the coin header,
        // unlike the coin row entry in the jobs tests.
        assertEquals(View.GONE, detail.findViewById<LinearLayout>(R.id.ll_coins)!!.visibility)
        assertTrue("cash records asked", AppDriver.waitFor { server.requests().any { it.contains("/balanceDetail") } })
        assertTrue(AppDriver.waitFor { MineSteps.text(detail, R.id.tv_balance) == "0.00" })
    }

    @Test
    fun jokeOfTheDayComesFromTheAssetsAndIsKept() {
        val main = MineSteps.main()
        // Parses the same asset the fragment reads, to get the set of texts a shown joke must
        // belong to.
        val jokes = Gson().fromJson(AppDriver.app.assets.open("mine_joke.json").reader().readText(), JokeData::class.java)
            .joke.map { it.text }
        val first = MineSteps.showProvided(main, "/moduleMine/MineFragment6") as MineFragment6
        val shown = MineSteps.text(first.requireView(), R.id.tv_joke)
        assertTrue("a joke from mine_joke.json", shown in jokes)
        // The shown joke is saved in preferences under this key.
        assertEquals(shown, SPUtils.getInstance().get("key_sentence_joke", ""))
        // A second fragment reads the saved joke instead of picking a new one, so the text must
        // match.
        val again = MineSteps.showProvided(main, "/moduleMine/MineFragment6") as MineFragment6
        assertEquals("the same joke all day", shown, MineSteps.text(again.requireView(), R.id.tv_joke))
    }

    @Test
    fun sentenceOfTheDayShowsBothLanguagesAndTheDate() {
        val main = MineSteps.main()
        val sentences = Gson().fromJson(AppDriver.app.assets.open("mine_sentence.json").reader().readText(), SentenceData::class.java)
            .sentence
        val page = (MineSteps.showProvided(main, "/moduleMine/MineFragment7") as MineFragment7).requireView()
        val eng = MineSteps.text(page, R.id.tv_sentence_english)
        // Finds the sentence by its English text, then checks that the Chinese text beside it is
        // the same entry's translation.
        val match = sentences.firstOrNull { it.eng == eng }
        assertTrue("a sentence from mine_sentence.json", match != null)
        assertEquals(match!!.chn, MineSteps.text(page, R.id.tv_sentence_chinese))
        // Month and day are always two characters, zero padded; for example, March 5 shows as 03
        // and 05.
        assertEquals(2, MineSteps.text(page, R.id.tv_month).length)
        assertEquals(2, MineSteps.text(page, R.id.tv_day).length)
    }

    @Test
    fun webPageLoadsOtherAddressesAsGiven() {
        val main = MineSteps.main()
        // Any url argument other than the bundled pages is passed to the web view unchanged, query
        // string included.
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://web.example/acc?a=1").navigation(main)
        val web = MineSteps.nextScreen() as WebViewActivity
        assertEquals("http://web.example/acc?a=1", web.findViewById<X5WebView>(R.id.webView)!!.url)
    }
}
