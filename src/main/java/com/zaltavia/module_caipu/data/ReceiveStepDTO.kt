package com.zaltavia.module_caipu.data

/** One cooking step of a recipe: its number, text and optional picture. */
data class ReceiveStepDTO(val step: Int = 0, val content: String? = "", val image: String? = "")
