/*
 * Holds the parsed article list response: the user's login state plus one page of article entries.
 */
package com.zaltavia.module_man_clothes.data

import java.util.ArrayList

data class ManClothesArticleListData(val user: User, val data: ArrayList<Data>) {
    data class User(var member_type: String, var login_status: String, var login_status_msg: String)

    /**
     * One article entry; clickCount is kept as a String, as received.
     */
    data class Data(var dress_school_id: Int, var image: String, var info: String, var clickCount: String, var title: String, var pen_name: String, var pen_image: String, var pen_member_id: String, var link: String)
}
