package com.zaltavia.module_caipu.mvvm.model

/** The recipe detail repository (detail request and the user's saved collections): CollectionViewModel. */
typealias MenuDetailsModel = CollectionViewModel
