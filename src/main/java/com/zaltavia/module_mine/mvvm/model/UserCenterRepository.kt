/*
 * Requests user-center configuration and daily sign-in info from UserCenterApi. Neither method
 * takes a request object, so both pass null to getParams. Each uses the resulting string as the
 * JSON body and as the MD5 signature input, then applies the RxAdapter transformers.
 */
package com.zaltavia.module_mine.mvvm.model

import android.app.Application

import io.reactivex.Observable

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_mine.api.UserCenterApi
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class UserCenterRepository(application: Application?) : BaseRepository(application) {

    /**
     * Set in init. The !! calls below need it to remain non-null.
     */
    var mineService: UserCenterApi? = null

    init {
        mineService = RetrofitManager.getInstance().getmRetrofit().create(UserCenterApi::class.java)
    }

    /**
     * Declared as returning a nullable Observable, but the body always returns the composed chain.
     * Its payload is nested in BusDataDTO, unlike fetchSignInfo.
     */
    fun fetchUserCenterConfig(): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>? {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return mineService!!.getUserCenterConfig(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    fun fetchSignInfo(): Observable<RespDTO<SignInfoData>> {
        val params = RetrofitManager.getInstance().getParams(null)
        // Body and signature share this params string, so they must be derived together.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return mineService!!.getEveryDaySignInfo(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
