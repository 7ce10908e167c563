/*
 * Exposes wallpaper channel data to observers: loadChannels subscribes to the repository's channel
 * stream and posts each result into channelLiveData, which hands it on as a single event. Refresh
 * is reported as enabled to the base class.
 */
package com.zaltavia.module_wallpaper.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.module_wallpaper.mvvm.model.WallpaperRepository

class WallpaperViewModel(application: Application, val repository: WallpaperRepository?) :
    BaseRefreshViewModel<Any, WallpaperRepository?>(application, repository) {

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    var channelLiveData: SingleLiveEvent<WallpaperChannelData> = SingleLiveEvent()

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }



    fun loadChannels(){
        // With a null repository nothing is requested and channelLiveData is never posted.
        repository?.getChannels()
            ?.doOnSubscribe(this)?.subscribe(object : BaseObserver<WallpaperChannelData>(this){
                override fun handleData(t: WallpaperChannelData) {
                    // postValue lets the result arrive from a background thread.
                    channelLiveData.postValue(t)

                }

            })

    }
}
