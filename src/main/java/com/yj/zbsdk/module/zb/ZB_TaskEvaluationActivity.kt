/*
 * Shows the summary of a task passed in through the intent, lets the user pick one of a fixed set
 * of comment tags and a star rating, and submits them. The tag views are built in `initData` in
 * the same order as the `tags` list, and the click handlers depend on that order. The commit
 * button in `initListener` reads the tag flags and `star`, builds a JSON string and hands it to
 * the presenter.
 */
package com.yj.zbsdk.module.zb

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.TagData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.module.zb.presenter.ZB_EvaluationPresenter
import com.yj.zbsdk.smartrefresh.util.DensityUtil
import com.yj.zbsdk.support.ResUtils2
import com.yj.zbsdk.util.ToastUtil2
import kotlinx.android.synthetic.main.zb_activity_task_evaluation.*
import org.json.JSONObject

/**
 * 任务评价
 */
class ZB_TaskEvaluationActivity : BaseActivity() {

    val presenter by lazy { ZB_EvaluationPresenter(this) }
    /**
     * Cast from the "MOBILE_VALUE" extra on first access, which happens in `initData`.
     */
    val taskData: ZbMyTaskData by lazy { intent.getSerializableExtra("MOBILE_VALUE") as ZbMyTaskData }
    /**
     * Zero-based index of the last lit star; the default of 4 is sent as a 5-star rating.
     */
    var star = 4

    private val tags = arrayListOf<TagData>()

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_task_evaluation
    }

    override fun initData() {
        ImageLoader.getInstance().displayImage(taskData.head_img, itemImgHead)
        itemTitle.text = taskData.task.title
        // The suffix is "金币" when `is_coin` is "1" and "元" otherwise.
        itemPrice.text = taskData.user_amount.toString() + if (taskData.is_coin == "1") "金币" else "元"
        itemTypeName.text = taskData.task_type_name
        itemAppName.text = taskData.task.app_name
        itemNo.text = "编号" + taskData.task.task_no


        tags.add(TagData("悬赏主态度好"))
        tags.add(TagData("审核速度快"))
        tags.add(TagData("任务简单好做"))
        tags.add(TagData("响应快"))
        tags.add(TagData("耐心解答"))
        tags.add(TagData("要求明确"))
        tags.add(TagData("恶意驳回"))
        tags.add(TagData("闪图不好截屏"))
        tags.add(TagData("悬赏主态度恶劣"))
        tags.add(TagData("要求不明确"))
        tags.add(TagData("超时风险"))
        tags.add(TagData("审核时间久"))
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val left: Int = DensityUtil.dpToPx(15f)
        val right = DensityUtil.dpToPx(15f)
        // Adds a 15dp top margin and a 15dp right margin; the variable named `left` is used as the
        // top margin.
        layoutParams.setMargins(0, left, right, 0)
        // Clearing the layout first keeps each child index equal to its position in `tags`.
        flowLayout.removeAllViews()
        for (i in tags.indices) {
            val tv = TextView(this)
            tv.textSize = 14f
            tv.setPadding(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(8f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(8f))
            tv.text = tags[i].name
            tv.maxEms = 10
            tv.isSingleLine = true
            tv.setBackgroundResource(if (tags[i].select!!) R.drawable.zb_bg_50dp_blue else R.drawable.zb_bg_50dp_gray)
            tv.setTextColor(if (tags[i].select!!) ResUtils2.getColor(R.color.zb_white) else ResUtils2.getColor(R.color.zb_text))
            tv.layoutParams = layoutParams
            tv.setOnClickListener {
                // Clears every tag first, including the clicked one, so the ternaries below always
                // see false. The clicked tag therefore always turns blue and selected, and at most
                // one tag is selected at a time.
                for (index in tags.indices) {
                    val tv1 = flowLayout.getChildAt(index) as TextView
                    tv1.setBackgroundResource(R.drawable.zb_bg_50dp_gray)
                    tv1.setTextColor(ResUtils2.getColor(R.color.zb_text))
                    tags[index].select = false
                }
                tv.setBackgroundResource(if (tags[i].select!!) R.drawable.zb_bg_50dp_gray else R.drawable.zb_bg_50dp_blue)
                tv.setTextColor(if (tags[i].select!!) ResUtils2.getColor(R.color.zb_text) else ResUtils2.getColor(R.color.zb_white))
                tags[i].select = !tags[i].select!!
            }
            flowLayout.addView(tv, layoutParams)
        }

        for (i in 0 until item_box_star.childCount) {
            item_box_star.getChildAt(i).setOnClickListener { view: View? ->
                for (i in 0 until item_box_star.childCount) {
                    val iv = item_box_star.getChildAt(i) as ImageView
                    iv.setImageResource(R.mipmap.zb_icon_star_def)
                }
                // `indexOfChild` is zero-based. For example, tapping the third star gives 2 and
                // lights stars 0 to 2.
                star = item_box_star.indexOfChild(view)
                if (star >= 0) {
                    for (i in 0..star) {
                        val iv = item_box_star.getChildAt(i) as ImageView
                        iv.setImageResource(R.mipmap.zb_icon_star_on)
                    }
                }
            }
        }
    }

    override fun initListener() {
        btnCommit.setOnClickListener {
            val buffer = StringBuffer()
            for (data in tags) {
                if (data.select == true) {
                    buffer.append(data.name)
                    buffer.append(",")
                }
            }
            // An empty buffer means no tag is selected, so the user is told to pick one and
            // nothing is sent.
            if (TextUtils.isEmpty(buffer)) {
                ToastUtil2.show("请选择评论语")
                return@setOnClickListener
            }
            // Removes the trailing comma, so "A," becomes "A".
            buffer.deleteCharAt(buffer.length - 1)
            val jsonObject = JSONObject()
            jsonObject.put("content", buffer)
            jsonObject.put("user_task_id", taskData.id)
            // Converts the zero-based index to a rating from 1 to 5.
            jsonObject.put("star", star + 1)
            val body = jsonObject.toString()
            presenter.submitEvaluation(body)
        }
    }
}
