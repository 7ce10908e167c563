/*
 * Builds and sends the paged news-list request for one category, using the service that NewsModel
 * creates. A NewsListReq is turned into JSON params, wrapped in a JSON request body and signed,
 * and the returned Observable already carries the shared scheduler and exception transformers, so
 * callers only subscribe.
 */
package com.zaltavia.module_news.mvvm.request

import android.app.Application
import io.reactivex.Observable
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.req.NewsListReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.ArrayList

class NewsListModel(application: Application?) : NewsModel(application) {

    /**
     * The page defaults to 1, so callers that pass only an id always get the first page.
     */
    fun fetchNewsList(id: String, page: Int = 1): Observable<RespDTO<BusDataDTO<ArrayList<NewsData>>>> {
        val req = NewsListReq(id, page)
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Request signature: MD5 of the JSON params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return service!!.getNewsByCategory(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
