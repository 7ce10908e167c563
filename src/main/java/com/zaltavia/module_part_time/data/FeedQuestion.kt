/*
 * Holds one question together with its answers. Every class is Serializable, so a whole row can go
 * into an Intent or a Bundle.
 */
package com.zaltavia.module_part_time.data

import java.io.Serializable

/**
 * One row of the 问答 feed: the question (title, asker, follow and answer counts, text) and its
 * answers. Read from the tables Question and Answer of the bundled taojianzhi_data.db.
 */
class FeedQuestion(
    var question: Question,
    var ans_list: ArrayList<Ans> = arrayListOf()
) : Serializable {

    /**
     * normal_ans_count is text. HomeModel overwrites it with the size of the answer list once the
     * row has been built.
     */
    class Question(
        var title: String = "",
        var user: FeedUser? = null,
        var is_follow: String = "0",
        var normal_ans_count: String = "0",
        var content: Content = Content()
    ) : Serializable

    /**
     * Wraps the question's body text, which HomeModel reads from the content column.
     */
    class Content(var text: String = "") : Serializable
}

/** The author of a question or an answer. */
class FeedUser(var uname: String = "", var avatar_url: String? = null) : Serializable
