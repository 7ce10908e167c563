/*
 * Shows a daily verse above two tabs, each listing the books of one testament. initData reads the
 * saved timestamp. On the first run it calls DbAssetCopier.copyDatabase("bible.db") on an io
 * thread and then draws a verse. On later runs it reuses the saved verse and source when the
 * timestamp falls on today and both are non-empty; otherwise it draws a new verse.
 * loadDailySentence picks a random testament, book, chapter and verse through
 * BibleGreenDaoManager, shows the text and its source, and saves both with the current time.
 */
package com.zaltavia.module_bible.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bible.JohnBooksActivity
import com.zaltavia.module_bible.R
import com.zaltavia.module_bible.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bible.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_bible.utils.BibleGreenDaoManager
import com.zaltavia.module_bible.utils.DbAssetCopier
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bible_fragment_home.*
import java.util.Calendar

/**
 * 圣经-首页界面
 */
class HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Tab labels; setupViewPager pairs them with whichTestament by index, so the two arrays must
     * keep the same order and length.
     */
    private var tabTitles = arrayOf("旧约","新约")
    /**
     * Testament codes handed to the tab fragments. Index 0 goes to the first tab and index 1 to
     * the second; these are the same strings loadDailySentence queries.
     */
    private var whichTestament = arrayOf("0","1")

    companion object {

        @JvmStatic
        fun create() = HomeFragment()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initData() {
        // Time in millis when the verse was last saved; 0L means no verse has ever been saved,
        // which sends control to the database-preparing branch.
        val isFristTime = SPUtils.getInstance().get("key_is_frist_time",0L)
        if (isFristTime!=0L){
            val calendar = Calendar.getInstance().apply {
                timeInMillis = isFristTime
            }
            // A saved verse is reused only on the same calendar day as its timestamp; from the
            // next day on, a new one is drawn.
            if (DateUtils.isSameDay(calendar, Calendar.getInstance())){
                // If either cached value is missing, a fresh verse is drawn even on the same day.
                if (TextUtils.isEmpty(SPUtils.getInstance().get("key_daily_sentence","")) ||
                    TextUtils.isEmpty(SPUtils.getInstance().get("key_provenance",""))){
                    loadDailySentence()
                }else{
                    tv_daily_sentence.text = SPUtils.getInstance().get("key_daily_sentence","")
                    tv_provenance.text = SPUtils.getInstance().get("key_provenance","")
                }
            }else{
                loadDailySentence()
            }
        }else{
            //首次进入先准备数据库，再生成每日经文
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                DbAssetCopier.copyDatabase("bible.db")
                // Emits only after the copy call returns, so the subscriber's loadDailySentence
                // runs on the main thread after the database is in place.
                emitter.onNext(true)
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    if(it) {
                        loadDailySentence()
                    }
                }
        }
        //viewpager和tablayout绑定
        setupViewPager(viewpager)
        // Binds the tab strip to the pager prepared just above, labelled with tabTitles.
        tabs.setViewPager(viewpager,tabTitles)
    }

    /**
     * Draws a random verse, shows it and caches it. On the first run it is reached only after the
     * database copy has finished.
     */
    fun loadDailySentence() {
        //随机新旧约，随机圣经书，再随机章节，再随机节label
        val random = (0..1).random()
        // random is 0 or 1 and is passed as the string "0" or "1", the same codes the tabs use in
        // whichTestament.
        val bibleIDs = BibleGreenDaoManager.getInstance(Utils.getAppContext()).queryBibleIds(random.toString())
        // A testament with no books leaves the verse unchanged (nothing cached).
        val bibleID = bibleIDs.randomOrNull() ?: return
        val chapterNumber = bibleID.chapterNumber.toInt()
        // Chapters and verses are numbered from 1: chapterNumber 50 gives 1..50, shown as drawn.
        val chapter = (1..chapterNumber).random()
        val bibles = BibleGreenDaoManager.getInstance(Utils.getAppContext()).queryBiblesByChapter(bibleID.sn.toString(), chapter.toString())
        val biblesNumber = bibles!!.size.takeIf { it > 0 } ?: return
        // A chapter with no verses leaves the verse unchanged; 3 verses give 1..3.
        val randomLabel = (1..biblesNumber).random()

        // Uses the lection of the first row returned for the drawn book sn, chapter and verse; for
        // example, sn 1, chapter 3 and verse 2 query "1", "3", "2".
        tv_daily_sentence.text = BibleGreenDaoManager.getInstance(Utils.getAppContext()).queryBiblesByVerse(bibleID.sn.toString(), chapter.toString(), randomLabel.toString())!![0].lection
        // Shows the chapter and verse as drawn, e.g. "fullName 1:2".
        tv_provenance.text = "${bibleID.fullName} $chapter:$randomLabel"
        // The cache is read back from the text views, so these saves must follow the two
        // assignments above.
        SPUtils.getInstance().put("key_daily_sentence",tv_daily_sentence.text.toString())
        SPUtils.getInstance().put("key_provenance",tv_provenance.text.toString())
        // Stamping the current time marks today's verse as drawn, so initData reuses it until the
        // date changes.
        SPUtils.getInstance().put("key_is_frist_time",System.currentTimeMillis())
    }

    override fun bindListeners() {
        tv_title.setOnClickListener {
            RouterUtils.startActivity(activity,JohnBooksActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bible_fragment_home
    }

    override fun onVisible() {

    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The factory is built from the activity's application; the !! throws if getInstance
        // returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * 初始化viewpager
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val fragments = ArrayList<Fragment>()
        for (i in tabTitles.indices) {
            // Tab i gets a HomeListFragment built with whichTestament[i], so tab 0 lists testament
            // "0" and tab 1 lists testament "1".
            fragments.add(HomeListFragment.newInstance(whichTestament[i]))
        }
        // Passing childFragmentManager places the tab fragments under this fragment rather than
        // under the activity.
        viewPager.adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabTitles)
    }

    override fun getHeaderHeight(): Int = 0

}
