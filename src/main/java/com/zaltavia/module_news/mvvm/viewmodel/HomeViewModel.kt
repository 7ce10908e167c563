/*
 * Fetches the channel list through NewsModel and exposes it as LiveData for the home screen to
 * observe. loadData subscribes with this view model as the subscription owner and sends the
 * response to a BaseObserver bound to it. Only a non-empty list ever reaches observers.
 */
package com.zaltavia.module_news.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.module_news.mvvm.request.NewsModel

/** The news home: loads the channel list (config/news) and publishes it once per load. */
class HomeViewModel(application: Application, model: NewsModel) : BaseViewModel<NewsModel>(application, model) {
    private val channels = MutableLiveData<List<ChannelData>>()

    fun channels(): LiveData<List<ChannelData>> = channels

    fun loadData() {
        // model!! throws if the view model was built without a repository; the news factory always
        // passes a NewsModel.
        model!!.fetchChannels()
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<ChannelData>>>>(this) {
                override fun onSuccess(t: RespDTO<BusDataDTO<List<ChannelData>>>) {
                    // An empty list publishes nothing: the pager needs at least one channel.
                    val list = t.data?.busData
                    // postValue lets onSuccess run off the main thread. A null data or a null
                    // busData counts as empty.
                    if (!list.isNullOrEmpty()) channels.postValue(list)
                }
            })
    }
}
