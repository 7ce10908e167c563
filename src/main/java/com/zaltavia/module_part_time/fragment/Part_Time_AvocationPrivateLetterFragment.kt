/*
 * Shows a messages screen with four buttons, and each button opens its own activity through
 * RouterUtils. The fragment does no view setup or data loading of its own. It reuses HomeViewModel
 * from HomeModelFactory, the same pair that HomeFragment uses.
 */
package com.zaltavia.module_part_time.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_part_time.Part_Time_At_MineActivity
import com.zaltavia.module_part_time.Part_Time_CommentActivity
import com.zaltavia.module_part_time.Part_Time_OfficialAssistantActivity
import com.zaltavia.module_part_time.Part_Time_ZanActivity
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel

import kotlinx.android.synthetic.main.part_time_fragment_part_time_prvate_letter.*

class Part_Time_AvocationPrivateLetterFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {

        @JvmStatic
        fun newInstance(): Part_Time_AvocationPrivateLetterFragment {
            return Part_Time_AvocationPrivateLetterFragment()
        }
    }

    // Every handler passes activity!!, so a click after the fragment detaches throws instead of
    // navigating. The listeners use synthetic view references from
    // part_time_fragment_part_time_prvate_letter, so they require the inflated view to exist.
    override fun initListener() {
        btn_at_i.setOnClickListener {
            RouterUtils.startActivity(activity!!, Part_Time_At_MineActivity::class.java)
        }
        btn_comment.setOnClickListener {
            RouterUtils.startActivity(activity!!, Part_Time_CommentActivity::class.java)
        }
        btn_dianzan.setOnClickListener {
            RouterUtils.startActivity(activity!!, Part_Time_ZanActivity::class.java)
        }
        btn_assistant.setOnClickListener {
            RouterUtils.startActivity(activity!!, Part_Time_OfficialAssistantActivity::class.java)
        }
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.part_time_fragment_part_time_prvate_letter
    }

    override fun getExtraLayoutId() = 0
    // The !! turns a null result from getInstance into an exception at this call, before any view
    // model is created.
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
