/*
 * Each public query passes an Observable from the repository's api to the shared request helper.
 * It also passes lambdas that read the answer's status and msg, and a success action. The success
 * action writes into one private MutableLiveData, which a getter exposes read-only. request wraps
 * the Observable with model.call, hands the view model to doOnSubscribe and subscribes a
 * BaseObserver. Only an answer with status 0 reaches the success action, so after a failed query
 * each LiveData keeps its last value.
 */
package com.zaltavia.module_box.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_box.data.CityData
import com.zaltavia.module_box.data.PostCodeData
import com.zaltavia.module_box.data.StandardWeightData
import com.zaltavia.module_box.data.TextConvertData
import com.zaltavia.module_box.mvvm.model.BoxRepository
import com.zaltavia.utils.ToastUtil
import io.reactivex.Observable

/**
 * The tool box's view model: area codes, postcodes, standard weight and text conversion. An answer
 * whose status is not 0 is shown as a toast of its msg and posts nothing.
 */
class HomeViewModel(application: Application, repository: BoxRepository) :
    BaseViewModel<BoxRepository>(application, repository) {

    /**
     * All six holders are written with value= rather than postValue, so onResult has to run on the
     * main thread for these writes to be allowed.
     */
    private val cityList = MutableLiveData<List<CityData.Result>>()
    private val cityDetails = MutableLiveData<List<CityData.Result>>()
    private val titleResults = MutableLiveData<List<PostCodeData.Result>>()
    private val addressResults = MutableLiveData<List<PostCodeData.Result>>()
    private val standardResult = MutableLiveData<StandardWeightData.Result>()
    private val convertResult = MutableLiveData<TextConvertData.Result>()

    fun getCityList(): LiveData<List<CityData.Result>> = cityList
    fun getCityDetails(): LiveData<List<CityData.Result>> = cityDetails
    fun getTitleResults(): LiveData<List<PostCodeData.Result>> = titleResults
    fun getAddressResults(): LiveData<List<PostCodeData.Result>> = addressResults
    fun getStandardResult(): LiveData<StandardWeightData.Result> = standardResult
    fun getConvertResult(): LiveData<TextConvertData.Result> = convertResult

    /**
     * A null result becomes an empty list, so observers of the list queries always get a non-null
     * list and can clear their view.
     */
    fun loadCityList() = request(model.api.getCityList(), { it.status }, { it.msg }) { cityList.value = it.result ?: emptyList() }

    fun queryCities(id: String) = request(model.api.queryCities(id), { it.status }, { it.msg }) { cityDetails.value = it.result ?: emptyList() }

    fun queryByTitle(title: String) = request(model.api.queryByTitle(title), { it.status }, { it.msg }) { titleResults.value = it.result ?: emptyList() }

    fun queryByAddress(address: String) = request(model.api.queryByAddress(address), { it.status }, { it.msg }) { addressResults.value = it.result ?: emptyList() }

    /**
     * Unlike the list queries, a null result leaves standardResult untouched, so observers see no
     * change at all for an empty answer.
     */
    fun queryStandardWeight(gender: String, height: String, weight: String) =
        request(model.api.queryStandardWeight(gender, height, weight), { it.status }, { it.msg }) { r -> r.result?.let { standardResult.value = it } }

    /**
     * Same rule as the weight query: a null result posts nothing to convertResult.
     */
    fun convertText(type: String, text: String) =
        request(model.api.convertText(type, text), { it.status }, { it.msg }) { r -> r.result?.let { convertResult.value = it } }

    /**
     * status and msg are read through lambdas because the answer types share no common type here;
     * a null msg falls back to the fixed toast text.
     */
    private fun <T> request(o: Observable<T>, status: (T) -> Int, msg: (T) -> String?, onOk: (T) -> Unit) {
        model.call(o).doOnSubscribe(this).subscribe(object : BaseObserver<T>(this, true) {
            override fun onResult(t: T) {
                // Any non-zero status skips onOk; for example, status 1 with msg null shows the
                // fallback text and posts nothing.
                if (status(t) == 0) onOk(t) else ToastUtil.showToast(msg(t) ?: "查询失败")
            }
        })
    }
}
