package com.zaltavia.module_e_commerce.widget

/** The setter form the details screens use for [TaoCommandDialog.content]. */
fun TaoCommandDialog.setContent(text: String) {
    content = text
}
