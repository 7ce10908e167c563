/*
 * Displays one message the user sends to an official assistant and keeps it across launches
 * through the ACache keys "time" and "msg". initData restores both strings into tv_time and
 * tv_msg. It reveals the time and the reply layout only when both strings are non-empty. The
 * keyboard send action accepts a single message: it stamps the current HH:mm time and stores both
 * values. From then on the visible tv_time acts as the sent flag that blocks further sends.
 */
package com.zaltavia.module_part_time

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.zaltavia.frame.common.base.ACache
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.ToastUtil

class Part_Time_OfficialAssistantActivity : BaseActivity(
) {
    override fun initView() {

    }

    override fun initData() {
        findViewCached<TextView>(R.id.tv_time).text = mACache.getAsString("time")
        findViewCached<TextView>(R.id.tv_msg).text = mACache.getAsString("msg")

        // Either value being empty, as on a first launch, leaves the time and the reply layout at
        // their layout-defined visibility.
        if (TextUtils.isEmpty(findViewCached<TextView>(R.id.tv_time).text)) {
            return
        }
        if (TextUtils.isEmpty(findViewCached<TextView>(R.id.tv_msg).text)) {
            return
        }
        findViewCached<TextView>(R.id.tv_time).visibility = View.VISIBLE
        findViewCached<LinearLayout>(R.id.layout_reply).visibility = View.VISIBLE

    }

    override fun setupListeners() {
        // 监听键盘中的发送动作
        findViewCached<EditText>(R.id.mEdit).setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                // Only the send action is consumed by returning true; any other action returns
                // false, so the editor's default handling still runs.
                EditorInfo.IME_ACTION_SEND -> {
                    // The visibility of tv_time doubles as the already-sent flag, whether it was
                    // set here or restored by initData.
                    if (findViewCached<TextView>(R.id.tv_time).visibility == View.VISIBLE) {
                        ToastUtil.showToast("您已经发送过了，请耐心等待审核结果。")
                        return@setOnEditorActionListener true
                    }
                    findViewCached<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    findViewCached<LinearLayout>(R.id.layout_reply).visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tv_time).text =
                        DateUtils.getTimeFormat(System.currentTimeMillis(), "HH:mm")

                    findViewCached<TextView>(R.id.tv_msg).text =
                        findViewCached<EditText>(R.id.mEdit).text.toString()

                    // The displayed strings are stored as shown, so a restored time reads exactly
                    // as it appeared, e.g. "09:05".
                    mACache.put("time", findViewCached<TextView>(R.id.tv_time).text.toString())
                    mACache.put("msg", findViewCached<TextView>(R.id.tv_msg).text.toString())


                    ToastUtil.showToast("内容审核中。")

                    // The input is cleared only after its text has been copied into tv_msg and
                    // saved.
                    findViewCached<EditText>(R.id.mEdit).setText("")
                    return@setOnEditorActionListener true
                }

                else -> return@setOnEditorActionListener false
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_official_assistant
    }

    val mACache: ACache by lazy {
        ACache.get(this)
    }

    private var viewCache: HashMap<Int, View>? = null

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
