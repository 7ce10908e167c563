/*
 * Sets the news adapter on the list, wires the entry buttons to routed pages and starts the news
 * load; the view model's homeNewData stream then replaces the rows. The cat and dog buttons open
 * the same handbook route and differ only by the tab number passed along. A news tap forwards the
 * whole tapped item, not just its id, to the details route.
 */
package com.zaltavia.module_pet.fragment

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.adapter.Pet_HomeNewsAdapter
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

/**
 * The pet home: entries to the cat and dog handbook, the classroom and the shop, and the pet news;
 * a news row opens its article.
 */
class Pet_HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    val adapter = Pet_HomeNewsAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.pet_fragment_home

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(requireActivity().application)!!

    override fun observeData() {
        // Each emission replaces every row rather than appending.
        viewModel.homeNewData.observe(this, Observer { adapter.setList(it) })
    }

    override fun initListener() {
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).adapter = adapter
        // the handbook's "obj" is its tab: 0 cats, 1 dogs
        requireView().findViewById<View>(R.id.btn_cat_handbook).setOnClickListener {
            RouterUtils.navigateToUserTask("/moduleCore_Pet/Pet_IllustratedHandbookActivity", 0)
        }
        requireView().findViewById<View>(R.id.btn_dog_handbook).setOnClickListener {
            RouterUtils.navigateToUserTask("/moduleCore_Pet/Pet_IllustratedHandbookActivity", 1)
        }
        requireView().findViewById<View>(R.id.btn_classroom).setOnClickListener {
            RouterUtils.navigateTo("/moduleCore_Pet/PetClassroomActivity")
        }
        requireView().findViewById<View>(R.id.btn_store).setOnClickListener {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_StoreActivity")
        }
        // position indexes adapter.data, which setList keeps equal to the shown rows, so the item
        // passed on is the one tapped.
        adapter.setOnItemClickListener { _, _, position ->
            RouterUtils.navigateToWithObject("/moduleCore_Pet/PetDetailsActivity", adapter.data[position])
        }
    }

    override fun loadData() {
        // Only news is requested; the entry buttons need no data.
        viewModel.loadHomeNewData()
    }

    companion object {
        @JvmStatic
        fun newInstance() = Pet_HomeFragment()
    }
}
