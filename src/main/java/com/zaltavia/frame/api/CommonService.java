/*
 * Declares the HTTP API that Retrofit turns into callable methods. Each method is a POST whose
 * annotation gives the target URL. Retrofit builds the request from the parameters, decodes the
 * JSON reply with the Gson converter that RetrofitManager installs, and emits it through an
 * RxJava2 Observable that sends nothing until subscribed. Nearly every method takes the same pair:
 * a "sign" header value and a prebuilt RequestBody. Signing and body serialization therefore
 * happen in the caller, and RetrofitManager's interceptor adds the common headers and token on
 * top. Most replies are wrapped in RespDTO, and some further in BusDataDTO around the payload
 * type.
 */
package com.zaltavia.frame.api;

import io.reactivex.Observable;

import com.zaltavia.frame.api.bean.AwardRulesData;
import com.zaltavia.frame.api.bean.BindWechatCodeData;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.LoginZbData;
import com.zaltavia.frame.api.bean.MistakeAndVideoConfig;
import com.zaltavia.frame.api.bean.NewUserGetPackageData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData;
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData;
import com.zaltavia.frame.api.bean.SignInfoData;
import com.zaltavia.frame.api.bean.TaskCenter3InfoData;
import com.zaltavia.frame.api.bean.TaskCenter3ReceiveTimeCoinsData;
import com.zaltavia.frame.api.bean.TaskCenter3RewardData;
import com.zaltavia.frame.api.bean.TaskCenter3StepData;
import com.zaltavia.frame.api.bean.TaskCenter4InfoData;
import com.zaltavia.frame.api.bean.TaskCenter4StepData;
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData;
import com.zaltavia.frame.api.bean.ZbOrderData;
import com.zaltavia.frame.api.bean.ZbTaskListData;
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData;
import com.zaltavia.frame.api.bean.ZbUserData;
import com.zaltavia.frame.api.bean.ZbUserVipInfoData;
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData;
import com.zaltavia.frame.api.bean.ZqlSearchData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.InviteCodeData;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.bean.WxPayBaseData;
import com.zaltavia.utils.bean.ZbWxPayBaseData;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface CommonService {

    /**
     * 获取配置
     */
    @POST("http://user.api.example/config/otherConfig")
    Observable<RespDTO<OtherConfigData>> getOtherConfig(@Header("sign") String header, @Body RequestBody body);

    /**
     * 上报注册
     */
    @POST("/user/smsRegistered")
    Observable<RespDTO> smsRegistered(@Body String  body);


    /**
     * 获取广告配置
     */
    @POST("http://user.api.example/config/ad")
    Observable<RespDTO<AdConfigData>> getAdConfig(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取广告配置
     */
    @POST("http://user.api.example/config/adSettingV2")
    Observable<RespDTO<AdConfig2Data>> getAdConfig2(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取用户信息
     */
    @POST("http://user.api.example/userInfo")
    Observable<RespDTO<UserBaseInfoRsp>> getUserBaseInfo(@Header("sign") String header, @Body RequestBody body);

    /**
     * 上报奖励
     */
    @POST("http://user.api.example/task/cookBookBrowseReward")
    Observable<RespDTO<AwardRulesData>> reportAward(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取奖励规则
     */
    @POST("http://user.api.example/task/getCookBookBrowseRule")
    Observable<RespDTO<AwardRulesData>> getAwardRules(@Header("sign") String header, @Body RequestBody body);

    /**
     * 上报奖励
     */
    @POST("http://user.api.example/task/getCookBookBrowseRewardClick")
    Observable<RespDTO<ReceiveBrowerCoinsNewData>> receiveCoins(@Header("sign") String header, @Body RequestBody body);


    /**
     * 获取定时金币
     */
    @POST("http://user.api.example/task/getTimerCoin")
    Observable<RespDTO<ReceiveTimeCoinsNewData>> receiveTimeCoins(@Header("sign") String header, @Body RequestBody body);


    /**
     * 设置上报推送token
     */
    @POST("http://user.api.example/updatePushToken")
    Observable<RespDTO> updatePushToken(@Header("sign") String header, @Body RequestBody body);

    /**
     * 设置邀请码
     */
    @POST("http://user.api.example/task/inviteCode")
    Observable<RespDTO<InviteCodeData>> uploadInviteCode(@Header("sign") String header, @Body RequestBody body);



    /**
     * 上报action记录
     */
    @POST("http://user.api.example/reportAction")
    Observable<RespDTO> reportAction(@Header("sign") String header, @Body RequestBody body);



    /**
     * 检测版本更新
     */
    @POST("http://user.api.example/appUpdate")
    Observable<RespDTO<UpdateVersionData>> updateVersion(@Header("sign") String header, @Body RequestBody body);


    /**
     * qq信息
     */
    @POST("http://user.api.example/config/introduce/android")
    Observable<RespDTO<QQConfigData>> getQQ(@Header("sign") String header, @Body RequestBody body);

    /**
     * 退出登陆
     */
    @POST("http://user.api.example/logout")
    Observable<RespDTO<UserBaseInfoRsp>> logout(@Header("sign") String header, @Body RequestBody body);


    /**
     * 邀请
     */
    @POST("http://user.api.example/invite/bindParent")
    Observable<RespDTO> bindParent(@Header("sign") String header, @Body RequestBody body);


    /**
     * 绑定微信
     */
    @POST("http://user.api.example/bindWechat")
    Observable<RespDTO<Object>> bindWx(@Header("sign") String header, @Body RequestBody body);

    /**
     * 微信获取code
     */
    @POST("http://user.api.example/autoloadAndBind")
    Observable<RespDTO<BusDataDTO<BindWechatCodeData>>> bindWxCode(@Header("sign") String header, @Body RequestBody body);

    /**
     * 签到
     */
    @POST("http://user.api.example/game/everyDayMark")
    Observable<RespDTO<SignInfoData>> everyDaySign(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取签到信息
     */
    @POST("http://user.api.example/game/everyDayMarkView")
    Observable<RespDTO<SignInfoData>> getEveryDaySign(@Header("sign") String header, @Body RequestBody body);

    /**
     * 完成首页引导
     */
    @POST("http://user.api.example/task/completeGuideStep/v2")
    Observable<RespDTO<BusDataDTO<TaskCenter3StepData>>> completeTaskCenter3GuideStep(@Header("sign") String header, @Body RequestBody body);

    /**
     * 完成首页引导
     */
    @POST("http://user.api.example/task/completeGuideStep/v3")
    Observable<RespDTO<BusDataDTO<TaskCenter4StepData>>> completeTaskCenter4GuideStep(@Header("sign") String header, @Body RequestBody body);

    /**
     * 上报金币
     */
    @POST("http://user.api.example/task/completeCoin/v2")
    Observable<RespDTO<TaskCenter3ReceiveTimeCoinsData>> receiveTaskCenter3TimeCoins(@Header("sign") String header, @Body RequestBody body);

    /**
     * 上报金币
     */
    @POST("http://user.api.example/task/completeCoin/v3")
    Observable<RespDTO<TaskCenter3ReceiveTimeCoinsData>> receiveTaskCenter4TimeCoins(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取每日签到得气泡金币
     */
    @POST("http://user.api.example/task/completeMarkReward/v2")
    Observable<RespDTO<BusDataDTO<TaskCenter3RewardData>>> receiveTaskCenter3SignReward(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取每日签到得气泡金币
     */
    @POST("http://user.api.example/task/completeMarkReward/v3")
    Observable<RespDTO<BusDataDTO<TaskCenter3RewardData>>> receiveTaskCenter4SignReward(@Header("sign") String header, @Body RequestBody body);

    /**
     * 领取每日签到气泡大奖
     */
    @POST("http://user.api.example/task/completeMark/v2")
    Observable<RespDTO<BusDataDTO<TaskCenter3RewardData>>> taskCenter3Sign(@Header("sign") String header, @Body RequestBody body);

    /**
     * 领取每日签到气泡大奖
     */
    @POST("http://user.api.example/task/completeMark/v3")
    Observable<RespDTO<BusDataDTO<TaskCenter3RewardData>>> taskCenter4Sign(@Header("sign") String header, @Body RequestBody body);


    /**
     * 获取任务中心信息
     */
    @POST("http://user.api.example/task/taskCenterView")
    Observable<RespDTO<TaskCenterInfoNewData>> getTaskCenterNewInfo(@Header("sign") String header, @Body RequestBody body);


    /**
     * 获取任务中心信息
     */
    @POST("http://user.api.example/task/info/v2")
    Observable<RespDTO<BusDataDTO<TaskCenter3InfoData>>> getTaskCenter3Info(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取任务中心信息
     */
    @POST("http://user.api.example/task/info/v3")
    Observable<RespDTO<BusDataDTO<TaskCenter4InfoData>>> getTaskCenter4Info(@Header("sign") String header, @Body RequestBody body);

    /**
     * 完成任务
     */
    @POST("http://user.api.example/task/completeTask/v2")
    Observable<RespDTO<TaskCenter3InfoData>> reportTaskCenter3Task(@Header("sign") String header, @Body RequestBody body);

    /**
     * Posts to completeTask/v3. Unlike getTaskCenter4Info, it receives TaskCenter4InfoData
     * directly inside RespDTO with no BusDataDTO layer, so callers unwrap one level less here than
     * for the info query. getUpList, getSuspendList and getWaitUpList go further and return
     * ZbTaskListData with no RespDTO wrapper at all.
     */
    @POST("http://user.api.example/task/completeTask/v3")
    Observable<RespDTO<TaskCenter4InfoData>> reportTaskCenter4Task(@Header("sign") String header, @Body RequestBody body);


    /**
     * 完成今日推荐
     */
    @POST("http://user.api.example/task/completeTodayRecommend/v2")
    Observable<RespDTO<TaskCenter3InfoData>> completeTaskCenter3RecommendTask(@Header("sign") String header, @Body RequestBody body);

    /**
     * 完成今日推荐
     */
    @POST("http://user.api.example/task/completeTodayRecommend/v3")
    Observable<RespDTO<TaskCenter4InfoData>> completeTaskCenter4RecommendTask(@Header("sign") String header, @Body RequestBody body);


    /**
     * 完成今日推荐
     */
    @POST("http://user.api.example/task/completeTodayRecommend")
    Observable<RespDTO<TaskCenterInfoNewData>> completeRecommendTask(@Header("sign") String header, @Body RequestBody body);

    /**
     * 完成宝箱任务
     */
    @POST("http://user.api.example/task/completeBoxTask")
    Observable<RespDTO<TaskCenterInfoNewData>> completeBoxTask(@Header("sign") String header, @Body RequestBody body);






    /**
     * 首页
     */
    @POST("http://user.api.example/indexV4")
    Observable<RespDTO<BusDataDTO<IndexV3Data>>> getIndexV4(@Header("sign") String header, @Body RequestBody body);


    /**
     * 记录app打开次数
     */
    @POST("http://user.api.example/count/app_open")
    Observable<RespDTO> reprotAppOpen(@Header("sign") String header, @Body RequestBody body);


    /**
     * 广告请求次数
     */
    @POST("http://user.api.example/count/adRequest")
    Observable<RespDTO> reprotAdRequest(@Header("sign") String header, @Body RequestBody body);


    /**
     * 广告完成次数
     */
    @POST("http://user.api.example/count/adComplete")
    Observable<RespDTO> reprotAdComplete(@Header("sign") String header, @Body RequestBody body);


    /**
     * 错误率和广告配置
     */
    @POST("http://user.api.example/config/errorRateAndInspire")
    Observable<RespDTO<MistakeAndVideoConfig>> getMistakeAndVideoConfig(@Header("sign") String header, @Body RequestBody body);


    /**
     * 获取新人礼包配置
     */
    @POST("http://user.api.example/getNewUserView")
    Observable<RespDTO<NewUserPackageData>> getNewUserPackageConfig(@Header("sign") String header, @Body RequestBody body);


    /**
     * 获取新人礼包配置
     */
    @POST("http://user.api.example/getNewUserView/v2")
    Observable<RespDTO<NewUserPackageData>> getNewUserPackageConfig2(@Header("sign") String header, @Body RequestBody body);


    /**
     * 领取新人礼包
     */
    @POST("http://user.api.example/gewUserReward")
    Observable<RespDTO<NewUserGetPackageData>> receiveNewUserPackage(@Header("sign") String header, @Body RequestBody body);


    /**
     * 中包体
     */
    @POST("http://crowd.user.api.example/user/upgrade_employer")
    Observable<RespDTO<Object>> bindingPhone(@Header("sign") String header, @Body RequestBody body);

    /**
     * 发送验证码
     */
    @POST("http://crowd.user.api.example/user/upgrade_send_sms")
    Observable<RespDTO<Object>> sendSms(@Header("sign") String header, @Body RequestBody body);

    /**
     * login
     */
    @POST("https://crowd.user.api.example/user/login")
    Observable<RespDTO<LoginZbData>> loginZb(@Header("sign") String header, @Body RequestBody body);


    @POST("http://crowd.resource.example/upload/img")
    @Multipart
    Observable<RespDTO<ZbUploadHeadImageData>> uploadFile(@Header("sign") String header,
                                                          @Part("description") RequestBody description,
                                                          @Part MultipartBody.Part file);


    /**
     * Takes an ordinary JSON body rather than a file and posts it to the user host, not the
     * resource host that uploadFile uses. The reply data is typed as Object, so Gson leaves it as
     * generic maps, lists, strings or doubles, and callers get no typed payload.
     */
    @POST("http://crowd.user.api.example/user/headImg")
    Observable<RespDTO<Object>> setHeadImage(@Header("sign") String header, @Body RequestBody body);


    /**
     * 中包体下单
     */
    @POST("http://crowd.user.api.example/order/create")
    Observable<RespDTO<ZbOrderData>> createOrder(@Header("sign") String header, @Body RequestBody body);


    /**
     * 中包体微信支付
     */
    @POST("http://crowd.user.api.example/wechat/pay/{id}")
    Observable<RespDTO<ZbWxPayBaseData>> wechatPay(@Path("id") int id, @Header("sign") String header, @Body RequestBody body);

    /**
     * 众宝搜索信息
     */
    @POST("https://www.search.example/task/api/search")
    Observable<RespDTO<ZqlSearchData>> mxlemonSearch(@Body RequestBody body);

    /**
     * 支付
     */
    @POST("http://user.api.example/order/pay")
    Observable<RespDTO<BusDataDTO<WxPayBaseData>>> pay(@Header("sign") String header, @Body RequestBody body);


    /**
     * 钱包信息
     */
    @POST("http://crowd.user.api.example/employer_user/withdrawal_info")
    Observable<RespDTO<ZbWithdrawInfoData>> withdrawInfo(@Header("sign") String header, @Body RequestBody body);

    /**
     * 我的任务-任务
     */
    @POST("http://crowd.user.api.example/employer/task/uplist")
    Observable<ZbTaskListData> getUpList(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取用户信息
     */
    @POST("http://crowd.user.api.example/employer_user/info")
    Observable<RespDTO<ZbUserData>> getEmployerUserInfo(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取充值设置界面信息
     */
    @POST("http://crowd.user.api.example/setting/balanceRechargeWay")
    Observable<RespDTO<ZbBalanceRechargeInfoData>> getBalanceRechargeInfo(@Header("sign") String header, @Body RequestBody body);

    /**
     * 获取用户VIP信息
     */
    @POST("http://crowd.user.api.example/user/vipInfo")
    Observable<RespDTO<ZbUserVipInfoData>> getUserVipInfo(@Header("sign") String header, @Body RequestBody body);

    /**
     * 我的任务-停单列表
     */
    @POST("http://crowd.user.api.example/employer/task/suspend_list")
    Observable<ZbTaskListData> getSuspendList(@Header("sign") String header, @Body RequestBody body);

    /**
     * 我的任务-等待上架列表
     */
    @POST("http://crowd.user.api.example/employer/task/wait_up")
    Observable<ZbTaskListData> getWaitUpList(@Header("sign") String header, @Body RequestBody body);


}
