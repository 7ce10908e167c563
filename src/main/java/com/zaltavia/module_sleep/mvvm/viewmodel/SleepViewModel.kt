/*
 * loadAudios creates the sleep API on RetrofitManager1's shared Retrofit and applies the project's
 * scheduler and exception transformers. It then writes the answer's items to audios, replacing the
 * previous list.
 */
package com.zaltavia.module_sleep.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.RetrofitManager1
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_sleep.api.ApiService
import com.zaltavia.module_sleep.data.SleepAudioData

/** The sleep screens' view model: the audios of a tab (the picture and article pages call the API themselves). */
class SleepViewModel(application: Application) : BaseViewModel<Any>(application) {

    val audios = MutableLiveData<List<SleepAudioData.Items>>()

    fun loadAudios(category: String) {
        // A new ApiService proxy is created on every call, and the category goes out unchanged as
        // the query value. doOnSubscribe(this) compiles because BaseViewModel is a Consumer of the
        // Disposable, so the view model receives each subscription.
        RetrofitManager1.getInstance().getmRetrofit().create(ApiService::class.java)
            .getSleepAudios("YOUR_APP_KEY", category)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<SleepAudioData>(this) {
                override fun onResult(t: SleepAudioData) {
                    audios.value = t.items
                }
            })
    }
}
