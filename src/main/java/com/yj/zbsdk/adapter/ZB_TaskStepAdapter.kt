/*
 * Shows a task's steps as a list, choosing one of four row layouts from each step's numeric type
 * and wiring that row's buttons. The step list is held by reference and is both the data source
 * and the view-type source, so getItemViewType, inflateViewHolder and bindItem must agree on the
 * type codes in the companion object. The shared registerState gates the buttons: "5" shows a
 * sign-up prompt, and in some handlers only "1" performs the action. Image fetching, QR decoding
 * and saving run on plain background threads and then return to the UI thread, so the context must
 * be an Activity.
 */
package com.yj.zbsdk.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.yj_zxing.decode.BitmapDecoder
import com.google.zxing.client.result.ResultParser
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.dialog.WaitingDialog
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.module.ZB_FullStepsActivity
import com.yj.zbsdk.support.DensityUtils2
import com.yj.zbsdk.support.ImageFileUtil
import com.yj.zbsdk.util.ClipboardUtil
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.view.recylerview.CofferRecycleView
import com.yj.zbsdk.view.roundedImageView.RoundedImageView
import org.json.JSONArray

/**
 * datas is not copied; stepList is the caller's own list, so replaceSteps and appendSteps also
 * change that list.
 */
class ZB_TaskStepAdapter(
    var context: Context,
    datas: MutableList<TaskStepsDTO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: ItemActionListener? = null

    /**
     * 数据集合
     */
    var stepList: MutableList<TaskStepsDTO> = datas
    val chineseNumerals =
        arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")//中文数字显示

    /**
     * Type codes match TaskStepsDTO.id values and are readable from outside but only settable
     * here; copy-text (4) and copy-data (5) share one layout and one binding branch.
     */
    companion object {
        // 步骤类型
        var urlLinkType: Int = 3
            private set
        var qrCodeType: Int = 2
            private set
        var imgTextType: Int = 1
            private set
        var copyTextType: Int = 4
            private set
        var copyDadaType: Int = 5
            private set
        // Held in the companion, so every adapter instance sees the same value; the handlers test
        // only "1" and "5", and any other value makes the copy and open-link buttons do nothing.
        var registerState: String = "-1"
    }

    interface ItemActionListener {
        fun <T> onItemAction(item: T, action: Int)
    }

    /**
     * Holds no cached views; bindItem looks each child up with findViewById on every bind.
     */
    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MyViewHolder, position)
    }

    /**
     * The step's id doubles as the view type, so RecyclerView recycles rows only between steps of
     * the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return stepList[position].id
    }

    /**
     * Precondition: viewType must be one of the five companion codes (1 to 5); for any other value
     * view stays null and the !! below throws a NullPointerException.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View? = null
        // 根据 viewType 设置样式
        if (viewType == Companion.urlLinkType) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_task_step_url_link, parent, false)  // 填充链接类型布局
        } else if (viewType == Companion.qrCodeType) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_task_step_qr_code, parent, false)  // 填充二维码类型布局
        } else if (viewType == Companion.imgTextType) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_task_step_img_text, parent, false)  // 填充图文类型布局
        } else if (viewType == Companion.copyTextType || viewType == Companion.copyDadaType) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_task_step_copy_dada, parent, false)  // 填充复制文本类型布局
        }

        // 返回 MyViewHolder 实例
        return MyViewHolder(view!!)
    }

    /**
     * Fills the shared header (number, description, connector lines) and then binds only the views
     * for the step's type; the click listeners capture the position from this bind.
     */
    fun bindItem(holder: MyViewHolder, position: Int) {
        // 设置步骤序号文本
        val itemStepNum: TextView = holder.itemView.findViewById(R.id.item_step_num)
        val stepNumText = if (position == 0) "${position + 1}" else "${position + 1}"
        itemStepNum.text = stepNumText

        // 设置描述文本
        val descriptionTextView: TextView = holder.itemView.findViewById(R.id.item_desc)

        // 根据 position 设置分割线的显示与隐藏
        val topView: View = holder.itemView.findViewById(R.id.item_top_view)
        val bottomView: View = holder.itemView.findViewById(R.id.item_bottom_view)
        // Hides the line above the first row and the line below the last, so a one-step list shows
        // neither; with three steps, position 0 hides the top line and position 2 hides the bottom
        // line.
        topView.visibility = if (position == 0) View.GONE else View.VISIBLE
        bottomView.visibility = if (position == stepList.size - 1) View.GONE else View.VISIBLE

        // 设置描述文本内容
        descriptionTextView.text = stepList[position].desc

        // The type branches below are exclusive; a step of any other type gets only the header and
        // the whole-row click.
        if (stepList[position].id == Companion.urlLinkType) {
            // 设置打开链接按钮点击事件
            val openLinkButton: TextView = holder.itemView.findViewById(R.id.btnOpenLink)
            openLinkButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 检查注册状态
                    if (registerState == "5") {
                        ToastUtil2.show("请先报名！")

                    }
                    if (registerState == "1") {
                        val url = stepList[position].content
                        // 没有协议头时补上 http://
                        val commentFormat = if (url.contains("http://") || url.contains("https://")) {
                            stepList[position].content
                        } else {
                            "http://" + stepList[position].content
                        }
                        // No ActivityNotFoundException handling here, unlike the QR and launcher
                        // paths.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(commentFormat))
                        context.startActivity(intent)
                    }
                }
            })
            // 复制链接按钮点击事件
            val button: TextView = holder.itemView.findViewById(R.id.btnCopyLink)
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 检查注册状态
                    if (registerState == "5") {
                        ToastUtil2.show("请先报名！")


                    }
                    // State "5" only shows the toast and then falls through; this check never
                    // passes in that case because the value cannot be both.
                    if (registerState == "1") {
                        ClipboardUtil.copy(stepList[position].content)
                        ToastUtil2.show("链接已经复制到粘贴板了")
                    }
                }
            })
        } else if (stepList[position].id == Companion.qrCodeType) {
            val tvHint: TextView = holder.itemView.findViewById(R.id.item_tv_hint)
            // The sign-up hint is set at bind time, so a later change to registerState shows up
            // only after the row is bound again.
            tvHint.visibility = if (Companion.registerState == "5") View.VISIBLE else View.GONE

            // content holds a path relative to ApiUrls.resourceUrl(), so "img/q.png" becomes
            // resourceUrl + "img/q.png".
            val qrImageUrl = ApiUrls.resourceUrl() + stepList[position].content

            ImageLoader.getInstance().display(
                qrImageUrl, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_qrcode)
            )
            // 识别二维码
            val button: TextView = holder.itemView.findViewById(R.id.btn_recognition)
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 检查注册状态
                    if (registerState == "5") {

                        ToastUtil2.show("请先报名！")
                        return
                    }
                    // Unlike the other QR buttons, this one fetches with loadBitmap rather than
                    // fetchBitmap and decodes the image itself.
                    val dialog = WaitingDialog(context).setMessage("识别中")
                    dialog.show()
                    Thread(object : Runnable {
                        override fun run() {
                            val bitmap =
                                ImageFileUtil.loadBitmap(ApiUrls.resourceUrl() + stepList[position].content)
                            // Decoding runs on the worker thread; the result is read on the UI
                            // thread, and a null result means no code was found.
                            val result = BitmapDecoder(context)
                                .decode(bitmap)

                            (context as Activity).runOnUiThread(object : Runnable {
                                override fun run() {
                                    // 在主线程中更新UI
                                    if (result == null) {
                                        ToastUtil2.show("未识别！")
                                    } else {
                                        // The parsed result's string form is treated as a URI, so
                                        // a code holding plain text still goes to ACTION_VIEW and
                                        // may end in the catch.
                                        val intentContent = ResultParser.parseResult(result).toString()
                                        val uri = Uri.parse(intentContent)
                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                        try {
                                            context.startActivity(intent)
                                        } catch (e: ActivityNotFoundException) {
                                            ToastUtil2.show("无法打开该内容")
                                        }
                                    }
                                    // Dismissed after both the success path and the not-recognised
                                    // path, so the dialog never stays open once decoding returns.
                                    dialog.dismiss()
                                }
                            });
                        }
                    }).start()
                }
            })

            // 微信扫一扫
            val btnWeScan: TextView = holder.itemView.findViewById(R.id.btnWeScan)
            btnWeScan.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 检查注册状态
                    if (registerState == "5") {

                        ToastUtil2.show("请先报名！")
                        return
                    }
                    // Same full URL as the displayed image: resource base plus the step's relative
                    // content.
                    saveQrCodeAndOpenWeChat(ApiUrls.resourceUrl() + stepList[position].content)
                }
            })
            // 保存二维码
            val btnSaveQr: TextView = holder.itemView.findViewById(R.id.btnSaveQr)
            btnSaveQr.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 检查注册状态
                    if (registerState == "5") {

                        ToastUtil2.show("请先报名！")
                        return
                    }
                    saveQrCode(ApiUrls.resourceUrl() + stepList[position].content)
                }
            })
        } else if (stepList[position].id == Companion.imgTextType) {
            // 图文素材
            val imgRecycleView: CofferRecycleView = holder.itemView.findViewById(R.id.imgRecycleView)
            // Three columns; GridItemDecoration is given the same count so the spacing lines up
            // with the grid.
            imgRecycleView.layoutManager = GridLayoutManager(context, 3)
            val imgRecycleView1: CofferRecycleView =
                holder.itemView.findViewById(R.id.imgRecycleView)
            var spacingInPixels = DensityUtils2.dip2px(10F) // 10dp 的间距

            // The GridItemDecoration is added only once per view, so rebinding keeps the spacing.
            if (imgRecycleView1.itemDecorationCount == 0) {
                imgRecycleView1.addItemDecoration(GridItemDecoration(3, spacingInPixels))
            }

                val list = ArrayList<String>()
            // content must be a JSON array of strings, e.g. ["a.png","b.png"] gives a list of two;
            // any other text makes the JSONArray constructor throw JSONException during binding.
            var content = stepList[position].content
            // 解析为 JSONArray
            val jsonArray = JSONArray(content)
            // 遍历数组并处理每个字符串
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getString(i)
                list.add(item)
            }
            val imgRecycleView2: CofferRecycleView = holder.itemView.findViewById(R.id.imgRecycleView)
            // A new child adapter is built on every bind and gets the whole step list and this
            // position along with this step's image list.
            imgRecycleView2.adapter =ZB_IMGAdapter(context, stepList[position].desc, list,stepList,position)
        } else if (stepList[position].id == Companion.copyTextType || stepList[position].id == Companion.copyDadaType) {
            // 文本与数据
            val itemDescContent: TextView = holder.itemView.findViewById(R.id.item_desc_content)
            // 设置 item_desc_content 的值
            itemDescContent.text = stepList[position].content
            // 复制文本按钮
            val button: TextView = holder.itemView.findViewById(R.id.tvCopyText)
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 检查注册状态
                    if (registerState == "5") {

                        ToastUtil2.show("请先报名！")

                    }
                    // Copies the shown content as is; nothing is added to or taken from the text.
                    if (registerState == "1") {
                        ClipboardUtil.copy(stepList[position].content)
                        ToastUtil2.show("已经复制到粘贴板了")
                    }
                }
            })

        }
        // 设置点击事件，打开全部步骤页面
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Set for every row type, so tapping outside the buttons opens the full-steps
                // screen at this step.
                ZB_FullStepsActivity.start(
                    context,
                    stepList,
                    position,
                    stepList[position].desc
                )
            }


        })
    }

    /**
     * Drives both the row count and the last-row check in bindItem.
     */
    override fun getItemCount(): Int {
        return stepList.size
    }

    /**
     * 替换数据集合
     */
    fun replaceSteps(datas: List<TaskStepsDTO>) {
        // If datas is stepList itself, clear empties it before addAll runs and the list ends up
        // empty.
        stepList.clear()
        stepList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * 添加新数据到集合
     */
    fun appendSteps(datas: List<TaskStepsDTO>) {
        // Redraws every row rather than only the appended range, so the old last row also updates
        // its bottom connector line.
        stepList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * 保存微信二维码
     */
    fun saveQrCode(url: String?) {
        // The dialog is shown on the calling thread before the worker starts, so this must be
        // called from the UI thread.
        val waitingDialog = WaitingDialog(context).setMessage("识别中")
            .showDialog()
        Thread(object : Runnable {
            override fun run() {
                LogUtil.e("saveImg--->", "$url<---")
                val bitmap = ImageFileUtil.fetchBitmap(url)
                // The name is the current epoch milliseconds followed by a fixed suffix, e.g.
                // "1234567890123wechatQRcode", so two saves within one millisecond would get the
                // same name.
                val filename = "${System.currentTimeMillis()}wechatQRcode"
                ImageFileUtil.saveBitmap(bitmap, filename)
                (context as Activity).runOnUiThread(object : Runnable {
                    override fun run() {
                        // 在主线程中更新UI
                        waitingDialog.dismiss()
                    }
                });
            }
        }).start()
    }

    /**
     * 保存微信二维码并打开微信
     */
    fun saveQrCodeAndOpenWeChat(url: String?) {
        // Same fetch-and-save as saveQrCode, except that the launcher is opened after the dialog
        // closes.
        val waitingDialog = WaitingDialog(context).setMessage("识别中")
            .showDialog()
        Thread(object : Runnable {
            override fun run() {
                LogUtil.e("saveImg--->", "$url<---")
                val bitmap = ImageFileUtil.fetchBitmap(url)
                val filename = "${System.currentTimeMillis()}wechatQRcode"
                ImageFileUtil.saveBitmap(bitmap, filename)
                (context as Activity).runOnUiThread(object : Runnable {
                    override fun run() {
                        // 在主线程中更新UI
                        waitingDialog.dismiss()
                        // Runs on the UI thread after the save call has returned; no check is made
                        // on whether the bitmap was fetched or saved first.
                        openWeChat(context)
                    }
                });
            }
        }).start()
    }

    /**
     * 打开微信
     */
    fun openWeChat(context: Context) {
        // Builds an explicit launcher intent for a fixed package and activity; if that app is not
        // installed, startActivity throws ActivityNotFoundException and the catch shows an install
        // prompt.
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil2.show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }
}
