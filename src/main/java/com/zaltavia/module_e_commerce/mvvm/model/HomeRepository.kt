/*
 * Builds signed parameter maps and turns them into RxJava Observables for the home feed, item
 * lists, goods details, hot words, keyword search, categories and event lists. Each method fills a
 * fresh map with the app key fields, a version, a millisecond timestamp and a random nonce, then
 * adds its own fields. It passes the map and the app secret value to SignUtil.getSign, stores the
 * result as signRan, and calls the matching ApiService method. Each Observable then gets
 * RxAdapter's scheduler transformer followed by its exception transformer. The class keeps no
 * fields of its own, so the methods can be called in any order.
 */
package com.zaltavia.module_e_commerce.mvvm.model

import android.app.Application

import io.reactivex.Observable

import com.zaltavia.frame.api.OtherRetrofitManager
import com.zaltavia.frame.api.dto.E_C_RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_e_commerce.api.ApiService
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.data.E_C_SearchData
import com.zaltavia.module_e_commerce.data.E_M_GoodsDetailsData
import com.zaltavia.module_e_commerce.utils.SignUtil

class HomeRepository(application: Application?) : BaseRepository(application) {

    /**
     * Loads one page of the home feed, sending page as pageId with a fixed pageSize of 10. Both
     * values are in the map when getSign runs.
     */
    fun fetchHome(page: String): Observable<E_C_RespDTO<E_C_HomeData>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v1.2.4"
        params["pageId"] = page
        params["pageSize"] = "10"
        // timer is the current epoch time in milliseconds as a decimal string, and it is taken
        // again for every request.
        params["timer"] = System.currentTimeMillis().toString()
        // random() over the closed range gives a six-digit value from 100000 to 999999, for
        // example "482913", drawn anew on each call.
        params["nonce"] = (100000..999999).random().toString()
        // Signing has to come after every field meant to be covered and before signRan is put in.
        // signRan itself is therefore never in the map that getSign receives.
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        // A new ApiService proxy is created from the shared Retrofit instance on every call. The
        // scheduler transformer is applied before the exception transformer.
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).getHomeData(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Unlike every other method here, the item id and a size of 50 are put in only after signRan
     * is set.
     */
    fun fetchHomeItems(id: String): Observable<E_C_RespDTO<MutableList<E_C_HomeData.Item>>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v1.2.4"
        params["timer"] = System.currentTimeMillis().toString()
        params["nonce"] = (100000..999999).random().toString()
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        // id and size are added after signing, so they are not part of the signature
        params["id"] = id
        params["size"] = "50"
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).getHomeItems(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * The goods id is in the map before signing, so its value goes into getSign.
     */
    fun fetchGoodsDetails(id: String): Observable<E_C_RespDTO<E_M_GoodsDetailsData>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v1.2.4"
        params["timer"] = System.currentTimeMillis().toString()
        params["nonce"] = (100000..999999).random().toString()
        params["id"] = id
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).getGoodsDetails(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * type is sent exactly as given, and HomeViewModel always passes "1".
     */
    fun fetchSearchHotWords(type: String): Observable<E_C_RespDTO<E_C_SearchData>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v1.2.4"
        params["timer"] = System.currentTimeMillis().toString()
        params["nonce"] = (100000..999999).random().toString()
        params["type"] = type
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).getSearchData(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Sends version v2.1.2, while the other methods send v1.x versions. Only the first page of 20
     * results is ever requested, because pageId is fixed at "1".
     */
    fun searchGoods(keyWords: String): Observable<E_C_RespDTO<E_C_HomeData>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v2.1.2"
        params["timer"] = System.currentTimeMillis().toString()
        params["nonce"] = (100000..999999).random().toString()
        params["keyWords"] = keyWords
        params["pageSize"] = "20"
        params["pageId"] = "1"
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).searchGoods(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Requests the category list with version v1.1.0 and no fields beyond the common ones.
     */
    fun fetchClassifies(): Observable<E_C_RespDTO<MutableList<E_C_ClassfyData>>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v1.1.0"
        params["timer"] = System.currentTimeMillis().toString()
        params["nonce"] = (100000..999999).random().toString()
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).getClassifyList(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Asks for a fixed first page of 20 event entries. No parameter selects a later page.
     */
    fun fetchEventPrefectures(): Observable<E_C_RespDTO<MutableList<E_C_EventPrefectureData>>> {
        val params = mutableMapOf<String, String>()
        params["appSecret"] = "YOUR_APP_SECRET"
        params["appKey"] = "YOUR_APP_KEY"
        params["version"] = "v1.1.0"
        params["timer"] = System.currentTimeMillis().toString()
        params["nonce"] = (100000..999999).random().toString()
        params["pageId"] = "1"
        params["pageSize"] = "20"
        val sign = SignUtil.getSign(params, "YOUR_APP_SECRET")
        params["signRan"] = sign
        return OtherRetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java).getEventPrefectureList(params)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

}
