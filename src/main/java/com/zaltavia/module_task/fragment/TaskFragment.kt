/*
 * Shows a task list whose entries each open a separate task channel after checking runtime
 * permissions. initView sets entry visibility and attaches the click handlers, and the other hooks
 * do nothing. Each entry needs READ_PHONE_STATE, and ll_jxw also needs WRITE_EXTERNAL_STORAGE.
 * When the permissions are granted the entry calls its helper; otherwise it requests them with
 * code 100, and the tap itself does not retry.
 */
package com.zaltavia.module_task.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.config.EggManager
import com.zaltavia.module_common.config.TooMeeInitializer
import com.zaltavia.module_common.config.XWAdInitHelper
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_task.*

class TaskFragment : BaseMvvmFragment<ViewDataBinding, TaskViewModel>() {
    companion object {
        /**
         * Makes getInstance callable as a static method from Java.
         */
        @JvmStatic
        fun getInstance(): TaskFragment {
            return TaskFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getViewModelClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory is bound to the application object, and a null result from getInstance
        // throws here.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }
    override fun initView() {
        // Only for this exact package name do ll_jxw and ll_dd become visible; other builds keep
        // the layout's visibility.
        if (requireActivity().packageName == "com.yj.zhuanqianbang") {
            ll_jxw.visibility = View.VISIBLE
            ll_dd.visibility = View.VISIBLE
        }
        ll_dd.setOnClickListener {
            // 检查是否已经有READ_PHONE_STATE权限
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // 有权限，直接初始化PcEgg
                EggManager.initPcEgg()

            } else {

                // The request is made on the hosting activity with code 100, the same code used by
                // the other two entries.
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        100)

            }
        }
        ll_xw.setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){

                XWAdInitHelper.openAdPage()
                }
            else{

                ActivityCompat.requestPermissions(requireActivity(),
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                    100);

                }
        }
        ll_jxw.setOnClickListener {
            // Both permissions must already be granted; if either is missing, both are requested
            // together.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED&&  ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){

                TooMeeInitializer.initChannel()

            }else{

                ActivityCompat.requestPermissions(requireActivity(),
                    arrayOf(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    100);

            }
        }
        ll_dy.setOnClickListener {
        }
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    // No binding variable is used, so the id is 0.
    override fun getVariableId(): Int {
        return 0
    }
}
