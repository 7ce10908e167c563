/*
 * convert picks one of two layouts per row. Ad rows show only the ad container and load a native
 * ad once, while content rows reset every overlay to the idle cover before binding text and cover.
 * Each content row's player goes into players, and releaseVideos releases them all and empties the
 * set, so the owner must call it when the list goes away. The ids registered in init are the only
 * child views whose clicks reach the item-child listener.
 */
package com.zaltavia.module_video.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.android.videoplayer.IjkVideoView
import com.zaltavia.module_ad.manager.NativeAdLoader
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoData

/**
 * Rows of a category's video list: title, cover with play button over an inline IjkVideoView,
 * watch count, like and share buttons (child clicks handled by VideoMainListFragment). Ad
 * placeholder rows (isAd) show a native ad instead. LoadMoreModule: the refresh base drives paging.
 */
class VideoHomeListAdapter(data: ArrayList<VideoData>) :
    BaseQuickAdapter<VideoData, BaseViewHolder>(R.layout.video_item_home_list, data), LoadMoreModule {

    /** Players bound so far, released by [releaseVideos]. */
    private val players = LinkedHashSet<IjkVideoView>()

    init {
        addChildClickViewIds(R.id.imgLike, R.id.btnCircle, R.id.btnWechat, R.id.video_play_img)
    }

    override fun convert(holder: BaseViewHolder, item: VideoData) {
        val adContainer = holder.getView<ViewGroup>(R.id.video_ad_container)
        val content = holder.getView<View>(R.id.video_content_layout)
        if (item.isAd) {
            adContainer.visibility = View.VISIBLE
            content.visibility = View.GONE
            val activity = context as? Activity
            // A recycled row whose container already holds an ad is not loaded again. Without an
            // Activity context no ad is loaded at all.
            if (activity != null && adContainer.childCount == 0) {
                NativeAdLoader.loadNativeAd(activity, adContainer, holder.adapterPosition)
            }
            // Ad rows skip all content binding.
            return
        }
        adContainer.visibility = View.GONE
        content.visibility = View.VISIBLE
        // A null title shows as empty text.
        holder.setText(R.id.video_title, item.title ?: "")
        holder.setText(R.id.video_watch_count, item.watchCount.toString() + "次播放")
        holder.setText(R.id.tv_favorites, item.favorites.toString())
        holder.getView<ImageView>(R.id.imgLike).setImageResource(
            if (item.isLike) R.mipmap.module_video_dianzan_on else R.mipmap.module_video_dianzan
        )
        // Rows are recycled, so the loading, paused and ended overlays left by an earlier video
        // are hidden and the cover is shown again.
        holder.getView<View>(R.id.video_cover_layout).visibility = View.VISIBLE
        holder.getView<View>(R.id.item_loading_progress).visibility = View.GONE
        holder.getView<View>(R.id.fl_container_play_stop_p).visibility = View.GONE
        holder.getView<View>(R.id.box_container_play_end).visibility = View.GONE
        val cover = holder.getView<ImageView>(R.id.video_cover)
        // A null or empty cover URL starts no image load.
        if (!item.bsyImgUrl.isNullOrEmpty()) {
            Glide.with(cover).load(item.bsyImgUrl).into(cover)
        }
        // players is a set, so a recycled row's player that is bound again is stored once.
        players.add(holder.getView(R.id.video_player))
    }

    /** Stops and releases every inline player the list has bound. */
    fun releaseVideos() {
        for (player in players) {
            // Every bound player is released, including ones whose rows have scrolled off screen.
            player.release()
        }
        // Clearing the set makes later binds start a fresh one.
        players.clear()
    }
}
