/*
 * Shows a vertical list of rows and opens the catalogue screen when a row is tapped.
 * initRecyclerView gives mRecyclerView a LinearLayoutManager and the adapter. initData registers
 * the click listener on that same adapter, and the listener starts JohnBookCatalogueActivity
 * through RouterUtils. newInstance stores the given title in the arguments under the key "param".
 * isLazyLoadEnabled returns true to turn on the base class's lazy-load option.
 */
package com.zaltavia.module_bible.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bible.JohnBookCatalogueActivity
import com.zaltavia.module_bible.R
import com.zaltavia.module_bible.adapter.JohnBooksAdapter
import com.zaltavia.module_bible.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bible.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.bible_fragment_home_list.*

class JohnBooksListFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>(){

    // The fragment builds this adapter when it is constructed, so it stays the same instance when
    // the view is rebuilt. Nine entries give nine rows.
    val adapter = JohnBooksAdapter(mutableListOf("","","","","","","","",""))

    override fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter

    }

    override fun initData() {
        // The handler ignores position, so every row opens the same activity with the same
        // argument.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.startActivityWithObject(activity,JohnBookCatalogueActivity::class.java,"")

        }
    }


    override fun getLayoutId(): Int { return  R.layout.bible_fragment_home_list}

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! operator turns a null factory into a NullPointerException.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }


    override fun onFirstVisible() {

    }

    override fun initListeners() {
    }

    override fun getTitleHeight(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(param: String): JohnBooksListFragment {
            val fragment = JohnBooksListFragment()
            val bundle = Bundle()
            // This key has the same text as the constant held in FragmentArgKeys.
            bundle.putString("param", param)
            fragment.arguments = bundle
            return fragment
        }
    }


}
