package com.zaltavia.frame.api.dto

/**
 * 网络请求基本参数
 *
 * @param AppVer       应用版本
 * @param DeviceNo     设备号
 * @param DeviceOsVer  操作系统版本
 * @param DeviceBrand  设备品牌
 * @param Channel      渠道
 * @param ReqTime      请求时间
 * @param AuthToken    请求认证Token
 * @param AppName      应用名称
 * @param BusinessParam 业务请求参数
 */
data class BaseReq<BusinessParam>(

        val AppName: String, //应用名称

        val AppVer: Int, //应用版本

        val DeviceNo: String, //设备号

        val DeviceOsVer: String, //操作系统版本

        val DeviceBrand: String, //设备品牌

        val Channel: String, //渠道

        val ReqTime: String, //请求时间

        val AuthToken: String, //请求认证Token

        var BusParam: BusinessParam? = null //业务请求参数
)
