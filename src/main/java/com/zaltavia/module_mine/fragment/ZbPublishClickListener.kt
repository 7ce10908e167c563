/*
 * A stateless singleton. A click opens the publish screen by route and passes the page address as
 * the routed object.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils

/**
 * The crowd employer page's publish button (PublishClickListener.5): opens the publish web page in
 * the shared web container route.
 */
internal object ZbPublishClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // The address is fixed, so every click opens the same page.
        RouterUtils.navigateToWithObject("/moduleInvitation/ZbPublishActivity", "http://web.example/publish?a=1")
    }
}
