/*
 * Feeds one CategoryData stream from one of two sources chosen by mode: 0 loads the short-video
 * feed, any other value loads a category page, and both use the base class's page counter. A
 * response with null data on a page after the first ends load-more, and non-null data is posted to
 * categoryData. finishRefreshEvent fires after every short-video response or error. destroyEvent
 * fires only after the base onDestroy has run.
 */
package com.zaltavia.module_video.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.data.VideoBean
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.mvvm.api.VideoRepository
import com.zaltavia.module_video.req.ShortVideoReq
import com.zaltavia.module_video.req.VideoCategoryReq

class VideoViewModel(
    application: Application,
    repository: VideoRepository?
) : BaseRefreshViewModel<VideoBean, VideoRepository>(application, repository) {

    /**
     * Read on every refresh and load-more; 0 selects loadShortVideos, any other value selects
     * loadCategory.
     */
    var mode: Int = 0
    var videoList: SingleLiveEvent<List<VideoData>> = SingleLiveEvent()
    var categoryList: SingleLiveEvent<List<VideoCategoryData>> = SingleLiveEvent()
    var destroyEvent = SingleLiveEvent<Void>()
    var categoryData = SingleLiveEvent<CategoryData>()
    var finishRefreshEvent = SingleLiveEvent<Void>()
    var windowFloatConfig = SingleLiveEvent<WindowFloatConfigData.BusData>()


    fun loadCategory() {
        model!!.getVideoCategory(VideoCategoryReq(page = page, type = "\u89c6\u9891")).doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {
                override fun onResponse(rto: RespDTO<CategoryData>) {
                    // A null result past page 1, e.g. page 3, calls endLoadMore and posts nothing;
                    // on page 1 it is simply ignored.
                    if (rto.data == null) {
                        if (page > 1) {
                            endLoadMore()
                        }
                    }
                    rto?.data?.let {
                        categoryData.postValue(it)
                    }
                }

            })
    }

    private fun loadShortVideos() {

        // The loading dialog is shown only for the first page; later pages load without it.
        val showDialog = page == 1
        model!!.getFineFeed(
            ShortVideoReq(
                page,
                isFrequent = if (ConfigManager.appId == "1") {
                    1
                } else {
                    0
                }
            )
        ).doOnSubscribe(this).subscribe(object :
            BaseObserver<RespDTO<CategoryData>>(this, showDialog) {
            override fun onResponse(rto: RespDTO<CategoryData>) {
                // Fired before the data checks, so the refresh indicator ends even when data is
                // null.
                finishRefreshEvent.call()
                if (rto?.data == null) {
                    if (page > 1) {
                        endLoadMore()
                    }
                }
                rto?.data?.let {
                    categoryData.postValue(it)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Fired after the base error handling, so a failed request still ends the refresh.
                finishRefreshEvent.call()
            }
        })
    }

    fun loadWindowFloatConfig() {
        model?.getWindowFloatConfig()?.doOnSubscribe(this)?.subscribe(object :
            BaseObserver<RespDTO<WindowFloatConfigData>>() {
            override fun onResponse(t: RespDTO<WindowFloatConfigData>) {
                windowFloatConfig.postValue(t.data.busData)
            }
        })
    }

    /**
     * The base refresh runs first, then the request for the source selected by mode.
     */
    override fun refreshData() {
        super.refreshData()
        if (mode == 0) {
            loadShortVideos()
        } else {
            loadCategory()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyEvent.call()
    }

    /**
     * Same dispatch as refreshData, after the base load-more step.
     */
    override fun loadMoreData() {
        super.loadMoreData()
        if (mode == 0) {
            loadShortVideos()
        } else {
            loadCategory()
        }
    }
}
