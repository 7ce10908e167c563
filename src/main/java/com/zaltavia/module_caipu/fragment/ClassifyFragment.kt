/*
 * Shows a category screen made of two lists: a menu list (rvTitle) and a content list (rvContent).
 * Both are given the same ClassfyData.BusData list from ClassfyViewModel, so menu index i and
 * content index i refer to the same entry. Tapping a menu row highlights it and smoothly moves the
 * content list to that index. Scrolling the content list works the other way: it recenters the
 * menu and moves the highlight to the first visible content row. The two listeners share
 * selectedIndex and firstVisiblePosition to decide which list drives the highlight.
 */
package com.zaltavia.module_caipu.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_caipu.CaipuConstants
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.adapter.ClassfyAdapter
import com.zaltavia.module_caipu.adapter.ClassfyMenuAdapter
import com.zaltavia.module_caipu.data.ClassfyData
import com.zaltavia.module_caipu.databinding.FragmentClassifyBinding
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel
import com.zaltavia.utils.recylerview.RecylerViewUtils
import kotlinx.android.synthetic.main.fragment_classify.*

class ClassifyFragment : BaseMvvmFragment<FragmentClassifyBinding, ClassfyViewModel>() {
    // Menu index last tapped by the user; it is reset to 0 as soon as the content list is dragged,
    // so the scroll listener takes over the highlight.
    private var selectedIndex = 0
    // First visible content row, refreshed when the content list goes idle or starts a drag; it is
    // used as the menu index to highlight.
    private var firstVisiblePosition = 0

    // Both adapters start empty and receive the same list in observeData.
    private val menuAdapter: ClassfyMenuAdapter = ClassfyMenuAdapter(emptyList())
    private val contentAdapter: ClassfyAdapter = ClassfyAdapter(emptyList())


    companion object {
        @JvmStatic
        fun createFragment(): ClassifyFragment = ClassifyFragment()
    }


    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return createModelFactory()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_classify
    }

    override fun getViewModelClass(): Class<ClassfyViewModel> {
        return ClassfyViewModel::class.java
    }

    // getInstance is force-unwrapped, so a null factory throws here; the fragment must be attached
    // to an activity.
    fun createModelFactory(): HomeModelFactory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    override fun initView() {
        // With item animations off, the full-range notify calls below redraw the menu rows without
        // change animations.
        rvTitle.itemAnimator = null
        rvTitle.adapter = menuAdapter
        rvContent.adapter = contentAdapter
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun loadData() {
        viewModel.loadClassifyData()
    }

    override fun setListeners() {
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            // Every flag is cleared before the tapped row is set, so at most one menu row is
            // selected; the whole range is rebound because the previously selected row is not
            // tracked.
            for (ite in menuAdapter.data) {
                ite.isSelect = false
            }
            menuAdapter.data[position].isSelect = true
            menuAdapter.notifyItemRangeChanged(0, menuAdapter.data.size)
            // The menu and content share one list, so the menu position is also the content
            // position.
            RecylerViewUtils.smoothMoveToPosition(rvContent, position)
        }
        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast throws a ClassCastException if the content list uses any other layout
                // manager.
                var layoutManager = recyclerView.layoutManager as LinearLayoutManager
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // A drag means manual scrolling, so the tapped selection is dropped; with
                        // selectedIndex at 0, the check below passes whenever a row is visible,
                        // and the highlight follows the first visible row.
                        selectedIndex = 0
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {

                    }
                }
                // This runs on every state change, including SETTLING, and moves the selected menu
                // row toward the middle of the menu.
                smoothScrollToItem(rvTitle, selectedIndex)
                // Example: after menu row 5 is tapped, the content goes idle with first visible
                // row 5; since 5 <= 5, row 5 stays highlighted. While the first visible row is
                // still 3, the highlight is left alone.
                if (selectedIndex <= firstVisiblePosition) {
                    for (ite in menuAdapter.data) {
                        ite.isSelect = false
                    }
                    menuAdapter.data[firstVisiblePosition].isSelect = true
                    menuAdapter.notifyItemRangeChanged(0, menuAdapter.data.size)
                }
            }
        })
    }

    // Scrolls the list so the given (visible) item moves towards the vertical middle.
    private fun smoothScrollToItem(recyclerView: RecyclerView, position: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        // Child views are indexed from the first visible row, so this works only while the target
        // item is laid out on screen; otherwise getChildAt returns null and nothing is scrolled.
        val childAt = recyclerView.getChildAt(position - first) ?: return
        // Example: in an 800 px tall list, a row whose top is at 600 scrolls by 600 - 400 = 200
        // px, which puts its top at the vertical middle.
        recyclerView.smoothScrollBy(0, childAt.top - recyclerView.height / 2)
    }

    override fun observeData() {
        viewModel.getClassifyList().observe(this, Observer<ArrayList<ClassfyData.BusData>> { list ->
            list[0].isSelect = true
            menuAdapter.setNewInstance(list)
            contentAdapter.setNewInstance(list)
        })
    }

    override fun getToolbarId(): Int {
        return CaipuConstants.TOOLBAR_ID
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }
}
