package com.zaltavia.module_e_commerce.data

/** One detail image of a goods entry (an element of E_M_GoodsDetailsData.detailPics). */
data class E_C_ImgData(
    val img: String = "",
    val width: Int = 0,
    val height: Int = 0
)
