package com.zaltavia.module_caipu.req

/** Body of /api/Article/fooddatadetailbyid. */
data class FoodDataDetailReq(val contentId: Long)
