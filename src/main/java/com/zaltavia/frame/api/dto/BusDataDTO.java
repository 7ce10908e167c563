/*
 * The field is public and also exposed through a getter and setter, so Gson and bean-style callers
 * read the same value; toString prints busData through its own toString.
 */
package com.zaltavia.frame.api.dto;

import java.io.Serializable;

/**
 * The usual payload of RespDTO.data: {busData: ...}.
 */
public class BusDataDTO<T> implements Serializable {

    public T busData;

    public T getBusData() {
        return busData;
    }

    public void setBusData(T busData) {
        this.busData = busData;
    }

    @Override
    public String toString() {
        return "BusDataDTO{busData=" + busData + "}";
    }
}
