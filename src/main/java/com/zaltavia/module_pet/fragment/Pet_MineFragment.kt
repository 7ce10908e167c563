/*
 * Shows the user's pets as one line of text and routes to orders, adding a pet, settings and the
 * all-pages screen. The pet list is fetched in onResume rather than once, so returning from the
 * add-pet page shows the new pet. Orders and add-pet open by route path, while settings and
 * all-pages start their activities by class.
 */
package com.zaltavia.module_pet.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_pet.Pet_MainAllActivity
import com.zaltavia.module_pet.Pet_SetActivity
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.PetMineViewModel

/** The pet "mine" page: the user's pets, and entries to orders, adding a pet, settings and all pages. */
class Pet_MineFragment : BaseMvvmFragment<ViewDataBinding, PetMineViewModel>() {

    override fun getLayoutId(): Int = R.layout.pet_fragment_mine

    override fun getViewModelClass(): Class<PetMineViewModel> = PetMineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(requireActivity().application)!!

    override fun observeData() {
        // An empty list shows pet_no_pet; otherwise the pets are joined with "、", so Mimi (cat)
        // and Bo (dog) give "Mimi（cat）、Bo（dog）" inside pet_my_pets.
        viewModel.pets.observe(this, Observer { pets ->
            requireView().findViewById<TextView>(R.id.tv_my_pets).text =
                if (pets.isEmpty()) getString(R.string.pet_no_pet)
                else getString(R.string.pet_my_pets, pets.joinToString("、") { it.name + "（" + it.breed + "）" })
        })
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.btn_my_order).setOnClickListener {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_MyOrderActivity")
        }
        requireView().findViewById<View>(R.id.btn_add_pet).setOnClickListener {
            // This is the route Pet_AddPetMainActivity declares, and on return onResume reloads
            // the list.
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_AddPet")
        }
        requireView().findViewById<View>(R.id.btn_settings).setOnClickListener {
            startActivity(Intent(requireContext(), Pet_SetActivity::class.java))
        }
        requireView().findViewById<View>(R.id.btn_all).setOnClickListener {
            startActivity(Intent(requireContext(), Pet_MainAllActivity::class.java))
        }
    }

    /** Each time the page shows (also back from adding a pet): the user's pets. */
    override fun onResume() {
        super.onResume()
        // Skipped while the fragment is hidden, so only a visible page asks for its pets.
        if (viewModel != null && !isHidden) viewModel.loadPets()
    }

    companion object {
        @JvmStatic
        fun newInstance() = Pet_MineFragment()
    }
}
