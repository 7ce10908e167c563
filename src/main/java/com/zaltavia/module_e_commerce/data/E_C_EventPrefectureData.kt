package com.zaltavia.module_e_commerce.data

/** An event (activity) of the goods API: its name and the web page it opens. */
data class E_C_EventPrefectureData(
    val activityId: String = "",
    val activityName: String = "",
    val activityLink: String = "",
    val pic: String = ""
)
