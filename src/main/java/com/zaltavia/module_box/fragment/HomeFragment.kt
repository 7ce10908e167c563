/*
 * Home-screen fragment whose only behavior is to open one of four tool activities when the
 * matching button is clicked. initView and initData do nothing, so all setup happens in
 * bindClickListeners. Each listener starts its activity through RouterUtils, using the host
 * activity. The HomeViewModel is built through HomeModelFactory, as in the tool activities, but
 * this fragment never reads it.
 */
package com.zaltavia.module_box.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_box.AreaCodeQueryActivity
import com.zaltavia.module_box.PostcodeQueryActivity
import com.zaltavia.module_box.R
import com.zaltavia.module_box.StandardWeightCalculationActivity
import com.zaltavia.module_box.TheTextConversionActivity
import com.zaltavia.module_box.mvvm.factory.HomeModelFactory
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.box_fragment_home.*

class HomeFragment : BaseMvvmFragment<ViewDataBinding?, HomeViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.box_fragment_home
    }

    override fun initView() {}
    override fun initData() {}
    override fun bindClickListeners() {
         // Each click starts a fresh activity and expects no result back.
         btn_area_code_query.setOnClickListener { RouterUtils.startActivity(activity, AreaCodeQueryActivity::class.java) }
         btn_post_code_query.setOnClickListener { RouterUtils.startActivity(activity, PostcodeQueryActivity::class.java) }
         btn_text_conversion.setOnClickListener { RouterUtils.startActivity(activity, TheTextConversionActivity::class.java) }
         btn_standard_weight_calculation.setOnClickListener { RouterUtils.startActivity(activity, StandardWeightCalculationActivity::class.java) }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the factory is requested while the
        // fragment is not attached.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }


    override fun getBindingVariable(): Int {
        return 0
    }
}
