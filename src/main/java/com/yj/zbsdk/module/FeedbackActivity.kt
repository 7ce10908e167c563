/*
 * Shows a feedback form: a counter under the reason field tracks its length, picked images are
 * passed into a nine-image grid capped at six, and the commit button shows a success dialog.
 */
package com.yj.zbsdk.module

import android.text.Editable
import android.text.TextWatcher
import com.yj.zbsdk.R
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.dialog.SuccessHintDialog
import com.yj.zbsdk.event.EventListener
import com.yj.zbsdk.event.EventType
import com.yj.zbsdk.event.bean.ActivityResultData
import kotlinx.android.synthetic.main.zb_activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun getLayoutResId(): Int =
        R.layout.zb_activity_feedback

    override fun initData() {
        // Caps the image grid at six pictures.
        mNineRecylerView.maxNum = 6

        etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Rewrites the counter after every edit, for example 37 characters shows "37/100".
                tv_tips.text = "${s.length}/100"
            }
        })

        bindImageCallback()
    }

    override fun initListener() {

        btnCommit.setOnClickListener {
            SuccessHintDialog.builder(this).show()
        }
    }

    /**
     * 选择图片回调
     */
    private fun bindImageCallback() {
        // Registers a listener for the IMAGE_SELECTED event so that selection results reach this
        // screen's grid.
        addListener(EventType.IMAGE_SELECTED, object : EventListener<ActivityResultData>{
            override fun onEvent(result: ActivityResultData) {
                // Passes each image-selection result to the grid view.
                mNineRecylerView.onActivityResult(result)
            }
        })
    }
}
