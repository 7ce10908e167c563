/*
 * Requests main-screen data through MainService and republishes each response's payload in a
 * SingleLiveEvent for the UI to observe. Each check or load method subscribes to one service call,
 * takes the business payload out of resp.data and posts it. A failed call never reaches onNext, so
 * it posts nothing. The version and new-user package events start unset and are assigned only by
 * their getters, while indexData is created with the object.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.core.main.mvvm.model.MainService;
import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.bean.UpdateVersionData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public class MainViewModel extends BaseViewModel<MainService> {
    //保存系统最新版本信息
    private SingleLiveEvent<Integer> versionCode;
    //保存系统最新版本更新说明信息
    private SingleLiveEvent<UpdateVersionData.BusData> updateVersion;
    //保存新人礼包信息
    private SingleLiveEvent<NewUserPackageData.BusData> newUserPackage;
    //保存首页配置信息
    public SingleLiveEvent<IndexV3Data> indexData = new SingleLiveEvent<>();


    public MainViewModel(@NonNull Application application, MainService model) {
        super(application, model);
    }

    public SingleLiveEvent<Integer> getVersionCode() {
        // Stores the returned event back into the field, so later getter calls and the request
        // callbacks share one instance. On the first call createLiveData is given null.
        return versionCode = createLiveData(versionCode);
    }

    public SingleLiveEvent<UpdateVersionData.BusData> getUpdateVersionData() {
        return updateVersion = createLiveData(updateVersion);
    }

    public SingleLiveEvent<NewUserPackageData.BusData> getNewUserPackageData() {
        return newUserPackage = createLiveData(newUserPackage);
    }

    public SingleLiveEvent<IndexV3Data> getIndexData() {
        // indexData already holds an event from its initialiser, so even the first call passes
        // createLiveData a non-null value.
        return indexData = createLiveData(indexData);
    }

    /**
     * Posts into updateVersion directly, so getUpdateVersionData must be called before a response
     * arrives or the post has no event to go into.
     */
    public void checkVersionUpdate() {
        // doOnSubscribe hands the subscription to this view model. Only onNext is overridden, so
        // an error is left to whatever BaseObserver does with it.
        model.getUpdateVersion().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<UpdateVersionData>>() {
                    @Override
                    public void onNext(RespDTO<UpdateVersionData> resp) {
                        updateVersion.postValue(resp.data.getBusData());
                    }
                });
    }

    public void checkNewUserPackage() {
        model.getNewUserPackage().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<NewUserPackageData>>() {
                    @Override
                    public void onNext(RespDTO<NewUserPackageData> resp) {
                        // newUserPackage is assigned only by getNewUserPackageData, so that getter
                        // must have run before this response arrives.
                        newUserPackage.postValue(resp.data.getBusData());
                    }
                });
    }

    /**
     * Posts into the same newUserPackage event as checkNewUserPackage, so observers cannot tell
     * which of the two requests produced a value.
     */
    public void loadUserPackage() {
        model.getUserPackage().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<NewUserPackageData>>() {
                    @Override
                    public void onNext(RespDTO<NewUserPackageData> resp) {
                        newUserPackage.postValue(resp.data.getBusData());
                    }
                });
    }


    public void loadIndexData() {
        model.getIndexV3().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<BusDataDTO<IndexV3Data>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<IndexV3Data>> resp) {
                        // The index response carries an extra BusDataDTO wrapper. getBusData on it
                        // yields the IndexV3Data that observers receive.
                        indexData.postValue(resp.data.getBusData());
                    }
                });
    }

}
