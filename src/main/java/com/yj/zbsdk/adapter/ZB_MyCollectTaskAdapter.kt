/*
 * Shows the user's collected (favourited) tasks in a RecyclerView. Each row is inflated from the
 * collect-task layout and filled from the matching entry of taskList, with the head image loaded
 * through ImageLoader and both prices given a currency unit by getCurrencyUnit. Row taps and
 * delete-button taps go to two separate optional listeners, which receive the item and its
 * position. replaceTasks and appendTasks change the same list the adapter reads from, then redraw
 * every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

// 我的任务-收藏-适配器
class ZB_MyCollectTaskAdapter(
    var context: Context,
    var taskList: MutableList<ZbTaskInfoData>
) : RecyclerView.Adapter<ZB_MyCollectTaskAdapter.MyViewHolder>() {

    /**
     * Gets taps on the whole row; while it is null, row taps do nothing.
     */
    var itemClickListener: OnCollectTaskClickListener? = null
    /**
     * Gets taps on the btnDel button only, so the host can remove the item without opening it.
     */
    var deleteClickListener: OnCollectTaskClickListener? = null

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_collect_task, parent, false)
        return MyViewHolder(view)
    }

    fun bindItemViewHolder(holder: MyViewHolder, position: Int) {
        // position comes from RecyclerView and stays below getItemCount, so this index is within
        // taskList.
        val data = taskList[position]
        ImageLoader.getInstance().displayImage(data.head_img, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head))
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_title).text = data.title
            findViewById<TextView>(R.id.item_type_name).text = data.type_name
            findViewById<TextView>(R.id.item_app_name).text = data.app_name
            findViewById<TextView>(R.id.item_price).text = data.no_vip_price
            // The unit beside the non-VIP price, for example is_coin 1 gives "金币" and 0 gives "元".
            findViewById<TextView>(R.id.tv_unit).text = getCurrencyUnit(data.is_coin)
            // The VIP price and its unit are joined into one string, for example "5" and "元" give
            // "5元".
            findViewById<TextView>(R.id.tvVipPrice).text = data.vip_price + getCurrencyUnit(data.is_coin)
            // GONE rather than INVISIBLE, so a non-VIP row leaves no empty space where the badge
            // would be.
            findViewById<ImageView>(R.id.imgVip).visibility = if (data.is_vip) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.item_balance_count).text = data.balance_count

            // Listeners are set again on every bind, so a recycled row never keeps the previous
            // item's handler.
            findViewById<TextView>(R.id.btnDel).setOnClickListener {
                deleteClickListener?.onItemClick(taskList[position], position)
            }
            setOnClickListener {
                itemClickListener?.onItemClick(taskList[position], position)
            }
        }
    }


    override fun getItemCount(): Int {
        return taskList.size
    }

    /**
     * taskList is the list passed to the constructor, so clearing it also empties the caller's
     * list.
     */
    fun replaceTasks(datas: List<ZbTaskInfoData>) {
        taskList.clear()
        taskList.addAll(datas)
        notifyDataSetChanged()
    }

    fun appendTasks(datas: List<ZbTaskInfoData>) {
        taskList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Only the value 1 means coins; any other value, including 0, is shown as "元".
     */
    fun getCurrencyUnit(txt: Int): String {
        return if (txt == 1) "金币" else "元"
    }

    interface OnCollectTaskClickListener {
        fun <T> onItemClick(item: T, position: Int)
    }

}
