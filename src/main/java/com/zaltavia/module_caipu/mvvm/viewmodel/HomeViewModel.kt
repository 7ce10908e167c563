/*
 * Backs the home screen: it fetches data through the CaipuViewModel model and posts each result to
 * its own SingleLiveEvent field for the view to observe. Refresh and load-more share one paged
 * request, categoryReq, whose categoryName decides whether the video list or the general category
 * list is fetched. Before every list fetch, the base class's current page is copied into that
 * request. Each call hands its RxJava Disposable to this view model through doOnSubscribe(this).
 * The remaining loaders are independent one-shot fetches that the view triggers as needed.
 */
package com.zaltavia.module_caipu.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.bean.NewUserGetPackageData
import com.zaltavia.frame.api.bean.NewUserPackageData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_caipu.data.HomeData
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.mvvm.model.CaipuViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData

open class HomeViewModel(application: Application, model: CaipuViewModel?) :
    BaseRefreshViewModel<HomeData, CaipuViewModel>(application, model) {


    //首页 分类头部
    var homeList = SingleLiveEvent<List<HomeData.BusData>>()

    //首页 文章或则 视频 数据
    var categoryData = SingleLiveEvent<CategoryData>()
    var videoCategoryData = SingleLiveEvent<CategoryData>()

    //获取基本信息
    var userInfo = SingleLiveEvent<UserBaseInfoRsp.BusData>()

    //获取任务中心信息
    var taskCenterInfo = SingleLiveEvent<TaskCenterInfoNewData.BusData>()

    //获取动态漂浮配置
    var windowFloatConfig = SingleLiveEvent<WindowFloatConfigData.BusData>()

    //获取更新数据
    var updateVersion = SingleLiveEvent<UpdateVersionData.BusData>()

    //获取 领取大礼包数据
    var newUserPackage = SingleLiveEvent<NewUserPackageData.BusData>()

    //获取 领取大礼包数据
    var newUserGetPackage = SingleLiveEvent<NewUserGetPackageData.BusData>()

    //获取 签到信息
    var signInfo = SingleLiveEvent<SignInfoData.BusData>()

    /**
     * Shared request state for both list loaders: the view sets categoryName, and pageNum is
     * overwritten with page before every fetch, so its initial firstPage value only matters until
     * the first load.
     */
    var categoryReq = CategoryReq(pageNum = firstPage)


    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun isAutoLoad(): Boolean {
        return false
    }

    /**
     * Public, so the view can trigger a refresh directly. The base refresh logic runs first, and
     * the fetch then uses whatever page that logic leaves set.
     */
    public override fun onRefresh() {
        super.onRefresh()
        // A plain string equality check on categoryName; any other name, or a null one, falls
        // through to the general category loader.
        if (categoryReq.categoryName == "视频") {
            loadVideoCategory()
        } else {
            loadCategory()
        }
    }

    /**
     * Branches the same way as onRefresh, so the list keeps the same source while paging; changing
     * categoryName mid-list switches the source on the next page.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        if (categoryReq.categoryName == "视频") {
            loadVideoCategory()
        } else {
            loadCategory()
        }
    }


    /**
     * 首页 请求头部 分类
     */
    fun loadHomeList() {
        // Unlike the loaders below that use model?., this uses model!!, so a null model throws
        // here instead of silently skipping the request.
        model!!.fetchHome()
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<HomeData>>() {
                override fun onNext(t: RespDTO<HomeData>) {
                    homeList.postValue(t.data.busData)
                }
            })
    }

    /**
     * 首页 请求数据
     */
    fun loadCategory() {
        // Reads page after super.onRefresh/onLoadMore has run, so the requested page is whatever
        // the base class set for this refresh or load-more.
        categoryReq.pageNum = page
        model!!.fetchFoodData(categoryReq)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {
                override fun onNext(rto: RespDTO<CategoryData>) {
                    categoryData.postValue(rto.data)
                }
            })
    }

    /**
     * 首页 视屏数据 请求
     */
    fun loadVideoCategory() {
        categoryReq.pageNum = page
        model!!.fetchVideoList(categoryReq)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {
                override fun onNext(rto: RespDTO<CategoryData>) {
                    // Every returned item is marked as video before publishing, so all items on
                    // videoCategoryData carry isVideo = true; an empty list is posted unchanged.
                    for (data in rto.data.busData) {
                        data.isVideo = true
                    }
                    videoCategoryData.postValue(rto.data)
                }
            })
    }

    /**
     * 获取 基本信息
     *
     * */
    fun loadUserInfo() {
        // With a null model the whole safe-call chain yields null: no request is made and userInfo
        // never fires.
        model?.getUserBaseInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    userInfo.postValue(t.data.busData)
                }
            })
    }

    /**
     * 获取 任务中心
     *
     * */
    fun loadTaskCenterInfo() {
        model?.fetchTaskCenterInfoNew()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    taskCenterInfo.postValue(t.data.busData)
                }
            })
    }

    /**
     * 获取 全局漂浮动态
     *
     * */
    fun loadWindowFloatConfig() {
        model?.fetchWindowFloatConfig()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<WindowFloatConfigData>>() {
                override fun onNext(t: RespDTO<WindowFloatConfigData>) {
                    windowFloatConfig.postValue(t.data.busData)
                }
            })

    }

    /**
     * 获取 新人大礼包数据 配置
     *
     * */
    fun loadNewUserPackage() {
        // Only fetches the new-user package configuration; claiming it is a separate request, made
        // by loadNewUserGetPackage.
        model?.getNewUserPackageConfig()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<NewUserPackageData>>() {
                override fun onNext(t: RespDTO<NewUserPackageData>) {
                    newUserPackage.postValue(t.data.busData)
                }
            })
    }

    /**
     * 领取 新人大礼包
     *
     * */
    fun loadNewUserGetPackage() {
        // Performs the claim itself and posts the server's reply to newUserGetPackage.
        model?.receiveNewUserPackage()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<NewUserGetPackageData>>() {
                override fun onNext(t: RespDTO<NewUserGetPackageData>) {
                    newUserGetPackage.postValue(t.data.busData)
                }
            })
    }

    /**
     * 获取 签到信息
     *
     * */
    fun loadSignInfo() {
        model?.fetchSignInfo()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
                override fun onNext(t: RespDTO<SignInfoData>) {
                    signInfo.postValue(t.data.busData)
                }
            })
    }

    /**
     * 获取更新的数据
     *
     * */
    fun loadUpdateVersion() {
        model?.getUpdateVersion()
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onNext(t: RespDTO<UpdateVersionData>) {
                    updateVersion.postValue(t.data.busData)
                }
            })
    }
}
