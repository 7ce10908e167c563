/*
 * Shows a counselor screen with a copy control. Tapping it puts a fixed string on the clipboard
 * and then opens the counselor through CounselorNavigator. The status bar setup and the click
 * handler live in initListener, not initView. The remaining overrides only supply the layout, the
 * ViewModel factory and the ViewModel class.
 */
package com.zaltavia.module_man_clothes.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.dialog.CounselorNavigator
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.StatusBarUtils
import kotlin.jvm.JvmStatic

class ClothesCounselorFragment : BaseMvvmFragment<ViewDataBinding, ClothesViewModel>() {


    companion object {
        @JvmStatic
        fun newInstance(): ClothesCounselorFragment {
            val fragment = ClothesCounselorFragment()
            return fragment
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun initData() {

    }

    override fun initListener() {
        //透明状态栏
        StatusBarUtils.transparencyBar(requireActivity())
        // The view is required here, so this must run after the layout has been inflated.
        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener{
            // The copy runs before openCounselor, so the string is already on the clipboard when
            // the counselor opens.
            CopyUtils.copyText("10000000000")
            CounselorNavigator.openCounselor(requireContext())
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 设置 LayoutID
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes_counselor
    }

    /**
     * 获取 ViewModelFactory
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null from HomeModelFactory.create throw at this point.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    /**
     * 获取 ViewModel 类型
     */
    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    /**
     * 获取 BR id 值
     */
    override fun getVariableId(): Int {
        return 0
    }



}
