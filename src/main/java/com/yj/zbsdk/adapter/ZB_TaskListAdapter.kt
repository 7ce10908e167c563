/*
 * Binds task summaries for the task list. Each row shows an avatar, title, type, app name,
 * remaining count, the non-VIP price with its unit in a separate view, a VIP price string that has
 * the unit appended, and a VIP badge. For each item, getCurrencyUnit picks the unit from is_coin.
 * Clicking a row passes that row's task and position to listener when one is set. The backing list
 * belongs to the caller and changes through replaceData or addData, which both trigger a full
 * rebind.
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
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

/*
* 网赚-任务列表适配器
*
*/

class ZB_TaskListAdapter(
    var context: Context,
    var datas: MutableList<ZbTaskInfoData>
) : RecyclerView.Adapter<ZB_TaskListAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //点击接口
    interface ItemClickListener {
        fun <T> onItemClick(item: T, position: Int)
    }

    var listener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZB_TaskListAdapter.MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ZB_TaskListAdapter.MyViewHolder,
        position: Int
    ) {
        ImageLoader.getInstance().display(
            datas[position].head_img,
            holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)
        )
        (holder.itemView.findViewById<View>(R.id.tv_title) as TextView).text = datas[position].title
        (holder.itemView.findViewById<View>(R.id.item_type_name) as TextView).text = datas[position].type_name
        (holder.itemView.findViewById<View>(R.id.item_app_name) as TextView).text = datas[position].app_name
        (holder.itemView.findViewById<View>(R.id.item_price) as TextView).text = datas[position].no_vip_price
        (holder.itemView.findViewById<View>(R.id.tv_unit) as TextView).text = getCurrencyUnit(datas[position].is_coin)
        (holder.itemView.findViewById<View>(R.id.tvVipPrice) as TextView).text = "${datas[position].vip_price}${getCurrencyUnit(datas[position].is_coin)}"
        (holder.itemView.findViewById<View>(R.id.imgVip) as RoundedImageView).visibility = if (datas[position].is_vip == true) {
            VISIBLE
        }else {
            GONE
        }
        (holder.itemView.findViewById<View>(R.id.item_balance_count) as TextView).text = datas[position].balance_count
        // A new click listener is set on every bind, replacing the one a recycled row had for its
        // earlier item.
        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(datas[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /*
* 设置数据
* */
    fun replaceData(datas: List<ZbTaskInfoData>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /*
        * 添加数据
        * */
    fun addData(datas: List<ZbTaskInfoData>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /*
    * 0-元；1-金币
    * */
    fun getCurrencyUnit(type:Int):String {
        // Only code 1 maps to gold coins; 0 and any other value fall back to yuan.
        return if (type == 1) {
            "金币"
        }else {
            "元"
        }
    }

}
