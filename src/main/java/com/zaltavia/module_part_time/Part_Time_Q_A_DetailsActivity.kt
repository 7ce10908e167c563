/*
 * Shows one question from a Q&A feed with its answers: the question arrives as a serialized
 * FeedQuestion under the intent extra "obj", its title, author, answer count and avatar fill a
 * header view, and the answer list feeds Part_Time_Q_A_Adapter inside the RecyclerView. initViews
 * attaches the header and initData fills it, and both go through the same lazily inflated view, so
 * whichever runs first creates it. Tapping an answer routes to another details screen, carrying
 * the tapped answer object.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_part_time.adapter.Part_Time_Q_A_Adapter
import com.zaltavia.module_part_time.data.FeedQuestion
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.picture.GlideEngine
import de.hdodenhof.circleimageview.CircleImageView

@Route(path = "/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", name = "淘兼职 问答详情")
class Part_Time_Q_A_DetailsActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {


    /**
     * The intent extra is read and cast only on first access, so nothing touches the intent while
     * the activity is being constructed.
     */
    private val dataDelegate: FeedQuestion by lazy  {intent.getSerializableExtra("obj") as FeedQuestion}

    val data: FeedQuestion get() =  dataDelegate
    /**
     * Built at construction with an empty list and filled later by setList, so it can be assigned
     * to the RecyclerView before any data is ready.
     */
    val adapter: Part_Time_Q_A_Adapter = Part_Time_Q_A_Adapter(mutableListOf()).apply {
        setOnItemClickListener(ItemClickListener(this))
    }
    /**
     * The RecyclerView is passed as parent only so the header gets proper layout params;
     * attachToRoot is false because the adapter adds the view itself as its header.
     */
    private val informViewDelegate: View by lazy {
        layoutInflater.inflate(
            R.layout.part_time_header_qa_details,
            this.findViewById<RecyclerView>(R.id.mRecycleView) as ViewGroup, false
        )
    }
    private val informView: View get() =informViewDelegate

    override fun getLayoutId(): Int  = R.layout.activity_part_time_qa_details

    override fun getViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java



    override fun initViews() {
        findViewById<RecyclerView>(R.id.mRecycleView).apply {
            adapter = this@Part_Time_Q_A_DetailsActivity.adapter
        }
        adapter.setHeaderView(informView)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        informView.findViewById<TextView>(R.id.header_title).text = data.question.title
        informView.findViewById<TextView>(R.id.header_tv_name).text = data.question.user?.uname
        // Example: with 3 answers this reads "3回答·" followed by a random number from 0 to 9999 and
        // "人阅读"; the reader count is drawn anew each time this runs and does not come from the
        // data.
        informView.findViewById<TextView>(R.id.header_tv_desc).text = data.ans_list.size.toString() + "回答·" + (0..9999).random() + "人阅读"
        // The avatar URL is null when the question has no user, and it is handed to the image
        // loader as is.
        GlideEngine.createGlideEngine().loadImage(context, data.question.user?.avatar_url, informView.findViewById<CircleImageView>(R.id.header_img_head))
        adapter.setList(data.ans_list)
    }

    override fun initListeners() {

    }


    /**
     * Holds its own adapter so the click handler reads the typed row list rather than the generic
     * adapter parameter; the item at the clicked position is passed whole to the route.
     */
    class ItemClickListener(val adapter:Part_Time_Q_A_Adapter) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            RouterUtils.navigateToWithObject("/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity",this.adapter.data.get(position))
        }
    }

    override fun getMenuResId(): Int = 0
    override fun isTitleBarEnabled(): Boolean = true
    override fun isEventBusRegistered(): Boolean = false
}
