/*
 * Lists the user's own tasks in a RecyclerView, with each row showing sign-up time, price, type,
 * app, task number and status text. bindItemViewHolder first hides every button in boxBtn and then
 * shows only the ones that data.status allows. Evaluate, reason and details buttons open other
 * activities through ActivityNavigator with a Bundle. Give-up and row taps go to itemClickListener
 * instead. replaceTasks and appendTasks change the backing list and redraw all rows.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.zb.ZB_AppealDetailsActivity
import com.yj.zbsdk.module.zb.ZB_RejectDetailsActivity
import com.yj.zbsdk.module.zb.ZB_TaskEvaluationActivity
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

// 我的任务列表适配器
class ZB_MyTaskListAdapter(
    var context: Context,
    private var taskList: MutableList<ZbMyTaskData>
) : RecyclerView.Adapter<ZB_MyTaskListAdapter.MyViewHolder>() {

    /**
     * Gets both the give-up button tap and the whole-row tap; the view argument tells them apart.
     */
    var itemClickListener: OnMyTaskClickListener? = null

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.zb_item_zb_my_task, parent, false)
        return MyViewHolder(view)
    }

    fun bindItemViewHolder(holder: MyViewHolder, position: Int) {
        val data = taskList[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.itemTvTime).text = "报名时间：" + data.created_at
            findViewById<TextView>(R.id.itemTitle).text = data.task.title
            // Here is_coin is compared as the string "1"; for example user_amount 3 with is_coin
            // "1" shows "3金币", and anything else shows "元".
            findViewById<TextView>(R.id.itemPrice).text = data.user_amount.toString() + if (data.is_coin == "1") "金币" else "元"
            findViewById<TextView>(R.id.itemTypeName).text = data.task_type_name
            findViewById<TextView>(R.id.itemAppName).text = data.task.app_name
            findViewById<TextView>(R.id.itemNo).text = "编号" + data.task.task_no
            findViewById<TextView>(R.id.itemStatus).text = data.status_str

            // 头像
            ImageLoader.getInstance().displayImage(data.head_img, findViewById<RoundedImageView>(R.id.itemImgHead))

            // 按钮
            findViewById<LinearLayout>(R.id.boxBtn).apply {
                // Every button is hidden first, so a recycled row keeps no buttons from the status
                // it showed before.
                for (i in 0 until childCount) {
                    val childAt = getChildAt(i)
                    childAt.visibility = View.GONE
                }
            }

            // "0" shows give-up and commit, "2" and "4" show give-up and reason, "3" shows
            // details, and "12" shows evaluate; any other status leaves every button hidden.
            when (data.status) {
                "0" -> {
                    findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btnCommit).visibility = View.VISIBLE
                }
                "2" -> {
                    findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE
                }
                "3" -> {
                    findViewById<AppCompatButton>(R.id.btnDetails).visibility = View.VISIBLE
                }
                "4" -> {
                    findViewById<AppCompatButton>(R.id.btnGiveUp).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.btnReason).visibility = View.VISIBLE
                }
                "12" -> {
                    findViewById<AppCompatButton>(R.id.btnEvaluate).visibility = View.VISIBLE
                }
            }

            // 评价
            findViewById<AppCompatButton>(R.id.btnEvaluate).setOnClickListener {
                // The whole item goes under "MOBILE_VALUE", so the evaluation screen gets all of
                // the task's fields, not only its id.
                Bundle().apply {
                    putSerializable("MOBILE_VALUE", taskList[position])
                    ActivityNavigator.startActivity(ZB_TaskEvaluationActivity::class.java, this)
                }
            }

            // 驳回原因-申诉原因
            findViewById<AppCompatButton>(R.id.btnReason).setOnClickListener {
                // The reason button is visible only for status "2" and "4". A rejection opens the
                // reject details and an appeal opens the appeal details; any other status does
                // nothing.
                when(data.status){
                    // 2 驳回
                    "2"-> {
                        Bundle().apply {
                            // The screens opened from here get only the id, under the key
                            // "user_task_id".
                            putSerializable("user_task_id", taskList[position].id)
                            ActivityNavigator.startActivity(ZB_RejectDetailsActivity::class.java, this)
                        }
                    }
                    "4"-> {
                        Bundle().apply {
                            putSerializable("user_task_id", taskList[position].id)
                            ActivityNavigator.startActivity(ZB_AppealDetailsActivity::class.java, this)
                        }
                    }
                }
            }

            // 申诉详情
            findViewById<AppCompatButton>(R.id.btnDetails).setOnClickListener {
                // Shown only for status "3"; it opens the same appeal details screen as status
                // "4", with the same key.
                Bundle().apply {
                    putSerializable("user_task_id", taskList[position].id)
                    ActivityNavigator.startActivity(ZB_AppealDetailsActivity::class.java, this)
                }
            }

            // 放弃
            findViewById<AppCompatButton>(R.id.btnGiveUp).setOnClickListener {
                // it is the give-up button itself, so the listener can tell this tap apart from a
                // row tap.
                itemClickListener?.onItemClick(it, data, position)
            }

            setOnClickListener {
                // Inside apply, this is the row's itemView, so a row tap passes the whole row
                // view.
                itemClickListener?.onItemClick(this, data, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return taskList.size
    }

    /**
     * The list is cleared before the new page is added, so no earlier rows stay on screen.
     */
    fun replaceTasks(datas: List<ZbMyTaskData>) {
        taskList.clear()
        taskList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Used for paging: new items go after the existing ones, and every row is redrawn.
     */
    fun appendTasks(datas: List<ZbMyTaskData>) {
        taskList.addAll(datas)
        notifyDataSetChanged()
    }

    interface OnMyTaskClickListener {
        fun <T> onItemClick(view: View, item: T, position: Int)
    }
}
