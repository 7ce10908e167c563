/*
 * "Mine" screen fragment built on BaseMvvmFragment, with a HomeViewModel created through
 * HomeModelFactory. Its only behaviour is in initListeners. The settings button opens
 * Micro_Mall_SetActivity, and the agreement, feedback, contact and publish buttons go to shared
 * singleton listeners. initData and initObserver do nothing.
 */
package com.zaltavia.module_micro_mall.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_micro_mall.Micro_Mall_SetActivity
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.micro_mall_fragment_mine.*

class Micro_Mall_MineFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {

        @JvmStatic
        fun newInstance(): Micro_Mall_MineFragment {
            return Micro_Mall_MineFragment()
        }

        /**
         * Alias of newInstance; both return a new fragment with no arguments.
         */
        @JvmStatic
        fun create(): Micro_Mall_MineFragment = newInstance()
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.micro_mall_fragment_mine
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun initListeners() {
        // activity!! throws if the fragment is detached when the button is tapped.
        btn_set.setOnClickListener { RouterUtils.startActivity(activity!!, Micro_Mall_SetActivity::class.java) }
        btn_xieyi.setOnClickListener(AgreementClickListener)
        btn_feedback.setOnClickListener(FeedbackClickListener)
        btn_contact_we.setOnClickListener(ContactClickListener)
        iv_fabu.setOnClickListener(PublishClickListener)
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory? {
        // Delegates to createViewModelFactory, so both base-class hooks return the same factory.
        return createViewModelFactory()
    }

    override fun createViewModelFactory(): HomeModelFactory {
        // requireActivity throws IllegalStateException if this runs before the fragment is
        // attached. getInstance's result is forced non-null with !!.
        val application = requireActivity().application
        return HomeModelFactory.getInstance(application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
