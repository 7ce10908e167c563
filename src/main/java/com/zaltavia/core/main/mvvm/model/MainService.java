/*
 * Exposes three BaseRepository streams to MainViewModel under its own method names and passes each
 * one through unchanged.
 */
package com.zaltavia.core.main.mvvm.model;

import android.app.Application;

import com.zaltavia.frame.api.bean.IndexV3Data;
import com.zaltavia.frame.api.bean.NewUserPackageData;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.common.mvvm.model.BaseRepository;

import io.reactivex.Observable;

/**
 * Model of MainViewModel: update check (BaseRepository.getUpdateVersion, /appUpdate), new-user
 * package (/getNewUserView, v2) and the index (/indexV4).
 */
public class MainService extends BaseRepository {

    public MainService(Application application) {
        super(application);
    }

    /**
     * Delegates to BaseRepository's first new-user package call; getUserPackage uses the second
     * one.
     */
    public Observable<RespDTO<NewUserPackageData>> getNewUserPackage() {
        return getNewUserPackageConfig();
    }

    public Observable<RespDTO<NewUserPackageData>> getUserPackage() {
        return getNewUserPackageConfig2();
    }

    /**
     * Returns the getIndexV4 stream as it is; its payload type is IndexV3Data.
     */
    public Observable<RespDTO<BusDataDTO<IndexV3Data>>> getIndexV3() {
        return getIndexV4();
    }
}
