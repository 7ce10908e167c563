/*
 * Fetches the channel list through the shared Retrofit instance. The returned Observable already
 * carries RxAdapter's scheduler and exception transformers, so callers only subscribe.
 */
package com.zaltavia.module_wallpaper.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_wallpaper.api.WallpaperApi
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import io.reactivex.Observable

class WallpaperRepository(application: Application?) : BaseRepository(application) {
    private val api: WallpaperApi = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)

    fun getChannels(): Observable<WallpaperChannelData> =
        api.getChannels("WallPaper", "getAllCategoriesV2", "360chrome")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
}
