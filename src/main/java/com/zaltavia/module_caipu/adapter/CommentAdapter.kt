/*
 * Binds comment rows into a list that mixes ordinary comments with express ad slots. Data binding
 * sets each row on the layout. convert then shows either the normal comment layout or the ad card,
 * depending on the row's isAd flag, and loads the ad into its container using the current
 * activity.
 */
package com.zaltavia.module_caipu.adapter

import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.adapter.BaseQuickDataBindingAdapter
import com.zaltavia.module_ad.ad.ExpressAdManager
import com.zaltavia.module_ad.data.Comment
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.databinding.ItemCommentBinding

/**
 * Rows are held as Any, so every item must really be a Comment.Rows or the casts in bindVariable
 * and convert fail at runtime.
 */
class CommentAdapter(data: ArrayList<Comment.Rows>) : BaseQuickDataBindingAdapter<Any, ViewDataBinding>(R.layout.item_comment, data as ArrayList<Any>) {

    override fun bindVariable(viewDataBind: ViewDataBinding, item: Any) {
        bindItem(viewDataBind as ItemCommentBinding, item as Comment.Rows)
    }

    protected fun bindItem(dataBinding: ItemCommentBinding, item: Comment.Rows) {
        dataBinding.item = item
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        convertComment(helper, item as Comment.Rows)
    }

    protected fun convertComment(helper: BaseViewHolder, item: Comment.Rows) {
        super.convert(helper, item)
        helper.setGone(R.id.layout_comment_normal, item.isAd)
        helper.setGone(R.id.cv_comment_ad, !item.isAd)
        if (item.isAd) {
            val container = helper.getView<FrameLayout>(R.id.layout_comment_ad)
            ExpressAdManager.bindAd(
                ActivityManager
                    .getInstance().currentActivity(), item.adData!!, container
            )
        }
    }
}
