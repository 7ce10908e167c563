/*
 * On refresh, reads the collections held by the repository, converts each entry into a
 * CategoryData.BusData card, and publishes the whole list once through categoryEvent.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.mvvm.model.CollectRepository

open class CollectViewModel(application: Application, model: CollectRepository?) : BaseRefreshViewModel<Any, CollectRepository>(application, model) {

    var categoryEvent = SingleLiveEvent<ArrayList<CategoryData.BusData>>()

    override fun refreshData() {
        super.refreshData()
        // model must be non-null and return a list. Otherwise data!! below throws. An empty list
        // posts an empty ArrayList.
        val data = model?.getCollections()
        val d = ArrayList<CategoryData.BusData>()
        for (i in data!!) {
            // Fields that a collection entry has no value for are fixed to false, 0 or null, and a
            // null header becomes an empty string. Entry order is kept.
            d.add(CategoryData.BusData(i.isVideo, false, false, i.contentId, 0, i.favoriteCount, if (i.header == null) "" else i.header, i.imageUrl, i.likeCount, i.title, i.userName, i.video, null, i.isCollection, false, null))
        }
        // postValue lets refreshData run on any thread and deliver the list on the main thread.
        categoryEvent.postValue(d)
    }

    override fun enableRefresh(): Boolean {
        return true
    }
}
