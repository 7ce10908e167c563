/*
 * Shows a three-column grid of subcategories handed in through the fragment's arguments, and opens
 * a group-list screen for whichever entry is tapped. newInstance stores the list in a Bundle under
 * "param", and initView reads it back from there into the adapter. The fragment therefore has to
 * be created through newInstance for the grid to get its items. initListener sends taps to
 * ClothesGroupListActivity through RouterUtils, passing the tapped subcategory as the payload.
 */
package com.zaltavia.module_man_clothes.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesGroupListActivity
import com.zaltavia.module_man_clothes.adapter.ClassfyListAdapter
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import java.io.Serializable
import kotlin.jvm.JvmStatic

class ClothesClassfyListFragment : BaseMvvmFragment<ViewDataBinding, ClothesViewModel>() {

    /**
     * Starts empty and is filled in initView. The click listener reads items from this same
     * adapter by position, so a tapped cell and the item sent on always match.
     */
    val adapter: ClassfyListAdapter =
        ClassfyListAdapter(ArrayList<ManClothesStoreClassifyListData.Subcategories>())

    companion object {
        @JvmStatic
        fun newInstance(param: List<ManClothesStoreClassifyListData.Subcategories>): ClothesClassfyListFragment {
            val fragment = ClothesClassfyListFragment()
            val args = Bundle()
            // The list is stored as a Serializable. The list passed in must therefore be a
            // Serializable implementation at runtime, or this cast throws.
            args.putSerializable("param", param as Serializable)
            fragment.setArguments(args)
            return fragment
        }
    }


    override fun initData() {
    }

    override fun initView() {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        // Spacing is 15dp converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(15f)))
        mRecyclerView.adapter = adapter
        // Reads back the list that newInstance stored under the same "param" key. A different key
        // or a fragment built without newInstance leaves nothing here to show.
        val param1 = arguments?.getSerializable("param")
        adapter.setList(param1 as MutableList<ManClothesStoreClassifyListData.Subcategories>)
    }

    override fun initListener() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Launches from whatever activity is on top of ActivityStack, not from this
                // fragment's host. The subcategory at the tapped position goes along as the
                // payload object.
                RouterUtils.startActivityWithObject(ActivityStack.getInstance().getTopActivity(),ClothesGroupListActivity::class.java,this@ClothesClassfyListFragment.adapter.data[position])
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 设置 LayoutID
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes_classfy_list
    }

    /**
     * 获取 ViewModelFactory
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null from HomeModelFactory.create throw here, not later inside the base
        // class.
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
