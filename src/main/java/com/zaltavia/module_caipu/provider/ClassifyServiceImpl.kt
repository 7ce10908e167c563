/*
 * Registers a router provider that gives the categories tab a new ClassifyFragment on each
 * getFragment call.
 */
package com.zaltavia.module_caipu.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.CookingClassifyService
import com.zaltavia.module_caipu.fragment.ClassifyFragment

/** Hands MainActivity's recipe-categories tab (PageType.CP_CLASSIFY) its fragment. */
@Route(path = "/moduleCaipu/ClassifyFragment", name = "菜谱分类模块")
class ClassifyServiceImpl : CookingClassifyService {
    /**
     * Nothing needs setting up when the router initializes the provider.
     */
    override fun init(context: Context) {
    }

    override fun getFragment(): Fragment = ClassifyFragment.createFragment()
}
