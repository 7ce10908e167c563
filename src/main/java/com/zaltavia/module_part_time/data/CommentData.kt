/*
 * Each new CommentData draws a fresh random name, text and like count (0 to 99) from the
 * companion's lists.
 */
package com.zaltavia.module_part_time.data

/**
 * A placeholder comment of a detail page (the feed has no comments of its own): a name and a
 * text drawn from small lists when it is made.
 */
class CommentData(
    var name: String = NAMES.random(),
    var content: String = TEXTS.random(),
    var zan: String = (0..99).random().toString()
) {
    companion object {
        /**
         * The defaults are evaluated on every constructor call, so each object draws again.
         */
        private val NAMES = listOf("小鱼儿", "兼职达人", "阿明", "晴天", "副业小白", "老王", "木子", "Lily")
        private val TEXTS = listOf("写得很实在，收藏了", "请问新手能做吗？", "亲测有效", "学到了，谢谢分享",
            "坚持下去就有收获", "已关注，期待更新", "这个思路不错")
    }
}
