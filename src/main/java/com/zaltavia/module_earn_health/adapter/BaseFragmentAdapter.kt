package com.zaltavia.module_earn_health.adapter

import androidx.fragment.app.FragmentManager
import com.zaltavia.frame.common.mvvm.BaseFragment

/** The health tabs' pager adapter: the fragments with their titles, in the same order. */
class BaseFragmentAdapter(fm: FragmentManager, fragments: MutableList<BaseFragment>, titles: Array<String>) :
    com.zaltavia.frame.common.adapter.BaseFragmentAdapter<BaseFragment>(fm, fragments, titles)
