/*
 * Hosts two tabs, PetClassroomKnowledgeFragment at index 0 and PetClassroomQuestionFragment at
 * index 1, in frame_content of a child fragment manager. The two title buttons bold their own
 * label and call showTab. showTab finds fragments by the tag "fragment<index>" and hides or shows
 * them instead of replacing them, so each tab keeps its state. currentIndex records the visible
 * tab between calls, and tabFragments must be filled before the first showTab.
 */
package com.zaltavia.module_pet.fragment

import android.graphics.Typeface
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

class PetClassroomFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.pet_fragment_classroom
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getFactory(requireActivity().application)!!
    }

    override fun initData() {
        // The order of these adds sets the index each tab is known by in showTab and in its
        // "fragment<index>" tag.
        tabFragments.add(PetClassroomKnowledgeFragment.newInstance())
        tabFragments.add(PetClassroomQuestionFragment.newInstance())

        // currentIndex is already 0 here, so showTab takes its same-index branch and adds tab 0.
        showTab(0)
    }

    override fun initObservers() {

    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btn_title_1).setOnClickListener {
            // Both labels are reset before the tapped one is bolded, so only one title is bold
            // whatever was bold before.
            requireView().findViewById<TextView>(R.id.btn_title_1).setTypeface(null, Typeface.NORMAL);
            requireView().findViewById<TextView>(R.id.btn_title_2).setTypeface(null, Typeface.NORMAL);
            requireView().findViewById<TextView>(R.id.btn_title_1).setTypeface(null, Typeface.BOLD);
            showTab(0)
        }
        requireView().findViewById<TextView>(R.id.btn_title_2).setOnClickListener {
            requireView().findViewById<TextView>(R.id.btn_title_1).setTypeface(null, Typeface.NORMAL);
            requireView().findViewById<TextView>(R.id.btn_title_2).setTypeface(null, Typeface.NORMAL)
            requireView().findViewById<TextView>(R.id.btn_title_2).setTypeface(null, Typeface.BOLD)
            showTab(1)
        }
    }

    /**
     * Starts at 0 to match the initial showTab(0). A mismatch would make the first call hide a
     * fragment that does not exist.
     */
    private var currentIndex = 0
    private var currentFragment: Fragment? = null
    private var previousFragment: Fragment? = null
    private val tabFragments : ArrayList<Fragment>  = ArrayList()

    /**
     * 显示tab
     */
    private fun showTab(index: Int) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // Looking up by tag lets a fragment that is already in the manager be shown again rather
        // than added a second time.
        currentFragment = fm.findFragmentByTag("fragment$index")
        previousFragment = fm.findFragmentByTag("fragment$currentIndex")
        // Example: with tab 0 showing, tapping tab 1 hides "fragment0" and adds tabFragments[1] as
        // "fragment1". Tapping tab 0 afterwards hides "fragment1" and finds "fragment0" already
        // added, so it is only shown.
        if (index != currentIndex) {
            previousFragment?.let { transaction.hide(it) }
            if (currentFragment != null && currentFragment!!.isAdded) {
                transaction.show(currentFragment!!)
            } else {
                currentFragment = tabFragments[index]
                transaction.add(R.id.frame_content, currentFragment!!, "fragment$index")
            }
        } else {
            // Reselecting the visible tab adds nothing unless its fragment is missing from the
            // manager, so the transaction is committed empty.
            if (currentFragment == null || !currentFragment!!.isAdded
            ) {
                currentFragment = tabFragments[index]
                transaction.add(R.id.frame_content, currentFragment!!, "fragment$index")
            }
        }
        // commitAllowingStateLoss still commits after onSaveInstanceState, at the cost that this
        // switch may be lost if state is restored.
        transaction.commitAllowingStateLoss()
        // Updated after the commit so the next call hides this tab.
        currentIndex = index
    }

    public companion object Factory {
        @JvmStatic
        fun newInstance(): PetClassroomFragment {
            return PetClassroomFragment()
        }
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
