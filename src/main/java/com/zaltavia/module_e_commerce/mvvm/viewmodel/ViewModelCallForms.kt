package com.zaltavia.module_e_commerce.mvvm.viewmodel

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData
import com.zaltavia.module_e_commerce.data.E_C_HomeData

// The accessor forms (getX()/setX(...)) some screens use for the view models' Kotlin properties;
// each is the property itself.

fun HomeViewModel.getHomeData(): SingleLiveEvent<E_C_HomeData> = homeData

fun HomeViewModel.getClassifies(): SingleLiveEvent<MutableList<E_C_ClassfyData>> = classifies

fun HomeViewModel.getEventPrefectures(): SingleLiveEvent<MutableList<E_C_EventPrefectureData>> = eventPrefectures

fun HomeViewModel.getUserBusData(): SingleLiveEvent<UserBaseInfoRsp.BusData> = userBusData

fun SearchViewModel.getHomeData(): SingleLiveEvent<E_C_HomeData> = homeData

fun SearchViewModel.getHotWords(): SingleLiveEvent<List<String>> = hotWords

fun SearchViewModel.setSearchKeyword(keyword: String) {
    searchKeyword = keyword
}
