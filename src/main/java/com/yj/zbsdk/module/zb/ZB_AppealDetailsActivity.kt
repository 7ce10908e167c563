/*
 * Shows one appeal's history for the "user_task_id" intent extra and decides, from its status,
 * which action controls to show. initData fetches the appeal info, fills the adapter with history
 * entries and stores appeal_id in `appealId`. onClick passes that id to the lazily built
 * TaskAppealPresenter once the user confirms a dialog. Until the response arrives, `appealId`
 * keeps its initial value.
 */
package com.yj.zbsdk.module.zb

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealDetailsAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData
import com.yj.zbsdk.dialog.NoticeDialog
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.zb.presenter.TaskAppealPresenter
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.util.ResponseUtil

import org.json.JSONObject

class ZB_AppealDetailsActivity : BaseActivity() {
    val adapter: ZB_AppealDetailsAdapter = ZB_AppealDetailsAdapter(this, mutableListOf<HistoryDTO>())
    /**
     * Read from the intent on first use; getStringExtra gives a nullable String.
     */
    val taskId by lazy { intent.getStringExtra("user_task_id") }
    val presenter by lazy { TaskAppealPresenter(this, taskId) }
    var appealId: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_complaint_details
    }

    override fun onInitView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    override fun initData() {
        // The task id is appended directly to the info URL, with no separator added here.
        HttpClient.newBuilder(ApiUrls.getAppealInfoUrl() + taskId)
            .header("authorization", ADManager.getInstance().token)
            .execute(object : ResponseCallback<String>() {
                override fun onSuccess(response: HttpResponse<String, String>) {
                    // When ResponseUtil rejects the reply, nothing on screen changes: the list
                    // stays empty and the controls keep their layout visibility.
                    if (ResponseUtil.isSuccess(response)) {
                        val content = response.body.toString()
                        val responseData = JSONObject(content)
                        val data = JsonUtils.parseObject(responseData.optJSONObject("data"), Zb_ApplyDetailsData::class.java)
                        appealId = data.appeal_id
                        // The history list is parsed again from the raw JSON and assigned to the
                        // data object before the per-entry image pass.
                        data.history = JsonUtils.parseList(responseData.optJSONObject("data")
                            ?.optJSONArray("history"), HistoryDTO::class.java)
                        val history = data.history
                        // Rebuilds each entry's img list from the raw array at the same index. An
                        // ["a","b"] array gives two URLs, and a missing or empty array gives an
                        // empty list rather than null.
                        history.indices.forEach { index ->
                            val imgUrls: MutableList<String> = mutableListOf()
                            val imgArray = responseData.optJSONObject("data")
                                ?.optJSONArray("history")
                                ?.optJSONObject(index)
                                ?.optJSONArray("img")
                            if (imgArray != null && imgArray.length() > 0) {
                                for (i in 0 until imgArray.length()) {
                                    val imgUrl = imgArray.getString(i)
                                    imgUrls.add(imgUrl)
                                }
                            }
                            data.history[index].img = imgUrls
                            Log.e("onResponse--->", data.history[index].img.size.toString())
                        }
                        adapter.replaceData(data.history)

                        // Both controls are hidden first, so each status shows at most one: "0"
                        // reveals the revocation button, "2" the bottom box, and any other status
                        // shows neither.
                        findViewById<AppCompatButton>(R.id.btnRevocation).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.boxBottom).visibility = View.GONE
                        when (data.status) {
                            "0" -> findViewById<AppCompatButton>(R.id.btnRevocation).visibility =
                                View.VISIBLE
                            "2" -> findViewById<LinearLayout>(R.id.boxBottom).visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Matches the clicked view by comparing it with views looked up by id. Each action runs only
     * from the dialog's confirm callback.
     */
    fun onClick(view: View) {
        when (view) {
            findViewById<AppCompatButton>(R.id.btnRevocation) -> {
                NoticeDialog(this)
                    .setDescText("确认撤销该申诉吗？")
                    .setConfirmListener(object : NoticeDialog.ConfirmListener {
                        override fun onConfirm() {
                            presenter.cancelAppeal(appealId)
                        }
                    }).show()
            }
            // This second revocation button does the same as btnRevocation: it cancels the appeal
            // with the stored appealId.
            findViewById<AppCompatButton>(R.id.btnRevocation1) -> {
                NoticeDialog(this)
                    .setDescText("确认撤销该申诉吗？")
                    .setConfirmListener(object : NoticeDialog.ConfirmListener {
                        override fun onConfirm() {
                            presenter.cancelAppeal(appealId)
                        }
                    }).show()
            }
            // Asks the presenter to submit the appeal for platform handling, using the same
            // appealId.
            findViewById<AppCompatButton>(R.id.btnApplyPlatform) -> {
                NoticeDialog(this)
                    .setDescText("确认申请平台介入吗？")
                    .setConfirmListener(object : NoticeDialog.ConfirmListener {
                        override fun onConfirm() {
                            presenter.submitAppeal(appealId)
                        }
                    }).show()
            }
        }
    }
}
