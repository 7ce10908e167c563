/*
 * Adds a food-detail request to the CaipuViewModel pattern and keeps the current user's
 * collections in GreenDao. loadCollections must run first, because it fills the shared user field
 * that saveCollections writes back.
 */
package com.zaltavia.module_caipu.mvvm.model

import android.app.Application
import io.reactivex.Observable
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_caipu.data.FoodDataDetailData
import com.zaltavia.module_caipu.req.FoodDataDetailReq
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.ArrayList

class CollectionViewModel(application:Application?):CaipuViewModel(application){
    var greenDaoManager: GreenDaoManager? = null
    var user: User? = null
    init {
        // Here application must be non-null, although the parent accepts null; otherwise the !!
        // throws.
        greenDaoManager = GreenDaoManager.getInstance(application!!.applicationContext)
    }
    fun fetchFoodDataDetail(req: FoodDataDetailReq): Observable<RespDTO<FoodDataDetailData>>? {
        val content = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)

        return mHomeService!!.getFoodDetail(sign,body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
    fun loadCollections() : ArrayList<Collection>{
        val users: MutableList<User> = greenDaoManager!!.queryUsers(TokenManager.useID.toString())
        if (users.isNotEmpty()) {
            // Only the first user matching TokenManager.useID is used.
            user = users[0]
            // A null or empty list, or one whose first entry is null, counts as no collections.
            if (user!!.collectionList != null && user!!.collectionList.size > 0 && user!!.collectionList[0] != null) return user!!.collectionList as ArrayList<Collection>
        } else {
            // A fresh User gets its id only in saveCollections.
            user = User()
        }
        // This empty list is not attached to user; it is saved only by passing it to
        // saveCollections.
        return arrayListOf()
    }

    fun saveCollections(list : ArrayList<Collection>){
        // Throws NullPointerException if loadCollections never ran.
        user!!.user_id = TokenManager.useID.toString()
        user!!.collectionList = list
        greenDaoManager!!.saveUser(user!!)
    }

}
