/*
 * BaseQuickAdapter inflates sleep_item_audio per row, and convert writes the title and the
 * duration. The duration is shown exactly as the server's string, with no formatting, and no image
 * or click handling happens here.
 */
package com.zaltavia.module_sleep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.data.SleepAudioData

/** The audios of a sleep tab: title and duration. */
class SleepAudioAdapter(data: MutableList<SleepAudioData.Items>) :
    BaseQuickAdapter<SleepAudioData.Items, BaseViewHolder>(R.layout.sleep_item_audio, data) {
    override fun convert(holder: BaseViewHolder, item: SleepAudioData.Items) {
        holder.setText(R.id.tv_audio_title, item.title)
        holder.setText(R.id.tv_audio_duration, item.duration)
    }
}
