/*
 * Lets the user redo a rejected task's validation steps and submit them again. initData loads the
 * task details, clears earlier screenshot answers and fills the step adapter. Tapping a step's
 * action opens the system image picker, with the row position as the request code. The picked
 * image is shown at once, compressed on a background thread and then uploaded on the main thread,
 * and the uploaded path goes into the row's upContent. The commit button requires upContent on
 * every row, builds a JSON payload from the rows and submits it, and CommitSuccessCallback handles
 * success.
 */
package com.yj.zbsdk.module.zb

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.event.EventListener
import com.yj.zbsdk.event.EventType
import com.yj.zbsdk.event.bean.ActivityResultData
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.manager.ActivityStackManager
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.util.FileUtils
import com.yj.zbsdk.util.ImageCompressor
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastHelper
import com.yj.zbsdk.util.ToastUtil2
import kotlinx.android.synthetic.main.zb_activity_re_commit.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * 重新提交页面
 */
internal class ZB_ReCommitActivity : BaseActivity() {
    /**
     * Read from the "data" extra; the cast throws if the launching intent stored something else
     * there.
     */
    val steps : ArrayList<TaskStepsDTO> by lazy { intent.getSerializableExtra("data") as ArrayList<TaskStepsDTO> }
    /**
     * Used both to load the details and as user_task_id in the submitted payload.
     */
    val userTaskId : String? by lazy { intent.getStringExtra("user_task_id") }
    val adapter by lazy { ZB_TaskValidateStepAdapter(this, ArrayList()).apply {
        listener = (object : ZB_TaskValidateStepAdapter.OnItemActionListener {
            override fun <T : Any?> onItemAction(t: T, position: Int) {
                // The row position doubles as the request code, so the result handler can tell
                // which row to fill.
                launchImagePicker(position)
            }
        })
    } }
    val presenter by lazy { ZB_TaskDetailsPresenter(this) }

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_re_commit
    }

    override fun initListener() {
        btnCommit.setOnClickListener {
            val payload = JSONObject()
            payload.put("user_task_id", userTaskId)
            val array = JSONArray()
            // Rows are checked in order and the click stops at the first incomplete one, so
            // nothing is sent until every row has upContent.
            for (dto in adapter.datas) {
                if (TextUtils.isEmpty(dto.upContent)) {
                    // Any row whose id is not typeInfo gets the screenshot message; info rows ask
                    // for the text named in content.
                    if (dto.id != ZB_TaskValidateStepAdapter.typeInfo) {
                        ToastUtil2.show("请完成步骤${dto.step}手机截图!")
                    } else {
                        ToastUtil2.show("请完成步骤${dto.step}输入${dto.content}!")
                    }
                    return@setOnClickListener
                }
                val stepJson = JSONObject()
                stepJson.put("id", dto.id)
                stepJson.put("text", dto.text)
                // Fields map differently by row type. Screenshot rows send the uploaded path as
                // content and keep desc, while info rows send the step's content as content and
                // the user's input as desc.
                if (dto.id != ZB_TaskValidateStepAdapter.typeInfo) {
                    stepJson.put("content", dto.upContent)
                    stepJson.put("desc", dto.desc)
                } else {
                    stepJson.put("content", dto.content)
                    stepJson.put("desc", dto.upContent)
                }
                array.put(stepJson)
            }

            payload.put("content", array)
            LogUtil.e("content", payload.toString())

            //提交
            presenter.submitTask(payload.toString(), CommitSuccessCallback)
        }
    }

    override fun initData() {
        // The adapter is attached to the list below without waiting for this callback and receives
        // its rows later through replaceData.
        SDKManager.get().loadZbTaskDetails(userTaskId, false, TaskSource.MYORDER.source, object :SDKManager.ZbTaskDetailsListener {
            override fun onZbTaskDetailsLoaded(info: ZbTaskDetailsInfo?) {
                if (info != null) {
                    info.zbTaskDetailsDataData?.let { data ->
                        presenter.taskId = data.user_task_id
                        // This sets a class-level value shared by every
                        // ZB_TaskValidateStepAdapter, not just this instance.
                        ZB_TaskValidateStepAdapter.status = "1"
                        //处理数据
                        data.validate_steps.forEach {
                            // Screenshot answers from the rejected submission are cleared so new
                            // images must be picked; other rows keep their earlier answers.
                            if (it.id == ZB_TaskValidateStepAdapter.typeScreenshot) {
                                it.user_content = ""
                            }
                        }
                        // The count of task steps is passed along with the validation steps.
                        adapter.replaceData(data.validate_steps, data.task_steps.size)
                    }
                }
            }
        })
        mTaskValidateRecyclerView.adapter = adapter
        //监听结果数据
        observeImageResult()
    }

    private fun launchImagePicker(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, requestCode)
    }

    //监听选图结果数据
    private fun observeImageResult() {
        // Picker results arrive through addListener for ON_ACTIVITY_RESULT events instead of an
        // onActivityResult override.
        addListener(EventType.ON_ACTIVITY_RESULT, object : EventListener<ActivityResultData> {
            override fun onEvent(result: ActivityResultData) {
                val intent = result.data
                intent?.let {
                    // The request code is the row position set by launchImagePicker, and it
                    // indexes adapter.datas directly.
                    val position = result.requestCode
                    result.resultCode?.let {
                        if (it == Activity.RESULT_OK) {
                            intent.data?.let {
                                // user_content gets the raw Uri so the row shows the image at
                                // once. upContent changes only after the upload succeeds, so
                                // commit keeps checking this row until then.
                                adapter.datas[position].user_content = it.toString()
                                adapter.notifyDataSetChanged()
                                //后台压缩图片，再回到主线程上传
                                val url = FileUtils.getPathFromUri(intent.data, this@ZB_ReCommitActivity)
                                Thread {
                                    val context = ActivityStackManager.getApplicationContext()
                                    val path = context.filesDir.path
                                    // The file name depends only on the media and user ids, so
                                    // every pick writes to the same file.
                                    val outPutPath = "${path}/${ADManager.getInstance().getMediaId()}_${ADManager.getInstance().getUserId()}_audio_screenshot.jpg"
                                    // When compression returns false, the original file path is
                                    // uploaded instead.
                                    val isCompressed = ImageCompressor.compress(url, 480, 800, 80, outPutPath)
                                    if (!isCompressed) {
                                        ToastHelper.getInstance().show("压缩失败")
                                    }
                                    // The upload is posted back to the main looper, so the
                                    // presenter and adapter are used from the main thread.
                                    Handler(Looper.getMainLooper()).post {
                                        //上传图片
                                        presenter.uploadFile(if (isCompressed) outPutPath else url, object : ZB_TaskDetailsPresenter.ApplyListener {
                                            override fun onApplySuccess() {
                                                // Each result captures its own position, so every
                                                // upload fills the row it was picked for, using the
                                                // path the presenter holds after uploading.
                                                adapter.datas[position].upContent = presenter.uploadedPath
                                            }
                                        })
                                    }
                                }.start()
                            }
                        }
                    }
                }
            }
        })
    }

}
