/*
 * Binds one video item to an overlay showing author, caption, counts and two native ad slots, and
 * forwards taps to a VideoListener. setVideoData must run before any tap, because the like
 * gesture, like() and the focus button all dereference videoData with !!. For non-ad items it
 * calls query(), which fills the shared fields mGreenDaoManager, mUser and mCollectionList from
 * the current user's stored collections. like() then flips the item's collection flag, edits that
 * list, writes the user back through GreenDao and posts EventMessage 1003.
 */
package com.zaltavia.module_video.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.module_ad.manager.NativeAdLoader
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_video.R
import com.zaltavia.module_video.listener.VideoListener
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.view_controller.view.*
import org.greenrobot.eventbus.EventBus

/**
 * 控制器
 */
class ControllerView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * When null, onClick ignores every tap, but the like gesture callback uses listener!! and
     * throws.
     */
    private var listener: VideoListener? = null
    var mGreenDaoManager: GreenDaoManager? = null
    var mUser: User? = null
    private var videoData: CategoryData.BusData? = null
    /**
     * Working copy of the user's collections: replaced by query() on each non-ad bind, edited by
     * like(), then assigned back to mUser before saving.
     */
    var mCollectionList: ArrayList<Collection> = ArrayList()
    //查询喜欢列表
    fun query(): ArrayList<Collection> {
        mGreenDaoManager = GreenDaoManager.getInstance(context.applicationContext)
        // The user is looked up by the TokenManager id as a string.
        val userlist = mGreenDaoManager!!.queryUser(TokenManager.getUseID().toString())
        if (userlist.isNotEmpty()) {
            mUser = userlist[0]
            // The stored list is returned only when it is non-empty and its first element is
            // non-null; otherwise an empty list is returned.
            if (mUser!!.collectionList != null && mUser!!.collectionList.size > 0 && mUser!!.collectionList[0] != null) {
                return mUser!!.collectionList as ArrayList<Collection>
            }
        } else {
            // With no stored user a blank User is created so like() still has something to save;
            // its user_id is set there.
            mUser = User()
        }
        return ArrayList()
    }

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_controller, this)
        // The gesture only collects: an already collected item returns early, so it never
        // un-collects. like() runs before the listener is told.
        likeview.setOnLikeListener(object : LikeView.OnLikeListener {
            override fun onLikeListener() {
                if (videoData!!.isCollection){
                    return
                }
                like()
                listener!!.onLikeClick()
            }
        })
        iv_head.setOnClickListener(this)
        iv_comment.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        rl_like.setOnClickListener(this)
        iv_focus.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    fun setVideoData(videoData: CategoryData.BusData) {
        this.videoData = videoData
        // Ads load into two containers with indices 0 and 1; the cast requires the view's context
        // to be an Activity.
        NativeAdLoader.loadNativeAd(context as Activity, native_ad_container, 0)
        NativeAdLoader.loadNativeAd(context as Activity, native_ad_container_1, 1)
        lottie_anim.setAnimation("like.json")
        // Ad items get a fixed avatar and caption and a hidden like gesture; counts are not set
        // and the collection list is not queried.
        if (videoData.isAd) {
            iv_head.setImageResource(R.mipmap.csj_login)
            tv_nickname.text = ""
            tv_content.text=" @穿山甲  的创作 - @穿山甲创作的原声 "

            likeview.visibility = View.GONE

        } else {
            likeview.visibility = View.VISIBLE
            GlideEngine.createGlideEngine().loadhead(iv_head.context,videoData.header,iv_head)
            GlideEngine.createGlideEngine().loadhead(iv_head_anim.context,videoData.header,iv_head_anim)
            tv_nickname.text = "@"+videoData.userName
            tv_content.text=" @"+videoData.userName+"  的创作 - "+videoData.title+" "
            mCollectionList = query()
            // isFinish stays true unless the video's contentId is already collected, e.g. list ids
            // {A, B} and video B gives false, so isCollection becomes true.
            var isFinish = true
            if (mCollectionList.isNotEmpty()) {
                mCollectionList.forEach {
                    if (it.contentId == videoData.contentId) {
                        isFinish = false
                    }
                }
            }
            // The flag is only ever set to true here, never reset, so a true already on the item
            // is kept.
            if (isFinish) {
            }else{
                videoData.isCollection=true
            }
            tv_likecount.text = videoData.likeCount
            tv_commentcount.text = videoData.commentCount
        }
        // The like icon is red (color_FF0041) when collected, white otherwise.
        if (videoData.isCollection) {
            iv_like.setTextColor(ContextCompat.getColor(context, R.color.color_FF0041))
        } else {
            iv_like.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    fun setListener(listener: VideoListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        if (listener == null) {
            return
        }
        when (view.id) {
            R.id.iv_head -> listener!!.onHeadClick()
            R.id.rl_like -> {
                // Unlike the gesture, this tap notifies first, then toggles, and can un-collect.
                listener!!.onLikeClick()
                like()
            }
            R.id.iv_comment -> listener!!.onCommentClick()
            R.id.iv_share -> listener!!.onShareClick()
            R.id.iv_focus -> {
                // Following is one-way: the flag is set and the button hidden, with no path back.
                if (!videoData!!.isFocused) {
                    videoData!!.isFocused = true
                    iv_focus.visibility = View.GONE
                }
            }
        }
    }

    // 切换收藏状态，并保存到当前用户的收藏列表
    fun like() {
        if (!videoData!!.isCollection) {
            lottie_anim.visibility=View.VISIBLE
            lottie_anim.playAnimation()
            iv_like.setTextColor(resources.getColor(R.color.color_FF0041))
            if (!videoData!!.isAd) {
                var isFinish = true
                // Prevents a second entry for the same contentId; when one exists nothing is saved
                // or posted, though the flag still flips below.
                if (mCollectionList.isNotEmpty()) {
                    mCollectionList.forEach {
                        if(it.contentId==videoData!!.contentId){
                            isFinish=false
                        }
                    }
                }
                if (isFinish){
                    val collection = Collection()
                    collection.contentId = videoData!!.contentId
                    collection.isVideo = true
                    collection.video = videoData!!.video
                    collection.imageUrl = videoData!!.imageUrl
                    collection.favoriteCount = videoData!!.likeCount
                    collection.isCollection = true
                    collection.likeCount = videoData!!.likeCount
                    collection.header = videoData!!.header
                    collection.userName = videoData!!.userName
                    collection.title = videoData!!.title
                    // Picks one of 180, 200 or 220 dp at random and converts it to pixels.
                    collection.imgHeight = DensityUtils.dp2px(arrayOf(180, 200, 220)[(0..2).random()])
                    mCollectionList.add(collection)
                    if (mUser != null) {
                        mUser!!.user_id = TokenManager.getUseID().toString()
                    }
                    if (mUser != null)
                        mUser!!.collectionList = mCollectionList
                    // Saving happens only if query() ran, which also set mUser, so mUser!! holds
                    // then.
                    if (mGreenDaoManager != null)
                        mGreenDaoManager!!.updateUser(mUser!!)
                    EventBus.getDefault().post(EventMessage<Any>(1003))

                }
            }

        } else {
            // Un-collect branch: hides the animation and whitens the icon.
            lottie_anim.visibility=View.INVISIBLE
            iv_like.setTextColor(resources.getColor(R.color.white))
            if (!videoData!!.isAd) {
                var entity: Collection? = null
                // The loop only checks that a match exists; the removal below takes the first
                // match.
                for (mCollectionEntity in mCollectionList) {
                    if (mCollectionEntity.contentId == videoData!!.contentId) {
                        entity = mCollectionEntity
                    }
                }
                if (entity != null) {
                    mCollectionList.remove(mCollectionList.first { it.contentId== videoData!!.contentId })
                    if (mUser != null) {
                        mUser!!.user_id = TokenManager.getUseID().toString()
                    }
                    if (mUser != null)
                        mUser!!.collectionList = mCollectionList
                    if (mGreenDaoManager != null)
                        mGreenDaoManager!!.updateUser(mUser!!)
                    EventBus.getDefault().post(EventMessage<Any>(1003))
                }
            }
        }
        // The flag flips on every path, including ad items and cases where the list was left
        // unchanged.
        videoData!!.isCollection = !videoData!!.isCollection


    }

    /**
     * Spins rl_record about its centre from 0 to 359 degrees every 8000 ms, forever, at constant
     * speed; calling again replaces the running animation.
     */
    fun setRotateAnim() {
        val animation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.run {
            repeatCount = Animation.INFINITE
            duration = 8000
            interpolator = LinearInterpolator()
        }
        rl_record.startAnimation(animation)
    }
}
