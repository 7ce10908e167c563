/*
 * Builds this module's network calls on the TaskApi Retrofit service created at construction. Most
 * methods serialize a request object, or nothing, with RetrofitManager.getParams, send that string
 * as a JSON body, and pass an MD5 of the string followed by its length as the sign. The two search
 * methods instead hash the sale id, user id and configured key, and put that sign inside the body.
 * Every Observable is composed with the same scheduler and exception transformers, so callers only
 * subscribe.
 */
package com.zaltavia.module_findyr.mvvm.repository

import android.app.Application
import android.text.TextUtils
import io.reactivex.Observable
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.IndexV3Data
import com.zaltavia.module_findyr.data.MoguStatusREQ
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.ZqlHomeSearchREQ
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class FindyrRepository(application: Application?) : BaseRepository(application) {
    /**
     * Assigned in init and then dereferenced with !! by every request method.
     */
    var findyrService: TaskApi? = null



    init {
        findyrService = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
    }

    fun getShouZhuanData(): Observable<RespDTO<BusDataDTO<ShouZhuanData>>> {
        val strParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        // The sign covers the exact text that is sent. For example, a 12-character params string
        // is hashed with "12" appended, so the body and the sign must come from the same
        // strParams.
        val sign = MD5Coder.encode(strParams + strParams.length)
        return findyrService!!.makeMoney(sign,body).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
    }

    fun getCompletedTasks(): Observable<RespDTO<Any>> {
        val strParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        val sign = MD5Coder.encode(strParams + strParams.length)
        return findyrService!!.completeAd(sign,body).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
    }

    fun getShouZhuanHome(): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>> {
        val strParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        val sign = MD5Coder.encode(strParams + strParams.length)
        return findyrService!!.fetchNewUserTaskView(sign,body).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
    }

    fun getIndexV3(): Observable<RespDTO<BusDataDTO<IndexV3Data>>> {
        val strParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        val sign = MD5Coder.encode(strParams + strParams.length)
        return findyrService!!.fetchIndexV3(sign,body).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
    }

    /**
     * Identical to getIndexV3 except that it calls fetchIndexV4.
     */
    fun getIndexV3Page(): Observable<RespDTO<BusDataDTO<IndexV3Data>>> {
        val strParams = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        val sign = MD5Coder.encode(strParams + strParams.length)
        return findyrService!!.fetchIndexV4(sign,body).compose(RxAdapter.schedulersTransformer()).compose(
            RxAdapter.exceptionTransformer()
        )
    }


    //蘑菇街审核列表
    fun getMoguAudit(auditId:String): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>> {
        // Only this call passes a request object. The auditId is wrapped in MoguStatusREQ before
        // it is serialized and signed.
        val strParams = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        val sign = MD5Coder.encode(strParams + strParams.length)

        return findyrService!!.fetchMoguAuditOrders(sign,body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }



    fun searchZql(): Observable<RespDTO<ZqlSearchData>> {

        // Adding an empty string leaves the text unchanged, so partId is just the user id as a
        // String.
        var partId = TokenManager.getUseID().toString()+""

        // The signed text is the sale id, a dash, the user id, an ampersand and the key. For
        // example, sale 5, user 7 and key k are hashed as "5-7&k".
        var sign = MD5Coder.encode(
            "${ConfigManager.zql_saleId}-${TokenManager.getUseID().toString()}&${ConfigManager.zql_key}"
        )


        // Every positional argument after the sign is a fixed string, so each call sends the same
        // query for the current user.
        val homeSearch = ZqlHomeSearchREQ(ConfigManager.zql_saleId, partId,sign,"1", "30", 3.toString(),"0")
        // The body is serialized with Gson rather than getParams, and searchTasks gets no separate
        // sign argument.
        val body =  RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), GsonUtil.GsonString(homeSearch))
        return findyrService!!.searchTasks(body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun searchZqlPaged(page:Int,groupCode:String,orderBy:String,array: JSONArray?,q:String): Observable<RespDTO<ZqlSearchData>> {

        // The body is built by hand with org.json so that typeIds and q can be left out when
        // absent. The page goes in as a number, while pageSize is the string "30".
        val obj = JSONObject()
        obj.put("saleId",ConfigManager.zql_saleId)
        obj.put("partId",TokenManager.getUseID().toString()+"")

        // This is the same sign as in searchZql. It depends only on the sale id, user id and key,
        // not on the page, filters or query.
        var sign = MD5Coder.encode(
            "${ConfigManager.zql_saleId}-${TokenManager.getUseID().toString()}&${ConfigManager.zql_key}"
        )

        obj.put("sign",sign)
        obj.put("page", page)
        obj.put("pageSize", "30")
        obj.put("groupCode", groupCode)
        obj.put("orderBy", orderBy)
        // A null array leaves out typeIds rather than sending an empty list.
        if (array != null) {
            obj.put("typeIds", array)
        }
        // TextUtils.isEmpty treats both null and "" as empty, so an empty query adds no q field,
        // while whitespace-only text is still sent.
        if(!TextUtils.isEmpty(q)){
            obj.put("q", q) //搜索字段
        }

        val body =  RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),obj.toString())

        return findyrService!!.searchTasks(body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

}
