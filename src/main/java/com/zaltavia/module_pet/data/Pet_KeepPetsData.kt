package com.zaltavia.module_pet.data

/** A page of classroom articles (knowledge or questions) of one category. */
data class Pet_KeepPetsData(
    var items: List<Item> = emptyList(),
    var pageResult: PageResult = PageResult()
) {
    /** One article; its page is opened by id. */
    data class Item(
        var id: String = "",
        var title: String = "",
        var summary: String = ""
    )

    /** count: number of pages, index: this page (from 1). */
    data class PageResult(
        var count: Int = 0,
        var index: Int = 0
    )
}
