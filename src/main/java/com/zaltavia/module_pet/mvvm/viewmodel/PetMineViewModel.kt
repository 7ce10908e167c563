/*
 * Each public call asks the optional PetApi model for an Observable and does nothing when the
 * model is null. The answer is unwrapped from Pet_RespDTO and written to one SingleLiveEvent per
 * call, which the screen observes. All four calls share the observer factory below, so success and
 * failure are handled the same way everywhere.
 */
package com.zaltavia.module_pet.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.Pet_RespDTO
import com.zaltavia.frame.api.http.ExceptionHandler
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_pet.data.Pet_MyPetData
import com.zaltavia.module_pet.data.Pet_OrderData
import com.zaltavia.module_pet.mvvm.model.PetApi

/**
 * The user's side of the pet module: pets, orders and paying an order. A refused request posts the
 * server's message to [error].
 */
class PetMineViewModel(application: Application, model: PetApi?) : BaseViewModel<PetApi>(application, model) {

    val pets = SingleLiveEvent<List<Pet_MyPetData>>()
    val petAdded = SingleLiveEvent<Pet_MyPetData>()
    val orders = SingleLiveEvent<List<Pet_OrderData>>()
    val paid = SingleLiveEvent<Pet_OrderData>()
    val error = SingleLiveEvent<String>()

    fun loadPets() {
        model?.myPets()?.doOnSubscribe(this)?.subscribe(observer { pets.value = it })
    }

    fun addPet(name: String, breed: String) {
        // Name and breed are trimmed first, so "  Rex " is sent as "Rex".
        model?.addPet(Pet_MyPetData(name.trim(), breed.trim()))?.doOnSubscribe(this)?.subscribe(observer { petAdded.value = it })
    }

    fun loadOrders() {
        model?.orders()?.doOnSubscribe(this)?.subscribe(observer { orders.value = it })
    }

    fun pay(order: Pet_OrderData) {
        model?.pay(order)?.doOnSubscribe(this)?.subscribe(observer { paid.value = it })
    }

    /**
     * The factory is generic over the payload, so it serves lists and single items alike, and only
     * data leaves the response wrapper.
     */
    private fun <T> observer(onData: (T) -> Unit) = object : BaseObserver<Pet_RespDTO<T>>(this, true) {
        override fun onSuccess(t: Pet_RespDTO<T>) {
            onData(t.data)
        }

        override fun onError(e: Throwable) {
            showLoadingDialog(false)
            // The handled exception's message reaches error, not the throwable itself.
            error.value = ExceptionHandler.handleException(e).message
        }
    }
}
