/*
 * Registers under an ARouter path a NewsService whose getFragment returns a new NewsHomeFragment
 * on each call. init does nothing.
 */
package com.zaltavia.module_news.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.NewsService
import com.zaltavia.module_news.fragment.NewsHomeFragment

@Route(path = "/moduleNews/NewsHomeFragment",name = "新闻首页")
class NewsHomeProvider : NewsService {
    override fun getFragment(): Fragment {
        return NewsHomeFragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
