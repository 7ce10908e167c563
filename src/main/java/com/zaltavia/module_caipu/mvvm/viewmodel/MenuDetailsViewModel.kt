/*
 * Shows one recipe's details, identified by menuId, and toggles whether it is in a locally stored
 * collection list held by MenuDetailsModel. Set menuId before calling loadDetail. onCollectClick
 * relies on loadDetail having filled detailData, and it saves the whole list back through the
 * model on each toggle. After each toggle it posts EventBus message 1003 so other screens can
 * react.
 */
package com.zaltavia.module_caipu.mvvm.viewmodel

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_caipu.data.FoodDataDetailData
import com.zaltavia.module_caipu.mvvm.model.MenuDetailsModel
import com.zaltavia.module_caipu.req.FoodDataDetailReq
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.utils.DensityUtils
import org.greenrobot.eventbus.EventBus

class MenuDetailsViewModel(application: Application, model: MenuDetailsModel) :
    HomeViewModel(application, model) {

    var detailLiveData = SingleLiveEvent<FoodDataDetailData.BusData>()
    var detailData = ObservableField<FoodDataDetailData.BusData>()
    var titleField = ObservableField<String>()

    /**
     * In-memory copy of the stored collections, reloaded on each detail response. onCollectClick
     * edits this copy and saves it as a whole.
     */
    var collections = ArrayList<Collection>()

    var menuId: Long = 0

    fun loadDetail() {
        (model as MenuDetailsModel).fetchFoodDataDetail(
            FoodDataDetailReq(contentId = menuId)
        )!!.doOnSubscribe(this).subscribe(object : BaseObserver<RespDTO<FoodDataDetailData>>(this) {
                override fun onNext(rto: RespDTO<FoodDataDetailData>) {
                    // Collection state comes from local storage. If the stored list holds this id,
                    // collect is forced to true; otherwise the server's value is kept.
                    collections = (model as MenuDetailsModel).loadCollections()

                    // Example: with menuId 42 and a stored entry whose contentId is 42, the detail
                    // shows as collected.
                    if (collections.any { it.contentId == menuId }) {
                        rto.data.busData.collect = true
                    }

                    detailData.set(rto.data.busData)

                    detailLiveData.postValue(rto.data.busData)
                }
            })
    }

    fun onCollectClick(v: View?) {
        // If collected, the first entry with this id is removed; if none is found, the list is
        // saved unchanged but the flag still flips.
        if (detailData.get()!!.collect) {
            //已经收藏了

            val collection = collections.firstOrNull { it.contentId == menuId }

            collection?.let { collections.remove(it) }
        } else {
            val collection = Collection()
            collection.setContentId(menuId)
            collection.setVideo(false)
            collection.setVideo(detailData.get()!!.video)
            collection.setImageUrl(detailData.get()!!.imageUrl)
            collection.favoriteCount = detailData.get()!!.favoriteCount
            collection.setCollection(true)
            collection.likeCount = detailData.get()!!.likeCount
            collection.setHeader(detailData.get()!!.header)
            collection.setUserName(detailData.get()!!.userName)
            collection.setTitle(detailData .get()!!.title)
            // Picks a random height of 180, 200 or 220 dp, converted to pixels, for the stored
            // entry.
            collection.setImgHeight(DensityUtils.dp2px(arrayOf(180, 200, 220)[(0..2).random()]))

            collections.add(collection)

        }

        (model as MenuDetailsModel).saveCollections(collections)

        // The flag flips only after the list is saved. notifyChange is needed because the same
        // object was mutated in place, and ObservableField.set with the same instance would not
        // notify bindings.
        detailData.get()!!.collect = !detailData.get()!!.collect

        detailData.notifyChange()
        EventBus.getDefault().post(EventMessage<Any>(1003))
    }

}
