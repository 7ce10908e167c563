/*
 * Shows one ring category as a playable list. The "obj" intent extra, an index from 0 to 3, picks
 * both the header icon and a category id. The category id filters a bundled JSON asset on a
 * background thread before the result reaches the adapter. Tapping a row starts or stops streaming
 * through the shared AudioPlayer, and playingPosition remembers the last tapped row so its flags
 * can be cleared later. Row buttons toggle a like or download the mp3 and apply it as the alarm,
 * ringtone or notification sound, and onStop stops playback.
 */
package com.zaltavia.module_bells

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.event.bean.MessageEvent
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.adapter.BellsHomeAdapter
import com.zaltavia.module_bells.player.AudioPlayer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.RingUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import kotlinx.android.synthetic.main.activity_bells_details.*
import org.greenrobot.eventbus.EventBus
import java.io.File

class BellsDetailsActivity : BaseActivity() {
    private val adapter = BellsHomeAdapter(ArrayList())
    /**
     * Indexed directly by the "obj" extra, so the order here must line up with the
     * index-to-category mapping in initData.
     */
    private val ringIcons = arrayOf(
            R.mipmap.bells_icon_every_details,
            R.mipmap.bells_icon_hot_details,
            R.mipmap.bells_icon_old,
            R.mipmap.bells_icon_new_details,
    )
    override fun getLayoutId(): Int {
        return R.layout.activity_bells_details
    }

    override fun initView() {
        mRecylerview.layoutManager = LinearLayoutManager(this)
        mRecylerview.adapter = adapter
        // The extra is required: if it is missing, the cast to Int fails, and an index outside 0–3
        // fails on the array lookup.
        header_img.setImageResource(ringIcons[intent.extras?.getSerializable("obj") as Int])
    }
    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)
        var categoryId = ""
        // Turns the screen index into the category id stored in the asset rows; for example, index
        // 2 selects rows whose categoryId is "112".
        when(intent.extras?.getSerializable("obj") as Int){
            0 -> categoryId = "0"
            1 -> categoryId = "2"
            2 -> categoryId = "112"
            3 -> categoryId = "20"
        }
        // Reading and parsing the asset happens off the main thread, and only setList is posted
        // back to the UI thread, where adapter changes belong.
        Thread{
            val gsonToList = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            val result = gsonToList.filter {  it.categoryId == categoryId }
            runOnUiThread {
                adapter.setList(result)
            }
        }.start()
    }

    override fun initListener() {
        btn_back.setOnClickListener {finish()}

        adapter.setOnItemClickListener { adapter, view, position ->
            val imgPlay = this.adapter.getViewByPosition(position, R.id.img_play) as ImageView
            val boxLayout = this.adapter.getViewByPosition(position, R.id.box_ll) as LinearLayout
            // This is read before any flag changes, so it is the row's state before this tap and
            // decides both the play/stop branch and the toggle below.
            val isplay = this.adapter.data[position].isplay
            if (!isplay) {
                EventBus.getDefault().post(MessageEvent(10001, "404223"))
                boxLayout.visibility = View.VISIBLE
                // The stream address is a fixed base followed by the row's mp3Url; the callbacks
                // only touch this row's position.
                AudioPlayer.getInstance().play(getContext(), Uri.parse("http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[position].mp3Url)
                        , object : IAudioPlayListener {
                    override fun onStart(uri: Uri?) {
                        LogUtils.e("startPlay", "onStart")
                        imgPlay.setImageResource(R.mipmap.bells_icon_stop)
                    }

                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        // When playback stops or finishes, the row is marked as not playing but
                        // stays selected.
                        this@BellsDetailsActivity.adapter.data[position].isplay = false
                        this@BellsDetailsActivity.adapter.data[position].select = true
                        this@BellsDetailsActivity.adapter.notifyItemChanged(position)
                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        this@BellsDetailsActivity.adapter.data[position].isplay = false
                        this@BellsDetailsActivity.adapter.data[position].select = true
                        this@BellsDetailsActivity.adapter.notifyItemChanged(position)
                    }
                })
            } else {
                AudioPlayer.getInstance().stop()
            }
            // When a different row is tapped, the flags of the previously tapped row are cleared
            // in the data.
            if (playingPosition != -1 && playingPosition != position) {
                this.adapter.data[playingPosition].isplay = false
                this.adapter.data[playingPosition].select = false
            }
            // Both flags flip together. Tapping a stopped row sets both to true and starts
            // playback; tapping it again while it plays stops the player and sets both to false.
            this.adapter.data[position].isplay = !isplay
            this.adapter.data[position].select = !isplay
            this.adapter.notifyItemChanged(position)
            // This is set even when the tap stopped playback, so it always holds the last tapped
            // row.
            playingPosition = position
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_like -> {
                    // Flips only this row's like flag, but rebinds every row.
                    this.adapter.data[position].like = !this.adapter.data[position].like
                    this.adapter.notifyDataSetChanged()
                }
                //闹钟
                R.id.btnAlarmRing -> {
                    // Each button passes its matching RingtoneManager type with the same URL and
                    // name, so the three branches differ only in which sound is set.
                    downloadRing(RingtoneManager.TYPE_ALARM, "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[position].mp3Url, this.adapter.data[position].name)
                }
                //铃声
                R.id.btnRing -> {
                    downloadRing(RingtoneManager.TYPE_RINGTONE, "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[position].mp3Url, this.adapter.data[position].name)
                }
                //短信
                R.id.btnSMSRing -> {
                    downloadRing(RingtoneManager.TYPE_NOTIFICATION, "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[position].mp3Url, this.adapter.data[position].name)
                }
            }
        }
    }

    /**
     * -1 means no row has been tapped yet; both the item click handler and onStop check for it.
     */
    private var playingPosition = -1

    /**
     * Rings are stored as "<name>.mp3" under the app's external "Rings" folder. If a non-empty file
     * of that name exists, it is used without downloading again.
     */
    fun downloadRing(type: Int, url: String, filename: String) {
        val file = Utils.getAppContext().getExternalFilesDir("Rings")

        val download = File(file, "${filename}.mp3")
        // A missing or zero-length file is fetched again. The body is written to "<name>.mp3.tmp"
        // in the same folder and renamed over the target. The ringtone is set only if that rename
        // succeeds.
        if (!download.exists() || download.length() == 0L) {
            download.createNewFile()
            OkGo.get<File>(url)
                    .execute(object : FileCallback(file.toString(), "${download.name}.tmp") {
                        override fun onSuccess(response: Response<File>?) {
                            if (response?.body()?.renameTo(download) == true) {
                                RingUtils.setMyRingtone(this@BellsDetailsActivity, type, download.absolutePath)
                            }
                        }
                    })
        } else {
            RingUtils.setMyRingtone(this, type, download.absolutePath)
        }
    }
    /**
     * Marks the last tapped row as not playing so it redraws as stopped, then stops the shared
     * player; its select flag is left as it was.
     */
    override fun onStop() {
        super.onStop()
        if (playingPosition != -1) {
            adapter.data[playingPosition].isplay = false
            adapter.notifyItemChanged(playingPosition)
        }
        AudioPlayer.getInstance().stop()
    }

    override fun isBackEnabled(): Boolean {
        return false
    }
}
