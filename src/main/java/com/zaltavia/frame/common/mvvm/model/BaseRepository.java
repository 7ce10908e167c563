/*
 * Wraps the endpoints of two backends as RxJava Observables for view-model code to subscribe to.
 * Every request method follows the same steps. It serializes an optional request object into a
 * JSON string through a Retrofit manager singleton and wraps that string in a JSON request body.
 * It then derives an extra value from the string plus its length through MD5Coder. Finally it
 * calls the matching CommonService method and applies RxAdapter's scheduler and exception
 * transformers in that order. Methods without a Zb-style name use RetrofitManager and
 * commonService, the Zb group uses RetrofitManagerZb and commonServiceZb, and subscriptions handed
 * to addDisposable share one CompositeDisposable that clear() empties.
 */
package com.zaltavia.frame.common.mvvm.model;

import android.app.Application;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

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

/**
 * Abstract base that subclasses extend to inherit both service clients, the subscription container
 * and the shared request methods; the Repository contract is met here through clear().
 */
public abstract class BaseRepository implements Repository {
    /**
     * 应用级上下文
     */
    protected Application application;
    /**
     * RxJava订阅者
     */
    private CompositeDisposable disposables;
    /**
     * Client for the first backend, used by every method that builds its parameters with
     * RetrofitManager.getParams.
     */
    protected CommonService commonService;
    /**
     * Client for the second backend, used by every method that builds its parameters with
     * RetrofitManagerZb.getParamsZb; each method pairs one manager's parameter format with that
     * same manager's client.
     */
    protected CommonService commonServiceZb;

    /**
     * Both service clients are taken once from the managers' singleton instances, so every
     * repository built this way calls through the same clients, and the container exists before
     * any subscription can be added.
     */
    public BaseRepository(Application application) {
        this.application = application;
        disposables = new CompositeDisposable();
        commonService = RetrofitManager.getInstance().getCommonService();
        commonServiceZb = RetrofitManagerZb.getInstance().getCommonService();
    }

    /**
     * Callers should pass the Disposable they get from subscribing to any Observable returned
     * below, so that clear() can cancel it when the owner is torn down.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * CompositeDisposable.clear() disposes every held subscription but leaves the container
     * usable, so addDisposable keeps working after a clear, whereas dispose() would make later
     * additions be disposed at once.
     */
    @Override
    public void clear() {
        if (disposables != null) disposables.clear();
    }

    /**
     * Passes null to getParams, so no request object is serialized and the body holds only what
     * the manager produces on its own; the request is prepared here, but the caller still has to
     * subscribe to the returned Observable.
     */
    public Observable<RespDTO<UpdateVersionData>> getUpdateVersion() {
        String params = RetrofitManager.getInstance().getParams(null);
        // The media type constant comes from RetrofitManager so the body's content type matches
        // that manager's parameter format; the Zb methods use RetrofitManagerZb's constant
        // instead.
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        // The extra value is computed from the exact string placed in the body with its character
        // count appended, e.g. params {"a":1} has length 7, so encode receives {"a":1}7; changing
        // params after this line would make body and value disagree.
        String encode = MD5Coder.encode(params + params.length());
        // The encoded value goes first and the body second; the scheduler transformer is applied
        // before the exception transformer, and every method below keeps both orders.
        return commonService.updateVersion(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Same steps as getUpdateVersion with an empty payload; only the service endpoint differs, as
     * it does for getNewUserPackageConfig2 below.
     */
    public Observable<RespDTO<NewUserPackageData>> getNewUserPackageConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getNewUserPackageConfig(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<NewUserPackageData>> getNewUserPackageConfig2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getNewUserPackageConfig2(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Also sends an empty payload, so what the server returns depends only on what getParams adds
     * itself, not on any argument.
     */
    public Observable<RespDTO<NewUserGetPackageData>> receiveNewUserPackage() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.receiveNewUserPackage(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Empty payload again; the result is typed as UserBaseInfoRsp, and logout below declares the
     * same result type.
     */
    public Observable<RespDTO<UserBaseInfoRsp>> getUserBaseInfo() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getUserBaseInfo(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }


    public Observable<RespDTO<UserBaseInfoRsp>> logout() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.logout(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The two ad config getters differ only in endpoint and result type, AdConfigData versus
     * AdConfig2Data.
     */
    public Observable<RespDTO<AdConfigData>> getAdConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getAdConfig(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<AdConfig2Data>> getAdConfig2() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getAdConfig2(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<OtherConfigData>> getOtherConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getOtherConfig(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Unlike the config getters above, the QQReq argument is serialized into params, so its fields
     * enter both the body and the encoded value.
     */
    public Observable<RespDTO<QQConfigData>> getQQConfig(QQReq dto) {
        String params = RetrofitManager.getInstance().getParams(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getQQ(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Returns a raw RespDTO, so the explicit type argument on exceptionTransformer pins its
     * generic type to raw RespDTO instead of leaving it to inference.
     */
    public Observable<RespDTO> uploadInviteCode(UploadInviteCodeReq dto) {
        String params = RetrofitManager.getInstance().getParams(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.uploadInviteCode(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.<RespDTO>exceptionTransformer());
    }

    /**
     * Serializes the BindParentCodeReq the same way; the result is a raw RespDTO with no typed
     * payload.
     */
    public Observable<RespDTO> bindParent(BindParentCodeReq dto) {
        String params = RetrofitManager.getInstance().getParams(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.bindParent(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<MistakeAndVideoConfig>> getMistakeAndVideoConfig() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getMistakeAndVideoConfig(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The three report methods send an empty payload and return raw RespDTO, so subscribers get no
     * typed result data from them.
     */
    public Observable<RespDTO> reportAdRequest() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.reprotAdRequest(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO> reportAdComplete() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.reprotAdComplete(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO> reportAppOpen() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.reprotAppOpen(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The result is wrapped twice, RespDTO around BusDataDTO around IndexV3Data, so subscribers
     * unwrap both layers to reach the data.
     */
    public Observable<RespDTO<BusDataDTO<IndexV3Data>>> getIndexV4() {
        String params = RetrofitManager.getInstance().getParams(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonService.getIndexV4(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * From here on, parameters come from RetrofitManagerZb.getParamsZb and requests go to
     * commonServiceZb; the LoginZbReq fields enter both the body and the encoded value.
     */
    public Observable<RespDTO<LoginZbData>> loginZb(LoginZbReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.loginZb(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * A null argument to getParamsZb serializes no payload, as in getParams for the first group.
     */
    public Observable<RespDTO<ZbUserData>> getEmployerUserInfo() {
        String params = RetrofitManagerZb.getInstance().getParamsZb(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getEmployerUserInfo(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The three task-list methods emit ZbTaskListData directly instead of a RespDTO wrapper, so
     * subscribers receive that type as the item; each takes a ZbPageReq that is serialized into
     * params.
     */
    public Observable<ZbTaskListData> getUpList(ZbPageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getUpList(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<ZbTaskListData> getSuspendList(ZbPageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getSuspendList(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<ZbTaskListData> getWaitUpList(ZbPageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getWaitUpList(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The ZbOrderReq is serialized into params, and the result carries ZbOrderData inside RespDTO.
     */
    public Observable<RespDTO<ZbOrderData>> createOrder(ZbOrderReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.createOrder(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<ZbWithdrawInfoData>> withdrawInfo(ZbWithdrawReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.withdrawInfo(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The ZbUserVipInfoReq is serialized the same way as the other Zb requests, and the result
     * wraps ZbUserVipInfoData.
     */
    public Observable<RespDTO<ZbUserVipInfoData>> getUserVipInfo(ZbUserVipInfoReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getUserVipInfo(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<ZbBalanceRechargeInfoData>> getBalanceRechargeInfo() {
        String params = RetrofitManagerZb.getInstance().getParamsZb(null);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.getBalanceRechargeInfo(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The result payload is typed as Object, so subscribers get no typed fields beyond what
     * RespDTO itself holds.
     */
    public Observable<RespDTO<Object>> setHeadImage(ZbUserHeadImageReq dto) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(dto);
        RequestBody body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params);
        String encode = MD5Coder.encode(params + params.length());
        return commonServiceZb.setHeadImage(encode, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Sends multipart form data instead of JSON. Params is built from getParamsZb(null) only to
     * compute the encoded value and is not itself part of the request. The file argument must be
     * non-null, since getName() is called on it.
     */
    public Observable<RespDTO<ZbUploadHeadImageData>> uploadFile(File file) {
        String params = RetrofitManagerZb.getInstance().getParamsZb(null);
        // OkHttp reads the file's bytes when the request is written, not when this body is
        // created, so the file must still exist when the returned Observable is subscribed to.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Wraps the file body as a form part named "file", with the file's own name as its
        // filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // A second part carrying only the file name as text, sent alongside the file part.
        RequestBody someNameBody = RequestBody.create(MediaType.parse("multipart/form-data"), file.getName());
        String encode = MD5Coder.encode(params + params.length());
        // The arguments follow the service method's order: encoded value, then the name part, then
        // the file part.
        return commonServiceZb.uploadFile(encode, someNameBody, part).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }
}
