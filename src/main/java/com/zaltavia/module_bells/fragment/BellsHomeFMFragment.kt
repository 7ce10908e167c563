/*
 * Shows one randomly chosen bell from a bundled JSON asset and plays it as a streamed track. It
 * also lets the user set the bell as an alarm, ringtone or notification sound. loadBellsData fills
 * bellsList on a background thread, then showRandomBell copies one entry into the views and into
 * playUrl, duration and progress. togglePlay reads the playing flag before the click handlers flip
 * it, and the player callbacks start or dispose the once-per-second timer that moves the seek bar.
 * setRingtone downloads the mp3 into the app's external "Rings" folder once, then hands the file
 * path to RingSetter.
 */
package com.zaltavia.module_bells.fragment

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.utils.AudioPlayer
import com.zaltavia.module_bells.utils.RingSetter
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.MyImageView
import com.zaltavia.view.dialog.LoadingDialog
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

class BellsHomeFMFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        
        /**
         * 创建实例
         */
        @JvmStatic
        fun newInstance(): BellsHomeFMFragment {
            return BellsHomeFMFragment()
        }
    }
    
    var bellsList: List<BellsData>? = null
    var playing = false
    var liked = false
    /**
     * Handle of the running progress subscription; it is disposed on player stop, on completion
     * and in onStop, so no ticks land after playback ends.
     */
    var timer: Disposable? = null
    var duration = 0L
    /**
     * Last second shown on the seek bar; passed to startPlay and used as the timer's start value,
     * so a stopped track resumes where it was.
     */
    var progress = 0
    /**
     * Set by showRandomBell; the ringtone buttons read it, so they act on the bell currently
     * shown.
     */
    var playUrl = ""

    override fun getLayoutId(): Int {
       return R.layout.bells_fragment_bells_home_fm
    }

    override fun initData() {
        loadBellsData()
    }
    
    override fun initView() {
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initListener() {
        // 不喜欢
        requireView().findViewById<ImageView>(R.id.img_dislike).setOnClickListener {
        }
        // 播放
        requireView().findViewById<ImageView>(R.id.img_play_state).setOnClickListener {
            // togglePlay branches on the value before this flip: false starts playback and true
            // stops it, so the flag must change only after the call.
            togglePlay()
            playing = !playing
        }
        // 下一首
        requireView().findViewById<MyImageView>(R.id.img_next).setOnClickListener {
            // Forcing false makes togglePlay take the start branch, which stops any current stream
            // first. showRandomBell runs before it so playUrl, duration and the reset progress of
            // 0 belong to the new bell.
            playing = false
            showRandomBell()
            togglePlay()
            playing = true
        }
        // 设为闹钟
        requireView().findViewById<LinearLayout>(R.id.btnAlarmRing).setOnClickListener {
            setRingtone(RingtoneManager.TYPE_ALARM, playUrl, requireView().findViewById<TextView>(R.id.tv_title).text.toString());
        }
        // 设为铃声
        requireView().findViewById<LinearLayout>(R.id.btnRing).setOnClickListener {
            setRingtone(RingtoneManager.TYPE_RINGTONE, playUrl, requireView().findViewById<TextView>(R.id.tv_title).text.toString());
        }
        // 设为短信铃声
        requireView().findViewById<LinearLayout>(R.id.btnSMSRing).setOnClickListener {
            setRingtone(RingtoneManager.TYPE_NOTIFICATION, playUrl, requireView().findViewById<TextView>(R.id.tv_title).text.toString());
        }
        // 显示喜欢按钮判断
        requireView().findViewById<ImageView>(R.id.img_like).setOnClickListener {
            // The icon is chosen from the old value and the flag is flipped afterwards, so the
            // icon shows the new state; liked drives nothing but this icon.
            requireView().findViewById<ImageView>(R.id.img_like).setImageResource(
                if (!liked) {
                    R.mipmap.bells_fm_icon_like_on
                } else {
                    R.mipmap.bells_fm_icon_like
                }
            )
            liked = !liked
        }

    }

    override fun observeData() {
    }

    fun loadBellsData() {
        // Reading and parsing the asset JSON happens off the main thread; only the view update is
        // posted back.
        Thread {
            bellsList = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            runOnMainThread {
                // The fragment's view may already be destroyed when parsing finishes, and
                // showRandomBell needs requireView.
                if (view != null) showRandomBell()
            }
        }.start()
    }

    fun showRandomBell() {
        // Shuffles a copy of the whole list and keeps its first element, giving one random bell;
        // bellsList must be loaded and non-empty at this point.
        val bellsData = bellsList?.shuffled()?.take(1)!!.get(0)
        bellsData.let {
            GlideEngine.createGlideEngine().loadImage(activity!!, it.headUrl, requireView().findViewById<CircleImageView>(R.id.img_cover))
            // The audio URL is the bell's mp3Url appended to a fixed host prefix.
            playUrl = "http://cdnringbd.shoujiduoduo.com/" + it.mp3Url
            requireView().findViewById<TextView>(R.id.tv_title).text = it.name
            requireView().findViewById<TextView>(R.id.tv_name).text = it.artist
            requireView().findViewById<TextView>(R.id.tv_all_time).text = DateUtils.durationFormat(it.duration.toInt())
            // The seek bar maximum and the timer's emission count both come from this value, so
            // one unit of duration equals one timer tick of one second.
            duration = it.duration.toLong()
            requireView().findViewById<SeekBar>(R.id.seekbar).max = it.duration.toInt()
            progress = 0
        }
    }

    /**
     * Emits the saved progress up to duration - 1, one value per second after a one second delay;
     * with duration 30 the bar reaches 29 here, and the completion callback sets it to the full 30.
     */
    fun startTimer() {
        timer = Observable.intervalRange(progress.toLong(), duration - progress, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t: Long ->
                    requireView().findViewById<SeekBar>(R.id.seekbar).progress = t.toInt()
                    // With duration 30 and playback stopped at 12, a restart emits 12 through 29,
                    // which is 18 values.
                    requireView().findViewById<TextView>(R.id.tv_time).text = DateUtils.durationFormat(t.toInt())
                    progress = t.toInt()
                }
                .subscribe()
    }

    fun togglePlay() {
        if (!playing) {
            // The dialog stays up until onStart cancels it.
            LoadingDialog.show(activity!!)
            requireView().findViewById<TextView>(R.id.tv_time).text = "00:00"
            // Stopping first keeps a single stream in the shared AudioPlayer instance.
            AudioPlayer.getInstance().stopPlay()
            AudioPlayer.getInstance().startPlay(context, progress, Uri.parse(playUrl), object : IAudioPlayListener {
                override fun onStart(uri: Uri?) {
                    LogUtils.e("startPlay", "onStart")
                    requireView().findViewById<ImageView>(R.id.img_play_state).setImageResource(R.mipmap.bells_icon_fm_play)
                    startTimer()
                    LoadingDialog.cancel()
                }

                override fun onStop(uri: Uri?) {
                    LogUtils.e("startPlay", "onStop")
                    requireView().findViewById<ImageView>(R.id.img_play_state).setImageResource(R.mipmap.bells_icon_fm_stop)
                    timer?.dispose()
                }

                override fun onComplete(uri: Uri?) {
                    LogUtils.e("startPlay", "onComplete")
                    requireView().findViewById<ImageView>(R.id.img_play_state).setImageResource(R.mipmap.bells_icon_fm_stop)
                    timer?.dispose()
                    requireView().findViewById<SeekBar>(R.id.seekbar).progress = duration.toInt()
                    requireView().findViewById<TextView>(R.id.tv_time).text = DateUtils.durationFormat(duration.toInt())
                    // Clearing playing and progress makes the next play tap start the track from 0
                    // again.
                    playing = false
                    progress = 0
                }
            })
        } else {
            // Pausing here keeps progress, so the next start resumes from the last shown second.
            requireView().findViewById<ImageView>(R.id.img_play_state).setImageResource(R.mipmap.bells_icon_fm_stop)
            AudioPlayer.getInstance().stopPlay()
        }
    }

    fun setRingtone(type: Int, url: String, filename: String) {
        val ringsDir = Utils.getAppContext().getExternalFilesDir("Rings")
        val file = File(ringsDir, "$filename.mp3")
        // An existing non-empty file with this title is reused without downloading, so two bells
        // with the same title share one file.
        if (!file.exists() || file.length() == 0L) {
            // The empty file is created before the download finishes; a failed download removes
            // it, and an empty file is downloaded again on a later tap.
            file.createNewFile()
            OkGo.get<File>(url).execute(object : FileCallback(ringsDir.toString(), file.name) {
                override fun onSuccess(response: Response<File>?) {
                    // If the fragment has lost its activity by the time the download finishes, the
                    // ring is not set.
                    activity?.let { RingSetter.setRing(it, type, file.absolutePath) }
                }

                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    file.delete()
                }
            })
        } else {
            RingSetter.setRing(requireActivity(), type, file.absolutePath)
        }
    }

    override fun onStop() {
        super.onStop()
        // The playing flag is left as it is; only the stream and the timer are stopped.
        AudioPlayer.getInstance().stopPlay()
        timer?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }
}
