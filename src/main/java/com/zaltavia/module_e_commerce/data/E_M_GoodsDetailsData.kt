package com.zaltavia.module_e_commerce.data

/**
 * The details of one goods entry: banner images ([imgs], comma separated), prices, coupon
 * (value and "yyyy-MM-dd HH:mm:ss" time window), shop scores, detail images ([detailPics], a JSON
 * array of [E_C_ImgData]) and the coupon page [couponLink]; [commissionRate] is a percentage.
 */
data class E_M_GoodsDetailsData(
    val id: String = "",
    val title: String = "",
    val imgs: String = "",
    val actualPrice: Double = 0.0,
    val originalPrice: String = "",
    val monthSales: Int = 0,
    val couponPrice: Double = 0.0,
    val couponStartTime: String = "",
    val couponEndTime: String = "",
    val brandName: String = "",
    val descScore: Double = 0.0,
    val serviceScore: Double = 0.0,
    val shipScore: Double = 0.0,
    val detailPics: String = "[]",
    val couponLink: String = "",
    val commissionRate: Double = 0.0
)
