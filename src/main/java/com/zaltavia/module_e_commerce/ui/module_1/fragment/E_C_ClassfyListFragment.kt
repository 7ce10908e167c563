/*
 * Shows one category's subcategories in a three-column grid and opens the search screen for the
 * subcategory that is tapped. The list arrives only through the arguments set by newInstance; the
 * view model is created through the shared factory, but nothing is observed.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_ClassfyHomeAdapter
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.e_commerce_fragment_classfy.*
import java.io.Serializable

class E_C_ClassfyListFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>()   {

    override fun getLayoutId(): Int {
        return R.layout.e_commerce_fragment_classfy
    }

    override fun initView() {
        // Three columns; GridItemDecoration receives the same column count, with 15dp converted to
        // pixels as the spacing.
        mRecyclerView.layoutManager = GridLayoutManager(activity,3)
        mRecyclerView.addItemDecoration(GridItemDecoration(3,DensityUtils.dp2px(15f)))
        mRecyclerView.adapter = adapter
        // Reads back the list that newInstance stored under "param".
        adapter.setList(arguments?.getSerializable("param") as MutableList<E_C_ClassfyData.Subcategory>)
    }

    override fun setListeners() {
        // Passes the tapped subcategory's subcname to the search route as the navigation object.
        adapter.setOnItemClickListener {  _, view, position ->
            RouterUtils.navigateToWithObject("/moduleCoreE_Commerce/E_CommerceSearchActivity",adapter.data[position].subcname)
        }
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }


    override fun observeData() {

    }

    val adapter = E_C_ClassfyHomeAdapter(arrayListOf())

    companion object ListFragmentFactory {
        @JvmStatic
        fun newInstance(param: MutableList<E_C_ClassfyData.Subcategory>) : E_C_ClassfyListFragment {
            // Fragment arguments survive re-creation of the fragment, so the list is kept in the
            // bundle rather than in a field.
            return E_C_ClassfyListFragment().apply {
                arguments = Bundle().apply {
                    // The cast to Serializable succeeds only if the runtime list implements that
                    // interface, as ArrayList does; otherwise it throws.
                    putSerializable("param", param as Serializable)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getEmptyLayoutId(): Int {
        return 0
    }

}
