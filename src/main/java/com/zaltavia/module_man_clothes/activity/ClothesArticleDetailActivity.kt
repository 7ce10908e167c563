/*
 * Shows an article as a web page: the page URL comes from the launching intent's "obj" extra and
 * is loaded into the layout's Tencent X5 WebView. Before loading, the WebView's app cache,
 * database and geolocation storage are each pointed at their own private app directory.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.tencent.smtt.sdk.WebSettings
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import kotlinx.android.synthetic.main.activity_clothes_article_detail.*

/**
 * 功能描述：文章详情
 */
class ClothesArticleDetailActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    // A single space instead of a title, so the toolbar shows no visible text.
    override fun getToolbarTitle(): String {
        return " "
    }

    override fun getViewModelClass(): Class<ClothesViewModel> {
        return ClothesViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getLayoutId() = R.layout.activity_clothes_article_detail

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // webView is read as nullable, so every settings call below is a safe call; if it is null,
        // nothing is configured or loaded.
        val setting: WebSettings? = webView?.settings

        setting?.let {
            // getDir creates the directory if it does not exist yet. MODE_PRIVATE keeps it inside
            // this app's own storage.
            val appCacheDir = this.getDir("appcache", Context.MODE_PRIVATE)
            it.setAppCachePath(appCacheDir.path)
        }
        setting?.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).path)
        setting?.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).path)
        // The caller passes the article URL under the "obj" key. If the extra is absent, null is
        // passed to loadUrl.
        val url: String? = intent.getStringExtra("obj")
        webView?.loadUrl(url)

    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun initObserver() {

    }

    override fun getBindingVariable(): Int {
        return 0
    }

 }
