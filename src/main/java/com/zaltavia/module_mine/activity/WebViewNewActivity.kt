package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The web page of the first start's privacy dialog (its user-agreement and privacy-policy links, with
 * a `url` extra): WebViewActivity under the route name the dialog uses.
 */
@Route(path = "/moduleMine/WebViewNewActivity", name = "")
class WebViewNewActivity : WebViewActivity()
