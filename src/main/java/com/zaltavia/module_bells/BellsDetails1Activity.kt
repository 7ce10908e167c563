/*
 * Shows a banner and a list of rings, lets the user play a ring, toggle a like flag and set a ring
 * as ringtone, notification or alarm sound. The list is filled from the intent's "obj" extra plus
 * up to 100 random entries from a bundled JSON asset. Playback state lives in each BellsData
 * item's isplay and select flags, which the row click handler and the AudioPlayer callbacks update
 * before redrawing the adapter. currentPosition remembers the last tapped row so its flags can be
 * cleared when another row is tapped. Setting a ring goes through downloadAndSetRing, which reuses
 * or downloads a file in the app's external "Rings" directory and then hands its path to
 * RingSetter.
 */
package com.zaltavia.module_bells

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.event.model.MessageEvent
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.adapter.BellsHomeJx1Adapter
import com.zaltavia.module_bells.utils.AudioPlayer
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import java.io.File
import org.greenrobot.eventbus.EventBus

class BellsDetails1Activity : BaseActivity() {

    /**
     * Indexed by obj[0] from the intent extra, so only indexes 0 to 4 are valid; any other value
     * throws.
     */
    private val bannerImages = arrayOf(
        R.mipmap.bells_icon_bsb_banner, R.mipmap.bells_icon_rlb_banner,
        R.mipmap.bells_icon_zwb_banenr, R.mipmap.bells_icon_omb_banner,
        R.mipmap.bells_icon_hgb_banner
    )
    private val adapter = BellsHomeJx1Adapter(ArrayList<BellsData>())
    /**
     * -1 means no row has been tapped yet; otherwise it holds the adapter position of the last
     * tapped row.
     */
    private var currentPosition = -1
    override fun getLayoutId() = R.layout.activity_bells_details1

    override fun setupViews() {
        findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        // "obj" extra: [0] = banner index, [1] = list of rings shown first
        val obj = intent.extras?.getSerializable("obj") as Array<Any?>
        findViewById<ImageView>(R.id.header_img).setImageResource(
            bannerImages[obj[0] as Int]
        )
    }

    override fun initData() {
        loadRingData()
    }

    override fun setListeners() {
        // isPlay is read before any flag changes and decides the branch: a stopped row starts
        // playing, a playing row stops all audio.
        adapter.setOnItemClickListener { adapter, view, position ->
            val imgPaly = adapter.getViewByPosition(position, R.id.img_play) as ImageView
            val layout =  adapter.getViewByPosition(position, R.id.box_ll) as LinearLayout
            val isPlay = (adapter.data[position] as BellsData).isplay
            if (!isPlay){
                EventBus.getDefault().post(MessageEvent(10001, "0"))
                layout.visibility=View.VISIBLE
                // Stopping everything first keeps only one ring playing at a time.
                AudioPlayer.getInstance().stopAll()
                AudioPlayer.getInstance().startPlay(
                    this@BellsDetails1Activity.context,
                    Uri.parse("http://cdnringbd.shoujiduoduo.com/${(adapter.data[position] as BellsData).mp3Url}"),
                    object : IAudioPlayListener {
                        // Swaps the icon on the row view captured at click time, not through the
                        // adapter data.
                        override fun onStart(uri: Uri?) {
                            LogUtils.e("startPlay", "onStart")
                            imgPaly.setImageResource(R.mipmap.bells_icon_stop_1)
                        }

                        // When playback stops, the row stays selected but is no longer marked
                        // playing, and the redraw resets its icon.
                        override fun onStop(uri: Uri?) {
                            LogUtils.e("startPlay", "onStop")
                            (adapter.data[position] as BellsData).isplay = false
                            (adapter.data[position] as BellsData).select = true
                            adapter.notifyDataSetChanged()

                        }

                        // Same flag update as onStop, for a ring that played to its end.
                        override fun onComplete(uri: Uri?) {
                            LogUtils.e("startPlay", "onComplete")
                            (adapter.data[position] as BellsData).isplay = false
                            (adapter.data[position] as BellsData).select = true
                            adapter.notifyDataSetChanged()
                        }

                    }
                )
            }else{
                AudioPlayer.getInstance().stopAll()
            }


            // Clears the flags of the previously tapped row only when a different row is tapped;
            // the same row is toggled below instead.
            if (currentPosition!=-1  && currentPosition!=position){
                (adapter.data[currentPosition] as BellsData).isplay = false
                (adapter.data[currentPosition] as BellsData).select = false
            }
            (adapter.data[position] as BellsData).isplay = !isPlay
            (adapter.data[position] as BellsData).select = !isPlay
            adapter.notifyDataSetChanged()
            // Updated only after the previous row's flags are cleared, so the next tap can still
            // find that earlier row.
            currentPosition = position

        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Flips the like flag in memory only; nothing here stores it.
                R.id.img_like -> {
                    (adapter.data[position] as BellsData).like =
                        !(adapter.data[position] as BellsData).like
                    adapter.notifyDataSetChanged()
                }
                // The three ring buttons build the same download URL from mp3Url and use the ring
                // name as the file name; they differ only in the RingtoneManager type.
                R.id.btnRing -> {
                    downloadAndSetRing(
                        RingtoneManager.TYPE_RINGTONE,
                        "http://cdnringbd.shoujiduoduo.com/${(adapter.data[position] as BellsData).mp3Url}",
                        (adapter.data[position] as BellsData).name
                    )
                }
                R.id.btnSMSRing -> {
                    downloadAndSetRing(
                        RingtoneManager.TYPE_NOTIFICATION,
                        "http://cdnringbd.shoujiduoduo.com/${(adapter.data[position] as BellsData).mp3Url}",
                        (adapter.data[position] as BellsData).name
                    )
                }
                R.id.btnAlarmRing -> {
                    downloadAndSetRing(
                        RingtoneManager.TYPE_ALARM,
                        "http://cdnringbd.shoujiduoduo.com/${(adapter.data[position] as BellsData).mp3Url}",
                        (adapter.data[position] as BellsData).name
                    )
                }

            }
        }
    }

    fun downloadAndSetRing(type: Int, url: String, filename: String) {
        val ringsDir = Utils.getAppContext().getExternalFilesDir("Rings")
        val tgt = File(ringsDir,filename+".mp3")
        // A file already present under this name is reused without downloading. Otherwise the file
        // is fetched into a temporary name in the same directory, moved to this name when complete,
        // and the ring is set from the download callback.
        if(!tgt.exists()){
            // The nanoTime suffix keeps two downloads of the same ring from sharing a temp file,
            // so an unfinished file never carries the final name.
            val tmpName = tgt.name + "." + System.nanoTime() + ".tmp"
            OkGo.get<File>(url).execute(object : FileCallback(ringsDir.toString(), tmpName) {
                override fun onSuccess(response: Response<File>?) {
                    // The ring is set only if the rename succeeds; if the rename fails, nothing is
                    // set.
                    if (File(ringsDir, tmpName).renameTo(tgt)) {
                        RingSetter.setRing(this@BellsDetails1Activity, type, tgt.absolutePath)
                    }
                }

                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    // Removes the partial temp file so a failed download leaves nothing behind
                    // under the rings directory.
                    File(ringsDir, tmpName).delete()
                }
            })
        }else{
            RingSetter.setRing(this, type, tgt.absolutePath)
        }
    }

    /**
     * Runs the asset parse on a worker thread and applies the result on the UI thread. setList
     * replaces the list, then addData(0, ...) puts the passed rings first. For example, 3 passed
     * rings plus 100 shuffled entries give 103 rows, with the passed rings at positions 0 to 2.
     */
    fun loadRingData() {
        val obj = intent.extras?.getSerializable("obj") as Array<Any?>
        Thread {
            GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
                .shuffled().take(100).let { newList ->
                    runOnUiThread {
                        adapter.setList(newList)
                        adapter.addData(0, obj[1] as MutableList<BellsData>)
                    }
                }
        }.start()
    }


    fun onFinish(view: View) {
        finish()
    }

    /**
     * Clears only isplay on the last tapped row, keeping it selected, redraws that single item and
     * stops all audio, so nothing keeps playing once the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        if (currentPosition!=-1 ){
            (adapter.data[currentPosition] as BellsData).isplay= false
            adapter.notifyItemChanged(currentPosition)
        }
        AudioPlayer.getInstance().stopAll()
    }

    override fun isStatusBarEnabled() = false

}
