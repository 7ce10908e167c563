/*
 * Fetches task-centre data through the repository and posts each result to its own SingleLiveEvent
 * for the UI to observe. Each load method calls one repository method, binds the stream to this
 * view model with doOnSubscribe, subscribes, and posts the response's busData on success. If
 * mModel or the returned stream is null, nothing is requested or posted. completeRecommend3 calls
 * loadTask3 once its request succeeds, so a claim is always followed by a fresh v3 load.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_task.mvvm.model.TaskCenterRepository

class TaskCenterViewModel(application: Application, repository: TaskCenterRepository?) : BaseViewModel<TaskCenterRepository>(application, repository) {

    var infoLiveData = SingleLiveEvent<TaskCenterInfoNewData.BusData>()
    var task3LiveData = SingleLiveEvent<TaskCenter3InfoData>()
    var task4LiveData = SingleLiveEvent<TaskCenter4InfoData>()


    /**
     * Same type as infoLiveData but kept apart, so an open-box result reaches only box observers
     * and never triggers the info handlers.
     */
    var boxLiveData = SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    fun loadInfo() {

        mModel?.run {
            // Inside run the receiver is the returned stream, so doOnSubscribe is called on the
            // stream with the view model as argument.
            getInfo()?.run {
                doOnSubscribe(this@TaskCenterViewModel)?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {

                    override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                        // postValue may be called from any thread, so the result can be delivered
                        // from whichever thread the observer runs on.
                        infoLiveData.postValue(t.data.busData)
                    }
                })
            }
        }

    }

    fun openBox(keyId: Int) {
        mModel?.run {
            // The key id is wrapped in a BoxReq for the request.
            openBox(keyId = BoxReq(keyId))?.run {
                doOnSubscribe(this@TaskCenterViewModel)?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                    override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                        boxLiveData.postValue(t.data.busData)
                    }
                })
            }
        }
    }

    fun loadTask3() {
        mModel?.run {
            getTask3()?.run {
                // v3 and v4 responses carry an extra BusDataDTO layer around the data, unlike v1,
                // so busData is read one level deeper.
                doOnSubscribe(this@TaskCenterViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3InfoData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3InfoData>>) {
                        task3LiveData.postValue(t.data.busData)
                    }
                })
            }
        }

    }

    fun loadTask4() {
        mModel?.run {
            getTask4()?.run {
                doOnSubscribe(this@TaskCenterViewModel)?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter4InfoData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<TaskCenter4InfoData>>) {
                        task4LiveData.postValue(t.data.busData)
                    }
                })
            }
        }
    }


    /** Second name of [loadInfo] (task centre v1). */
    fun getTaskInfo() = loadInfo()

    /** Second name of [loadTask3] (task centre v3). */
    fun refreshTaskCenter3Info() = loadTask3()

    /** Claims a v3 recommended task, then reloads task centre v3 so the list and balance are the server's. */
    fun completeRecommend3(id: Int) {
        mModel?.completeRecommend3(id)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<TaskCenter3InfoData>>() {
            override fun onNext(t: RespDTO<TaskCenter3InfoData>) {
                // The claim response body is ignored; only the reload's result reaches
                // task3LiveData.
                loadTask3()
            }
        })
    }
}
