/*
 * Binds each common entry of the user centre: the title always, the icon only when a path is set.
 * The caller supplies the layout, which must contain tv_box_title and iv_box_icon.
 */
package com.zaltavia.module_mine.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.utils.picture.GlideEngine

/** The user centre's "common" entry grid: icon (from the upload host) and title. */
class MineCommonAdapter(layoutResId: Int, data: ArrayList<UserCenterConfigData.Common>) :
    BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
        holder.setText(R.id.tv_box_title, item.name)
        // An empty path skips loading, so a request is made only for a real image path joined to
        // the upload host.
        if (item.img.isNotEmpty()) {
            GlideEngine.createGlideEngine().loadImage(context, "http://upload.example/" + item.img, holder.getView<ImageView>(R.id.iv_box_icon))
        }
    }
}
