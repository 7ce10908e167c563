package com.zaltavia.game_debris.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_debris.R

class DebrisFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): DebrisFragment {
            return DebrisFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_debris
    }

    override fun initView() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
