/*
 * Supplies the base MVVM fragment with its layout, a ViewModel factory and the InvitationViewModel
 * class, and leaves the view, data and listener hooks empty, so the screen shows only what the
 * layout itself defines.
 */
package com.zaltavia.module_invitation.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_invitation.R
import com.zaltavia.module_invitation.mvvm.factory.InvitationModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.InvitationViewModel
import kotlin.jvm.JvmStatic

class InvitationFragment : BaseMvvmFragment<ViewDataBinding, InvitationViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): InvitationFragment {
            return InvitationFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_invitation

    override fun getVariableId() = 0

    override fun getFactory(): ViewModelProvider.Factory {
        // The factory is obtained from the application, and the !! throws a NullPointerException
        // if getInstance returns null.
        return InvitationModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<InvitationViewModel> {
        return InvitationViewModel::class.java
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
    }

}
