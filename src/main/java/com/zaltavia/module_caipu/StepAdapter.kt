/*
 * Binds each ReceiveStepDTO to a step row; the extra list is only kept as a property and is not
 * read here.
 */
package com.zaltavia.module_caipu

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_caipu.data.ReceiveStepDTO

/** The cooking steps of a recipe: "步骤N", the text and the picture (if any). */
class StepAdapter(list: List<ReceiveStepDTO>, layoutResId: Int, val extra: ArrayList<Any>) :
    BaseQuickAdapter<ReceiveStepDTO, BaseViewHolder>(layoutResId, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ReceiveStepDTO) {
        // A step of 0 or less falls back to the row's one-based position after the header rows;
        // with one header, layoutPosition 3 gives 3 - 1 + 1 = 3, so "步骤3".
        val number = if (item.step > 0) item.step else holder.layoutPosition - headerLayoutCount + 1
        holder.setText(R.id.tv_step_num, "步骤$number")
        holder.setText(R.id.tv_step_content, item.content ?: "")
        val image = holder.getView<ImageView>(R.id.iv_step)
        // For a null or empty image the picture view is hidden and Glide is not called, so a
        // reused row that once showed a picture hides it.
        holder.setGone(R.id.iv_step, item.image.isNullOrEmpty())
        if (!item.image.isNullOrEmpty()) {
            Glide.with(image).load(item.image).into(image)
        }
    }
}
