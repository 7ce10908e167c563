/*
 * Lets other modules reach the joke home page through ARouter by its path, as a JokeService;
 * getFragment hands back whatever HomeFragment.create() returns.
 */
package com.zaltavia.module_joke.router

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.JokeService
import com.zaltavia.module_joke.fragment.HomeFragment

/** The joke tab (page type JOKE_1), fetched by MainActivity by path. */
@Route(path = "/moduleCoreJOKE/HomeFragment", name = "段子")
class JokeHomeFragment : JokeService {
    override fun getFragment(): Fragment = HomeFragment.create()

    override fun init(context: Context) {
    }
}
