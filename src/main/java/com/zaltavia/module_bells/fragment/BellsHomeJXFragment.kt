/*
 * Shows a featured ringtone list read from a bundled JSON asset, with a header card for one
 * randomly picked entry, and lets the user preview, like and apply the ringtones. loadHeaderData
 * parses the asset off the main thread. Back on the main thread it fills the adapter with up to
 * 100 shuffled items and wires the header's play and category buttons. Row taps and the header
 * button both drive the shared AudioPlayer singleton, and each posts an EventBus message before
 * playing. The items' isplay and select flags, the playingPosition index and the header's
 * isPlaying flag form the shared state that onEvent and onStop reset.
 */
package com.zaltavia.module_bells.fragment

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.event.entity.MessageEvent
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.RecommendDetails1Activity
import com.zaltavia.module_bells.adapter.BellsHomeJx1Adapter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_bells.utils.AudioPlayer
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyImageView
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BellsHomeJXFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Tracks playback for the header card's button only; row playback is tracked through the
     * items' isplay flags and playingPosition.
     */
    var isPlaying: Boolean = false

    /**
     * Created in initView before initData runs; loadHeaderData fills it once the asset is parsed,
     * and onEvent resets its play icon.
     */
    var headerView: View? = null

    /**
     * Starts empty and loadHeaderData replaces its list. The header takes adapter position 0, so
     * data index n sits at adapter position n + 1.
     */
    val adapter: BellsHomeJx1Adapter = BellsHomeJx1Adapter(mutableListOf())

    /**
     * Relative path of the header entry's audio, appended to the base address when the header
     * button plays it.
     */
    var currentUrl: String = ""

    /**
     * Data index of the last tapped row, or -1 before any row tap; used to clear that row's flags
     * when another row is tapped, an event arrives or the fragment stops.
     */
    private var playingPosition: Int = -1
    override fun getLayoutId(): Int = R.layout.bells_fragment_bells_home_j_x_list
    override fun getVariableId(): Int = 0

    override fun initViewObservable() {

    }

    /**
     * The header is attached here, before any data, so adapter positions are shifted by one from
     * the start.
     */
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        headerView = createHeaderView()
        adapter.setHeaderView(headerView!!)
    }

    /**
     * The RecyclerView's parent only supplies layout params; attachToRoot is false so the adapter
     * alone adds the view to the list.
     */
    fun createHeaderView(): View {
        return layoutInflater.inflate(R.layout.bells_header_jingxuan, requireView().findViewById<RecyclerView>(R.id.mRecyclerView).parent as ViewGroup, false)
    }

    override fun initData() {
        loadHeaderData() //显示 Header 数据
    }

    override fun initListener() {
        // A tap on a row that is not playing stops any current audio and starts this row's file; a
        // tap on the playing row only stops it. In both cases the row's flags are then toggled and
        // the previously tapped row is cleared.
        adapter.setOnItemClickListener { adapter, view, position ->
            //+1 跳过 Header
            val imgPlay = this.adapter.getViewByPosition(position + 1, R.id.img_play) as ImageView
            val boxll = this.adapter.getViewByPosition(position + 1, R.id.box_ll) as LinearLayout
            // Read before the flags are flipped below, so it picks the branch and the new values:
            // false here leaves the row playing and selected.
            val isplay = this.adapter.data[position].isplay
            if (!isplay) {
                // Posted with data "0", which onEvent skips, so this fragment keeps its own state;
                // other subscribers still receive it.
                EventBus.getDefault().post(MessageEvent(10001, "0"))
                boxll.visibility = View.VISIBLE
                isPlaying = false
                imgPlay.setImageResource(R.mipmap.bells_icon_pause_on)
                // Stopping first ends any earlier clip before the new one starts.
                AudioPlayer.getInstance().stop()
                AudioPlayer.getInstance().play(this.context, Uri.parse("http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[position].mp3Url),
                        object : IAudioPlayListener {
                            override fun onStart(uri: Uri?) {
                                LogUtils.e("startPlay", "onStart")
                                imgPlay.setImageResource(R.mipmap.bells_icon_stop_1)
                            }

                            override fun onStop(uri: Uri?) {
                                LogUtils.e("startPlay", "onStop")
                                // When playback ends the row stays selected but is no longer
                                // marked playing, and all rows are redrawn.
                                this@BellsHomeJXFragment.adapter.data[position].isplay = false
                                this@BellsHomeJXFragment.adapter.data[position].select = true
                                this@BellsHomeJXFragment.adapter.notifyDataSetChanged()
                            }

                            override fun onComplete(uri: Uri?) {
                                LogUtils.e("startPlay", "onComplete")
                                this@BellsHomeJXFragment.adapter.data[position].isplay = false
                                this@BellsHomeJXFragment.adapter.data[position].select = true
                                this@BellsHomeJXFragment.adapter.notifyDataSetChanged()
                            }
                        })
            } else {
                // Tapping the playing row only stops the audio; the flag flip below marks it
                // neither playing nor selected.
                AudioPlayer.getInstance().stop()
            }
            // Clears the previously tapped row: with playingPosition 3, a tap on row 5 resets row
            // 3 before row 5 is flipped. A repeat tap on the same row skips this.
            if (playingPosition != -1 && playingPosition != position) {
                this.adapter.data[playingPosition].isplay = false
                this.adapter.data[playingPosition].select = false
            }
            this.adapter.data[position].isplay = !isplay
            this.adapter.data[position].select = !isplay
            this.adapter.notifyDataSetChanged()
            // Recorded even when the tap stopped playback, so it holds the last tapped row rather
            // than the playing one.
            playingPosition = position
        }
        // Like toggles the item's flag; the three ring buttons share downloadAndSetRing and differ
        // only in the RingtoneManager type.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.img_like -> {
                    this.adapter.data[i].like = !this.adapter.data[i].like
                    this.adapter.notifyDataSetChanged()
                }
                R.id.btnAlarmRing -> downloadAndSetRing(RingtoneManager.TYPE_ALARM, "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[i].mp3Url, this.adapter.data[i].name)
                R.id.btnRing -> downloadAndSetRing(RingtoneManager.TYPE_RINGTONE, "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[i].mp3Url, this.adapter.data[i].name)
                R.id.btnSMSRing -> downloadAndSetRing(RingtoneManager.TYPE_NOTIFICATION, "http://cdnringbd.shoujiduoduo.com/" + this.adapter.data[i].mp3Url, this.adapter.data[i].name)
            }
        }
    }

    /**
     * Stores each ring as <filename>.mp3 in the app's external Rings directory and applies it with
     * RingSetter. An existing file is applied without downloading, so a name is fetched at most
     * once while its file remains.
     */
    fun downloadAndSetRing(type: Int, url: String, filename: String) {
        var ringsDir = Utils.getAppContext().getExternalFilesDir("Rings")

        var ringFile = File(ringsDir, "$filename.mp3")
        if (!ringFile.exists()) {
            // The empty file exists before the download; onError deletes it so a later tap
            // downloads again instead of applying an empty file.
            ringFile.createNewFile()
            // FileCallback is given the same directory and name as ringFile, so the download lands
            // at the path passed to RingSetter.
            OkGo.get<File>(url)
                    .execute(object : FileCallback(ringsDir.toString(), ringFile.name) {

                        override fun onSuccess(response: Response<File>?) {
                            // If the fragment lost its activity during the download, the ring is
                            // not set.
                            activity?.let { RingSetter.setRing(it, type, ringFile!!.absolutePath) }
                        }

                        override fun onError(response: Response<File>?) {
                            super.onError(response)
                            ringFile.delete()
                        }

                    })
        } else {
            // This branch runs synchronously from a click, while the fragment is attached.
            RingSetter.setRing(requireActivity(), type, ringFile!!.absolutePath)
        }

    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Parsing runs on a plain thread; all adapter and view work is posted back to the main thread.
     */
    fun loadHeaderData() {
        Thread {
            val listjson = (ResUtils.getAssets("ring-data.json"))
            val list = GsonUtil.GsonToList(listjson, BellsData::class.java)
            runOnMainThread {
                // The two shuffles are independent, so the header entry comes from the full list
                // and need not be among the shown rows. take(100) keeps every item when the list
                // is shorter.
                adapter.setList(list.shuffled().take(100))
                // Requires the asset to hold at least one entry.
                val data = list.shuffled().take(1)[0]
                //Header布局
                headerView?.let {
                    it.findViewById<TextView>(R.id.tv_header_title).text = data.name//设置名称
                    it.findViewById<TextView>(R.id.tv_header_name).text = data.artist//设置作者
                    it.findViewById<TextView>(R.id.tv_header_desc).text = data.playCnt.toString() + "   " + data.duration + "秒"//设置简介
                    this.currentUrl = data.mp3Url
                    GlideEngine.createGlideEngine().loadImage(activity!!, data.headUrl, it.findViewById<RoundedImageView>(R.id.img_header)!!)

                    it.findViewById<LinearLayout>(R.id.btn_img)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Toggles on isPlaying alone, which flips after every click rather
                            // than from the player callbacks.
                            if (!isPlaying) {

                                EventBus.getDefault().post(MessageEvent(10001, "0"))
                                AudioPlayer.getInstance().play(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/" + currentUrl),
                                        object : IAudioPlayListener {
                                            override fun onStart(uri: Uri?) {
                                                // view is the clicked btn_img layout, so img_play is
                                                // looked up inside the header button.
                                                view.findViewById<MyImageView>(R.id.img_play)?.setImageResource(R.mipmap.bells_icon_stop_1)
                                            }

                                            override fun onStop(uri: Uri?) {
                                                view.findViewById<MyImageView>(R.id.img_play)?.setImageResource(R.mipmap.bells_icon_pause)
                                            }

                                            override fun onComplete(uri: Uri?) {
                                                view.findViewById<MyImageView>(R.id.img_play)?.setImageResource(R.mipmap.bells_icon_pause)
                                            }
                                        })
                            } else {
                                AudioPlayer.getInstance().stop()
                            }
                            isPlaying = !isPlaying
                        }
                    })
                    // The four category buttons open the same activity, passing 0 to 3
                    // respectively.
                    it.findViewById<LinearLayout>(R.id.mbtnClassfy1)?.setOnClickListener {
                        RouterUtils.startActivityWithObject(this@BellsHomeJXFragment.activity, RecommendDetails1Activity::class.java, 0)
                    }
                    it.findViewById<LinearLayout>(R.id.mbtnClassfy2)?.setOnClickListener {
                        RouterUtils.startActivityWithObject(this@BellsHomeJXFragment.activity, RecommendDetails1Activity::class.java, 1)
                    }
                    it.findViewById<LinearLayout>(R.id.mbtnClassfy3)?.setOnClickListener {
                        RouterUtils.startActivityWithObject(this@BellsHomeJXFragment.activity, RecommendDetails1Activity::class.java, 2)
                    }
                    it.findViewById<LinearLayout>(R.id.mbtnClassfy4)?.setOnClickListener {
                        RouterUtils.startActivityWithObject(this@BellsHomeJXFragment.activity, RecommendDetails1Activity::class.java, 3)
                    }
                }

            }
        }.start()

    }

    /**
     * Runs on the main thread. A 10001 message whose data is not "0" clears the last tapped row's
     * flags and resets the header icon; the messages this fragment posts carry "0" and are
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 10001) {
            if (!event.data?.equals("0")!!) {
                if (playingPosition != -1) {
                    adapter.data[playingPosition].isplay = false
                    adapter.data[playingPosition].select = false
                    adapter.notifyDataSetChanged()
                }
                headerView?.findViewById<MyImageView>(R.id.img_play)?.setImageResource(R.mipmap.bells_icon_pause)
            }
        }
    }

    /**
     * Leaving the screen stops audio and marks the last row not playing; select is left unchanged,
     * so that row stays selected.
     */
    override fun onStop() {
        super.onStop()
        if (playingPosition != -1) {
            adapter.data[playingPosition].isplay = false
            adapter.notifyDataSetChanged()
        }
        AudioPlayer.getInstance().stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
