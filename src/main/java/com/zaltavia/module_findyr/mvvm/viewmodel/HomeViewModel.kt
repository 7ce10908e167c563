/*
 * Fetches home-screen data from the repository's reactive calls and from a task-list helper, and
 * publishes results through single-fire live events that the UI observes. Each repository call is
 * tied to this view model through doOnSubscribe(this) and handled by a BaseObserver whose
 * handleResponse posts the unwrapped payload, except the audit call, which posts nothing. The
 * search request combines the base class page with the filter fields held here. The task-list
 * callback also switches the loading and error views, and the helper it stores is closed in
 * onDestroy.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.IndexV3Data
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.module_findyr.fragment.CrowdsourcingMainTaskFragment
import com.zaltavia.module_findyr.mvvm.repository.FindyrRepository
import com.zaltavia.utils.Utils
import org.json.JSONArray

class HomeViewModel(application: Application, repository: FindyrRepository?) : BaseRefreshViewModel<Any?, FindyrRepository?>(application, repository) {

    var apiDataHelper: ApiDataHelper? = null
    var userInfoData : SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()
    var shouZhuanData : SingleLiveEvent<ShouZhuanData> = SingleLiveEvent()
    var shouZhuanHomeData : SingleLiveEvent<ShouZhuanHomeData> = SingleLiveEvent()
    var zqlSearchData : SingleLiveEvent<ZqlSearchData> = SingleLiveEvent()
    var taskListData : SingleLiveEvent<List<ClientSampleTaskData>?> = SingleLiveEvent()
    var dataLiveData : SingleLiveEvent<Any?> = SingleLiveEvent()
    var indexData : SingleLiveEvent<IndexV3Data> = SingleLiveEvent()

    /**
     * Search filters sent with every loadZqlSearch request, along with the page from the base
     * class.
     */
    var categoryId: String = "0"
    var sortOrder: String = "0"
    var keyword: String = ""
    /**
     * Passed as-is to the search call, so the request may carry null when nothing has been
     * assigned.
     */
    var jsonArray: JSONArray? = null

    fun loadShouZhuanData(){
        model?.getShouZhuanData()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanData>>>() {
            override fun handleResponse(t: RespDTO<BusDataDTO<ShouZhuanData>>) {
                // postValue can be called from any thread, so the value can be set from whatever
                // thread the observer runs on.
                shouZhuanData.postValue(t.data.busData)
            }
        })
    }

    fun loadDataLive(){
        // Unlike the other loaders, this posts the whole data object rather than its busData.
        model?.getCompletedTasks()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<Any>>(){
            override fun handleResponse(t: RespDTO<Any>) {
                dataLiveData.postValue(t.data)
            }
        })
    }

    fun loadShouZhuanHomeData(){
        model?.getShouZhuanHome()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<ShouZhuanHomeData>>>() {
            override fun handleResponse(t: RespDTO<BusDataDTO<ShouZhuanHomeData>>) {
                shouZhuanHomeData.postValue(t.data.busData)
            }
        })
    }

    /**
     * Both this method and loadIndexData post to indexData, so an observer cannot tell which
     * endpoint produced a given value.
     */
    fun refreshIndexData(){
        model?.getIndexV3()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<IndexV3Data>>>(){
            override fun handleResponse(t: RespDTO<BusDataDTO<IndexV3Data>>) {
                indexData.postValue(t.data.busData)
            }
        })
    }

    fun loadIndexData(){
        model?.getIndexV3Page()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<IndexV3Data>>>(){
            override fun handleResponse(t: RespDTO<BusDataDTO<IndexV3Data>>) {
                indexData.postValue(t.data.busData)
            }
        })
    }

    fun loadAuditData(auditId : String){
        model?.getMoguAudit(auditId)?.doOnSubscribe(this@HomeViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>(){

            // The result is not consumed here.
            override fun handleResponse(t: RespDTO<BusDataDTO<List<AuditMoguData>>>) {
            }
        })
    }

    fun loadUserInfo(){
        model?.userBaseInfo?.doOnSubscribe(this@HomeViewModel)?.subscribe(object :BaseObserver<RespDTO<UserBaseInfoRsp>>(){
            override fun handleResponse(t: RespDTO<UserBaseInfoRsp>) {
                userInfoData.postValue(t.data.busData)
            }
        })
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun loadZqlSearch(){
        // The keyword comes from CrowdsourcingMainTaskFragment.searchKeyword, not from the keyword
        // field here. This observer is also the only one constructed with the view model.
        model?.searchZqlPaged(page,categoryId,sortOrder,jsonArray,CrowdsourcingMainTaskFragment.searchKeyword)?.doOnSubscribe(this)?.subscribe(object :BaseObserver<RespDTO<ZqlSearchData>>(this){
            override fun handleResponse(t: RespDTO<ZqlSearchData>) {
                // Posts t.data directly because this response type has no busData wrapper.
                zqlSearchData.postValue(t.data)
            }

        })

    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // The helper is stored in the field so that onDestroy can close its disposables.
        apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
        apiDataHelper?.getTaskList(Utils.getAppContext(), object : ApiDataCallBack<Any?> {
            override fun success(type: Int, `object`: Any?) {
                // The cast checks only that the object is a List, not its element type. A null
                // object passes through as a null list.
                @Suppress("UNCHECKED_CAST")
                handleTaskList(type, `object` as List<ClientSampleTaskData>?)
            }

            override fun error(code: Int, message: String?) {
                // On failure the error view is shown, and taskListData receives no value.
                showErrorView(true)
            }

            fun handleTaskList(type: Int, dataList: List<ClientSampleTaskData>?) {
                // The initial loading view is hidden before the list is posted, even when the list
                // is null.
                showInitLoadView(false)
                taskListData.postValue(dataList)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is a no-op if loadTaskList was never called, because apiDataHelper then stays null.
        apiDataHelper?.closeDisposable()
    }
}
