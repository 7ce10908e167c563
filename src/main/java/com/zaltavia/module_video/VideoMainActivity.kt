/*
 * Shows a VideoDetailsFragment in frame_content and passes it the launching intent's extras.
 * initTransaction opens a fragment transaction into the transaction field. initFragment makes the
 * status bar transparent, then adds the fragment to that transaction and commits it.
 */
package com.zaltavia.module_video

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleCoreVideo/VideoDetailsActivity", name = "视频模块首页")
class VideoMainActivity : BaseActivity() {
    /**
     * Null until initTransaction runs. If initFragment runs first, the ?. calls skip both the add
     * and the commit.
     */
    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.video_activity_main
    }

    override fun isTranslucent(): Boolean {
        return false
    }

    override fun initTransaction() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initFragment() {
        StatusBarUtils.transparencyBar(this)
        // Without extras no fragment is added and frame_content stays empty; the !! below depends
        // on this check.
        if (intent.extras != null) {
            transaction?.apply {
                add(
                    R.id.frame_content,
                    VideoDetailsFragment.newInstance(intent.extras!!),
                    VideoDetailsFragment::class.java.canonicalName
                )
            }?.commit()
        }
    }
}
