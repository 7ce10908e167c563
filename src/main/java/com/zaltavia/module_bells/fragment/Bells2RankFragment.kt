/*
 * Lists four fixed category keys in a vertical RecyclerView and opens Bells2ClassifyListActivity
 * with the key that was tapped. initView sets up the layout manager, the spacing decoration and
 * the fragment's adapter, then loads categoryKeys into it. bindListeners maps a tapped row back to
 * its key by position in categoryKeys, so the adapter rows and that list must stay in the same
 * order.
 */
package com.zaltavia.module_bells.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.Bells2ClassifyListActivity
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.Bells2RankListAdapter
import com.zaltavia.module_bells.decoration.Bells2SelectedItemDecoration
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils

import kotlinx.android.synthetic.main.bells2_fragment_rank_list.*

class Bells2RankFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Each key serves both as a displayed row and as the object handed to the opened activity.
    var categoryKeys: ArrayList<String> = arrayListOf("rlb", "bsb", "wyb", "hyb")
    var adapter = Bells2RankListAdapter(arrayListOf())

    override fun initView() {
        with(recycler) {
            layoutManager = LinearLayoutManager(requireContext())
        }
        with(recycler) {
            // The spacing is given as 20 dp and converted to pixels for the current screen
            // density.
            addItemDecoration(Bells2SelectedItemDecoration(DensityUtils.dp2px(20F)))
        }
        with(recycler) {
            // The qualified receiver is needed because, inside with(recycler), a bare adapter
            // would refer to the RecyclerView's own property.
            this.adapter = this@Bells2RankFragment.adapter
            this@Bells2RankFragment.adapter.setList(categoryKeys)
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
    }

    override fun bindListeners() {
        // The position indexes categoryKeys directly, so adding rows to the adapter without also
        // adding them to categoryKeys would cause an out-of-range lookup.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.startActivityWithObject(requireContext(), Bells2ClassifyListActivity::class.java, categoryKeys[position])
        }
    }

    override fun shouldLazyLoad(): Boolean {
        return false
    }
    
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }
    
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory lookup yields null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    companion object {
        @JvmStatic
        public fun newInstance() : Bells2RankFragment {
            return Bells2RankFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bells2_fragment_rank_list
    }

    override fun getBindingVariable(): Int {
        return 0
    }
}
