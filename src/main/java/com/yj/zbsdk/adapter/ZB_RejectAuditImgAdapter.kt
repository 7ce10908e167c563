/*
 * Shows the images a user submitted for a task that was rejected at review, one per row. Each
 * entry's content string is handed to ImageLoader as the source for the row's RoundedImageView.
 * replaceImages and appendImages change the backing list and redraw every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

// 审核驳回适配器
class ZB_RejectAuditImgAdapter(
    var context: Context,
    var auditImages: MutableList<ZbUserCommitContentDTO>
) : RecyclerView.Adapter<ZB_RejectAuditImgAdapter.MyViewHolder>() {
    var itemClickListener: OnRejectImgClickListener? = null

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_img, parent, false)
        return MyViewHolder(view)
    }

    fun bindItemViewHolder(holder: MyViewHolder, i: Int) {
        // content is treated as the image's address or path; no other field of the entry is shown.
        val content = auditImages[i].content
        holder.itemView.apply {
            ImageLoader.getInstance().displayImage(content, findViewById<RoundedImageView>(R.id.item_img))
        }
    }

    override fun getItemCount(): Int {
        return auditImages.size
    }

    /**
     * Clears first, so the list then holds exactly the given images.
     */
    fun replaceImages(datas: List<ZbUserCommitContentDTO>) {
        auditImages.clear()
        auditImages.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Adds images after the existing ones instead of replacing them.
     */
    fun appendImages(datas: List<ZbUserCommitContentDTO>) {
        auditImages.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnRejectImgClickListener {
        fun <T> onItemClick(item: T, position: Int)
    }

}
