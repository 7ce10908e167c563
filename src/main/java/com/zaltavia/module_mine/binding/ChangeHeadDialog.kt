/*
 * Kept as one shared instance. Each showChangeHeadDialog call builds and shows a fresh layer, then
 * stores that layer and its image and button views in public fields. The fragment's result handler
 * later reaches the same views through those fields to show the picked picture and relabel the
 * button.
 */
package com.zaltavia.module_mine.binding

import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zaltavia.module_mine.R
import per.goweii.anylayer.DialogLayer

/**
 * The crowd employer's change-avatar sheet: shows the current head image and "更换头像", which
 * opens the image picker for [fragment] with request code 1001. MineZbStoreFragment's
 * onActivityResult then shows the picked (cropped) image here and turns the button into "确认",
 * which uploads it.
 */
class ChangeHeadDialog private constructor() {

    /**
     * These fields are overwritten on every show, so they always point at the latest sheet. They
     * are null until the first show.
     */
    var dialogLayer: DialogLayer? = null
    var headImageView: ImageView? = null
    var changeTextView: TextView? = null

    fun showChangeHeadDialog(fragment: Fragment, headImg: String?) {
        val layer = DialogLayer(fragment.requireActivity())
            .contentView(R.layout.mine_dialog_change_head)
            .gravity(Gravity.BOTTOM)
            .backgroundDimDefault()
            .cancelableOnTouchOutside(true)
            .cancelableOnClickKeyBack(true)
        dialogLayer = layer
        layer.show()
        headImageView = layer.getView(R.id.iv_change_head)
        changeTextView = layer.getView(R.id.tv_change_head)
        layer.getView<TextView>(R.id.tv_change_head_cancel)?.setOnClickListener { layer.dismiss() }
        headImageView?.let { Glide.with(it).load(headImg).into(it) }
        changeTextView?.text = "更换头像"
        changeTextView?.setOnClickListener {
            // ACTION_PICK with an image MIME type lets the user choose from any gallery app.
            // Because the fragment starts it, the result goes to that fragment's onActivityResult,
            // not to this class.
            val pick = Intent(Intent.ACTION_PICK).setType("image/*")
            fragment.startActivityForResult(pick, REQUEST_HEAD_IMAGE)
        }
    }

    companion object {
        /**
         * The fragment's onActivityResult matches on this code to recognise the avatar pick.
         */
        const val REQUEST_HEAD_IMAGE = 1001

        @JvmStatic
        val instance: ChangeHeadDialog by lazy { ChangeHeadDialog() }
    }
}
