/*
 * Loads a video list, video categories and a floating-window config from VideoRepository, and
 * publishes each result through its own SingleLiveEvent with postValue, so observers get it on the
 * main thread. Refresh and load-more run the base class step first and then call loadVideos with
 * the current categoryId. loadVideos and loadCategories dereference model with !!, so they throw
 * if the repository is null. loadWindowFloatConfig skips the request in that case.
 */
package com.zaltavia.module_video.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_video.data.VideoBean
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.mvvm.api.VideoRepository
import com.zaltavia.module_video.req.VideoReq

class VideoListViewModel(
    application: Application,
    repository: VideoRepository?
) : BaseRefreshViewModel<VideoBean, VideoRepository>(application, repository) {

    var videoList: SingleLiveEvent<ArrayList<VideoData>> = SingleLiveEvent()
    var categoryList: SingleLiveEvent<List<VideoCategoryData>> = SingleLiveEvent()
    var windowFloatConfig: SingleLiveEvent<WindowFloatConfigData.BusData> = SingleLiveEvent()
    /**
     * Sent in every VideoReq; change it before refreshData to load another category, since
     * loadVideos reads it at call time.
     */
    var categoryId: String = "0"

    fun loadVideos() {
        // doOnSubscribe(this) passes the new subscription's Disposable to this view model as the
        // consumer; the response body's busData is what gets posted.
        model!!.getVideo(VideoReq(categoryId)).doOnSubscribe(this).subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<ArrayList<VideoData>>>>(this) {
            override fun onResponse(rto: RespDTO<BusDataDTO<ArrayList<VideoData>>>) {
                videoList.postValue(rto.data.busData)
            }
        })
    }

    fun loadCategories() {
        model!!.getVideoCategories().doOnSubscribe(this).subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<List<VideoCategoryData>>>>(this) {
            override fun onResponse(rto: RespDTO<BusDataDTO<List<VideoCategoryData>>>) {
                categoryList.postValue(rto.data.busData)
            }
        })
    }

    fun loadWindowFloatConfig() {
        // Safe calls here mean a null model quietly issues no request and posts nothing.
        model?.getWindowFloatConfig()?.doOnSubscribe(this)?.subscribe(object :
            BaseObserver<RespDTO<WindowFloatConfigData>>() {
            override fun onResponse(t: RespDTO<WindowFloatConfigData>) {
                windowFloatConfig.postValue(t.data.busData)
            }
        })
    }

    override fun refreshData() {
        super.refreshData()
        loadVideos()
    }

    override fun loadMoreData() {
        super.loadMoreData()
        loadVideos()
    }

    /**
     * Reports load-more as supported, so the base class's load-more path is enabled for this list.
     */
    override fun enableLoadMore() = true
}
