/*
 * Builds a ringtone home screen with a three-image banner, a horizontal grid of 12 random
 * recommended ringtones, a horizontal row of category cells and a vertical list of 50 random
 * picks. The picks come from a bundled JSON asset that is parsed on a background thread. Tapping a
 * ringtone in either list toggles playback through the shared AudioPlayer singleton and posts
 * EventBus messages. Each list remembers its last tapped index so that the previous row's playing
 * mark can be cleared. onStop clears those marks and stops the player, and onEvent clears both
 * marks when a 10001 message carries anything other than "0".
 */
package com.zaltavia.module_bells.fragment

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lqr.audio.PlayListener
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.event.message.MessageEvent
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.Bells2ClassifyListActivity
import com.zaltavia.module_bells.Bells2RankActivity
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.Bells2RankAdapter
import com.zaltavia.module_bells.adapter.Bells2RecommendAdapter
import com.zaltavia.module_bells.adapter.Bells2SelectedAdapter
import com.zaltavia.module_bells.player.AudioPlayer
import com.zaltavia.module_bells.data.Bells2BannerData
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.decoration.Bells2RankItemDecoration
import com.zaltavia.module_bells.decoration.Bells2SelectedItemDecoration
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import kotlinx.android.synthetic.main.bells2_fragment_recommend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Bells2RecommendFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Filled with three entries in initView; their count matches the three positions that the
     * banner loader below handles.
     */
    var banners = ArrayList<SimpleBannerInfo>()
    var recommendAdapter = Bells2RecommendAdapter(ArrayList())
    var recommendList: List<BellsData> = ArrayList()
    /**
     * Index of the last tapped row in the recommend grid; -1 means none has been tapped yet, and
     * it is never set back to -1 afterwards.
     */
    private var recommendPosition: Int = -1

    /**
     * Four empty names give the category row four cells; the tapped cell's entry is passed on to
     * the category list screen.
     */
    var classifyNames = arrayListOf("", "", "", "")
    var rankAdapter = Bells2RankAdapter(ArrayList())

    var selectedAdapter = Bells2SelectedAdapter(ArrayList())
    var selectedList: List<BellsData> = ArrayList()
    /**
     * Same role as recommendPosition, for the vertical selected list.
     */
    private var selectedPosition: Int = -1


    companion object {
        @JvmStatic
        fun newInstance(): Bells2RecommendFragment {
            return Bells2RecommendFragment()
        }

    }

    override fun initData() {

    }
    override fun getLayoutId(): Int {
        return R.layout.bells2_fragment_recommend
    }

    override fun initView() {
        banners.add(Bells2BannerData(R.mipmap.bells2_top_banner1))
        banners.add(Bells2BannerData(R.mipmap.bells2_top_banner2))
        banners.add(Bells2BannerData(R.mipmap.bells2_top_banner3))
        // The cast only widens the type for the banner API; the list keeps the banner data
        // entries.
        banner.setBannerData(R.layout.bells_banner, banners as List<SimpleBannerInfo>?)

        // Three spans on a horizontal grid means three rows that scroll sideways, so 12 items fill
        // 4 columns.
        recycler_recommend.layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
        recycler_recommend.addItemDecoration(Bells2RankItemDecoration(DensityUtils.dp2px(25f)))
        recycler_recommend.adapter = recommendAdapter

        // One span on a horizontal grid makes a single sideways row.
        recycler_rank.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        recycler_rank.addItemDecoration(Bells2RankItemDecoration(DensityUtils.dp2px(20f)))
        recycler_rank.adapter = rankAdapter

        recycler_selected.layoutManager = LinearLayoutManager(requireContext())
        recycler_selected.addItemDecoration(Bells2SelectedItemDecoration(DensityUtils.dp2px(20f)))
        recycler_selected.adapter = selectedAdapter


        // Parsing the asset runs off the main thread; only the adapter updates are posted back to
        // it.
        Thread {
            var datas = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            // The two shuffles are independent, so one ringtone can appear in both lists; take
            // returns every item if the asset holds fewer than 12 or 50.
            recommendList = datas.shuffled().take(12)

            selectedList = datas.shuffled().take(50)
            runOnMainThread {
                recommendAdapter.setList(recommendList)
                // The category row is filled here together with the other two lists, even though
                // its names never change.
                rankAdapter.setList(classifyNames)
                selectedAdapter.setList(selectedList)
            }

        }.start()

        // isPlay is read before any flag changes, so it reflects the state shown at the moment of
        // the tap.
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            var isPlay = recommendAdapter.data[position].isplay
            if (!isPlay) {
                // This class's own onEvent ignores a 10001 message whose data is "0".
                EventBus.getDefault().post(MessageEvent(10001, "0"))
                // 10002 carries the tapped item when playback starts and an empty string when it
                // stops (see the else branch).
                EventBus.getDefault().post(MessageEvent(10002, recommendAdapter.data[position]))
                // The stream address is the fixed base plus the item's mp3Url; the listener
                // callbacks update the flag at the captured position.
                AudioPlayer.getInstance().startPlay(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/" + recommendAdapter.data[position].mp3Url), object : PlayListener {
                    override fun onStart(uri: Uri?) {
                        //onStart
                        LogUtils.e("startPlay", "onStart")
                        recommendAdapter.data[position].isplay = true
                        recommendAdapter.notifyDataSetChanged()
                    }

                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        recommendAdapter.data[position].isplay = false
                        recommendAdapter.notifyDataSetChanged()
                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        recommendAdapter.data[position].isplay = false
                        recommendAdapter.notifyDataSetChanged()
                    }
                })
            } else {
                //停止播放
                AudioPlayer.getInstance().stopPlay()
                EventBus.getDefault().post(MessageEvent(10002, ""))
            }

            //修改播放或者暂停状态
            if (recommendPosition != -1 && recommendPosition != position) {
                recommendAdapter.data[recommendPosition].isplay = false
            }
            // The flag flips right away, without waiting for the player's onStart callback.
            recommendAdapter.data[position].isplay = !isPlay
            recommendAdapter.notifyDataSetChanged()
            recommendPosition = position

            // Re-submits the other list so its rows are redrawn after a tap in this one.
            selectedAdapter.setList(selectedList)
        }
        // Mirrors the recommend listener for the vertical list, but it also stops any current
        // playback before starting a new one.
        selectedAdapter.setOnItemClickListener { adapter, view, position ->
            var isPlay = selectedAdapter.data[position].isplay
            if (!isPlay) {
                EventBus.getDefault().post(MessageEvent(10001, "0"))
                EventBus.getDefault().post(MessageEvent(10002, selectedAdapter.data[position]))
                AudioPlayer.getInstance().stopPlay()
                AudioPlayer.getInstance().startPlay(context, Uri.parse("http://cdnringbd.shoujiduoduo.com/" + selectedAdapter.data[position].mp3Url), object : PlayListener {
                    override fun onStart(uri: Uri?) {
                        //onStart
                        LogUtils.e("startPlay", "onStart")
                        selectedAdapter.data[position].isplay = true
                        selectedAdapter.notifyDataSetChanged()
                    }

                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        selectedAdapter.data[position].isplay = false
                        selectedAdapter.notifyDataSetChanged()
                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        selectedAdapter.data[position].isplay = false
                        selectedAdapter.notifyDataSetChanged()
                    }
                })
            } else {
                //停止播放
                AudioPlayer.getInstance().stopPlay()
                EventBus.getDefault().post(MessageEvent(10002, ""))
            }

            //修改播放或者暂停状态
            if (selectedPosition != -1 && selectedPosition != position) {
                selectedAdapter.data[selectedPosition].isplay = false
            }
            selectedAdapter.data[position].isplay = !isPlay
            selectedAdapter.notifyDataSetChanged()
            selectedPosition = position
            recommendAdapter.setList(recommendList)
        }
    }

    override fun initListener() {
        // The image is chosen by position, not by the model object; any position past 2 leaves the
        // view as it is.
        banner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
                var iv_item = view.findViewById<ImageView>(R.id.item_img)
                when (position) {
                    0 -> {
                        Glide.with(requireContext()).load(R.mipmap.bells2_top_banner1).into(iv_item)
                    }
                    1 -> {
                        Glide.with(requireContext()).load(R.mipmap.bells2_top_banner2).into(iv_item)
                    }
                    2 -> {
                        Glide.with(requireContext()).load(R.mipmap.bells2_top_banner3).into(iv_item)
                    }
                }

            }
        })

        // i indexes classifyNames directly, so the row must not hold more cells than the list has
        // names.
        rankAdapter.setOnItemClickListener { adapter, view, i ->
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,classifyNames[i])
        }

        iv_recommend_right.setOnClickListener {
            // Opens the category list with an empty string instead of a category name.
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"")
        }

        iv_rank_right.setOnClickListener {
            RouterUtils.startActivity(requireContext(),Bells2RankActivity::class.java)
        }
    }

    override fun getTitleLayoutId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only the last tapped row of each list is cleared; the player is then stopped so that no
     * audio keeps playing after the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        if (recommendPosition != -1) {
            recommendAdapter.data[recommendPosition].isplay = false
            recommendAdapter.notifyDataSetChanged()
        }
        if (selectedPosition != -1) {
            selectedAdapter.data[selectedPosition].isplay = false
            selectedAdapter.notifyDataSetChanged()
        }
        AudioPlayer.getInstance().stopPlay()
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the adapter updates below must
     * run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {

        when (event.code) {
            10001 -> {
                // Data equal to "0" does nothing; any other value clears the playing mark at both
                // remembered positions.
                if (event.data?.equals("0")!!) {

                } else {
                    recommendAdapter.data[recommendPosition].isplay = false
                    recommendAdapter.notifyDataSetChanged()
                    selectedAdapter.data[selectedPosition].isplay = false
                    selectedAdapter.notifyDataSetChanged()
                }

            }
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The factory is shared through getInstance with the application, and !! asserts that it
        // is not null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }
}
