/*
 * A RecyclerView adapter for a list of image paths. Each path is loaded as resourceUrl()+path into
 * a rounded image. Tapping an image opens ZB_FullStepsActivity with the step list, the
 * description, the adapter's fixed position value and the index that was tapped. replaceData and
 * addData change the given path list in place and then redraw all rows.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.module.ZB_FullStepsActivity
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

class ZB_IMGAdapter(context: Context, desc: String,
                    imgs: MutableList<String>, datas: List<TaskStepsDTO>, pos: Int)
    : RecyclerView.Adapter<ZB_IMGAdapter.MyViewHolder>() {

    var context = context
    /**
     * This is the caller's list, held by reference, so the data methods below change it directly.
     */
    var imageUrls = imgs
    var itemListener: ImgItemListener?=null
    var steps = datas
    /**
     * This is a fixed value from the constructor, separate from a row's index, and it is passed
     * through to the activity unchanged.
     */
    var position = pos
    var description = desc

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.zb_item_img,
                parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        ImageLoader.getInstance().displayImage(
            ApiUrls.resourceUrl()+imageUrls[position]
            , holder.itemView.findViewById<RoundedImageView>(R.id.item_img))

        // The listener is attached again on each bind, so it always captures the index of the row
        // being bound now.
        holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ZB_FullStepsActivity.start(context, steps, this@ZB_IMGAdapter.position
                    , description, position)
            }

        })
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    /**
     * This empties the path list, refills it, and then redraws all rows.
     */
    fun replaceData(datas: List<String>) {
        imageUrls.clear()
        imageUrls.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * This appends the paths, then calls notifyDataSetChanged, which rebinds every row.
     */
    fun addData(datas: List<String>) {
        imageUrls.addAll(datas)
        notifyDataSetChanged()
    }

    interface ImgItemListener {
        fun<T : Any?> onItemClick(item: T, position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
