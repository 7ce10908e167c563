/*
 * Binds a mixed list of three task record types (ZbTaskInfoData, AsoTaskInfoData and
 * Zb_ZqlTaskData) into one shared row layout for a RecyclerView. Every row inflates
 * R.layout.zb_item_zb_task whatever its viewType. bindItemViewHolder checks the runtime type of
 * each item to choose which fields fill the title, icon, type, price and count views, and which
 * price views are visible. currentId marks one ZbTaskInfoData or AsoTaskInfoData row as in
 * progress, and listener receives each click with the raw item and its position. replaceData and
 * addData change the backing list in place and then redraw all rows.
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

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_ZqlTaskData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.support.NumberFormatUtil
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

/**
 * Extends the adapter with the untyped RecyclerView.ViewHolder, so onBindViewHolder has to cast to
 * MyViewHolder itself.
 */
class ZB_TaskAllListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {


    var context: Context
    /**
     * The constructor keeps the list it is given rather than copying it, so replaceData and
     * addData also change the caller's list.
     */
    var datas: MutableList<Any?>
    /**
     * Compared against ZbTaskInfoData and AsoTaskInfoData ids in bindItemViewHolder. Assigning it
     * does not redraw anything, so a refresh such as notifyDataSetChanged must follow before rows
     * show the new state.
     */
    var currentId: String = ""
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    var listener: OnItemClickListener2? = null


    public constructor(context: Context, datas: MutableList<Any?>) : super() {
        this.context = context
        this.datas = datas
    }


    /**
     * viewType is ignored, because every item gets the same layout and all per-type differences
     * are made during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.zb_item_zb_task, parent, false)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder is the only place holders are made, and it
        // always returns MyViewHolder.
        bindItemViewHolder(holder as MyViewHolder, position)
    }

    /**
     * The three type checks are separate ifs. An item of none of the three types only gets the
     * click listener, and its recycled row keeps whatever it last showed.
     */
    fun bindItemViewHolder(holder: MyViewHolder, position: Int) {
        if (datas[position] is ZbTaskInfoData) {
            val mData = datas[position] as ZbTaskInfoData
            // The in-progress row hides item_price, tv_unit, item_vip_tips and ll_vip_price, and
            // shows tvTaskIng. Any other row hides tvTaskIng and lets is_vip choose between the
            // ll_vip_price block and the group of item_price, tv_unit and item_vip_tips.
            if (mData.id.equals(currentId)) {
                holder.itemView.findViewById<TextView>(R.id.item_price).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.item_vip_tips).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvTaskIng).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTaskIng).visibility =
                    View.GONE
                if (mData.is_vip) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.item_price).visibility =
                        View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.item_vip_tips).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                        View.GONE
                    holder.itemView.findViewById<TextView>(R.id.item_price).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.item_vip_tips).visibility =
                        View.VISIBLE
                }
            }
            // head_img is passed as it is, while the AsoTaskInfoData branch puts the resource base
            // URL in front of its icon.
            ImageLoader.getInstance().display(
                mData.head_img,
                holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = mData.title
            holder.itemView.findViewById<TextView>(R.id.item_type_name).text = mData.type_name
            holder.itemView.findViewById<TextView>(R.id.item_app_name).text = mData.app_name
            // Both price texts are set even when their views are hidden, so whichever group is
            // visible shows current values.
            holder.itemView.findViewById<TextView>(R.id.item_price).text = mData.no_vip_price


            holder.itemView.findViewById<TextView>(R.id.itemPrice).text = mData.vip_price
            holder.itemView.findViewById<TextView>(R.id.tv_unit).text = getUnitText(mData.is_coin)
            // tvVipPrice joins the price and the unit; for example, a vip_price of "3" with
            // is_coin 1 gives "3金币".
            holder.itemView.findViewById<TextView>(R.id.tvVipPrice).text =
                mData.vip_price + getUnitText(mData.is_coin)
            // INVISIBLE keeps the space the badges take in the layout, unlike GONE.
            holder.itemView.findViewById<RoundedImageView>(R.id.imgVip).visibility =
                if (mData.employer_is_vip) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag).visibility =
                if (mData.employer_is_vip) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.item_balance_count).text =
                mData.balance_count
        }
        // Visibility follows the same rules as the ZbTaskInfoData branch. The differences are in
        // the data: the icon path is appended to ApiUrls.getResourceUrl(), the type label is
        // fixed, the employer badges are always hidden, and the balance text is cleared.
        if (datas[position] is AsoTaskInfoData) {
            val mData = datas[position] as AsoTaskInfoData
            if (mData.id.equals(currentId)) {
                holder.itemView.findViewById<TextView>(R.id.item_price).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.item_vip_tips).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvTaskIng).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTaskIng).visibility =
                    View.GONE
                if (mData.is_vip) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.item_price).visibility =
                        View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
                    holder.itemView.findViewById<LinearLayout>(R.id.item_vip_tips).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility =
                        View.GONE
                    holder.itemView.findViewById<TextView>(R.id.item_price).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
                    holder.itemView.findViewById<LinearLayout>(R.id.item_vip_tips).visibility =
                        View.VISIBLE
                }
            }
            ImageLoader.getInstance().display(
                ApiUrls.getResourceUrl() + mData.icon,
                holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = mData.title
            holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "搜索"
            holder.itemView.findViewById<TextView>(R.id.item_app_name).text = mData.market_name
            holder.itemView.findViewById<TextView>(R.id.item_price).text = mData.no_vip_price
            holder.itemView.findViewById<TextView>(R.id.itemPrice).text = mData.vip_price
            holder.itemView.findViewById<TextView>(R.id.tv_unit).text = getUnitText(mData.is_coin)
            holder.itemView.findViewById<TextView>(R.id.tvVipPrice).text =
                mData.vip_price + getUnitText(mData.is_coin)
            holder.itemView.findViewById<RoundedImageView>(R.id.imgVip).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.item_balance_count).text = ""
        }
        if (datas[position] is Zb_ZqlTaskData) {
            val data = datas[position] as Zb_ZqlTaskData

            // remainderCount is text. It must parse as an integer for toInt(), and below 1000 it
            // is shown unchanged.
            val count = data.remainderCount

            var balance_count = ""
            // From 10000 up, the count is shown in units of ten thousand. For example, 12345
            // passes 1.2345 to formatNumber with 1 as its second argument, and "W" is appended to
            // the result.
            if (count.toInt() >= 10000) {
                balance_count =
                    (NumberFormatUtil.formatNumber(count.toDouble() / 10000, 1)
                        .toString() + "W")
            } else if (count.toInt() >= 1000) {
                // From 1000 up to 9999 the count is divided by 1000 before formatting. For
                // example, 2500 gives formatNumber(2.5, 1) followed by "K".
                balance_count =
                    (NumberFormatUtil.formatNumber(count.toDouble() / 1000, 1)
                        .toString() + "K")
            } else {
                balance_count = count
            }
            // This branch has no VIP or in-progress state. It always shows item_price and hides
            // tvTaskIng, ll_vip_price and both badges, and it leaves the visibility of tv_unit and
            // item_vip_tips as the recycled row had it.
            holder.itemView.findViewById<TextView>(R.id.item_price).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTaskIng).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
            holder.itemView.findViewById<RoundedImageView>(R.id.imgVip).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgVipTag).visibility = View.INVISIBLE
            ImageLoader.getInstance()
                .display(data.userIco, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head))
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = data.title
            holder.itemView.findViewById<TextView>(R.id.item_type_name).text = data.typeName
            holder.itemView.findViewById<TextView>(R.id.item_app_name).text = data.tagName
            // amount goes through NumberFormatUtil.divide with 100.0 before formatting, and "元" is
            // appended to the result.
            holder.itemView.findViewById<TextView>(R.id.item_price).text =
                NumberFormatUtil.formatNumber(NumberFormatUtil.divide(data.amount.toDouble(), 100.0))
                    .toString() + "元"
            holder.itemView.findViewById<TextView>(R.id.item_balance_count).text = balance_count


            // A listed typeId code replaces the typeName set just above with a fixed label. Any
            // code not listed, such as "12", keeps typeName.
            when (data.typeId) {
                "0" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "实名"
                }

                "1" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "注册"
                }

                "2" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "投票"
                }

                "3" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "关注"
                }

                "4" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "浏览"
                }

                "5" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "转发"
                }

                "6" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "下载"
                }

                "7" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "发帖"
                }

                "8" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "评论"
                }

                "9" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "高价"
                }

                "10" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "电商"
                }

                "11" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "其他"
                }

                "16" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "特单"
                }

                "17" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "砍价"
                }

                "18" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "助力"
                }

                "20" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "保号"
                }

                "21" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "贝壳"
                }

                "200" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "微信"
                }

                "60" -> {
                    holder.itemView.findViewById<TextView>(R.id.item_type_name).text = "众包"
                }
            }
        }
        // The lambda captures the position passed to this bind. replaceData and addData call
        // notifyDataSetChanged, which rebinds visible rows, so the captured value is renewed after
        // those changes.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (listener != null) listener!!.onItemClick(
                datas[position],
                position
            )
        })
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    // 替换新的数据
    fun replaceData(mDatas: List<Any?>) {
        // Clearing before adding swaps the whole content. notifyDataSetChanged then redraws every
        // row, because no per-item change is reported.
        datas.clear()
        datas.addAll(mDatas)
        notifyDataSetChanged()
    }

    // 添加新的数据
    fun addData(mDatas: List<Any?>) {
        // New items go after the existing ones. A full refresh is used here rather than a
        // range-insert notification.
        datas.addAll(mDatas)
        notifyDataSetChanged()
    }


    /**
     * Holds no view references, so every bind looks up each view again with findViewById.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Only an is_coin of 1 gives "金币"; every other value, 0 included, gives "元".
     */
    fun getUnitText(is_coin: Int): String {
        var unitText = "元"
        if (is_coin == 1) unitText = "金币"
        return unitText
    }

    interface OnItemClickListener2 {
        /**
         * T is inferred at the call site, and the adapter passes the Any? item taken from datas,
         * so an implementation must check the item's type itself.
         */
        fun <T> onItemClick(item: T, position: Int)
    }
}
