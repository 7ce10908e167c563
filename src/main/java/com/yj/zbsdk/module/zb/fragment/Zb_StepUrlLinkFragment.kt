/*
 * Shows a task step that gives the user a link. The URL comes from the fragment arguments and is
 * normalized once, on first use. Two buttons either open the link in an external viewer or copy it
 * to the clipboard. Both buttons read the shared registration state in ZB_TaskStepAdapter, so that
 * state decides what a tap does.
 */
package com.yj.zbsdk.module.zb.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.util.ClipboardUtil
import com.yj.zbsdk.util.ToastUtil2
import kotlinx.android.synthetic.main.zb_fragment_step_url_link.*

/**
 * desc   : 跳转连接任务
 */
class Zb_StepUrlLinkFragment : BaseFragment() {
    val url: String by lazy {
        var url = arguments!!.getString("param1")!!
        if (!url.contains("http://") && !url.contains("https://"))
            url = "http://$url"
        url
    }

    override fun getLayoutResId(): Int {
        return R.layout.zb_fragment_step_url_link
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String): Zb_StepUrlLinkFragment {
            val fragment =
                Zb_StepUrlLinkFragment()
            val args = Bundle()
            args.putString("param1", param1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun initData() {
        // State "5" only shows a prompt to register first, state "1" opens the link with
        // ACTION_VIEW, and any other state does nothing. The copy button below follows the same
        // rule.
        btnOpenLink.setOnClickListener {
            if (ZB_TaskStepAdapter.registerState == "5") {
                ToastUtil2.show("请先报名！")
            }
            if (ZB_TaskStepAdapter.registerState == "1") {
                val uri: Uri = Uri.parse(url)
                val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
                this.startActivity(intent)
            }

        }

        btnCopyLink.setOnClickListener {
            if (ZB_TaskStepAdapter.registerState == "5") {
                ToastUtil2.show("请先报名！")
            }
            if (ZB_TaskStepAdapter.registerState == "1") {
                ClipboardUtil.copyText(url)
                ToastUtil2.show("链接已经复制到粘贴板了")
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
