/*
 * Fetches pet-app content through PetApi and publishes each result on its own SingleLiveEvent for
 * the screens to observe. The paged lists go through loadData, which is steered by loadType and
 * keyword and reused for both refresh and load-more. The remaining loaders are one-shot requests
 * called directly by id or with no arguments. Every request passes through doOnSubscribe(this),
 * and results are assigned only in onSuccess, so a failed call leaves the matching event
 * unchanged. When model is null, each loader does nothing.
 */
package com.zaltavia.module_pet.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.dto.E_C_RespDTO
import com.zaltavia.frame.api.dto.Pet_RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_pet.data.Pet_CatData
import com.zaltavia.module_pet.data.Pet_ClassifyData
import com.zaltavia.module_pet.data.Pet_DetailsData
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.data.Pet_HomeNewData
import com.zaltavia.module_pet.data.Pet_KeepPetsData
import com.zaltavia.module_pet.data.Pet_StoreData
import com.zaltavia.module_pet.data.Pet_WallpaperListData
import com.zaltavia.module_pet.mvvm.model.PetApi

class HomeViewModel(application: Application, model: PetApi?) : BaseRefreshViewModel<Any, PetApi>(application, model) {

    /**
     * These events are declared var, so assigning a new instance would leave observers attached to
     * the old one without further updates.
     */
    var storeData = SingleLiveEvent<Pet_StoreData>()
    var keepPetsData = SingleLiveEvent<Pet_KeepPetsData>()
    var wallpaperData = SingleLiveEvent<List<Pet_WallpaperListData.BusData>>()
    var homeNewData = SingleLiveEvent<List<Pet_HomeNewData>>()
    var detailsData = SingleLiveEvent<Pet_DetailsData>()
    var catData = SingleLiveEvent<List<Pet_CatData>>()
    var recommendCatData = SingleLiveEvent<List<Pet_CatData>>()
    var classifyData = SingleLiveEvent<List<Pet_ClassifyData>>()
    var goodsDetailsData = SingleLiveEvent<Pet_GoodsDetailsData>()
    // 0 and 1: keep-pets lists by keyword, 2: store data, anything else: wallpapers
    var loadType = 0
    /**
     * Sent only for loadType 0 and 1, together with the current page. Set it before triggering a
     * refresh.
     */
    var keyword = ""


    override fun isRefreshable(): Boolean {
        return true
    }

    // pull-to-refresh (page reset to the first) and load-more request the current page of loadType
    override fun onRefresh() = loadData()

    override fun onLoadMore() = loadData()

    /**
     * Reads loadType at call time, so changing it between refresh and load-more mixes sources. For
     * example, loadType 3 falls to the else branch and requests wallpapers for pages, ignoring
     * keyword.
     */
    override fun loadData() {
        when (loadType) {
            0 -> {
                // Types 0 and 1 both publish on keepPetsData, so an observer can only tell which
                // endpoint answered by the loadType in effect when it asked.
                model?.knowledge(keyword,pages)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<Pet_KeepPetsData>>(this) {
                    override fun onSuccess(t: Pet_RespDTO<Pet_KeepPetsData>) {
                        keepPetsData.value = t.data
                    }
                })
            }
            1 -> {
                model?.questions(keyword, pages)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<Pet_KeepPetsData>>(this) {
                    override fun onSuccess(t: Pet_RespDTO<Pet_KeepPetsData>) {
                        keepPetsData.value = t.data
                    }
                })
            }
            2 -> {
                // goods takes no page argument, so a load-more in this mode requests the same data
                // again.
                model?.goods()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<E_C_RespDTO<Pet_StoreData>>(this) {
                    override fun onSuccess(t: E_C_RespDTO<Pet_StoreData>) {
                        storeData.value = t.data
                    }
                })
            }
            else -> {
                model?.wallpapers(pages)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_WallpaperListData>(this) {
                    override fun onSuccess(t: Pet_WallpaperListData) {
                        // An empty page is never published, so observers get no signal when paging
                        // runs past the last wallpaper page.
                        if (t.data.isNotEmpty()) {
                            wallpaperData.value = t.data
                        }
                    }
                })
            }
        }
    }

    fun loadHomeNewData() {
        // Unlike the paged requests, these detail and handbook loaders pass true as the observer's
        // second argument.
        model?.news()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<List<Pet_HomeNewData>>>(this, true) {
            override fun onSuccess(t: Pet_RespDTO<List<Pet_HomeNewData>>) {
                homeNewData.value = t.data
            }
        })
    }

    fun loadDetails(id: String) {
        model?.newsDetail(id)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<Pet_DetailsData>>(this, true) {
            override fun onSuccess(t: Pet_RespDTO<Pet_DetailsData>) {
                detailsData.value = t.data
            }
        })
    }

    fun loadCats() {
        model?.catHandbook()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<List<Pet_CatData>>>(this, true) {
            override fun onSuccess(t: Pet_RespDTO<List<Pet_CatData>>) {
                catData.value = t.data
            }
        })
    }

    fun loadRecommendCats() {
        // The dogHandbook response shares Pet_CatData with loadCats but is published separately on
        // recommendCatData, so both lists can be shown at once.
        model?.dogHandbook()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<List<Pet_CatData>>>(this, true) {
            override fun onSuccess(t: Pet_RespDTO<List<Pet_CatData>>) {
                recommendCatData.value = t.data
            }
        })
    }

    fun loadClassifies() {
        model?.knowledgeClassifies()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<List<Pet_ClassifyData>>>(this) {
            override fun onSuccess(t: Pet_RespDTO<List<Pet_ClassifyData>>) {
                classifyData.value = t.data
            }
        })
    }
    /**
     * Writes to the same classifyData as loadClassifies, so if both run, the value from the later
     * response replaces the earlier one.
     */
    fun loadClassifiesAlt() {
        model?.questionClassifies()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<List<Pet_ClassifyData>>>(this) {
            override fun onSuccess(t: Pet_RespDTO<List<Pet_ClassifyData>>) {
                classifyData.value = t.data
            }
        })
    }

    fun loadKeepPets(id:String) {
        model?.keepPets(id)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<Pet_RespDTO<Pet_KeepPetsData>>(this) {
            override fun onSuccess(t: Pet_RespDTO<Pet_KeepPetsData>) {
                // the response is not used
            }
        })
    }

    fun loadGoodsDetails(id: String) {
        // Like goods, this endpoint returns an E_C_RespDTO wrapper rather than Pet_RespDTO, and
        // only its data field is forwarded.
        model?.goodsDetail(id)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<E_C_RespDTO<Pet_GoodsDetailsData>>(this, true) {
            override fun onSuccess(t: E_C_RespDTO<Pet_GoodsDetailsData>) {
                goodsDetailsData.value = t.data
            }
        })
    }
}
