package com.zaltavia.frame.common.mvvm.model;

import android.app.Application;

import c.a.ab;
import c.a.c.b_2;
import c.a.c.c_2;

import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.RetrofitManagerZb;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.LoginZbData;
import com.zaltavia.frame.api.bean.MistakeAndVideoConfig;
import com.zaltavia.frame.api.bean.NewUserGetPackageData;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.bean.UserBaseInfoRsp;
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData;
import com.zaltavia.frame.api.bean.ZbOrderData;
import com.zaltavia.frame.api.bean.ZbTaskListData;
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData;
import com.zaltavia.frame.api.bean.ZbUserData;
import com.zaltavia.frame.api.bean.ZbUserVipInfoData;
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData;
import com.zaltavia.frame.api.dto.BindParentCodeReq;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.LoginZbReq;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.UploadInviteCodeReq;
import com.zaltavia.frame.api.dto.ZbOrderReq;
import com.zaltavia.frame.api.dto.ZbPageReq;
import com.zaltavia.frame.api.dto.ZbUserHeadImageReq;
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq;
import com.zaltavia.frame.api.dto.ZbWithdrawReq;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.coder.MD5Coder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BaseRepository implements Repository {
    /**
     * 应用级上下文
     */
    protected Application application;
    /**
     * RxJava订阅者
     */
    private b_2 disposables;
    protected CommonService commonService;
    protected CommonService commonServiceZb;

    public BaseRepository(Application application) {
        this.application = application;
        disposables = new b_2();
        commonService = RetrofitManager.getInstance().getCommonService();
        commonServiceZb = RetrofitManagerZb.getInstance().getCommonService();
    }

    public void addDisposable(c_2 disposable) {
        if (disposables == null) {
            disposables = new b_2();
        }
        disposables.a(disposable);
    }

    @Override
    public void clear() {
        if (disposables != null) disposables.a();
    }

    public ab<RespDTO<UpdateVersionData>> getUpdateVersion() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.updateVersion(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<NewUserPackageData>> getNewUserPackageConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getNewUserPackageConfig(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<NewUserPackageData>> getNewUserPackageConfig2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getNewUserPackageConfig2(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<NewUserGetPackageData>> receiveNewUserPackage() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.receiveNewUserPackage(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<UserBaseInfoRsp>> getUserBaseInfo() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getUserBaseInfo(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }


    public ab<RespDTO<UserBaseInfoRsp>> logout() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.logout(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<AdConfigData>> getAdConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getAdConfig(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<AdConfig2Data>> getAdConfig2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getAdConfig2(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<OtherConfigData>> getOtherConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getOtherConfig(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<QQConfigData>> getQQConfig(QQReq dto) {
        String params = RetrofitManager.getInstance().getParams(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getQQ(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO> uploadInviteCode(UploadInviteCodeReq dto) {
        String params = RetrofitManager.getInstance().getParams(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.uploadInviteCode(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO> bindParent(BindParentCodeReq dto) {
        String params = RetrofitManager.getInstance().getParams(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.bindParent(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<MistakeAndVideoConfig>> getMistakeAndVideoConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getMistakeAndVideoConfig(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO> reportAdRequest() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.reprotAdRequest(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO> reportAdComplete() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.reprotAdComplete(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO> reportAppOpen() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.reprotAppOpen(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<BusDataDTO<IndexV3Data>>> getIndexV4() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getIndexV4(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }


    public ab<RespDTO<LoginZbData>> loginZb(LoginZbReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.loginZb(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<ZbUserData>> getEmployerUserInfo() {
        String params = RetrofitManagerZb.getInstance().getParamsZb(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getEmployerUserInfo(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<ZbTaskListData> getUpList(ZbPageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getUpList(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<ZbTaskListData> getSuspendList(ZbPageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getSuspendList(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<ZbTaskListData> getWaitUpList(ZbPageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getWaitUpList(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<ZbOrderData>> createOrder(ZbOrderReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.createOrder(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<ZbWithdrawInfoData>> withdrawInfo(ZbWithdrawReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.withdrawInfo(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<ZbUserVipInfoData>> getUserVipInfo(ZbUserVipInfoReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getUserVipInfo(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<ZbBalanceRechargeInfoData>> getBalanceRechargeInfo() {
        String params = RetrofitManagerZb.getInstance().getParamsZb(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getBalanceRechargeInfo(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<Object>> setHeadImage(ZbUserHeadImageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.setHeadImage(encode, body).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }

    public ab<RespDTO<ZbUploadHeadImageData>> uploadFile(File file) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(null);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        RequestBody someNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.uploadFile(encode, someNameBody, part).a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer());
    }
}
