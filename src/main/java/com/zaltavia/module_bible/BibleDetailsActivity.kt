/*
 * Shows one chapter of a book from the local database and lets the user step between chapters and
 * tint the page. The intent's "obj" array gives the book id at index 0, the page title at index 1
 * and the last chapter number at index 2. initData reads it and calls loadChapter, and the chapter
 * buttons move within 1..lastChapter and reload.
 */
package com.zaltavia.module_bible

import android.annotation.SuppressLint
import android.graphics.Color
import com.githang.statusbar.StatusBarCompat
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bible.utils.BibleGreenDaoManager
import com.zaltavia.module_db.entity.Bible
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_bible_details.*

class BibleDetailsActivity : BaseActivity() {
    private var bookId = "1"
    // Current chapter, starting at 1.
    private var chapter = 1
    // Upper bound for the next button, parsed from params[2] in initData.
    private var lastChapter = 0
    override fun getPageTitle(): String {
        // Reads the same "obj" array that initData uses and takes index 1 as the title.
        val params = intent.extras?.getSerializable("obj") as Array<*>
        return params[1].toString()
    }

    override fun getLayoutId() = R.layout.activity_bible_details

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val params = intent.extras?.getSerializable("obj") as Array<*>
        bookId = params[0].toString()
        lastChapter = params[2].toString().toInt()
        loadChapter() // the base class runs initViews before initData, so the chapter loads here

    }

    override fun initViews() {
        toolbar = findViewById(R.id.toolbar) // the base class's toolbar field hides the layout's
    }

    @SuppressLint("SetTextI18n")
    fun loadChapter() {
        tvChapterSN.text = "第${chapter}章"
        var bible: List<Bible>? = null
        BibleGreenDaoManager.getInstance(this).run {
            bible = queryBiblesByChapter(bookId, chapter.toString())
        }
        if (null != bible) {
            for (i in bible!!.indices) {
                if (bible!![i].getVerseSN().equals("1")) {
                    tv_content.text = bible!![i].getVerseSN() + ". " + bible!![i].getLection().trim()
                    scrollView.scrollTo(0, 0)
                } else {
                    tv_content.text = tv_content.text.toString() + "\n" + bible!![i].getVerseSN() + ". " + bible!![i].getLection().trim()
                }
            }
        }


    }

    override fun bindListeners() {
        // Recolors the background, the toolbar and the status bar together, using one color when
        // checked and white otherwise.
        swt_fy.setOnCheckedChangeListener { _, isChecked ->
            background.setBackgroundColor(if (isChecked) Color.parseColor("#FAF8EB") else Color.parseColor("#FFFFFF"))
            toolbar.setBackgroundColor(if (isChecked) Color.parseColor("#FAF8EB") else Color.parseColor("#FFFFFF"))
            //沉浸式状态栏
            StatusBarCompat.setStatusBarColor(this, if (isChecked) Color.parseColor("#FAF8EB") else Color.parseColor("#FFFFFF"))
        }
        btnLastChapter.setOnClickListener {
            // Stops at chapter 1 with a toast rather than loading chapter 0.
            if (chapter == 1) {
                ToastUtil.showToast("已经是第一章了。")
                return@setOnClickListener
            }
            chapter--
            loadChapter()
        }
        btnNextChapter.setOnClickListener {
            // Stops at lastChapter with a toast.
            if (chapter == lastChapter) {
                ToastUtil.showToast("已经是最后一章了。")
                return@setOnClickListener
            }
            chapter++
            loadChapter()
        }
    }

}
