/*
 * Builds a tabbed pager of question lists from the classify data in HomeViewModel. loadData
 * requests the categories. Each classifyData emission rebuilds the parallel titles and ids arrays,
 * creates one PetClassroomQuestionListFragment per id, and binds the tab strip to the pager with
 * those titles.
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
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

class PetClassroomQuestionFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Kept parallel to ids: entry i is the tab title for the page whose list is loaded with
     * ids[i].
     */
    private var titles: Array<String> = arrayOf()
    private var ids: Array<String> = arrayOf()

    override fun getDefaultPage(): Int = 0

    override fun observeData() {
        viewModel.classifyData.observe(this, Observer {
            // Both arrays are cleared first, so a later emission replaces the tabs instead of
            // appending to the previous ones. An empty list leaves no pages and no tabs.
            titles = arrayOf()
            ids = arrayOf()
            it.forEach { it ->
                titles += it.type
                ids += it.id

            }

            // The pager gets its adapter here, before the tab strip is bound to it with the same
            // titles.
            setupPager(requireView().findViewById(R.id.viewpager_q))
            requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs_q)
                .setViewPager(requireView().findViewById(R.id.viewpager_q), titles)

        })
    }

    private fun setupPager(viewPager: ViewPager) {
        val fragments = arrayListOf<Fragment>()
        for (i in 0 until ids.size) {
            // With two categories this adds two pages, and page i receives ids[i] as its "param".
            fragments.add(PetClassroomQuestionListFragment.create(ids[i]))
        }
        // Pages are managed by childFragmentManager, so they belong to this fragment rather than
        // to the activity.
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = adapter
    }

    override fun loadData() {
        viewModel.loadClassifiesAlt()
    }


    override fun initListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_fragment_classroom_question
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun provideFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(
            requireActivity()
                .application
        )!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun create() = PetClassroomQuestionFragment()

        @JvmStatic
        fun newInstance() = create()

    }
}
