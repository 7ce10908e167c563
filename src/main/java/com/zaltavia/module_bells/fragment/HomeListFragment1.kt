/*
 * Lists the ring tones of one category, read from a bundled JSON asset, and lets the user preview
 * each one through a shared audio player or download it and apply it as the alarm, ringtone or
 * notification sound. newInstance stores the category id, and loadData reads it back, filters the
 * asset on a worker thread and fills the adapter on the main thread. Row clicks flip each entry's
 * isplay and select flags and record the row in playingPosition. onStop, the player callbacks and
 * onEvent all read or reset that same state.
 */
package com.zaltavia.module_bells.fragment

import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.event.message.MessageEvent
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.BellsHomeJx1Adapter
import com.zaltavia.module_bells.utils.AudioPlayer
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import com.zaltavia.view.LoadingInitView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeListFragment1 :LazyLoadFragment() {
    companion object {
        @JvmStatic
        fun newInstance(param: String) =
                HomeListFragment1().apply {
                    // The "param" key written here is the one loadData reads the category id from.
                    val args = Bundle()
                    args.putString("param",param)
                    arguments = args
                }
    }

    /**
     * Starts empty; rows appear only after loadData hands the filtered list to setList.
     */
    private val adapter: BellsHomeJx1Adapter = BellsHomeJx1Adapter(arrayListOf())
    var categoryId: String = ""
    /**
     * -1 means no row has been played yet; after the first click it always holds the last clicked
     * row and is never set back to -1.
     */
    private var playingPosition: Int = -1
    override fun getLayoutId(): Int  = R.layout.bells_fragment_home_list

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter = adapter
        initListListeners()
    }

    override fun loadData() {
        // The !! throws if the fragment was created without the argument that newInstance sets.
        categoryId = arguments?.getString("param")!!
        // Reading and parsing the asset happens off the main thread; only the view updates are
        // posted back.
        Thread {
            val parse = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            val data = parse.filter { it.categoryId  == categoryId  }
            runOnMainThread {
                // The view can be gone if the fragment was torn down before parsing finished, so
                // the update is skipped in that case.
                val root = view ?: return@runOnMainThread
                root.findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                root.findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.VISIBLE

                adapter.setList(data)
            }
        }.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayer.getInstance().stop()
    }
    override fun onStop() {
        super.onStop()
        // Only isplay is cleared, so the row keeps its select state and stops showing the playing
        // icon when the user returns.
        if(playingPosition!=-1){
            adapter.data[playingPosition].isplay=false
            adapter.notifyItemChanged(playingPosition)
        }


        AudioPlayer.getInstance().stop()
    }
    private fun initListListeners() {
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val playImgView = adapter.getViewByPosition(position,R.id.img_play) as ImageView
                val box = adapter.getViewByPosition(position,R.id.box_ll) as LinearLayout
                val isplay = adapter.data[position].isplay
                val select = adapter.data[position].select
                // For example, if row 0 is playing and row 2 is tapped, this branch starts row 2,
                // the block below clears row 0, and row 2 ends with isplay and select both true.
                // Tapping row 2 again takes the else branch and sets both flags to false.
                if(!isplay) {
                    EventBus.getDefault().post(MessageEvent(10001, categoryId))
                    box.visibility = View.VISIBLE
                    playImgView.setImageResource(R.mipmap.bells_icon_pause_on)
                    // Stopping first means a new clip replaces any clip already playing.
                    AudioPlayer.getInstance().stop()
                    AudioPlayer.getInstance().play(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/"+adapter.data[position].mp3Url), object : IAudioPlayListener{
                        override fun onStart(uri: Uri?) {
                            LogUtils.e("startPlay","onStart")
                            playImgView.setImageResource(R.mipmap.bells_icon_stop_1)
                        }

                        override fun onStop(uri: Uri?) {
                            LogUtils.e("startPlay","onStop")
                            // When playback ends, select stays true, so the row is shown as chosen
                            // but not playing.
                            adapter.data[position].isplay=false
                            adapter.data[position].select=true
                            adapter.notifyDataSetChanged()
                        }

                        override fun onComplete(uri: Uri?) {
                            LogUtils.e("startPlay","onComplete")
                            adapter.data[position].isplay=false
                            adapter.data[position].select=true
                            adapter.notifyDataSetChanged()
                        }

                    })
                }else{
                    AudioPlayer.getInstance().stop()
                }
                // The previous row is reset only when a different row is tapped; the tapped row's
                // own flags are flipped just below.
                if(playingPosition!=-1 && playingPosition!=position){
                    adapter.data[playingPosition].isplay=false
                    adapter.data[playingPosition].select=false

                }
                // The flags are set from the value read before the branch, so they invert the
                // state the row had when it was tapped.
                adapter.data[position].isplay=!isplay
                adapter.data[position].select=!isplay
                adapter.notifyDataSetChanged()
                playingPosition = position
            }
        })
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.img_like -> {
                        // The like state changes only in the in-memory list and is not written
                        // anywhere.
                        adapter.data[position].like = !adapter.data[position].like
                        adapter.notifyDataSetChanged()
                    }
                    R.id.btnAlarmRing -> {
                        setAsRingtone(type = RingtoneManager.TYPE_ALARM,
                            url = "http://cdnringbd.shoujiduoduo.com/"+adapter.data[position].mp3Url,
                            filename = adapter.data[position].name)
                    }
                    R.id.btnRing -> {
                        setAsRingtone(type = RingtoneManager.TYPE_RINGTONE,
                            url = "http://cdnringbd.shoujiduoduo.com/"+adapter.data[position].mp3Url,
                            filename = adapter.data[position].name)
                    }
                    R.id.btnSMSRing -> {
                        setAsRingtone(type = RingtoneManager.TYPE_NOTIFICATION,
                            url = "http://cdnringbd.shoujiduoduo.com/"+adapter.data[position].mp3Url,
                            filename = adapter.data[position].name)
                    }
                }
            }
        })


    }

    /**
     * Downloads the tone once into the app's "Rings" directory on external storage and passes the
     * saved path to RingSetter for the given RingtoneManager type.
     */
    fun setAsRingtone(type: Int, url: String, filename: String) {
        // 下载以后设置
        val ringDirectory = Utils.getAppContext().getExternalFilesDir("Rings")
        // The file name comes from the entry name, so entries with the same name share one file.
        val ringFile = File(ringDirectory, "$filename.mp3")

        // The empty file is created before the download starts; an empty or failed file is
        // downloaded again on the next tap.
        if (!ringFile.exists() || ringFile.length() == 0L) {
            ringFile.createNewFile()
            OkGo.get<File>(url)
                .execute(object : FileCallback(ringDirectory.toString(), ringFile.name) {
                    override fun onSuccess(response: Response<File>?) {
                        // If the fragment has been detached by the time the download finishes, the
                        // ring is not set.
                        val host = activity ?: return
                        RingSetter.setRing(host, type, ringFile.absolutePath)
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        // Deleting the file lets the exists-and-non-empty check trigger a fresh
                        // download on the next tap.
                        ringFile.delete()
                    }
                })
        } else {
            // 已经下载过就直接设置了
            RingSetter.setRing(requireActivity(), type, ringFile.absolutePath)
        }


    }
    // 其他分类开始播放时，重置本列表的播放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when(event.code){
            10001->{
                // The reset applies only to events whose data differs from this list's category
                // and only after a row here has been played; the !! throws if the event carries no
                // data.
                if(event.data!! != categoryId && playingPosition!=-1){
                    adapter.data[playingPosition].isplay=false
                    adapter.data[playingPosition].select=false
                    adapter.notifyDataSetChanged()

                }
            }
        }
    }
}
