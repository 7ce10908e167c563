/*
 * Reads a pet name and breed, rejects either when blank after trimming, and hands both to
 * PetMineViewModel.addPet. The page then waits on the view model's petAdded and error streams. A
 * success toast closes the page, while an error only shows the server message, so the user can
 * retry with the fields still filled.
 */
package com.zaltavia.module_pet

import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.PetMineViewModel
import com.zaltavia.utils.ToastUtils
import com.zaltavia.view.MyButton

/** Adds a pet (name and breed) to the user's pets on the server. */
@Route(path = "/moduleCore_Pet/Pet_AddPet", name = "添加宠物")
class Pet_AddPetMainActivity : BaseMvvmActivity<ViewDataBinding, PetMineViewModel>() {

    override fun getLayoutId(): Int = R.layout.pet_activity_add_pet

    override fun getViewModelClass(): Class<PetMineViewModel> = PetMineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun observeData() {
        // Any emission counts as success; the emitted value itself is not read.
        viewModel.petAdded.observe(this, Observer {
            ToastUtils.show(getString(R.string.pet_pet_added))
            finish()
        })
        viewModel.error.observe(this, Observer { ToastUtils.show(it) })
    }

    override fun initListener() {
        findViewById<MyButton>(R.id.btn_save).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_pet_name).text.toString().trim()
            val breed = findViewById<EditText>(R.id.et_pet_breed).text.toString().trim()
            when {
                // Name is checked first, so with both blank only the name prompt shows.
                name.isEmpty() -> ToastUtils.show(getString(R.string.pet_input_pet_name))
                breed.isEmpty() -> ToastUtils.show(getString(R.string.pet_input_pet_breed))
                else -> viewModel.addPet(name, breed)
            }
        }
    }
}
