/*
 * Displays submitted content as title and content pairs: each row's title comes from a
 * ZbUserCommitContentDTO's text and its body from its content. The list passed in is the live
 * backing store. replaceData empties and refills it, addData appends to it, and both request a
 * rebind of every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO

class ZB_RejectAuditTextAdapter(
    var context: Context,
    var datas: MutableList<ZbUserCommitContentDTO>
) : RecyclerView.Adapter<ZB_RejectAuditTextAdapter.MyViewHolder>() {

    var listener: OnItemClickListener2? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener2 {
        fun <T> onItemClick(item: T, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZB_RejectAuditTextAdapter.MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_text, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Both fields are set on every bind, so a recycled row never keeps the text of the item it
     * showed before.
     */
    override fun onBindViewHolder(
        holder: ZB_RejectAuditTextAdapter.MyViewHolder,
        position: Int
    ) {
        (holder.itemView.findViewById<View>(R.id.item_title) as TextView).text = datas[position].text
        (holder.itemView.findViewById<View>(R.id.item_content) as TextView).text = datas[position].content
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /*
    * 设置数据
    * */
    fun replaceData(datas: List<ZbUserCommitContentDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /*
        * 添加数据
        * */
    fun addData(datas: List<ZbUserCommitContentDTO>) {
        // New items go to the end of the list, and notifyDataSetChanged rebinds every row, not
        // only the appended ones.
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

}
