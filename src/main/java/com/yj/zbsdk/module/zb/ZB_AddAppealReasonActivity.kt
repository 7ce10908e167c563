/*
 * Collects an appeal reason and images for the task given by the "user_task_id" extra. On commit
 * it checks the input, resolves each image Uri to a file path, and passes the paths to
 * compressImages. If the upload succeeds it sends a JSON payload through appealPresenter, posts a
 * list-refresh event, closes the related appeal screens and opens the appeal details. The waiting
 * dialog opens before the upload starts and is dismissed on either failure callback.
 */
package com.yj.zbsdk.module.zb

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.dialog.WaitingDialog
import com.yj.zbsdk.event.EventType
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.zb.presenter.TaskAppealPresenter
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.util.ActivityStack
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.PathUtils
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.z_view.NineRecylerView
import org.json.JSONArray
import org.json.JSONObject

/**
 * 申诉任务页面
 */
class ZB_AddAppealReasonActivity : BaseActivity() {

    val presenter:ZB_TaskDetailsPresenter by lazy {
        ZB_TaskDetailsPresenter(this)
    }

    /**
     * Created on first use with userTaskId, which is itself read lazily from the intent.
     */
    val appealPresenter:TaskAppealPresenter by lazy {
        TaskAppealPresenter(this,userTaskId)
    }

    /**
     * Null when the launching intent has no "user_task_id" extra.
     */
    val userTaskId: String? by lazy {
        intent.getStringExtra("user_task_id")
    }

    val waitingDialog by lazy {
        WaitingDialog.builder(this)
            .setMessage("添加中，请稍候...")
    }

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_add_appeal_reason
    }

    override fun initData() {
        findViewById<EditText>(R.id.etReason).addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Shows the current length against 200, for example "12/200".
                findViewById<TextView>(R.id.tv_tips).text = s.length.toString() + "/200"

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

        })
        observeImages()
    }

    private fun observeImages() {
        // Forwards activity results to the image grid so that picked images are added to its
        // datas.
        addListener(EventType.ACTIVITY_RESULT){
           findViewById<NineRecylerView>(R.id.mNineRecylerView)!!.onActivityResult(it)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btnCommit).setOnClickListener {

            // Requires at least 5 characters, so "abcd" is rejected with a toast.
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.etReason).text.toString()) || findViewById<EditText>(R.id.etReason).text.length < 5){
                ToastUtil2.show("请输入任务申诉理由（最少5个字）")
                return@setOnClickListener
            }
            // At least one image must be attached before anything is uploaded.
            if(findViewById<NineRecylerView>(R.id.mNineRecylerView).datas.isEmpty()){
                ToastUtil2.show("请上传申诉图片!")
                return@setOnClickListener
            }

            waitingDialog.show()
            val path = ArrayList<String>()

            findViewById<NineRecylerView>(R.id.mNineRecylerView).datas.forEach{

                    // Each grid item's url is parsed as a Uri and resolved to a local file path
                    // for compression.
                    path.add(PathUtils.getPath(Uri.parse(it.url),this))

            }


            presenter.compressImages(path, object : ZB_TaskDetailsPresenter.UploadListener{
                override fun onImagesUploaded(uploads: List<String>, success: Boolean) {
                    // On failure nothing is sent; the waiting dialog is dismissed so the user can
                    // retry.
                    if(success){

                        // The payload has three fields: "reason" is the text, "reason_img" is an
                        // array of the returned upload strings in order, and "user_task_id" is the
                        // task id.
                        val jsonObject = JSONObject()
                        jsonObject.put("reason",findViewById<EditText>(R.id.etReason).text.toString())

                        val array = JSONArray()

                        uploads.forEach {
                            array.put(it)
                        }
                        jsonObject.put("reason_img",array)
                        jsonObject.put("user_task_id",userTaskId)
                        submitAppeal(jsonObject.toString())

                    } else {
                        waitingDialog.dismiss()
                        ToastUtil2.show("图片上传失败，请重试")
                    }
                }

            })

        }
    }

    fun submitAppeal(json: String){

        appealPresenter.uploadTaskJson(json,object : TaskAppealPresenter.ResultListener{
            override fun onSuccess() {
                ToastUtil2.show("添加成功！")


                // This refresh key differs from the home list's "ZB_HOME_REFRESH_KEY", so only
                // observers of the list key reload.
                EventBus.getInstance().post("ZB_LIST_REFRESH_KEY","")
                // Closes this screen together with the tips and reject screens, then opens the
                // appeal details for the same user_task_id.
                ActivityStack.getInstance().finishActivities(ZB_AddAppealReasonActivity::class.java,ZB_AppealDetailsTipsActivity::class.java,ZB_RejectDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("user_task_id", userTaskId)
                ActivityNavigator.startActivity(ZB_AppealDetailsActivity::class.java,bundle)

            }

            override fun onFailure() {
                // Dismisses the dialog so the user can edit the input and commit again.
                waitingDialog.dismiss()
            }

        })
    }

}
