/*
 * Shows task-center entries as rows with an icon, a title and a subtitle, and turns a tap on a row
 * into navigation chosen by the entry's jump_url code. convertTask fills the views and sets the
 * click listener. openTaskPage maps each code either to a router path or, for code 10, to starting
 * the SDK's task screen for the current user.
 */
package com.zaltavia.module_caipu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_caipu.R

class CommonTaskAdapter(data: ArrayList<TaskCenterInfoNewData.Common>) :
    BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.item_common_task, data) {
    override fun convert(helper: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        convertTask(helper, item)
    }

    protected fun convertTask(helper: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_common_task_icon)
        val tvTitle1 = helper.getView<TextView>(R.id.tv_common_title1)
        val tvTitle2= helper.getView<TextView>(R.id.tv_common_title2)
        // The icon URL is built by putting a fixed host in front of item.img, so img is expected
        // to be a relative path.
        Glide.with(ivIcon).load("http://upload.app.example/" +  item.img).into(ivIcon)
        tvTitle1.text = item.title
        tvTitle2.text = item.sub_title
        helper.itemView.setOnClickListener {
            openTaskPage(item.jump_url)
        }
    }


    /**
     * 根据跳转类型打开对应页面
     */
    fun openTaskPage(i:Int) {
        // A code with no branch, such as 8 or 12, matches nothing in this when, so a tap on that
        // row does nothing.
        when (i) {
            1 -> RouterUtils.navigateTo("/gameCard/CardActivity")
            //圈圈拉新
            2 -> RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
             //刮刮乐
            3 -> RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
            //大转盘
            4 -> RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")
             //猜成语
            5 -> RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouterUtils.navigateTo("/gameDebris/DebrisActivity")
            7 -> RouterUtils.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouterUtils.navigateTo("/moduleGameTask/TaskActivity")
            //下载软件
            10->{
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
           }
            11 -> RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")
            // Codes 13, 14 and 15 open the same earn-health screen as code 7, but pass 1, 0 and 2
            // in that order as the extra object argument.
            13 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity",1)
            14 ->  RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity",0)
            15 ->  RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity",2)
        }
    }
}
