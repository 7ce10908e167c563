/*
 * Shows a category browser: a list of category titles and one child list fragment per category,
 * which is swapped into frame_content when its title is tapped. initView asks the view model to
 * load the categories. observeData then fills the title adapter, builds the child fragments in the
 * same order, marks the first title as selected and shows its fragment. A click moves the
 * selection flag to the tapped title and calls showFragment. showFragment keeps children that were
 * already added alive by hiding and showing them under the tags "fragment<position>", and it
 * records the shown one in selectedPosition.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_ClassfyTitleAdapter
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.activity_ecommerce_classfy.*

class E_C_ClassfyFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    // Index of the child fragment shown last; it starts at 0, which is why the first
    // showFragment(0) takes the same-position branch and adds the fragment rather than hiding
    // anything.
    private var selectedPosition: Int = 0
    private var selectedFragment: Fragment?=null
    private var previousFragment: Fragment?=null
    // Child fragments indexed like titleAdapter.data, so fragments[position] is the page for the
    // tapped title.
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_ecommerce_classfy
    }

    override fun initView() {
        mTitleRecylerView.adapter = titleAdapter
        viewModel.loadClassifies()
    }

    override fun setListeners() {
        // Clears every selection flag before setting the tapped one, so exactly one title is
        // marked, then redraws the whole list.
        titleAdapter.setOnItemClickListener { adapter, view, position ->
            titleAdapter.data.forEach {
                it.isSelect = false
            }
            titleAdapter.data[position].isSelect = true
            titleAdapter.notifyDataSetChanged()
            showFragment(position)
        }
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeData() {

        viewModel.classifies.observe(this, Observer {
            titleAdapter.setList(it)
            titleAdapter.data.forEach {
                fragments.add(E_C_ClassfyListFragment.newInstance(it.subcategories))
            }
            if (titleAdapter.data.isEmpty()) return@Observer // no categories: nothing to select or show
            titleAdapter.data[0].isSelect = true
            showFragment(0)
        })
    }

    // Created along with the fragment, so it already exists when initView attaches it and
    // setListeners registers on it.
    val titleAdapter = E_C_ClassfyTitleAdapter(arrayListOf())

    companion object Factory {
        @JvmStatic
        fun newInstance(): E_C_ClassfyFragment {
            return E_C_ClassfyFragment()
        }
    }

    override fun getEmptyLayoutId(): Int {
        return 0
    }


    // Trace: after 0 is shown, tapping 2 hides fragment0 and adds fragments[2] as fragment2.
    // Tapping 0 again hides fragment2 and shows the existing fragment0 instead of adding it a
    // second time. Tapping the title already shown commits an empty transaction.
    // commitAllowingStateLoss lets the change go through even after the state has been saved.
    private fun showFragment(position: Int) {
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        selectedFragment = childFragmentManager.findFragmentByTag("fragment$position")
        previousFragment = childFragmentManager.findFragmentByTag("fragment$selectedPosition")
        if (position != selectedPosition) {
            if ( previousFragment!= null) {
                ft.hide( previousFragment!!)
            }
            if (selectedFragment !== null && selectedFragment?.isAdded!! ) {
                ft.show(selectedFragment!!)
            } else {
                selectedFragment = fragments[position]
                ft.add(R.id.frame_content, selectedFragment!!, "fragment$position")
            }
        } else {
            if (selectedFragment !== null && selectedFragment!!.isAdded) {
                ft.commitAllowingStateLoss()
                selectedPosition = position
                return
            }
            selectedFragment =fragments[position]
            ft.add(R.id.frame_content, selectedFragment!!, "fragment$position")
        }
        ft.commitAllowingStateLoss()
        selectedPosition = position
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun isCacheEnabled(): Boolean {
        return true
    }

}
