/*
 * A RecyclerView adapter that lists Zb_AttentionData entries with an avatar and a name. Tapping a
 * row sends that entry and its index to itemListener, if one is set. The type value given to the
 * constructor decides whether each row shows btnAttentioned. The list given to the constructor is
 * changed in place by replaceData and addData, which then redraw every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_task.Zb_AttentionData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

class ZB_MyAttentionAdapter(context: Context, type: Int, datas: MutableList<Zb_AttentionData>)
    : RecyclerView.Adapter<ZB_MyAttentionAdapter.MyViewHolder>() {

    var context = context
    /**
     * type is only read when binding a row. A value of 0 shows the button, and any other value
     * hides it.
     */
    var type = type
    /**
     * This is the caller's list, held by reference, not a copy.
     */
    var attentions = datas
    var itemListener: AttentionItemListener?=null
    var attentionListener: AttentionItemListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_attention,
                parent, false))
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // head_img is passed as it is, with no resourceUrl() prefix added.
        ImageLoader.getInstance().displayImage(
            attentions[position].head_img
            , holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head))

        holder.itemView.findViewById<TextView>(R.id.tv_title).text=attentions[position].name

        // The safe call means a tap does nothing until itemListener is set. The captured position
        // stays correct because each data change rebinds every row.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                itemListener?.onItemClick(attentions[position], position)
            }
        })

        // For example, type=1 gives GONE, so the button also takes up no space in the row.
        holder.itemView.findViewById<TextView>(R.id.btnAttentioned)
            .visibility=if (type == 0) {View.VISIBLE} else {View.GONE}

    }

    override fun getItemCount(): Int {
        return attentions.size
    }

    /**
     * This clears and refills the list, then redraws all rows.
     */
    fun replaceData(datas: List<Zb_AttentionData>) {
        attentions.clear()
        attentions.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * This appends entries, then rebinds every row through notifyDataSetChanged.
     */
    fun addData(datas: List<Zb_AttentionData>) {
        attentions.addAll(datas)
        notifyDataSetChanged()
    }

    interface AttentionItemListener {
        fun<T : Any?> onItemClick(item: T, position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
