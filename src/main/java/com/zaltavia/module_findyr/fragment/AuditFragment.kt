/*
 * A fragment that inflates the findyr_audit layout and binds it to a HomeViewModel built by the
 * shared HomeModelFactory. Its data and view setup hooks only log or do nothing. Instances come
 * from newInstance, which stores the given string in the arguments.
 */
package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.LogUtils
import kotlin.jvm.JvmStatic

class AuditFragment :
    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    override fun initData() {
        LogUtils.e("---------->", "shjsdfhdsjkfs")
    }

    companion object {

        @JvmStatic
        fun newInstance(param: String): AuditFragment {
            val fragment = AuditFragment()
            val args = Bundle()
            // The value is stored under the key "param" in the fragment arguments.
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 获取布局
     */
    override fun getLayoutId(): Int{
        return R.layout.findyr_audit
    }
    /**
     * 初始化视图
     */
    override fun onInitView() {

    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // This needs an attached activity, because requireActivity throws otherwise. The !! turns
        // a null factory into a NullPointerException.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * A height of zero tells the base class that this screen reserves no bar space.
     */
    override fun getBarHeight(): Int {
        return 0
    }
}
