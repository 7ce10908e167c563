/*
 * Hosts the news home fragment in a single container.
 */
package com.zaltavia.module_news

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_news.fragment.NewsHomeFragment

/** The news home on a screen of its own (route /moduleNews/NewsMainActivity). */
@Route(path = "/moduleNews/NewsMainActivity")
class NewsMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_activity_main)
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_news_container, NewsHomeFragment.newInstance())
                .commit()
        }
    }
}
