/*
 * Shows one piece of text passed in through newInstance, and copies it to the clipboard when the
 * copy button is tapped, if the shared ZB_TaskStepAdapter.registerState allows it. The text
 * travels in the arguments bundle and is read lazily on first use.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.base.BaseFragment
import com.yj.zbsdk.util.ClipboardUtil
import com.yj.zbsdk.util.ToastUtil2


/**
 * description: 复制内容步骤页;<br>
 */


class Zb_StepCopyDataFragment : BaseFragment() {


    /**
     * Read once, on first access. Both non-null assertions throw unless the fragment was built
     * with a string under ARG_PARAM1, as newInstance does.
     */
    val param: String by lazy {
        arguments!!.getString(ARG_PARAM1)!!
    }

    override fun isLazyLoadEnabled(): Boolean =
        true


    override fun getLayoutResId(): Int {
        return R.layout.zb_fragment_step_copydata_fragment
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.item_desc_content).text = param
        requireView().findViewById<TextView>(R.id.tvCopyText).setOnClickListener {


            // registerState is checked at tap time, not when the view is built. "5" only shows the
            // register-first prompt, "1" copies the text, and any other value makes the tap do
            // nothing.
            if (ZB_TaskStepAdapter.registerState == "5") {
                ToastUtil2.show("请先报名！")
            }
            if (ZB_TaskStepAdapter.registerState == "1") {
                ClipboardUtil.copy(param)
                ToastUtil2.show("已经复制到粘贴板了")
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(param1: String): Zb_StepCopyDataFragment {
            val fragment = Zb_StepCopyDataFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
