/*
 * Shows a task's steps in a RecyclerView, picking one of two row layouts from each step's id:
 * screenshot rows show a sample image plus the user's uploaded image, and info rows show a text
 * field. onCreateViewHolder inflates the layout for the view type, and bindItem sets up each row's
 * visibility, images, clicks and text watcher by position. The shared companion status decides
 * whether upload and edit clicks reach the listener and whether the text field can be edited.
 * replaceData, updateImageUrl and appendData change datas in place and then rebind every row with
 * notifyDataSetChanged.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.ImageViewerActivity
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

class ZB_TaskValidateStepAdapter constructor(
    var context: Context,
    var datas: MutableList<TaskStepsDTO>
) : RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {

    var selectedPosition = 0
    var listener: OnItemActionListener? = null

    companion object {
        val typeScreenshot = 1
        val typeInfo = 2
        /**
         * Lives in the companion object, so every adapter instance shares one value; "1" shows the
         * edit button and allows typing, "1" or "5" lets clicks reach the listener, and the
         * default "-1" allows neither.
         */
        var status = "-1"
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View? = null
        // Each step's id must be typeScreenshot or typeInfo, because a layout is only inflated for
        // those two values.
        if (viewType == typeScreenshot) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_task_step_audit_screen_shot, parent, false)

        } else if (viewType == typeInfo) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_task_step_audit_info, parent, false)
        }
        return MyViewHolder(view!!)
    }

    override fun getItemViewType(position: Int): Int {
        // The step id also serves as the row kind.
        return datas[position].id
    }

    private fun bindItem(holder: MyViewHolder, position: Int) {
        val item_top_view = holder.itemView.findViewById<View>(R.id.item_top_view)
        val item_bottom_view = holder.itemView.findViewById<View>(R.id.item_bottom_view)
        // The first row hides its top connector and the last row hides its bottom one; with 3
        // items, position 0 hides top, position 2 hides bottom and position 1 shows both.
        if (position == 0) {
            item_top_view.visibility = View.GONE
        } else {
            item_top_view.visibility = View.VISIBLE
        }

        run {
            if (position == datas.size - 1) {
                item_bottom_view.visibility = View.GONE
            } else {
                item_bottom_view.visibility = View.VISIBLE
            }
        }
        val item_desc: TextView = holder.itemView.findViewById(R.id.item_desc)
        val item_step_num: TextView = holder.itemView.findViewById(R.id.item_step_num)
        // 设置步骤
        datas[position].step = (position + 1).toString()
        item_step_num.text = "${position + 1}"
        var itemViewType = datas[position].id
        if (itemViewType != null && itemViewType == typeScreenshot) {
            item_desc.text = datas[position].desc
            // Relative paths get ApiUrls.resourceUrl() in front, while anything starting with
            // "http", including "https", is used as is; "img/a.png" becomes resourceUrl() +
            // "img/a.png".
            val url =
                if (!(datas[position].content).startsWith("http")) (ApiUrls.resourceUrl() + datas[position].content) else datas[position].content

            ImageLoader.getInstance().displayImage(url, holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
            holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    // The viewer gets the raw content, not the prefixed url built above.
                    bundle.putSerializable("data", arrayListOf(datas[position].content))
                    bundle.putSerializable("step_desc", datas[position].desc)
                    ActivityNavigator.navigateTo(ImageViewerActivity::class.java, bundle)
                }
            })

            // With no uploaded image only the upload button shows; otherwise the uploaded image
            // shows, and the edit button appears only when status is "1".
            if (TextUtils.isEmpty(datas[position].user_content)) {
                holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE
                holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.GONE
                holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.VISIBLE
            } else {
                ImageLoader.getInstance().displayImage(
                    datas[position].user_content,
                    holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up)
                )
                if (status == "1") {
                    holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE
                }
                holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.VISIBLE
                holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.GONE
            }

            holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Both the upload and edit buttons hand the same step and position to the
                        // listener, and only while status is "1" or "5".
                        if (status == "1" || status == "5") {
                            listener?.onItemAction(datas[position], position)
                        }
                    }
                })

            holder.itemView.findViewById<TextView>(R.id.btn_edit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (status == "1" || status == "5") {

                        listener?.onItemAction(datas[position], position)
                    }
                }
            })
        } else if (itemViewType != null && itemViewType == typeInfo) {
            item_desc.text = datas[position].content
            // A new watcher is added on each bind and writes into upContent of the position
            // captured at that bind.
            holder.itemView.findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    datas[position].upContent = s.toString()
                }

            })
            // With status "1" the editable field shows the draft upContent; otherwise it shows the
            // submitted user_content read-only, and because the watcher is already attached, that
            // setText also copies user_content into upContent.
            when (status) {
                "1" -> {
                    holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].upContent)
                    holder.itemView.findViewById<EditText>(R.id.et_content).isEnabled = true
                }
                else -> {
                    holder.itemView.findViewById<EditText>(R.id.et_content).isEnabled = false
                    holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].user_content)
                }
            }

        }
    }

    private fun bindItemWithPayloads(
        holder: MyViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base implementation forwards to the two-argument onBindViewHolder, so a payload
        // update still rebinds the whole row before the holder is marked not recyclable.
        super.onBindViewHolder(holder, position, payloads)
        holder.setIsRecyclable(false)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Clears and refills the same list object given to the constructor, so the caller's list
     * changes too.
     */
    public fun replaceData(newDatas: List<TaskStepsDTO>, selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        datas.clear()
        datas.addAll(newDatas)
        notifyDataSetChanged()
    }

    /**
     * Puts the same url into the content of every screenshot step, and that content is the source
     * of the sample image at bind time.
     */
    fun updateImageUrl(url: String) {
        this.datas.forEach {
            // 更新图片
            if (it.id != null && it.id == typeScreenshot) {
                it.content = url
            }
        }


        notifyDataSetChanged()
    }

    fun appendData(infoList: List<TaskStepsDTO>) {
        // New steps go after the existing ones, and their step numbers come from their new
        // positions on the next bind.
        this.datas.addAll(infoList)
        notifyDataSetChanged()
    }

    /**
     * The generic item is the TaskStepsDTO of the clicked row.
     */
    interface OnItemActionListener {
        fun <T> onItemAction(item: T, position: Int)
    }
}
