/*
 * Fills the comment list on a task's details page. Each row shows the commenter's avatar, loaded
 * through ImageLoader, along with their name, the comment time, the text and a star rating. The
 * caller's mutable list backs the adapter and is changed through replaceData and addData, each of
 * which asks RecyclerView to rebind the visible rows.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

/*
* 网赚项目详情评论列表
*
*/

class ZB_TaskDetailsCommentAdapter(
    var context: Context,
    var datas: MutableList<DiscussDTO>
) : RecyclerView.Adapter<ZB_TaskDetailsCommentAdapter.MyViewHolder>() {

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZB_TaskDetailsCommentAdapter.MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_zb_taskdetails_comment, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ZB_TaskDetailsCommentAdapter.MyViewHolder,
        position: Int
    ) {
        ImageLoader.getInstance().display(
            datas[position].user.head_img,
            holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)
        )
        (holder.itemView.findViewById<View>(R.id.item_tv_name) as TextView).text = datas[position].user.name
        (holder.itemView.findViewById<View>(R.id.item_tv_time) as TextView).text = datas[position].created_at
        (holder.itemView.findViewById<View>(R.id.item_tv_content) as TextView).text = datas[position].content
        // The star box holds one ImageView per star. Every child is first reset to the default
        // icon, because a recycled row still shows the previous comment's stars.
        val view: LinearLayout = holder.itemView.findViewById(R.id.item_box_star)
        val child = view.childCount
        for (i in 0 until child) {
            val img = view.getChildAt(i) as ImageView
            img.setImageResource(R.mipmap.zb_icon_star_def)
        }
        // The leading star views are then lit. With a rating of 3 and five children, children 0 to
        // 2 get the on icon and children 3 and 4 stay default. A rating of zero or below lights
        // none.
        val starCount: Int = datas[position].star
        for (i in 0 until starCount) {
            val img = view.getChildAt(i) as ImageView
            img.setImageResource(R.mipmap.zb_icon_star_on)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /*
    * 设置数据
    * */
    fun replaceData(datas: List<DiscussDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /*
        * 添加数据
        * */
    fun addData(datas: List<DiscussDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

}
