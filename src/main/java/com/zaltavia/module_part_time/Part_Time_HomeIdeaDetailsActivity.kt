/*
 * Shows the detail page for one TaoJianZhi item passed in the intent: its title, like, collect and
 * comment counts, its HTML content in a WebView, and a list of placeholder comments. The content
 * is reworked by formatContent before loading so text wraps and images fit the width. The like,
 * collect and follow buttons flip three boolean fields and change only the shown icons and counts,
 * always working from the item's unchanged values. Sending a comment only shows a toast and clears
 * the input.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.util.Log
import android.view.KeyEvent
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.adapter.Part_Time_CommentAdapter
import com.zaltavia.module_part_time.data.CommentData
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.SoftInputUtil
import com.zaltavia.utils.ToastUtil

import kotlin.ranges.random

import kotlinx.android.synthetic.main.activity_part_time_home_idea_details.*

import org.jsoup.Jsoup

@Route(
    path = "/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity",
    name = "淘兼职  首页想法详情"
)
class Part_Time_HomeIdeaDetailsActivity :
    BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    /**
     * Toggle states start unset; each click handler reads its field before flipping it.
     */
    private var zanChecked = false
    private var collectChecked = false
    private var attentionChecked = false
    /**
     * Starts empty; initViews attaches it to mCommentRv and initData fills it.
     */
    val commentAdapter: Part_Time_CommentAdapter = Part_Time_CommentAdapter(ArrayList())

    init {
        commentAdapter.setOnItemClickListener { _, _, _ -> }
    }

    override fun getToolbarLayout(): Int = R.layout.part_time_toolbar_homedetails
    override fun getLayoutId(): Int = R.layout.activity_part_time_home_idea_details
    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!! as ViewModelProvider.Factory
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initViews() {
        mCommentRv.adapter = commentAdapter
    }

    /**
     * Reads through data, so the "obj" extra must be present by the time this is called.
     */
    override fun getAuthor2(): String = data.author

    override fun initData() {
        tv_title.text = data.title
        tv_desc.text = "${data.zan}赞 · ${data.collect}收藏"
        tv_zan.text = data.zan
        tv_collect.text = data.collect
        tv_comment.text = data.comment
        tv_comment_title.text = "评论 ${data.comment}"

        // 加载内容
        webview.loadDataWithBaseURL(
            null, formatContent(data.content),
            "text/html", "utf-8", null
        )

        // 初始化评论数据
        var i = 0..(0..99).random()
        // The range is inclusive, so a random value of 4 gives 0..4 and adds five empty
        // CommentData rows, from 1 up to 100 in all.
        for (j in i) {
            commentAdapter.addData(CommentData())
        }
    }

    /**
     * Gives the body word-breaking styles and sets every img to width 100% and height auto so wide
     * images scale to the WebView, then returns the serialized document.
     */
    private fun formatContent(rawHTML: String): String {
        val document = Jsoup.parse(rawHTML)
        document.body().attr(
            "style",
            " !important;word-break:break-all;word-wrap:break-word;"
        )
        document.getElementsByTag("img").forEach {
            it.attr("width", "100%")
                .attr("height", "auto")
        }
        Log.d("CJ", document.toString())
        return document.toString()
    }

    fun setZanChecked(zanChecked: Boolean) {
        this.zanChecked = zanChecked
    }

    fun isZanChecked(): Boolean {
        return zanChecked
    }

    fun isCollectChecked(): Boolean {
        return collectChecked
    }

    fun setCollectChecked(collectChecked: Boolean) {
        this.collectChecked = collectChecked
    }

    fun isAttentionChecked(): Boolean {
        return attentionChecked
    }

    fun setAttentionChecked(isAttenDefaultChecked: Boolean) {
        this.attentionChecked = isAttenDefaultChecked
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initListener() {
        // Text and icon are chosen from the state before the flip at the end: when not yet
        // followed it shows "已关注" with no icon, otherwise "关注" with the add icon.
        findViewById<TextView>(R.id.toolbar_add_attention).setOnClickListener {
            (it as TextView).text = if (!isAttentionChecked()) "已关注" else "关注"
            val drawable = resources.getDrawable(R.mipmap.part_time_iocn_home_add)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            it.setCompoundDrawables(if (!isAttentionChecked()) null else drawable, null, null, null)

            // 点击关注
            setAttentionChecked(!isAttentionChecked())
        }
        btn_zan.setOnClickListener {
            // Shows the stored count plus one while liked and the stored text when unliked, e.g.
            // "12" shows "13" then "12" again; the count must parse as an Int.
            if (!isZanChecked()) {
                img_zan.setImageResource(R.mipmap.part_time_icon_d_dz_on)
                tv_zan.text = "${data.zan.toInt() + 1}"
            } else {
                img_zan.setImageResource(R.mipmap.part_time_icon_d_dz)
                tv_zan.text = data.zan
            }
            setZanChecked(!isZanChecked())
        }
        btn_collect.setOnClickListener {
            if (!isCollectChecked()) {
                img_collect.setImageResource(R.mipmap.part_time_icon_d_sc_on)
                tv_collect.text = "${data.collect.toInt() + 1}"
            } else {
                img_collect.setImageResource(R.mipmap.part_time_icon_d_sc)
                tv_collect.text = data.collect
            }
            setCollectChecked(!isCollectChecked())
        }
        // Only the Enter key's release is handled and consumed; every other key returns false so
        // normal typing goes through.
        text_comments.setOnKeyListener { view, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP) {
                ToastUtil.showToast("评论审核中....")
                text_comments.setText("")
                SoftInputUtil.hideSoftInput(text_comments)
                true
            } else {
                false
            }

        }


    }

    override fun initViewObservable() {
    }
    override fun isToolbarEnabled(): Boolean = true

    override fun getEmptyLayoutId(): Int = 0

    override fun isLazyLoad(): Boolean = false

    // 使用 lazy 的方式获取参数
    val data: TaoJianZhi by lazy { intent.getSerializableExtra("obj") as TaoJianZhi }
}
