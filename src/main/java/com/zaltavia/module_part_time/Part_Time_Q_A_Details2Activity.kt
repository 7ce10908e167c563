/*
 * Shows the detail of one question-and-answer item, passed in as a serialized Ans under the intent
 * extra "obj". Its HTML content is rendered in a WebView after Jsoup makes the images fit the
 * width. The counts fill the stats row, and the comment list gets placeholder entries. Like,
 * collect and follow are local toggles held in three Boolean fields. Each click picks its icon and
 * label from the current flag and then flips it, so the handlers change only the views and these
 * flags.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_part_time.adapter.Part_Time_CommentAdapter
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.module_part_time.data.CommentData
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

@Route(
    path = "/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity",
    name = "淘兼职  首页问题详情2"
)
class Part_Time_Q_A_Details2Activity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>(
) {
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java


    override fun getAuthorName(): String {
        // Reading data here triggers the lazy extra lookup, so this fails if the intent carries no
        // valid "obj".
        return data.user.uname
    }

    override fun initView() {
        // commentAdapter is a field initializer, so it already exists when initView runs on the
        // constructed activity.
        findViewCached<RecyclerView>(R.id.mCommentRv).setAdapter(commentAdapter)

    }

    override fun initData() {

        // The title is set only for content longer than 8 characters, and then shows just the
        // first 8 characters run through Html.fromHtml; shorter content keeps the layout's default
        // title.
        if (data.content.length > 8) {
            findViewCached<TextView>(R.id.tv_title).text = Html.fromHtml(data.content.substring(0, 8))
        }

        // The counts are strings: with digg_count "3" and read_count "7" this reads "3赞 · 7收藏".
        findViewCached<TextView>(R.id.tv_desc).text = data.digg_count + "赞 · " + data.read_count + "收藏"
        findViewCached<TextView>(R.id.tv_zan).text = data.digg_count
        findViewCached<TextView>(R.id.tv_collect).text = data.read_count
        findViewCached<TextView>(R.id.tv_comment).text = data.comment_count

        findViewCached<TextView>(R.id.tv_comment_title).text = "评论 " + data.comment_count

        findViewCached<WebView>(R.id.webview).loadDataWithBaseURL(null, adjustHtmlImages(data.content), "text/html", "utf-8", null)


        // comment_count is parsed with toInt, so a non-numeric count throws NumberFormatException;
        // the entries are default CommentData objects, not real comments.
        for (i in 0..data.comment_count.toInt()) {
            commentAdapter.addData(CommentData())
        }

    }

    /**
     * Returns the content re-serialized by Jsoup. The body gets a word-breaking style so long
     * words wrap, and every img gets width 100% and height auto so pictures scale to the WebView
     * width and keep their aspect ratio.
     */
    private fun adjustHtmlImages(html: String): String {
        val document: Document = Jsoup.parse(html) // 解析HTML字符串返回一个Document实现

        document.body().attr("style", " !important;word-break:break-all;word-wrap:break-word;")

        val elements: Elements = document.getElementsByTag("img") // 查找所有img标签
        for (element in elements) {
            element.attr("width", "100%").attr("height", "auto") // 设置每个img标签的宽度和高度
        }
        // Logs the whole processed document under the tag CJ on every load.
        Log.d("CJ", document.toString())

        return document.toString() // 返回处理后的html
    }

    override fun getToolbarLayoutId(): Int {
        return R.layout.part_time_toolbar_homedetails
    }

    override fun useToolbar(): Boolean {
        return true
    }

    override fun getExtraLayoutId(): Int {
        return 0
    }

    override fun hasExtraLayout(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_home_idea_details
    }

    override fun initObservers() {

    }

    /**
     * Resolved on first access; a missing extra or one that is not an Ans makes that first access
     * throw.
     */
    val data: Ans by lazy {
        intent.getSerializableExtra("obj") as Ans
    }


    private var liked = false
    fun setLiked(b: Boolean) {
        liked = b
    }

    fun isLiked() = liked

    private var collected = false

    fun isCollected() = collected

    fun setCollected(collected: Boolean) {
        this.collected = collected
    }

    private var attention = false

    fun isAttention() = attention

    fun setAttention(attention: Boolean) {
        this.attention = attention
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun setupListeners() {

        // Label and icon are chosen from the flag before it flips. When following, the click shows
        // 关注 with the add icon; otherwise it shows 已关注 with no icon, so the flip must stay last.
        findViewById<TextView>(R.id.toolbar_add_attention).setOnClickListener {
            val t = (it as TextView);
            t.text = if (isAttention()) "关注" else "已关注"
            val drawable = resources.getDrawable(R.mipmap.part_time_iocn_home_add)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            t.setCompoundDrawables(if (isAttention()) drawable else null, null, null, null)
            setAttention(!isAttention())

        }

        // data.digg_count itself never changes, so toggling alternates between the count and
        // count+1, e.g. "12" → "13" → "12". A non-numeric count throws on the first like.
        findViewCached<LinearLayout>(R.id.btn_zan).setOnClickListener {
            if (!isLiked()) {
                findViewCached<ImageView>(R.id.img_zan).setImageResource(R.mipmap.part_time_icon_d_dz_on)

                findViewCached<TextView>(R.id.tv_zan).text = (data.digg_count.toInt() + 1).toString()
            } else {
                findViewCached<ImageView>(R.id.img_zan).setImageResource(R.mipmap.part_time_icon_d_dz)

                findViewCached<TextView>(R.id.tv_zan).text = data.digg_count

            }
            setLiked(!isLiked())
        }

        // Same toggle as the like button, applied to read_count and the collect icon.
        findViewCached<LinearLayout>(R.id.btn_collect).setOnClickListener {
            if (!isCollected()) {
                findViewCached<ImageView>(R.id.img_collect).setImageResource(R.mipmap.part_time_icon_d_sc_on)
                findViewCached<TextView>(R.id.tv_collect).text = (data.read_count.toInt() + 1).toString()

            } else {
                findViewCached<ImageView>(R.id.img_collect).setImageResource(R.mipmap.part_time_icon_d_sc)
                findViewCached<TextView>(R.id.tv_collect).text = data.read_count

            }

            setCollected(!isCollected())
        }

    }


    /**
     * Starts empty with a no-op item click listener; initData appends the entries.
     */
    val commentAdapter =
        Part_Time_CommentAdapter(ArrayList()).also { adapter ->
            adapter.setOnItemClickListener { _, _, _ -> }

        }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks a view up once and keeps it in a lazily created map keyed by id. A lookup that returns
     * null is stored as null and retried on the next call. The unchecked cast means asking for the
     * wrong type fails where the result is used.
     */
    fun <T : View> findViewCached(@IdRes id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById<T>(id)
            viewCache!!.put(id, view)
        }
        return view as T
    }
}
