/*
 * Supplies this module's video fragments through VideoService and is registered with ARouter under
 * the @Route path, so callers obtain it by that path.
 */
package com.zaltavia.module_video.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.VideoService
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.module_video.fragment.VideoMainFragment

@Route(path = "/moduleCoreVideo/VideoDetailsFragment", name = "视频模块")
class VideoFragmentProvider : VideoService{
    override fun getVideoDetailsFragment(): Fragment {
            return VideoDetailsFragment.FACTORY.newInstance()
    }

    override fun getVideoMainFragment(): Fragment {
        return VideoMainFragment.create()
    }

    /**
     * The body is empty, so calling init has no effect on either getter.
     */
    override fun init(context: Context) {
    }
}
