package com.zaltavia.module_findyr.data

/** A task type of the crowd-sourcing channel list (assets classfy.json); select marks the chosen one. */
data class CrowdsourcingClassfyData(
    val id: String = "",
    val name: String = "",
    var select: Boolean = false
)
