// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet), which cannot be had here.
package com.fendasz.moku.planet.entity;

public interface ApiDataCallBack<T> {
    void success(int type, T result);

    void error(int type, String message);
}
