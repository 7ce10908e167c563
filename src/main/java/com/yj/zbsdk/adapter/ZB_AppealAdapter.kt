/*
 * Binds appeal records to RecyclerView rows and opens the details screen when a row is tapped.
 * addData appends a page and replaceData swaps in a copy, and both redraw every row. Each bind
 * finds views by id, loads the head image through ImageLoader and sets a click handler.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.zb.ZB_AppealDetailsActivity
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

/** The appeal list; a row opens its appeal details (by user task id). */
class ZB_AppealAdapter(val context: Context, var list: MutableList<Zb_AppealData>) :
    RecyclerView.Adapter<ZB_AppealAdapter.Holder>() {

    fun addData(data: List<Zb_AppealData>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun replaceData(data: List<Zb_AppealData>) {
        // Copies the data, so later changes to the caller's list no longer reach the adapter.
        list = data.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.zb_item_appeal, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        ImageLoader.getInstance().displayImage(item.head_img, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)!!)
        // Falls back to the task type's name when title is null; if both are null, the text is
        // null.
        holder.itemView.findViewById<TextView>(R.id.tv_title)!!.text = item.title ?: item.task_task_type?.name
        holder.itemView.findViewById<TextView>(R.id.tv_task_no)!!.text = item.task_no
        holder.itemView.findViewById<TextView>(R.id.tv_status)!!.text = item.status_str
        holder.itemView.findViewById<TextView>(R.id.tv_time)!!.text = item.created_at
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // Uses user_task_id, or the row id when that is null.
            bundle.putString("user_task_id", item.user_task_id ?: item.id)
            ActivityNavigator.startActivity(ZB_AppealDetailsActivity::class.java, bundle)
        }
    }

    override fun getItemCount(): Int = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
