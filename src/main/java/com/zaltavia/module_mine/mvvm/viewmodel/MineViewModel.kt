/*
 * Wraps the user-center repository calls for the mine module and hands each response to a
 * dedicated SingleLiveEvent field that the screens observe. Every loader follows one pattern: call
 * a repository method through the nullable model, pass the view model to doOnSubscribe, and
 * subscribe a BaseObserver whose onResult posts the payload. Only onResult is overridden, so any
 * error path is left to BaseObserver, and no event field is posted by that path here. Requests are
 * independent, with no shared state between them beyond the event fields, so they can be called in
 * any order.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbOrderReq
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.dto.ZbUserHeadImageReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.dto.ZbWithdrawReq
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_common.config.ZbSdkInitializer
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.module_mine.mvvm.model.UserCenterRepository

import java.io.File

/**
 * Each event field is a var. Reassigning one would leave screens observing the old instance, so
 * they would miss later posts.
 */
class MineViewModel(application: Application, userCenterRepository: UserCenterRepository?) : BaseViewModel<UserCenterRepository>(application, userCenterRepository) {


    //个人中心-个人信息
    var userBaseInfo: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()

    //版本更新
    var updateVersion: SingleLiveEvent<UpdateVersionData.BusData> = SingleLiveEvent()

    //个人中心配置
    var userCenterConfig: SingleLiveEvent<UserCenterConfigData> = SingleLiveEvent()

    //签到情况
    var signInfo: SingleLiveEvent<SignInfoData.BusData> = SingleLiveEvent()

    //登陆
    var loginZb: SingleLiveEvent<LoginZbData> = SingleLiveEvent()

    //用户信息
    var zbUser: SingleLiveEvent<ZbUserData> = SingleLiveEvent()

    //任务列表上架
    var zbTaskList: SingleLiveEvent<ZbTaskListData> = SingleLiveEvent()

    //任务列表暂停
    var zbTaskListSecond: SingleLiveEvent<ZbTaskListData> = SingleLiveEvent()

    //任务列表待上架
    var zbTaskListThird: SingleLiveEvent<ZbTaskListData> = SingleLiveEvent()

    //创建会员订单
    var zbOrder: SingleLiveEvent<ZbOrderData> = SingleLiveEvent()

    //商户提现
    var zbWithdrawInfo: SingleLiveEvent<ZbWithdrawInfoData> = SingleLiveEvent()

    //会员信息
    var zbUserVipInfo: SingleLiveEvent<ZbUserVipInfoData> = SingleLiveEvent()

    //余额充值金额
    var zbBalanceRecharge: SingleLiveEvent<ZbBalanceRechargeInfoData> = SingleLiveEvent()

    //修改头像
    var zbUserHeadImage: SingleLiveEvent<Any> = SingleLiveEvent()

    //上传头像
    var zbUploadHeadImage: SingleLiveEvent<ZbUploadHeadImageData> = SingleLiveEvent()


    /**
     * If model is null, the safe calls skip the request and nothing is posted. The same holds for
     * every loader below.
     */
    fun loadUserBaseInfo() {
        model?.getUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onResult(t: RespDTO<UserBaseInfoRsp>) {
                // The first four loaders unwrap one level further than the rest, posting
                // data.busData rather than data.
                userBaseInfo.postValue(t.data.busData)

            }
        })
    }

    /*
       版本更新
    */
    fun loadUpdateVersion() {
        // updateVersion is read as a property, so the repository getter is called once per load
        // and returns a fresh request.
        model?.updateVersion?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
            override fun onResult(t: RespDTO<UpdateVersionData>) {
                updateVersion.postValue(t.data.busData)
            }
        })
    }

    /**
     * 个人中心功能配置
     */
    fun loadUserCenterConfig() {
        // The config payload sits inside a BusDataDTO. Only its busData, the UserCenterConfigData,
        // reaches userCenterConfig.
        model?.fetchUserCenterConfig()?.doOnSubscribe(this)?.subscribe(object :
            BaseObserver<RespDTO<BusDataDTO<UserCenterConfigData>>>() {
            override fun onResult(t: RespDTO<BusDataDTO<UserCenterConfigData>>) {
                userCenterConfig.postValue(t.data.busData)
            }
        })
    }

    /**
     * 获取签到情况
     */
    fun loadSignInfo() {
        model?.fetchSignInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<SignInfoData>>() {
            override fun onResult(t: RespDTO<SignInfoData>) {
              signInfo.postValue(t.data.busData)
            }
        })
    }

    /**
     * 登陆
     */
    fun loginZb(
        type: Int,
        name: String,
        sex: Int,
        head_img: String,
        android_id: String,
        oaid: String,
        utd_id: String,
        sign: String,
        openid: String
    ) {
        // All nine arguments go into the request body. Only the four device and account
        // identifiers are kept afterwards by saveUser.
        model?.loginZb(LoginZbReq(type, name, sex, head_img, android_id, oaid, utd_id, sign, openid))
            ?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<LoginZbData>>() {
                override fun onResult(t: RespDTO<LoginZbData>) {
                    // postValue can be called from whatever thread the observer runs on, and
                    // observers receive the value later. This call therefore does not wait for the
                    // screen before saving the user.
                    loginZb.postValue(t.data)
                    // Stores the returned info together with the identifiers passed into this
                    // call, not values read back from the response.
                    ZbSdkInitializer.saveUser(t.data.info, android_id, oaid, utd_id, openid)
                }
            })
    }

    /**
     * 用户信息
     */
    fun loadZbUser() {
        // employerUserInfo is a property-style getter. Its response data is posted whole to
        // zbUser.
        model?.employerUserInfo?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZbUserData>>() {
            override fun onResult(t: RespDTO<ZbUserData>) {
                zbUser.postValue(t.data)
            }
        })
    }

    /**
     * 上架任务列表
     */
    fun loadZbTaskList(page: Int) {
        // Unlike the other loaders, the task-list observers are typed on ZbTaskListData itself,
        // not a RespDTO wrapper, so the whole response is posted. The page number goes into
        // ZbPageReq unchanged.
        model?.getUpList(ZbPageReq(page))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<ZbTaskListData>() {
            override fun onResult(t: ZbTaskListData) {
                zbTaskList.postValue(t)
            }
        })
    }

    /**
     * 暂停任务列表
     */
    fun loadZbTaskListSecond(page: Int) {
        // The paused list has its own event field. Paging it does not overwrite the listed or
        // waiting lists, even when the requests overlap.
        model?.getSuspendList(ZbPageReq(page))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<ZbTaskListData>() {
            override fun onResult(t: ZbTaskListData) {
                zbTaskListSecond.postValue(t)
            }
        })
    }


    /**
     * 待上架任务列表
     */
    fun loadZbTaskListThird(page: Int) {
        // Same request shape as the other two lists, but it is read from getWaitUpList and posted
        // to zbTaskListThird.
        model?.getWaitUpList(ZbPageReq(page))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<ZbTaskListData>() {
            override fun onResult(t: ZbTaskListData) {
                zbTaskListThird.postValue(t)
            }
        })
    }

    /**
     * 创建会员订单
     */
    fun createZbOrder(amount: String, type: Int) {
        // amount is sent as the caller's string, with no parsing or validation here, together with
        // the type code.
        model?.createOrder(ZbOrderReq(amount, type))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZbOrderData>>() {
            override fun onResult(t: RespDTO<ZbOrderData>) {
                zbOrder.postValue(t.data)
            }
        })
    }

    /**
     * 请求提现
     */
    fun requestWithdraw(type: Int) {
        // Only the type code is sent. The withdraw details come back in the response and are
        // posted to zbWithdrawInfo.
        model?.withdrawInfo(ZbWithdrawReq(type))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZbWithdrawInfoData>>() {
            override fun onResult(t: RespDTO<ZbWithdrawInfoData>) {
                zbWithdrawInfo.postValue(t.data)
            }
        })
    }

    /**
     * 会员信息
     */
    fun loadUserVipInfo(app_user_id: String, type: Int) {
        // The user id and type are passed straight into ZbUserVipInfoReq. Results for different
        // users share the one zbUserVipInfo field.
        model?.getUserVipInfo(ZbUserVipInfoReq(app_user_id, type))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZbUserVipInfoData>>() {
            override fun onResult(t: RespDTO<ZbUserVipInfoData>) {
                zbUserVipInfo.postValue(t.data)
            }
        })
    }

    /**
     * 余额充值金额
     */
    fun loadBalanceRecharge() {
        // The balance recharge info takes no parameters and is read through a property-style
        // getter.
        model?.balanceRechargeInfo?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZbBalanceRechargeInfoData>>() {
            override fun onResult(t: RespDTO<ZbBalanceRechargeInfoData>) {
                zbBalanceRecharge.postValue(t.data)
            }
        })
    }

    /**
     * 修改头像
     */
    fun updateHeadImage(head_img: String) {
        // The response data is untyped. Observers of zbUserHeadImage get whatever the server
        // returned, so they can treat a post as a completion signal.
        model?.setHeadImage(ZbUserHeadImageReq(head_img))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<Any>>() {
            override fun onResult(t: RespDTO<Any>) {
                zbUserHeadImage.postValue(t.data)
            }
        })
    }

    /**
     * 上传头像
     */
    fun uploadHeadImage(file: File) {
        // The file is handed to the repository as is. This upload does not call updateHeadImage
        // itself, so that request is a separate step for the caller.
        model?.uploadFile(file)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ZbUploadHeadImageData>>() {
            override fun onResult(t: RespDTO<ZbUploadHeadImageData>) {
                zbUploadHeadImage.postValue(t.data)
            }
        })
    }
}
