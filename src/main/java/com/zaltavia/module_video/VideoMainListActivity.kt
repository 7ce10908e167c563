/*
 * initFragment adds the VideoMainFragment only when the container is empty, so a recreated
 * activity keeps the restored fragment instead of stacking a second one. The true passed to
 * createWithBack requests the back button.
 */
package com.zaltavia.module_video

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_video.fragment.VideoMainFragment

/**
 * The video home (category tabs over video lists) as a page of its own, with a back button
 * (route /moduleCoreVideo/VideoMainListActivity).
 */
@Route(path = "/moduleCoreVideo/VideoMainListActivity", name = "视频列表")
class VideoMainListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.video_activity_main

    override fun initFragment() {
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            // The fragment's class name is used as its tag, which lets it be found later by tag.
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, VideoMainFragment.createWithBack(true), VideoMainFragment::class.java.canonicalName)
                .commit()
        }
    }
}
