package com.zaltavia.module_pet.data

import java.io.Serializable

/** A goods' details; imgs is a comma-separated list of picture URLs. */
data class Pet_GoodsDetailsData(
    var id: String = "",
    var title: String = "",
    var desc: String = "",
    var imgs: String = "",
    var marketingMainPic: String = "",
    var actualPrice: Double = 0.0,
    var originalPrice: String = ""
) : Serializable
