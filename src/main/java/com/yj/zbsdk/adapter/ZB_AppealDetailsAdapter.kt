/*
 * A RecyclerView adapter that shows a list of HistoryDTO appeal records. Each row shows an avatar,
 * a name, the appeal text, a time and a status. It also shows a horizontal strip of that record's
 * images, handled by a nested ZB_RejectAuditImgAdapter. The list given to the constructor is kept
 * and changed in place by replaceData and addData, and both then redraw every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

class ZB_AppealDetailsAdapter(context: Context, datas: MutableList<HistoryDTO>)
    : RecyclerView.Adapter<ZB_AppealDetailsAdapter.MyViewHolder>() {

    var context = context
    /**
     * This is the caller's own MutableList, not a copy, so replaceData and addData also change the
     * list the caller holds.
     */
    var historyList = datas
    var itemListener: AppealItemListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_details,
                parent, false))
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        //头像
        ImageLoader.getInstance().displayImage(historyList[position].head_img,
            holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
        //昵称
        holder.itemView.findViewById<TextView>(R.id.item_title).text=historyList[position].name
        //申诉原因
        holder.itemView.findViewById<TextView>(R.id.item_content).text=historyList[position].content
        //申诉时间
        holder.itemView.findViewById<TextView>(R.id.item_time).text=historyList[position].created_at
        //申诉状态
        holder.itemView.findViewById<TextView>(R.id.itemStatus).text=historyList[position].status_str

        // A fresh image list and nested adapter are built on every bind, so a recycled row never
        // keeps the images of the record it showed before.
        val imgs= mutableListOf<ZbUserCommitContentDTO>()
        historyList[position].img.forEach {
            // Each stored path is prefixed with the resource base, e.g. img ["a.png", "b.png"]
            // becomes two entries whose content is resourceUrl()+"a.png" and
            // resourceUrl()+"b.png".
            imgs.add(ZbUserCommitContentDTO().apply { content= ApiUrls.resourceUrl()+it })
        }
        //图片列表
        val adapter = ZB_RejectAuditImgAdapter(context,imgs)
        // The layout manager is set again on each bind, so the strip always scrolls horizontally.
        holder.itemView.findViewById<RecyclerView>(R.id.mImgRv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.mImgRv).adapter=adapter

    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    /**
     * This clears the list, refills it, and then redraws every row.
     */
    fun replaceData(datas: List<HistoryDTO>){
        historyList.clear()
        historyList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * This appends to the list, but it calls notifyDataSetChanged, so every row is bound again,
     * not only the new ones.
     */
    fun addData(datas: List<HistoryDTO>){
        historyList.addAll(datas)
        notifyDataSetChanged()
    }

    interface AppealItemListener{
        fun<T : Any?> onItemClick(item: T, position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
