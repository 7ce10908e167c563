/*
 * Shows a list of ring entries with tap-to-preview playback. An intent extra picks the header
 * images, a random sample of up to 50 entries is parsed from a bundled JSON asset on a background
 * thread, and taps start or stop the shared AudioPlayer. Each entry's isplay flag drives how the
 * adapter draws it. selectedPosition remembers the last tapped row so its flag can be cleared when
 * another row is tapped or the screen stops. The flags are set right away on each tap and then set
 * again by the player's callbacks.
 */
package com.zaltavia.module_bells

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lqr.audio.IAudioPlayListener
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.adapter.Bells2ClassifyAdapter
import com.zaltavia.module_bells.utils.AudioPlayer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.decoration.Bells2SelectedItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.bells2_activity_classify_list.*
import java.util.ArrayList

/**
 * @Description:    二级分类列表
 */
class Bells2ClassifyListActivity : BaseActivity() {

    /**
     * -1 means no row has been tapped yet; otherwise it is an index into adapter.data, which is
     * filled only once.
     */
    private var selectedPosition: Int = -1

    var adapter: Bells2ClassifyAdapter =
        Bells2ClassifyAdapter(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.bells2_activity_classify_list
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    /**
     * A missing extra or an unknown key leaves the layout's default images unchanged.
     */
    override fun initData() {
        StatusBarUtils.transparencyBar(this)
        val obj = intent.getStringExtra("obj")
        if (obj != null) {
            // Keys with their own banner (bsb, hyb, rlb, wyb, mrtj) set only the banner. Every
            // other key loads the shared listbanner_other and also sets its own description image.
            when (obj) {
                "la" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_la)
                }
                "bsb" -> {
                    Glide.with(this).load(R.mipmap.listbanner_bsb)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                }
                "ecy" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_ecy)
                }
                "hhh" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_hhh)
                }
                "hyb" -> {
                    Glide.with(this).load(R.mipmap.listbanner_hyb)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                }
                "rlb" -> {
                    Glide.with(this).load(R.mipmap.listbanner_rlb)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                }
                "waq" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_waq)
                }
                "wyb" -> {
                    Glide.with(this).load(R.mipmap.listbanner_wyb)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                }
                "zsd" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_zsd)
                }
                "bxqc" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_bxqc)
                }
                "gfhj" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_gfhj)
                }
                "gfwy" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_gfwy)
                }
                "mrtj" -> {
                    Glide.with(this).load(R.mipmap.listbanner_mrtj)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                }
                "ndbk" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_ndbk)
                }
                "omgq" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_omsq)
                }
                "yqlh" -> {
                    Glide.with(this).load(R.mipmap.listbanner_other)
                        .into(findViewById<ImageView>(R.id.iv_classify_top_img))
                    findViewById<ImageView>(R.id.iv_describe).setImageResource(R.mipmap.describe_yqlh)
                }
            }
        }

    }

    override fun initView() {
        recycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        // Adds the decoration with a spacing of 0 dp.
        recycler.addItemDecoration(Bells2SelectedItemDecoration(
            DensityUtils.dp2px(0f)))
        recycler.adapter = adapter
        // Reads and parses the asset off the main thread, then hands the list to the adapter on
        // the UI thread, where it can safely touch views.
        Thread(Runnable {
            var data = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            // shuffled returns a new random order and take keeps the first 50. For example, 120
            // entries give 50 random ones, while 30 entries give all 30 in shuffled order.
            data = data.shuffled()
            data = data.take(50)
            runOnUiThread(Runnable { adapter.setList(data) })
        }).start()
        // Example: row 2 is playing and row 5 is tapped. wasPlaying is false, so row 2's flag is
        // cleared and playback starts for row 5. Row 5 is then marked playing and selectedPosition
        // becomes 5. Tapping row 5 again finds wasPlaying true, so it calls stop and clears row
        // 5's flag.
        adapter.setOnItemClickListener { _, _, position ->

            val wasPlaying = adapter.data[position].isplay
            if (!wasPlaying) {
                if (selectedPosition != -1) {
                    adapter.data[selectedPosition].isplay = false
                    adapter.notifyDataSetChanged()
                }
                // The callbacks capture this tap's position. onStart sets that row's flag again,
                // and onStop or onComplete clear it, so the row stays in step with the player
                // after the tap's own update.
                AudioPlayer.getInstance().play(context,
                    Uri.parse("http://cdnringbd.shoujiduoduo.com/" + adapter.data[position].mp3Url),
                    object : IAudioPlayListener {
                        override fun onStart(uri: Uri?) {
                            //播放
                            LogUtils.e("startPlay", "onStart")

                            adapter.data[position].isplay = true
                            adapter.notifyDataSetChanged()
                        }

                        override fun onStop(uri: Uri?) {
                            //停止
                            LogUtils.e("startPlay", "onStop")
                            adapter.data[position].isplay = false
                            adapter.notifyDataSetChanged()
                        }

                        override fun onComplete(uri: Uri?) {
                            //播放完成
                            LogUtils.e("startPlay", "onComplete")
                            adapter.data[position].isplay = false
                            adapter.notifyDataSetChanged()
                        }
                    })
            } else {
                AudioPlayer.getInstance().stop()
            }

            // Runs for both branches and clears the previously tapped row, so no row other than
            // the tapped one is left flagged as playing.
            if (selectedPosition != -1 && selectedPosition != position) {
                adapter.data[selectedPosition].isplay = false
            }

            // Flips the flag at once, before any player callback arrives, so the row changes as
            // soon as it is tapped.
            adapter.data[position].isplay = !wasPlaying
            adapter.notifyDataSetChanged()
            selectedPosition = position
        }
    }

    override fun release() {

    }

    /**
     * Clears the last tapped row's flag and stops playback, so audio does not keep running after
     * the screen is left.
     */
    override fun onStop() {
        super.onStop()
        if (selectedPosition != -1) {
            adapter.data[selectedPosition].isplay = false
            adapter.notifyDataSetChanged()
        }
        AudioPlayer.getInstance().stop()
    }

    /**
     * Takes a View so it can serve as a click handler, and simply closes the screen.
     */
    fun onFinish(view: View) {
        finish()
    }
}
