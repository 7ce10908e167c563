/*
 * Requests the category groups for the categories page and hands them to the screen.
 * loadClassifyData sends a signed request built from the base parameters. The answer either fills
 * classifyList, which the page observes through getClassifyList, or switches the page to its
 * no-data view.
 */
package com.zaltavia.module_caipu.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_caipu.data.ClassfyData
import com.zaltavia.module_caipu.mvvm.model.CaipuViewModel
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/** The two-pane categories page: loads the category groups (/api/Category/catetories). */
class ClassfyViewModel(application: Application, model: CaipuViewModel?) :
    BaseViewModel<CaipuViewModel>(application, model) {

    private val classifyList = MutableLiveData<ArrayList<ClassfyData.BusData>>()

    fun getClassifyList(): LiveData<ArrayList<ClassfyData.BusData>> = classifyList

    fun loadClassifyData() {
        // Without a repository the call returns at once and no request is made.
        val service = model?.mHomeService ?: return
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content + content.length)
        service.getCategories(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<ClassfyData>>(this) {
                override fun onNext(t: RespDTO<ClassfyData>) {
                    // An answer without data or busData changes neither the list nor the no-data
                    // view.
                    val list = t.data?.busData ?: return
                    // an empty answer shows the no-data view instead of an empty menu
                    if (list.isEmpty()) {
                        showNoDataView(true)
                    } else {
                        classifyList.postValue(list)
                    }
                }
            })
    }
}
