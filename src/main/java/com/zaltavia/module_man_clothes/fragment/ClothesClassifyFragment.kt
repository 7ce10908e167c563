/*
 * Fetches the store's categories over the network and shows them as a title list. Each category
 * gets its own child ClothesClassfyListFragment, shown in one shared container. initView triggers
 * loadTitles. On success, loadTitles fills titleAdapter, builds the fragments list in the same
 * order, marks the first title selected and shows child 0. A tap on a title clears every selection
 * flag, sets the tapped one and calls showFragment with that position. showFragment keeps children
 * in childFragmentManager under tags "fragment<index>" and uses selectedIndex to know which child
 * to hide.
 */
package com.zaltavia.module_man_clothes.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.adapter.ManClothesClassfyTitleAdapter
import com.zaltavia.module_man_clothes.api.ApiManager
import com.zaltavia.module_man_clothes.api.ManClothesApiService
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.StatusBarUtils
import kotlin.jvm.JvmStatic

class ClothesClassifyFragment : BaseMvvmFragment<ViewDataBinding, ClothesViewModel>() {
    /**
     * Created in loadTitles from the shared Retrofit instance, and null before that.
     */
    var service: ManClothesApiService? = null
    /**
     * Index of the child that was shown last. It starts at 0, so the first showFragment(0) goes
     * through the "same category" branch and adds child 0.
     */
    private var selectedIndex = 0
    private var currentFragment: Fragment? = null
    private var previousFragment: Fragment? = null
    /**
     * Filled in loadTitles with one child per category, in title order. showFragment indexes it by
     * title position, so entry i must belong to title i.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    val titleAdapter = ManClothesClassfyTitleAdapter(ArrayList<ManClothesStoreClassifyListData.Data>())

    companion object {
        @JvmStatic
        fun newInstance(): ClothesClassifyFragment {
            return ClothesClassifyFragment()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        //透明状态栏
        StatusBarUtils.transparencyBar(requireActivity(), true)
        requireView().findViewById<RecyclerView>(R.id.rvTitle).adapter = titleAdapter

        loadTitles()
    }

    override fun initListener() {
        titleAdapter.setOnItemClickListener(object:OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                for (data in titleAdapter.data){
                    data.setSelect(false)
                }
                titleAdapter.data[position].setSelect(true)
                // Redraws every row, because both the old and the new selection may have changed.
                titleAdapter.notifyDataSetChanged()
                this@ClothesClassifyFragment.showFragment(position)
            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {

    }

    /**
     * 设置 LayoutID
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_clothes_classify
    }

    /**
     * 获取 ViewModelFactory
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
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


    private fun showFragment(index: Int) {
        val ft = childFragmentManager.beginTransaction()
        // Looks children up by tag, so a child added in an earlier transaction is reused rather
        // than added again.
        currentFragment = childFragmentManager.findFragmentByTag("fragment${index}")
        previousFragment = childFragmentManager.findFragmentByTag("fragment${selectedIndex}")
        /** 切换到其他分类 */
        if (index != selectedIndex) {
            // Only the previously shown child needs hiding, since any earlier ones were already
            // hidden when they stopped being current.
            previousFragment?.let { ft.hide(it) }
            // A child that is not found or not attached is taken from the list and added under its
            // tag, so later tag lookups find it.
            if (currentFragment == null || !currentFragment!!.isAdded) {
                //如果fragment还没添加
                currentFragment = fragments[index]
                ft.add(R.id.frame_content, currentFragment!!, "fragment${index}")
            } else {
                //如果当前Fragment已经创建好了 就直接显示
                ft.show(currentFragment!!)
            }
        }

        /** 仍是当前选中的分类 */
        if (index == selectedIndex) {
            // Example: on first load showFragment(0) runs while selectedIndex is 0, no tag
            // matches, and child 0 is added. A later tap on title 0 finds it attached and commits
            // an empty transaction.
            if (currentFragment == null || !currentFragment!!.isAdded) {
                //如果Fragment还没添加
                currentFragment = fragments[index]
                ft.add(R.id.frame_content, currentFragment!!, "fragment${index}")
            } else {
                //如果Fragment已经添加 就直接提交
                ft.commitAllowingStateLoss()
                selectedIndex = index
                return
            }
        }
        // Example: with selectedIndex 0, a tap on title 2 hides child 0. Child 2 is then added on
        // first use or shown after that, and selectedIndex becomes 2.
        ft.commitAllowingStateLoss()
        selectedIndex = index

    }
    private fun loadTitles(){
        service = ApiManager.getInstance().getRetrofit().create(ManClothesApiService::class.java)
        // The response reaches onNext below only after the two RxAdapter transformers have been
        // applied.
        service!!.getStoreCategories("335","android","xiaomi")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ManClothesStoreClassifyListData>() {
                override fun onNext(t: ManClothesStoreClassifyListData) {
                    // The result is dropped once this fragment's view is gone.
                    if (view == null) return
                    titleAdapter.setList(t.data)

                    // Builds one child per category from that category's subcategories, in the
                    // same order as the adapter's data.
                    titleAdapter.data.forEach {
                        fragments.add(ClothesClassfyListFragment.newInstance(it.subcategories))
                    }
                    // With no categories there is no title to select and no list to show.
                    titleAdapter.data.firstOrNull()?.setSelect(true) ?: return
                    showFragment(0)
                }
            })
    }


}
