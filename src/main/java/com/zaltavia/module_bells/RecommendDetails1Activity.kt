/*
 * Shows up to 100 randomly picked rings from a bundled asset, lets the user preview each one, and
 * sets one as the alarm, call or notification sound. The item click listener and the audio
 * callbacks share each row's isplay and select flags and playingPosition. Each change to them is
 * followed by a redraw. The ring buttons go through saveRingtone, which downloads a file at most
 * once into the app's Rings folder and passes its path to RingSetter. onStop clears the playing
 * row and stops the audio.
 */
package com.zaltavia.module_bells

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.lqr.audio.AudioPlayManager
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.event.entity.MessageEvent
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.adapter.BellsHomeJx1Adapter
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

import java.io.File

import kotlinx.android.synthetic.main.activity_bells_details1.*

import org.greenrobot.eventbus.EventBus

class RecommendDetails1Activity : BaseActivity() {
    /**
     * Index of the row last tapped for preview, or -1 before any tap. It is used to reset that row
     * when another row is tapped, and again in onStop.
     */
    private var playingPosition = -1
    private val adapter = BellsHomeJx1Adapter(mutableListOf())
    /**
     * Indexed by the "obj" intent extra in initView, so that extra must be 0 to 3. When the extra
     * is absent, 0 is used.
     */
    private val bannerIcons = arrayOf(R.mipmap.bells_icon_dyks_banner,R.mipmap.bells_icon_jdlo_banner,R.mipmap.bells_icon_ecy_banner,R.mipmap.bells_icon_kdsq_banner)
    override fun getLayoutId(): Int {
        return R.layout.activity_bells_details1
    }

    override fun initView() {
        mRecylerview.layoutManager = LinearLayoutManager(this)
        mRecylerview.adapter = adapter
        header_img.setImageResource(bannerIcons[intent.getIntExtra("obj",0)])

    }

    override fun initData() {
        loadRingData()
    }

    override fun setListeners() {
        // Toggles preview for row p. Example: row 5 is playing and the user taps row 2. Row 2 was
        // not playing, so its playback starts, row 5 has both flags cleared, row 2 gets isplay and
        // select set, and playingPosition becomes 2. Tapping row 2 again stops playback and clears
        // its flags.
        adapter.setOnItemClickListener { _, v, p ->
            val imagePlay = adapter.getViewByPosition(p, R.id.img_play) as ImageView
            val boxLL = adapter.getViewByPosition(p, R.id.box_ll) as LinearLayout
            // Read before the flags are flipped below, so both branches and the later toggle use
            // the state from before this tap.
            val isPlayed = adapter.data[p].isplay
            val isSelected = adapter.data[p].select
            if (!isPlayed) {
                EventBus.getDefault().post(MessageEvent(10001, "0"))
                boxLL.visibility = View.VISIBLE
                AudioPlayManager
                    .getInstance()
                    .startPlay(
                        context,
                        Uri.parse("http://cdnringbd.shoujiduoduo.com/${adapter.data[p].mp3Url}"),
                        object : IAudioPlayListener {
                            override fun onStart(uri: Uri?) {
                                LogUtils.e("startPlay", "onStart")
                                imagePlay.setImageResource(R.mipmap.bells_icon_stop_1)
                            }

                            // Stop and completion both leave the row selected but not playing,
                            // then redraw every row from those flags.
                            override fun onStop(uri: Uri?) {
                                LogUtils.e("startPlay", "onStop")
                                adapter.data[p].isplay = false
                                adapter.data[p].select = true
                                adapter.notifyDataSetChanged()
                            }

                            override fun onComplete(uri: Uri?) {
                                LogUtils.e("startPlay", "onComplete")
                                adapter.data[p].isplay = false
                                adapter.data[p].select = true
                                adapter.notifyDataSetChanged()
                            }
                        })
            } else {
                AudioPlayManager.getInstance().stopPlay()
            }
            // Clears the earlier row only when it differs from this one. Tapping the same row
            // keeps its flags for the toggle below.
            if (playingPosition != -1 && playingPosition != p) {
                adapter.data[playingPosition].isplay = false
                adapter.data[playingPosition].select = false
            }
            adapter.data[p].isplay = !isPlayed
            adapter.data[p].select = !isPlayed
            adapter.notifyDataSetChanged()
            playingPosition = p
        }
        // Each ring button builds the URL from the row's mp3Url and uses the row name as the file
        // name. The buttons differ only in the RingtoneManager type passed on.
        adapter.setOnItemChildClickListener {_,v,p->
            when(v.id){
                R.id.img_like->{
                    adapter.data[p].like=!adapter.data[p].like
                    adapter.notifyDataSetChanged()
                }
                R.id.btnAlarmRing->{
                    saveRingtone(RingtoneManager.TYPE_ALARM,"http://cdnringbd.shoujiduoduo.com/${adapter.data[p].mp3Url}",adapter.data[p].name)
                }
                R.id.btnRing->{
                    saveRingtone(RingtoneManager.TYPE_RINGTONE,"http://cdnringbd.shoujiduoduo.com/${adapter.data[p].mp3Url}",adapter.data[p].name)
                }
                R.id.btnSMSRing->{
                    saveRingtone(RingtoneManager.TYPE_NOTIFICATION,"http://cdnringbd.shoujiduoduo.com/${adapter.data[p].mp3Url}",adapter.data[p].name)
                }
            }
        }
    }
    fun saveRingtone(type: Int,url:String,filename:String) {
        // The file is named after the ring, so rings with the same name share one file. An
        // existing file is set at once; otherwise the download writes into it, and it is set only
        // on success.
        val externalFilesDir = Utils.getAppContext().getExternalFilesDir("Rings")
        val mp3 = File(externalFilesDir, filename+".mp3")
        if (!mp3.exists()){
            // The empty file exists before the download finishes; if the download fails, it is
            // deleted so a later tap downloads again.
            mp3.createNewFile() //创建文件
            OkGo.get<File>(url)
                .execute(object : FileCallback(externalFilesDir.toString(), mp3.getName()) {
                    override fun onSuccess(response: Response<File>?) {
                        RingSetter.setRingtone(this@RecommendDetails1Activity, type, mp3.getAbsolutePath())
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        mp3.delete()
                    }

                })
        }else{
            RingSetter.setRingtone(this, type, mp3.getAbsolutePath())
        }
    }
    fun loadRingData() {
        // Parsing runs off the main thread, and the adapter is touched only back on the UI thread.
        // take(100) keeps fewer rows when the asset holds fewer entries.
        Thread {
            val list = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
                runOnUiThread { adapter.setList(list.shuffled().take(100)) }
        }.start()
    }

    override fun onStop() {
        super.onStop()
        // Resets only the play flag of the last tapped row and redraws that one row, then stops
        // any audio.
        if (playingPosition != -1) {
            adapter.data[playingPosition].isplay = false
            adapter.notifyItemChanged(playingPosition)
        }
        AudioPlayManager.getInstance().stopPlay()
    }

    override fun isSwipeBackEnabled() = false

    fun onFinish(view: View) {
      finish()
    }
}
