/*
 * Shows the business card list. loadData asks HomeViewModel to loadCategories, and each value of
 * its categories LiveData replaces the adapter's list. The adapter exists from construction, so
 * its click listener, which opens a QR dialog, is set up before any view. The view model comes
 * from the same HomeModelFactory instance that HomeFragment uses, and the screen turns on
 * immersive mode.
 */
package com.zaltavia.module_micro_mall.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_BusinessCardAdapter
import com.zaltavia.module_micro_mall.model.BusinessCardResponse
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel

class Micro_Mall_BusinessCardFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>(){
    companion object {
        @JvmStatic
        fun create(): Micro_Mall_BusinessCardFragment {
            return Micro_Mall_BusinessCardFragment()
        }

        @JvmStatic
        fun newInstance(): Micro_Mall_BusinessCardFragment = create()
    }

    /**
     * Delegates to createViewModelFactory, so overriding that one method changes both paths.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
         return createViewModelFactory()
    }

    private val adapter = Micro_Mall_BusinessCardAdapter(mutableListOf<BusinessCardResponse.ShopItem>())

    fun getAdapter(): Micro_Mall_BusinessCardAdapter = adapter
    init {
        adapter.let {
            // Passes this fragment so the listener can take its context when a card is tapped.
            it.setOnItemClickListener(CardItemClickListener(it,this))
        }
    }
    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter=getAdapter()
    }

    override fun loadData() {
        viewModel.loadCategories()
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.btnSearch).setOnClickListener(SearchClickListener)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
       return  R.layout.activity_business_card
    }

    override fun isImmersiveEnabled(): Boolean = true

    override fun getVariableId(): Int = 0


    override fun createViewModelFactory():HomeModelFactory{
        // The !! throws if the factory returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }


    override fun observeViewModel() {
        viewModel.categories.observe(this,Observer {
            // setList replaces the whole list on each emission instead of appending to it.
            getAdapter().setList(it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
