/*
 * Every row contains both a normal recipe layout and an ad card, and convert shows one and hides
 * the other based on the item's isAd. Ad rows pass the csj ad data to ExpressAdManager and store
 * the ad container in adItems under the row's position. Recipe rows bind item_home through data
 * binding, size and load the cover image, and open the detail page with the item's contentId.
 */
package com.zaltavia.module_caipu.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_ad.ad.ExpressAdManager
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.databinding.ItemHomeBinding
import com.zaltavia.module_common.data.CategoryData
import androidx.databinding.DataBindingUtil

/**
 * The recipe / video grid (home list, search results, related recipes): a recipe card bound by
 * item_home (cover, title, author, likes, collect and video marks) or a feed ad. Tapping a recipe
 * opens its detail page.
 */
class HomeAdapter(list: ArrayList<CategoryData.BusData>) :
    BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.item_home, list), LoadMoreModule {

    /** The ad views shown, by list position (released with the ads). */
    val adItems: MutableMap<Int, View> = HashMap()
    /**
     * Both ads and getAdCache return adItems itself, so a change made through any of the three
     * names is seen through the others.
     */
    val ads: MutableMap<Int, View> get() = adItems
    fun getAdCache(): MutableMap<Int, View> = adItems

    override fun convert(holder: BaseViewHolder, item: CategoryData.BusData) {
        val normal = holder.getView<View>(R.id.layout_normal)
        val adCard = holder.getView<View>(R.id.sd_ad)
        if (item.isAd) {
            normal.visibility = View.GONE
            adCard.visibility = View.VISIBLE
            val container = holder.getView<FrameLayout>(R.id.layout_ad)
            val csj = item.adData?.csj
            // An ad is bound only when csj data exists and the adapter's context is an Activity;
            // otherwise the ad card is still shown, but empty, and no entry is stored.
            if (csj != null && context is Activity) {
                ExpressAdManager.bindAd(context as Activity, csj, container)
                // Entries are keyed by layoutPosition, so a later ad bound at the same position
                // replaces the earlier view in the map.
                adItems[holder.layoutPosition] = container
            }
            // Removes any click listener left over from a recycled recipe row, so tapping an ad
            // card opens no detail page.
            holder.itemView.setOnClickListener(null)
            return
        }
        normal.visibility = View.VISIBLE
        adCard.visibility = View.GONE
        // Reuses the binding already attached to a recycled view, so each view is bound only once.
        val binding = DataBindingUtil.getBinding<ItemHomeBinding>(holder.itemView)
            ?: DataBindingUtil.bind<ItemHomeBinding>(holder.itemView)
        binding?.item = item
        // Runs the bindings now, so the card shows the new item when it is next drawn rather than
        // one frame later.
        binding?.executePendingBindings()
        val image = holder.getView<ImageView>(R.id.item_img)
        // The item's getImgHeight sets the image height, which gives the staggered grid cells of
        // different heights.
        image.layoutParams = image.layoutParams.apply { height = item.getImgHeight() }
        Glide.with(image).load(item.imageUrl).into(image)
        holder.itemView.setOnClickListener {
            RouterUtils.navigateToWithObject("/moduleCaipu/MenuDetailsActivity", item.contentId)
        }
    }
}
