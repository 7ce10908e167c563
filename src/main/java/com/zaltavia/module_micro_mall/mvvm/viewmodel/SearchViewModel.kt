package com.zaltavia.module_micro_mall.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_micro_mall.mvvm.model.MallRepository

/**
 * @Description 描述 数据桥梁类
 */
class SearchViewModel(application: Application, repository: MallRepository?) : BaseRefreshViewModel<Any?, MallRepository?>(application, repository) {

    /**
     * 搜索关键字
     */
    var keyword=""

    /**
     * 不启用下拉刷新
     */
    override fun enableRefresh(): Boolean {
        // Returning false turns pull-to-refresh off for the search screen.
        return false
    }

    /**
     * This is left empty, so load-more does nothing and no further search pages are requested.
     */
    override fun loadMoreData() {}
}
