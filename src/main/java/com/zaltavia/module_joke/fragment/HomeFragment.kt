/*
 * Shows joke Items in a RecyclerView, topped by a header view whose data binding reads the
 * HomeViewModel. initView sets up the list, builds and binds the header, and starts loading.
 * observeData hands each list the view model posts to the base class's setData. Row taps open
 * ContentDetailsActivity with the Item, while like and dislike taps change the Item's counts in
 * memory and redraw.
 */
package com.zaltavia.module_joke.fragment

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_joke.BR
import com.zaltavia.module_joke.ContentDetailsActivity
import com.zaltavia.module_joke.R
import com.zaltavia.module_joke.adapter.HomeAdapter
import com.zaltavia.module_joke.data.Item
import com.zaltavia.module_joke.databinding.JokeHeaderHomeBinding
import com.zaltavia.module_joke.mvvm.factory.HomeModelFactory
import com.zaltavia.module_joke.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.joke_fragment_home.*

class HomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        @JvmStatic
        fun create(): HomeFragment {
            return HomeFragment()
        }
    }

    private var headerBinding: JokeHeaderHomeBinding? = null
    private var headerView: View? = null
    init { adapter = HomeAdapter(ArrayList<Item>()) } // the base class's adapter field: Kotlin resolves the name to it

    override fun getLayoutId(): Int = R.layout.joke_fragment_home

    override fun getEmptyLayoutId(): Int = 0

    override fun createFactory(): ViewModelProvider.Factory {
        // The factory call returns a nullable value, so the !! throws NullPointerException if it
        // yields null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initView() {
        var linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = adapter

        headerView = inflateHeaderView()
        // DataBinding needs the generated layout tag to bind the inflated header
        headerView?.tag = "layout/joke_header_home_0"
        // headerView was assigned just above, so this !! cannot fail; setting BR.viewModel lets
        // the header's layout expressions read the view model that also feeds the list.
        headerBinding = DataBindingUtil.bind(headerView!!)
        headerBinding?.setVariable(BR.viewModel, viewModel)
        adapter.addHeaderView(headerView!!)
        mBaseQuickAdapter.removeEmptyView()
        // Starts the asset and network loads; the parsed items reach the adapter only through the
        // observer registered in observeData.
        viewModel.loadData()
    }

    override fun setListeners() {
        // A row tap here and a txt_content tap below both pass the tapped Item to
        // ContentDetailsActivity through RouterUtils.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            RouterUtils.startActivityWithObject(requireActivity(), ContentDetailsActivity::class.java, item)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.txt_content -> {
                    val item = adapter.data[position]
                    RouterUtils.startActivityWithObject(requireActivity(), ContentDetailsActivity::class.java, item)
                }
                // Like and dislike exclude each other: an active dislike is withdrawn first, then
                // the like toggles. Example: zan "5", cai "3", iscai true, iszan false gives cai
                // "2", zan "6", iszan true, and a second tap gives zan "5", iszan false. toInt
                // throws NumberFormatException unless both strings hold integer text.
                R.id.img_zan,
                R.id.tv_zan -> {
                    val item = adapter.data[position] as Item
                    val iszan = item.iszan
                    val iscai = item.iscai
                    item.cai = (item.cai.toInt() + if (iscai) -1 else 0).toString()
                    item.iscai = false
                    item.zan = (item.zan.toInt() + if (!iszan) 1 else -1).toString()
                    item.iszan = !iszan

                    // The counts change only in memory, so this redraw is what shows them.
                    adapter.notifyDataSetChanged()
                }
                // Mirrors the like branch: an active like drops by one, then the dislike count and
                // flag toggle.
                R.id.img_cai,
                R.id.tv_cai -> {
                    val item = adapter.data[position] as Item
                    val iscai = item.iscai
                    val iszan = item.iszan
                    item.zan = (item.zan.toInt() + if (iszan) -1 else 0).toString()
                    item.iszan = false
                    item.cai = (item.cai.toInt() + if (!iscai) 1 else -1).toString()
                    item.iscai = !iscai
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun observeData() {
        viewModel.itemsLiveData.observe(this, Observer {
            setData(it, true)
        })
    }

    override fun isLazyLoad(): Boolean = false

    override fun createRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return adapter
    }

    // Passing the RecyclerView as parent with attachToRoot false gives the header RecyclerView
    // layout params without attaching it; addHeaderView places it.
    private fun inflateHeaderView(): View {
        val inflate: View = layoutInflater.inflate(
            R.layout.joke_header_home,
            mRecyclerView as ViewGroup,
            false
        )
        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the header binding's hold on the view model when the fragment is destroyed.
        headerBinding?.unbind()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
