/*
 * Builds the knowledge tab from classification data. initData asks HomeViewModel for the
 * classifications, and the classifyData observer turns them into two parallel arrays, titles and
 * ids. setupViewPager then creates one PetClassroomKnowledgeListFragment per id behind a
 * BaseFragmentAdapter. Finally SlidingScaleTabLayout is bound to the same ViewPager with the
 * titles, so there is one tab label per page.
 */
package com.zaltavia.module_pet.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_ClassifyData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

@Suppress("NAME_SHADOWING")
class PetClassroomKnowledgeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * titles[i] and ids[i] always come from the same classification, so both arrays have equal
     * length and line up with the pages.
     */
    private var titles = arrayOf<String>()
    private var ids = arrayOf<String>()
    override fun getLayoutId(): Int {
        return R.layout.pet_fragment_classroom_knowledge
    }
    override fun initData() {
        viewModel.loadClassifies()
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getFactory(requireActivity().application)!!
    }
    override fun initObservers() {
        viewModel.classifyData.observe(this, Observer<List<Pet_ClassifyData>> {
            // Both arrays are emptied on every emission so repeated data replaces, rather than
            // appends to, the previous tabs.
            this.titles = arrayOf()
            this.ids = arrayOf()
            it.forEach {
                this.titles += it.type
                this.ids += it.id
            }

            val viewpagerK = requireView().findViewById<ViewPager>(R.id.viewpager_k)
            // The pager gets its adapter before the tab layout is bound to it, so the tabs are
            // built from the finished page set.
            setupViewPager(viewpagerK)
            requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs_k).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager_k), titles);
        })
    }
    override fun initListener() {

    }

    private fun setupViewPager(viewPager: ViewPager) {
        val fragmentList = ArrayList<Fragment>()
        ids.forEach {
            // Each page is a new list fragment for one classification id, rebuilt on every
            // emission of classifyData.
            fragmentList.add(PetClassroomKnowledgeListFragment.newInstance(it))
        }
        val fragmentAdapter =
            BaseFragmentAdapter(childFragmentManager, fragmentList,titles)
        viewPager.adapter = fragmentAdapter
    }

    public companion object Factory {
        @JvmStatic
        fun newInstance(): PetClassroomKnowledgeFragment {
            return PetClassroomKnowledgeFragment()
        }
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
