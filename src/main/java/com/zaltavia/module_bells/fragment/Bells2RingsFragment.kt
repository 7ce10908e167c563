/*
 * Shows a shuffled list of ring entries read from a bundled JSON asset, plays one entry's audio at
 * a time when a row is tapped, and opens a category list screen from eleven buttons. The asset is
 * parsed on a background thread and handed to the adapter on the main thread. Each tap reads and
 * flips the row's isplay flag and drives the shared AudioPlayer singleton, whose callbacks write
 * the same flag again. playingPosition links the click handler to onStop, which clears the flag
 * and stops playback when the fragment stops. Starting and stopping playback each post a
 * MessageEvent with code 10002: the row's item on start, an empty string on stop.
 */
package com.zaltavia.module_bells.fragment

import android.net.Uri
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lqr.audio.IAudioPlayListener
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.model.MessageEvent
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.Bells2ClassifyListActivity
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.adapter.Bells2SelectedAdapter
import com.zaltavia.module_bells.audio.AudioPlayer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.decoration.Bells2SelectedItemDecoration
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import kotlinx.android.synthetic.main.bells2_fragment_rings.*
import org.greenrobot.eventbus.EventBus

class Bells2RingsFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {


    companion object {
        @JvmStatic
        fun newInstance(): Bells2RingsFragment {
            return Bells2RingsFragment()
        }
    }

    /**
     * Starts empty and is filled asynchronously from initView, so a tap can only reach rows once
     * the parsed list has arrived.
     */
    var adapter = Bells2SelectedAdapter(java.util.ArrayList())

    // Position of the item last toggled for playback, -1 if none
    private var playingPosition = -1;

    override fun getLayoutId(): Int {
        return R.layout.bells2_fragment_rings
    }

    override fun initView() {
        recycler_list.layoutManager = LinearLayoutManager(requireContext())
        recycler_list.addItemDecoration(Bells2SelectedItemDecoration(DensityUtils.dp2px(20f)))
        recycler_list.adapter = adapter
        // Parsing runs off the main thread, and runOnMainThread moves the adapter update back to
        // the main thread. shuffled().take(100) keeps a random 100 of, say, 250 entries, or all 40
        // of a 40-entry file in random order.
        Thread(Runnable {
            val dataList = GsonUtil.GsonToList(ResUtils.getAssets("ring-data.json"), BellsData::class.java)
            runOnMainThread {
                adapter.setList(dataList.shuffled().take(100))
            }
        }).start()




    // isplay is read before any change and flipped at the end. Example: row 2 is playing and row 5
    // is tapped, so row 2 is cleared, row 5 starts and is set true, and playingPosition becomes 5.
    // Tapping row 5 again stops playback and sets it false.
    adapter.setOnItemClickListener {_,_,position ->

            val isplay = adapter.data[position].isplay

            if (isplay==false)
            {
                // Clears the previously played row before a new sound starts, since all playback
                // goes through the one AudioPlayer instance.
                if (playingPosition!=-1)
                {
                    adapter.data[playingPosition].isplay = false
                    adapter.notifyDataSetChanged()
                }
                EventBus.getDefault().post(MessageEvent(10002,adapter.data[position]))
                // The stream URI is a fixed prefix plus the row's mp3Url. Each callback keeps the
                // position it was created with, so it updates that row even if another row has
                // since been tapped.
                AudioPlayer.getInstance().startPlay(context,Uri.parse("http://cdnringbd.shoujiduoduo.com/${adapter.data[position].mp3Url}"), object : IAudioPlayListener {
                    override fun onStart(uri: Uri?) {
                        LogUtils.e("startPlay", "onStart")
                        adapter.data[position].isplay = true
                        adapter.notifyDataSetChanged()
                    }

                    override fun onStop(uri: Uri?) {
                        LogUtils.e("startPlay", "onStop")
                        adapter.data[position].isplay = false
                        adapter.notifyDataSetChanged()

                    }

                    override fun onComplete(uri: Uri?) {
                        LogUtils.e("startPlay", "onComplete")
                        adapter.data[position].isplay = false
                        adapter.notifyDataSetChanged()

                    }
                })
            }else{
                // Stopping posts the same event code as starting, but with an empty string instead
                // of the item.
                AudioPlayer.getInstance().stopPlay()
                EventBus.getDefault().post(MessageEvent(10002,""))

            }
            // Applies only when a different row was tapped. When the same row is tapped again, the
            // flip below handles its flag alone.
            if (playingPosition!=-1&&playingPosition!=position)
            {
                adapter.data[playingPosition].isplay = false
            }
            adapter.data[position].isplay = (!isplay)
            adapter.notifyDataSetChanged()
            // Set on stop as well as on start, so it holds the last tapped row rather than going
            // back to -1.
            playingPosition = position;
        }
    }

    override fun initData() {

    }

    override fun getTitleBarHeight(): Int {
        return 0
    }

    override fun bindClickListeners() {

        // Each of the eleven buttons opens Bells2ClassifyListActivity through RouterUtils with its
        // own string key. Only the key differs between them.
        ll1.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"la");
        }

        ll2.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"ecy");
        }
        ll3.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"hhh");
        }
        ll4.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"waq");
        }
        ll5.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"zsd");
        }
        ll6.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"bxqc");
        }
        ll7.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"gfhj");
        }
        ll8.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"gfwy");

        }
        ll9.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"ndbk");
        }
        ll10.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"omgq");
        }
        ll11.setOnClickListener {
            RouterUtils.startActivityWithObject(requireContext(),Bells2ClassifyListActivity::class.java,"yqlh");
        }
    }

    /**
     * The !! throws a NullPointerException if the factory's getInstance returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory .getInstance(
                requireActivity().application
        )!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Clears the last toggled row's flag and stops the player, so no sound keeps playing and no
     * row stays marked once the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()

        if (playingPosition!=-1)
        {
            adapter.data[playingPosition].isplay = false
            adapter.notifyDataSetChanged()
        }

        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
