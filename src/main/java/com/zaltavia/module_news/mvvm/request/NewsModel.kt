/*
 * Base repository for the news module, holding the NewsApi service that subclasses such as
 * NewsListModel share. Each request follows the same path: build params through RetrofitManager,
 * wrap them as a JSON body, sign them, call the service, then apply the scheduler and exception
 * transformers.
 */
package com.zaltavia.module_news.mvvm.request

import android.app.Application
import io.reactivex.Observable
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_news.api.NewsApi
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

open class NewsModel(application: Application?) : BaseRepository(application) {
    /**
     * The proxy is created once per repository instance, at construction. Because it is a nullable
     * var, every call site dereferences it with !!, which throws if it has been set to null.
     */
    var service: NewsApi? = RetrofitManager.getInstance().getmRetrofit().create(NewsApi::class.java)

    fun fetchChannels(): Observable<RespDTO<BusDataDTO<List<ChannelData>>>> {
        // The channel list needs no request object, so null is passed, and the signature below
        // covers whatever string getParams returns for it.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Request signature: MD5 of the JSON params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return service!!.getChannels(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())

    }
}
