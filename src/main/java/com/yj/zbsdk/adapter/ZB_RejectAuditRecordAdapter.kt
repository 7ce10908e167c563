/*
 * Shows a list of review history records, each row giving a creation time and a reason from a
 * ZbHistoryDTO. The caller's mutable list is the adapter's backing store: replaceData swaps its
 * contents, addData appends to it, and both then ask RecyclerView to redraw, which calls
 * onBindViewHolder again for the visible rows.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO

class ZB_RejectAuditRecordAdapter(
    var context: Context,
    var datas: MutableList<ZbHistoryDTO>
) : RecyclerView.Adapter<ZB_RejectAuditRecordAdapter.MyViewHolder>() {

    var listener: OnItemClickListener2? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener2 {
        fun <T> onItemClick(item: T, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZB_RejectAuditRecordAdapter.MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_reject_audit_record, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Rows are joined by connector lines. The first row hides its top line and the last row hides
     * its bottom line, so with three records the middle row shows both lines, and a single record
     * hides both.
     */
    override fun onBindViewHolder(
        holder: ZB_RejectAuditRecordAdapter.MyViewHolder, position: Int
    ) {
        (holder.itemView.findViewById<View>(R.id.itemTitle) as TextView).text = datas[position].created_at
        (holder.itemView.findViewById<View>(R.id.itemReason) as TextView).text = datas[position].reason
        //顶部线条
        holder.itemView.findViewById<View>(R.id.item_top_view).visibility =
            if (position == 0) GONE else VISIBLE
        //底部线条
        holder.itemView.findViewById<View>(R.id.item_bottom_view).visibility =
            if (position == datas.size - 1) GONE else VISIBLE
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /*
    * 设置数据
    * */
    fun replaceData(datas: List<ZbHistoryDTO>) {
        // The list is emptied and refilled in place rather than reassigned, so the adapter keeps
        // using the same list object it was constructed with.
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /*
        * 添加数据
        * */
    fun addData(datas: List<ZbHistoryDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

}
