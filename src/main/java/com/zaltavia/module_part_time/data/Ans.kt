package com.zaltavia.module_part_time.data

import java.io.Serializable

/** One answer of a question: its author, HTML content and counts (numbers as text). */
class Ans(
    var user: FeedUser = FeedUser(),
    var content: String = "",
    var digg_count: String = "0",
    var read_count: String = "0",
    var comment_count: String = "0"
) : Serializable
