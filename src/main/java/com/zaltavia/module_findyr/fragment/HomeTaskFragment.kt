/*
 * Shows three collapsible task lists built from one Modules value. The lists are filled from the
 * fragment arguments when the view is set up, and again from the server each time the fragment
 * resumes after its first load. updateModules is the single place that pushes a Modules into the
 * three adapters, titles, withdraw buttons and the expanded/withdraw flags. The toggleBox methods
 * later read those flags to pick icons and backgrounds when a title is tapped. Tapping a step
 * calls completeStep, which sends a signed request, then reloads through loadTaskData and posts
 * the step on the EventBus.
 */
package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.event.task.StepEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.NewTaskAdapter
import com.zaltavia.module_findyr.api.TaskApi
import com.zaltavia.module_findyr.data.CompleteStepREQ
import com.zaltavia.module_findyr.data.Modules
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.Step
import com.zaltavia.module_findyr.wechat.TaskRules
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialogFragment
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class HomeTaskFragment : LazyLoadFragment() {

    /**
     * Exposes the adapter behind the first list so other code can read its steps; adapter2 and
     * adapter3 have matching getters below.
     */
    fun getAdapter1() : NewTaskAdapter{
        return adapter1
    }
    fun getAdapter2() : NewTaskAdapter{
        return adapter2
    }
    fun getAdapter3() : NewTaskAdapter{
        return adapter3
    }

    /**
     * Set by updateModules from each module's has_withdraw. The toggleBox methods read them to
     * choose between two icon and background sets, so they must be written before a title is
     * tapped.
     */
    private var withdraw1 : Boolean = false
    private var withdraw2 : Boolean = false
    private var withdraw3 : Boolean = false

    /**
     * Mirror whether each RecyclerView is visible. updateModules sets them from the module's show
     * flag, and each toggleBox flips its own flag right after changing visibility, so flag and
     * view stay in step.
     */
    private var expanded1 : Boolean = false
    private var expanded2 : Boolean = false
    private var expanded3 : Boolean = false


    /**
     * Created lazily by completeStep and then reused for later steps; the base class can also
     * supply one through setLoadingDialog.
     */
    private var loadingDialog: LoadingDialogFragment? = null


    /**
     * Built with empty lists at construction so initViews can attach them before any data exists;
     * updateModules later replaces their contents with setList.
     */
    private val adapter1 = NewTaskAdapter(arrayListOf())
    private val adapter2 = NewTaskAdapter(arrayListOf())
    private val adapter3 = NewTaskAdapter(arrayListOf())



    companion object {
        @JvmStatic
        fun create(param: Modules): HomeTaskFragment {
            val fragment = HomeTaskFragment()
            val bundle = Bundle()
            bundle.putSerializable("param", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_home_task
    }

    override fun initViews() {
        // The non-null cast throws if the "param" argument is missing, so setup fails at once
        // rather than drawing empty boxes.
        val modules = arguments?.getSerializable("param") as Modules
        // Each list gets its own LinearLayoutManager, because one layout manager cannot be shared
        // between RecyclerViews.
        requireView().findViewById<RecyclerView>(R.id.mRecylerview1).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview1).adapter = adapter1
        requireView().findViewById<RecyclerView>(R.id.mRecylerview2).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview2).adapter = adapter2
        requireView().findViewById<RecyclerView>(R.id.mRecylerview3).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview3).adapter = adapter3
        // Adapters must be attached before this call, since updateModules fills them and looks up
        // widgets in the view. The first data shown comes from the arguments, not from the
        // network.
        updateModules(modules)

        requireView().findViewById<LinearLayout>(R.id.box_1_title).setOnClickListener { toggleBox1() }
        requireView().findViewById<LinearLayout>(R.id.box_2_title).setOnClickListener { toggleBox2() }
        requireView().findViewById<LinearLayout>(R.id.box_3_title).setOnClickListener { toggleBox3() }
        // Item taps send the step's jump_id straight to completeStep, skipping the step_id rules
        // in onStepClick.
        adapter1.setOnItemClickListener { _, _, position ->
            completeStep(adapter1.data[position].jump_id,adapter1.data[position])
        }
        adapter2.setOnItemClickListener { _, _, position ->
            completeStep(adapter2.data[position].jump_id,adapter2.data[position])
        }
        adapter3.setOnItemClickListener { _, _, position ->
            completeStep(adapter3.data[position].jump_id,adapter3.data[position])
        }
        requireView().findViewById<TextView>(R.id.tv_title_1_withdraw).setOnClickListener(Withdraw1ClickListener)
        requireView().findViewById<TextView>(R.id.tv_title_2_withdraw).setOnClickListener(Withdraw2ClickListener)
        requireView().findViewById<TextView>(R.id.tv_title_3_withdraw).setOnClickListener(Withdraw3ClickListener)
    }

    override fun onLazyInit() {

    }

    /**
     * Reloads from the server whenever the fragment comes back into view, except while the base
     * class's isFirstLoad flag is still set. The first display therefore relies on the module
     * passed to create.
     */
    override fun onResume() {
        super.onResume()
        if(!isFirstLoad){
            loadTaskData()
        }
    }

    /**
     * Built in the init block from the shared Retrofit instance. setApi can swap it, but
     * loadTaskData and completeStep dereference it with !!, so it must hold a value by the time
     * they run.
     */
    private var api: TaskApi? = null

    fun setApi(api:TaskApi?) {
        this.api = api
    }

    fun getApi():TaskApi? {
        return api
    }

    init {
        api = RetrofitManager.getInstance().getmRetrofit().create(TaskApi::class.java)
    }

    /**
     * Fetches the full Modules again and redraws all three boxes through updateModules. It is
     * called from onResume and after every successful completeStep.
     */
    fun loadTaskData() {
        // getParams(null) builds the JSON text with no request payload. The same string is used
        // both as the request body and as the input to the signature.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the body text followed by its length in characters. For
        // example, a body of {"a":1} has 7 characters and is hashed as {"a":1}7. completeStep
        // signs in the same way.
        val sign = MD5Coder.encode(params + params.length)
        api!!.fetchNewUserTaskView(sign,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :BaseObserver<RespDTO<BusDataDTO<ShouZhuanHomeData>>>(){
                    override fun onNext(t: RespDTO<BusDataDTO<ShouZhuanHomeData>>) {
                        // The response can arrive after the view is destroyed. updateModules calls
                        // requireView, which throws when there is no view, so the result is
                        // dropped instead.
                        if (this@HomeTaskFragment.view == null) return
                        updateModules(t.data.busData.modules)
                    }
                })
    }

    /**
     * Lets the base class hand over or replace the dialog that completeStep shows and dismisses.
     */
    override fun setLoadingDialog(loadingDialog: LoadingDialogFragment?) {
        this.loadingDialog = loadingDialog
    }

    override fun getLoadingDialog(): LoadingDialogFragment? {
        return loadingDialog
    }

    /**
     * Shows the loading dialog, sends the id to the completion endpoint and, on success, shows the
     * server's message and reloads all modules. It then posts a StepEvent carrying the step with
     * 99999 in the slot where onStepClick puts a list position.
     */
    fun completeStep(stepId : String,item: Step) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        if (loadingDialog != null) {
            loadingDialog!!.show(this.childFragmentManager)
        }
        // CompleteStepREQ wraps the id inside the JSON, so the id is part of the text that gets
        // signed.
        val params = RetrofitManager.getInstance().getParams(CompleteStepREQ(stepId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        api!!.completeNewUserStep(sign,body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :BaseObserver<RespDTO<Any>>(){
                    override fun onNext(t: RespDTO<Any>) {
                        ToastUtil.showToast(t.msg)
                        // The reload is asynchronous, so subscribers to the event below may still
                        // see the old lists when it arrives.
                        loadTaskData()
                        EventBus.getDefault().post(StepEvent(99999, item))
                    }

                    // The dialog is dismissed in onComplete, which RxJava calls after onNext once
                    // the response finishes. The isShowing check avoids dismissing a dialog that
                    // is already closed.
                    override fun onComplete() {
                        val fragment = loadingDialog
                        if (fragment != null && fragment.isShowing) {
                            fragment.dismissDialog()
                        }
                    }
                })
    }

    /**
     * Opens or closes the first box based on the flags before the tap. Closed and withdrawn
     * (false, true) becomes visible with the end_up icon and the white left_right background.
     * Closed and not withdrawn becomes visible with the up icon and the plain title background.
     * Open and withdrawn becomes GONE with the end icon and white background. Open and not
     * withdrawn becomes GONE with the plain icon and ing background.
     */
    fun toggleBox1() {
        if (!expanded1) {
            if (withdraw1) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt_end_up)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white_left_right)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt_up)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
            }
        } else {
            if (withdraw1) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt_end)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
        }
        // Flipped only after the views change, so the branch above always reflects the state
        // before the tap.
        expanded1 = !expanded1
    }

    /**
     * Same four-way switch as toggleBox1 for the second box, using img_title_tag_2, expanded2 and
     * withdraw2.
     */
    fun toggleBox2() {
        if (!expanded2) {
            if (withdraw2) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt_end_up)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white_left_right)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt_up)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
            }
        } else {
            if (withdraw2) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt_end)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
        }
        // Flipped after the views change, matching toggleBox1.
        expanded2 = !expanded2
    }

    /**
     * Same four-way switch for the third box, using img_title_tag_3, expanded3 and withdraw3.
     */
    fun toggleBox3() {
        if (!expanded3) {
            if (withdraw3) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt_end_up)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white_left_right)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt_up)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
            }
        } else {
            if (withdraw3) {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt_end)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            } else {
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            }
        }
        // Flipped after the views change, matching the other toggles.
        expanded3 = !expanded3
    }

    /**
     * Decides what a step tap does. An unfinished step whose id is 1, 2, 3, 5, 7 or 9 is completed
     * when its TaskRules check passes. Any other id, or a failed check, falls back to the server's
     * can_complete flag. If that is false too, a StepEvent with the list position is posted. For
     * example, step_id "4" with can_complete false only posts the event.
     */
    fun onStepClick(position: Int, item: Step) {
        if (!item.has_complete) {
            // Ids are compared as strings, so "1" matches but "01" or a number would not.
            if (item.step_id.equals("1")
                    && TaskRules.isStep1Done()) {
                completeStep(item.step_id,item)
            } else if (item.step_id.equals("2")
                    && TaskRules.isStep2Done()) {
                completeStep(item.step_id,item)
            } else if (item.step_id.equals("3")
                    && TaskRules.isStep3Done()) {
                completeStep(item.step_id,item)
            } else if (item.step_id.equals("5")
                    && TaskRules.isStep5Done()) {
                completeStep(item.step_id,item)
            } else if (item.step_id.equals("7")
                    && TaskRules.isStep7Done()) {
                completeStep(item.step_id,item)
            } else if (item.step_id.equals("9")
                    && TaskRules.isStep9Done()) {
                completeStep(item.step_id,item)
            } else if (item.can_complete) {

                completeStep(item.step_id,item)
            } else {
                EventBus.getDefault().post(StepEvent(position, item))
            }


        } else {
            // For a step that is already finished, only id "2" still posts an event. All other
            // finished steps ignore the tap.
            if (item.step_id.equals("2")) {
                EventBus.getDefault().post(StepEvent(position, item))
            }
        }
    }

    /**
     * Pushes a Modules into the screen. It replaces the three step lists and titles, then for each
     * module sets the withdraw flag, sets the expanded flag and list visibility from show, and
     * styles the title arrow and withdraw button. Every widget lookup goes through requireView, so
     * a view must exist when this runs.
     */
    fun updateModules(data : Modules) {
        adapter1.setList(data.module1.steps)
        adapter2.setList(data.module2.steps)
        adapter3.setList(data.module3.steps)
        requireView().findViewById<TextView>(R.id.tv_title_1).text = data.module1.title
        requireView().findViewById<TextView>(R.id.tv_title_2).text = data.module2.title
        requireView().findViewById<TextView>(R.id.tv_title_3).text = data.module3.title
        // Reads the second step of module1 (index 1), so module1 must hold at least two steps or
        // this throws IndexOutOfBoundsException. The URL goes to WechatRunnable on a new thread on
        // every update.
        val wechat_url = data.module1.steps.get(1).wechat_url
        Thread(WechatRunnable(wechat_url)).start()
        // Withdrawn module: list visibility still follows show, but the title always ends with the
        // white background and end icon. That is the same look toggleBox1 gives a closed,
        // withdrawn box.
        if (data.module1.has_withdraw) {

            withdraw1 = true
            if (!data.module1.show) {
                expanded1 = false
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.GONE
            } else {
                expanded1 = true
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt_end)
            // The withdraw button switches to its ended artwork, and the indicator beside the
            // label is hidden.
            requireView().findViewById<LinearLayout>(R.id.box_1_withdraw).setBackgroundResource(R.mipmap.findyr_icon_anniu_end)
            requireView().findViewById<ImageView>(R.id.view_title_1_withdraw).visibility=View.GONE
            // A fixed label replaces the amount once the module has been withdrawn.
            requireView().findViewById<TextView>(R.id.tv_title_1_withdraw).text = "已提现"
        } else {
            withdraw1 = false
            // Not withdrawn: the arrow and background follow show, giving the same pairs
            // toggleBox1 uses for the open and closed states.
            if (!data.module1.show) {
                expanded1 = false
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            } else {
                expanded1 = true
                requireView().findViewById<RecyclerView>(R.id.mRecylerview1).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_1_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag).setImageResource(R.mipmap.findyr_icon_sjt_up)
            }
            requireView().findViewById<LinearLayout>(R.id.box_1_withdraw).setBackgroundResource(R.mipmap.findyr_icon_anniu)
            requireView().findViewById<ImageView>(R.id.view_title_1_withdraw).visibility=View.VISIBLE
            // The label is a fixed prefix followed by the module's amount as given. An amount of
            // 1.5 ends the text with 1.5.
            requireView().findViewById<TextView>(R.id.tv_title_1_withdraw).text = "提现￥"+data.module1.amount
        }
        // For module2 the show-based title styling is applied first, then overwritten by the white
        // background and end icon below. The final look therefore matches module1's withdrawn
        // case.
        if (data.module2.has_withdraw) {
            withdraw2 = true
            if (!data.module2.show) {
                expanded2 = false
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            } else {
                expanded2 = true
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt_up)
            }


            // These lines run whatever show was, so they decide the final title background and
            // arrow for a withdrawn second module.
            requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt_end)
            requireView().findViewById<LinearLayout>(R.id.box_2_withdraw).setBackgroundResource(R.mipmap.findyr_icon_anniu_end)

            requireView().findViewById<ImageView>(R.id.view_title_2_withdraw).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_title_2_withdraw).text = "已提现"
        } else {
            // Not withdrawn: the same show-based styling as module1, with the ordinary button
            // artwork and the amount label.
            withdraw2 = false
            if (!data.module2.show) {
                expanded2 = false
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            } else {
                expanded2 = true
                requireView().findViewById<RecyclerView>(R.id.mRecylerview2).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_2_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag_2).setImageResource(R.mipmap.findyr_icon_sjt_up)
            }
            requireView().findViewById<LinearLayout>(R.id.box_2_withdraw).setBackgroundResource(R.mipmap.findyr_icon_anniu)
            requireView().findViewById<ImageView>(R.id.view_title_2_withdraw).visibility=View.VISIBLE
            // Same prefix-plus-amount label as module1, using module2's amount.
            requireView().findViewById<TextView>(R.id.tv_title_2_withdraw).text = "提现￥"+data.module2.amount
        }
        // module3 follows the same pattern as module1: visibility from show, then the withdrawn
        // title and button look.
        if (data.module3.has_withdraw) {
            withdraw3 = true
            if (!data.module3.show) {
                expanded3 = false
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.GONE
            } else {
                expanded3 = true
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.VISIBLE
            }



            requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_white)
            requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt_end)
            requireView().findViewById<LinearLayout>(R.id.box_3_withdraw).setBackgroundResource(R.mipmap.findyr_icon_anniu_end)

            requireView().findViewById<ImageView>(R.id.view_title_3_withdraw).visibility=View.GONE
            // Same fixed label as the other withdrawn modules, with its indicator hidden above.
            requireView().findViewById<TextView>(R.id.tv_title_3_withdraw).text = "已提现"
        } else {
            // Not withdrawn: the arrow and background follow show, and the button shows module3's
            // amount.
            withdraw3 = false
            if (!data.module3.show) {
                expanded3 = false
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt)
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title_ing)
            } else {
                expanded3 = true
                requireView().findViewById<RecyclerView>(R.id.mRecylerview3).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.box_3_title).setBackgroundResource(R.drawable.findyr_bg_home_task_title)
                requireView().findViewById<ImageView>(R.id.img_title_tag_3).setImageResource(R.mipmap.findyr_icon_sjt_up)
            }
            requireView().findViewById<LinearLayout>(R.id.box_3_withdraw).setBackgroundResource(R.mipmap.findyr_icon_anniu )

            requireView().findViewById<ImageView>(R.id.view_title_3_withdraw).visibility=View.VISIBLE
            // Same prefix-plus-amount label, using module3's amount.
            requireView().findViewById<TextView>(R.id.tv_title_3_withdraw).text = "提现￥"+data.module3.amount
        }


    }
}
