/*
 * Supplies the joke list and the header's almanac data. loadData parses the bundled joy-data.json
 * on a worker thread and caches its items. Back on the main thread, it posts a random pick through
 * itemsLiveData. In parallel, it requests AlanacData from the repository and publishes the
 * response's result through an ObservableField.
 */
package com.zaltavia.module_joke.mvvm.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_joke.data.AlanacData
import com.zaltavia.module_joke.data.CrossTalkData
import com.zaltavia.module_joke.data.Item
import com.zaltavia.module_joke.mvvm.model.JokeRepository
import com.zaltavia.utils.DateUtil
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import java.util.Date

class HomeViewModel(application: Application, repository: JokeRepository?) :
    BaseRefreshViewModel<Any, JokeRepository>(application, repository) {

    var itemsLiveData = SingleLiveEvent<List<Item>>()

    /**
     * Full cached list; null until the worker thread has parsed the asset.
     */
    var items: List<Item>? = null

    var result: ObservableField<AlanacData.Result> = ObservableField()

    override fun shuffleItems() {
        // Posts at most 40 items in a fresh random order, or all of them if there are fewer. If
        // items is still null, null is posted.
        itemsLiveData.postValue(items?.shuffled()?.take(40))
    }

    override fun loadData() {

        Thread(Runnable {
            val joyData =
                GsonUtil.GsonToBean(ResUtils.getAssets("joy-data.json"), CrossTalkData::class.java)
            items = joyData.items
            runOnMainThread { shuffleItems() }
        }).start()

        //网络请求数据

        mModel?.getAlanacData()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<AlanacData>() {
            override fun onResult(t: AlanacData) {
                t.result.apply {
                    // The response's xingqi is replaced by DateUtils.dateToWeek of today's date
                    // formatted as yyyyMMdd.
                    xingqi = DateUtils.dateToWeek(
                        DateUtil.formatDate(
                            Date(),
                            DateUtil.FormatType.yyyyMMdd
                        )
                    )
                }
                // Setting the field notifies any data binding that observes result.
                result.set(t.result)
            }
        })

    }

    override fun isRefreshEnabled(): Boolean = true
}
