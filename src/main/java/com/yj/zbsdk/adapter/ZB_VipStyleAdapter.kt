/*
 * Shows VIP rule options in a RecyclerView. Each item's select flag sets both the row's selected
 * state and its background. A tap clears every flag, sets the tapped one, redraws all rows and
 * then calls the listener, so afterwards only the tapped item is selected.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData

/** The employer VIP offers grid; a tap selects one (highlighted) and tells the listener. */
class ZB_VipStyleAdapter(val context: Context, var list: ArrayList<Zb_SendVipRuleData>) :
    RecyclerView.Adapter<ZB_VipStyleAdapter.Holder>() {

    interface OnItemClickListener2 {
        /**
         * The method is generic, so an implementation sees the item only as T and must cast it to
         * read its fields.
         */
        fun <T> onItemClick(t: T, position: Int)
    }

    private var listener: OnItemClickListener2? = null

    fun setOnItemClickListener(l: OnItemClickListener2) {
        listener = l
    }

    fun setData(data: List<Zb_SendVipRuleData>) {
        // Copies the list but not the items, so select flags set by taps are written onto the
        // caller's objects.
        list = ArrayList(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.zb_item_vip_style, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.itemView.findViewById<TextView>(R.id.tv_vip_name)!!.text = item.name
        holder.itemView.findViewById<TextView>(R.id.tv_vip_price)!!.text = item.real_price
        holder.itemView.findViewById<TextView>(R.id.tv_vip_explain)!!.text = item.explain
        holder.itemView.isSelected = item.select
        holder.itemView.setBackgroundResource(if (item.select) R.drawable.zb_bg_5dp_blue else R.drawable.zb_bg_5dp_audit)
        holder.itemView.setOnClickListener {
            for (d in list) d.select = false
            item.select = true
            notifyDataSetChanged()
            // Runs after the flags change, so the listener already sees the new selection in the
            // list.
            listener?.onItemClick(item, position)
        }
    }

    override fun getItemCount(): Int = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
