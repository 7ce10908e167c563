package com.zaltavia.utils.bean

import java.io.Serializable

/** A city with its telephone area code and postcode. */
data class CityBean(
    var name: String? = null,
    var areaCode: String? = null,
    var postCode: String? = null,
    var province: String? = null
) : Serializable
