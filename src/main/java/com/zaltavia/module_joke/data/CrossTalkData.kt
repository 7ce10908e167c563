package com.zaltavia.module_joke.data

import java.io.Serializable

/** The bundled jokes (asset joy-data.json). */
data class CrossTalkData(var items: List<Item> = emptyList()) : Serializable
