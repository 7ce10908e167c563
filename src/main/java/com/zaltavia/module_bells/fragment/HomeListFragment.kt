/*
 * Lists the ringtones of one category, read from a bundled JSON asset, and lets the user preview
 * each one through the shared AudioPlayer and apply it as ringtone, alarm or notification sound.
 * loadData reads the category id stored by newInstance, parses and filters the asset on a worker
 * thread, and hands the rows to the adapter on the main thread. Row state lives in the isplay and
 * select flags of each BellsData plus playingPosition, which the click handler, onEvent and onStop
 * all read to reset the last tapped row. Applying a sound goes through downloadAndSetRing, which
 * downloads into a name-keyed file cache before calling RingSetter.
 */
package com.zaltavia.module_bells.fragment

import android.annotation.SuppressLint
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.event.model.MessageEvent
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.BellsHomeAdapter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.utils.AudioPlayer
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import kotlinx.android.synthetic.main.bells_fragment_home_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 *
 * @Description:列表
 */
@SuppressLint("ValidFragment")
class HomeListFragment : LazyLoadFragment() {
    /**
     * The category id is stored under "param", and loadData throws NullPointerException when it is
     * absent, so instances must come from newInstance or create.
     */
    companion object {
        @JvmStatic
        fun newInstance(param: String) =
                HomeListFragment().apply {
                    arguments = Bundle().apply {
                        putString("param", param)
                    }
                }

        /** Second name of newInstance (HomeFragment's): the list of one category id. */
        @JvmStatic
        fun create(param: String) = newInstance(param)
    }


    /**
     * Starts empty and is filled once, by loadData.
     */
    private val adapter: BellsHomeAdapter = BellsHomeAdapter(mutableListOf())
    /**
     * Set in loadData; onEvent compares it with the event data, and the click handler posts it.
     */
    var categoryId=""
    override fun initView() {
        mRecylerview.layoutManager = LinearLayoutManager(activity)
        mRecylerview.adapter = adapter
        initListListeners()
    }


    override fun getLayoutId(): Int {
        return R.layout.bells_fragment_home_list
    }

    override fun loadData() {
        categoryId = arguments?.getString("param") ?: throw NullPointerException()
        // Reading and parsing the whole asset runs off the main thread; views are touched only
        // inside runOnMainThread.
        Thread {

            var list1 = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"),BellsData::class.java)

            var list2 = list1.filter { it.categoryId==categoryId }
                runOnMainThread {
                    // Parsing can outlast the view, and the synthetic view references would be
                    // null after onDestroyView.
                    if (view == null) return@runOnMainThread
                    view_init_loading.visibility = View.GONE
                    mRecylerview.visibility = View.VISIBLE
                    adapter.setList(list2)
                }
        }.start()

    }

    /**
     * -1 until a row is tapped; after that it keeps the last tapped index even once playback has
     * ended.
     */
    private var playingPosition = -1
    @SuppressLint("CheckResult")
    private fun initListListeners() {


        // Tapping idle row 3 while row 1 was last tapped posts event 10001, shows row 3's box,
        // stops the current clip and starts row 3, clears row 1's flags and sets row 3's flags
        // true; tapping row 3 again only stops playback and sets both its flags false.
        adapter.setOnItemClickListener { _, _, position ->
            var imgView = adapter.getViewByPosition(position, R.id.img_play) as ImageView
            var boxll = adapter.getViewByPosition(position, R.id.box_ll) as LinearLayout
            var isplay = adapter.data[position].isplay
            var select = adapter.data[position].select
            if (!isplay) {
                EventBus.getDefault().post(MessageEvent(10001, categoryId))
                boxll.visibility=View.VISIBLE
                AudioPlayer.getInstance().stopPlay()
                AudioPlayer.getInstance().startPlay(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/${adapter.data[position].mp3Url}"), object : IAudioPlayListener {
                    override fun onStart(uri: Uri?) {
                        LogUtils.e("startPlay", "onStart")
                        imgView.setImageResource(R.mipmap.bells_icon_stop)
                    }

                    // The row is marked not playing but still selected and rebound, so its box
                    // stays in the selected state.
                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        adapter.data[position].isplay = false
                        adapter.data[position].select = true
                        adapter.notifyItemChanged(position)
                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        adapter.data[position].isplay = false
                        adapter.data[position].select = true
                        adapter.notifyItemChanged(position)

                    }
                })
            } else {
                AudioPlayer.getInstance().stopPlay()
            }
            // Only the data of the earlier row is reset here; just the tapped position is rebound
            // below.
            if (playingPosition != -1 && playingPosition != position) {
                adapter.data[playingPosition].isplay = false
                adapter.data[playingPosition].select = false
            }
            // Both flags take the inverse of the state read before playback started.
            adapter.data[position].isplay = !isplay
            adapter.data[position].select = !isplay
            adapter.notifyItemChanged(position)
            playingPosition = position


        }

        adapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.img_like -> {
                    // Flips the like flag and rebinds every row, not just row i.
                    adapter.data[i].like = !adapter.data[i].like
                    adapter.notifyDataSetChanged()
                }
                // ringtone
                R.id.btnRing -> downloadAndSetRing(
                    RingtoneManager.TYPE_RINGTONE,
                    "http://cdnringbd.shoujiduoduo.com/${adapter.data[i].mp3Url}",
                    adapter.data[i].name
                )
                // alarm
                R.id.btnAlarmRing -> downloadAndSetRing(
                    RingtoneManager.TYPE_ALARM,
                    "http://cdnringbd.shoujiduoduo.com/${adapter.data[i].mp3Url}",
                    adapter.data[i].name
                )
                // SMS
                R.id.btnSMSRing -> downloadAndSetRing(
                    RingtoneManager.TYPE_NOTIFICATION,
                    "http://cdnringbd.shoujiduoduo.com/${adapter.data[i].mp3Url}",
                    adapter.data[i].name
                )
            }
        }


    }

    /**
     * The file name is the clip name plus ".mp3", and the FileCallback writes to that same folder
     * and name, so the cache check above finds the finished download next time.
     */
    fun downloadAndSetRing(type: Int, url: String, filename: String) {
        val folder = Utils.getAppContext().getExternalFilesDir("Rings")
        val ringtone = File(folder, filename + ".mp3")
        // Files are cached by name in the app's external "Rings" folder. An existing non-empty file
        // is set right away with no download.
        if (!ringtone.exists() || ringtone.length() == 0L) {
            // An empty placeholder still fails the length check, so an interrupted download is
            // retried on the next tap.
            ringtone.createNewFile()
            OkGo.get<File>(url)
                .execute(object : FileCallback(folder.toString(), ringtone.name) {
                    override fun onSuccess(response: Response<File>?) {
                        // Skipped when the fragment is no longer attached to an activity.
                        activity?.let { RingSetter.setRing(it, type, ringtone.absolutePath) }

                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        // Removes the partial file so the next tap downloads it again.
                        ringtone.delete()
                    }

                })
        } else {
            // requireActivity throws when the fragment is detached, unlike the activity?.let used
            // after a download.
            RingSetter.setRing(requireActivity(), type, ringtone.absolutePath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            10001 -> {
                // A null data field throws NullPointerException; for event 10001 carrying another
                // category id, the row last tapped here is reset and rebound.
                if (!(event.data?.equals(categoryId) ?: throw NullPointerException()) && playingPosition != -1) {

                    adapter.data[playingPosition].isplay = false
                    adapter.data[playingPosition].select = false
                    adapter.notifyItemChanged(playingPosition)

                }
            }

        }
    }


    /**
     * Leaving the screen clears the playing flag of the last tapped row but keeps its select flag,
     * then stops the shared player.
     */
    override fun onStop() {
        super.onStop()
        if (playingPosition != -1) {
            adapter.data[playingPosition].isplay = false
            adapter.notifyItemChanged(playingPosition)

        }

        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
