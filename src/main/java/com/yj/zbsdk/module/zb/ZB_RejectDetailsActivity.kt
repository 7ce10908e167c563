/*
 * Shows why a task submission was rejected. It takes a user task id from the launching intent and
 * fetches the rejection details over HTTP in initData. It then fills the header views and three
 * lists: audit records, image proofs and text proofs. onInitView must attach the adapters before
 * the response arrives, so that replaceData has views to draw into. The parsed response is kept in
 * data, which the click handler reads for the release and resubmit actions; the appeal action uses
 * only the intent id.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_RejectAuditImgAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditRecordAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditTextAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.data.zb_reject_details.Zb_RejectDetailsData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.util.ResponseUtil
import com.yj.zbsdk.view.roundedImageView.RoundedImageView
import java.io.Serializable
import org.json.JSONObject

class ZB_RejectDetailsActivity : BaseActivity() {
    /**
     * Read lazily, so the intent is only touched on first use; it yields null if the extra was not
     * supplied.
     */
    private val taskIdLazy: Lazy<String?> = lazy {
        intent.getStringExtra(TASK_ID_KEY)
    }
    lateinit var data: Zb_RejectDetailsData
    val userTaskId: String? get() = taskIdLazy.value

    /**
     * All three adapters start with empty lists and are only filled once a successful response
     * arrives.
     */
    val recordAdapter = ZB_RejectAuditRecordAdapter(this, ArrayList())

    /** 图片证明列表 */
    val imgAdapter = ZB_RejectAuditImgAdapter(this, ArrayList())

    /**  文本证明 */
    val textAdapter = ZB_RejectAuditTextAdapter(this, ArrayList())

    override fun getLayoutResId(): Int = R.layout.zb_activity_reject_details

    override fun onInitView() {
        findViewById<RecyclerView>(R.id.mRvAuditRecord).apply {
            adapter = recordAdapter
        }
        findViewById<RecyclerView>(R.id.mImgRv).apply {
            // Of the three lists, only the image-proof list sets a layout manager here, laying its
            // items out in a horizontal strip.
            layoutManager = LinearLayoutManager(this@ZB_RejectDetailsActivity, RecyclerView.HORIZONTAL, false)
            adapter = imgAdapter
        }
        findViewById<RecyclerView>(R.id.mTvRv).apply {
            adapter = textAdapter
        }

    }

    override fun initData() {
        // The id is appended straight onto the URL; a null id becomes the text "null" through
        // Kotlin string concatenation.
        HttpClient.newRequest(ApiUrls.failReasonUrl() + userTaskId)
                .header("authorization", ADManager.getInstance().getToken()).
                execute(object : ResponseCallback<String>() {
                    override fun onResponse(httpResponse: HttpResponse<String, String>) {
                        // On a non-success response nothing is updated, the screen keeps its
                        // layout defaults, and data stays uninitialized.
                        if (ResponseUtil.isSuccess(httpResponse)) {

                            val result = httpResponse.body()
                            val dataStr = JSONObject(result.toString()).optJSONObject("data")


                            // data is assigned only on a successful response; click handlers
                            // that read data do nothing before that.
                            data = JsonUtils.parseObject(dataStr, Zb_RejectDetailsData::class.java)

                            // Both lists are parsed into typed DTO lists separately and assigned
                            // over whatever the object parse left in those fields.
                            data.history = JsonUtils.parseList(dataStr.optJSONArray("history"), ZbHistoryDTO::class.java)

                            data.user_commit_content = JsonUtils.parseList(dataStr.optJSONArray("user_commit_content")
                                    , ZbUserCommitContentDTO::class.java)

                            ImageLoader.getInstance().displayImage(data.user_head_img, findViewById<RoundedImageView>(R.id.img_head))
                            findViewById<TextView>(R.id.tv_titlte).text = data.user_name
                            findViewById<TextView>(R.id.tv_commit_time).text = data.last_commit_time

                            ImageLoader.getInstance().displayImage(data.employ_head_img, findViewById<RoundedImageView>(R.id.img_task))
                            findViewById<TextView>(R.id.tv_task_title).text = data.task_title
                            findViewById<TextView>(R.id.tv_price).text = data.user_amount
                            // An is_coin of exactly 1 labels the amount in gold coins; any other
                            // value, including 0, labels it in yuan.
                            findViewById<TextView>(R.id.tv_price_unit).text = if (data.is_coin == 1) "金币" else "元"
                            findViewById<TextView>(R.id.item_type_name).text = data.task_type_name
                            findViewById<TextView>(R.id.item_app_name).text = data.task_app_name
                            findViewById<TextView>(R.id.tv_no).text = "编号" + data.task_no

                            recordAdapter.replaceData(data.history)

                            // id 1 marks image proof, id 2 marks text proof
                            val imgContentList: MutableList<ZbUserCommitContentDTO> = data.user_commit_content.filter { it.id == 1 }.toMutableList()
                            val textContentList: MutableList<ZbUserCommitContentDTO> = data.user_commit_content.filter { it.id == 2 }.toMutableList()
                            // The image-proof heading is hidden when no entry has id 1; the
                            // text-proof list has no heading toggled here.
                            findViewById<TextView>(R.id.img_title).visibility = if (imgContentList.isEmpty()) View.GONE else View.VISIBLE
                            imgAdapter.replaceImages(imgContentList)
                            textAdapter.replaceData(textContentList)


                        }
                    }
                })
    }

    companion object {
        /**
         * Launchers must put the task id under this key; the screens opened below receive it under
         * the same literal string.
         */
        const val TASK_ID_KEY = "user_task_id"
    }
    /**
     * Branches on the clicked view's id; ids not listed here do nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.btnOfferReward->{
                ToastUtil2.show("该功能正在开发中，敬请期待！")
            }
            R.id.myTaskDetails -> {
                if (!::data.isInitialized) return
                SDKManager.get().releaseTask(data.user_task_id, TaskSource.MYORDER.source)
            }
            R.id.btnReSubmit -> {
                if (!::data.isInitialized) return
                // A count of 2 still allows resubmission, while 3 or more only shows the toast and
                // stops.
                if (data.commit_count > 2) {
                    ToastUtil2.show("您已经多次提交失败，无法再次提交，如对任务有疑问，请发起申诉")
                    return
                }
                val bundle = Bundle()
                // Passes the id from the loaded response, not the intent id, so this action needs
                // data to be initialized first.
                bundle.putSerializable("user_task_id", data.user_task_id as Serializable)
                ActivityNavigator.startActivity(ZB_ReCommitActivity::class.java, bundle)
            }

            R.id.btnComplaint -> {
                var bundle = Bundle()
                // Uses the intent id directly, so an appeal can be opened before the details have
                // loaded, or even if loading failed.
                bundle.putSerializable("user_task_id", userTaskId)
                ActivityNavigator.startActivity(ZB_AddAppealReasonActivity::class.java, bundle)
            }
        }
    }


}
