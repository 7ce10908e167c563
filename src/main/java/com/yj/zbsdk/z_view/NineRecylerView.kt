/*
 * Shows a three-column grid of picked images plus an add tile, holding at most maxNum entries.
 * Tapping the add tile opens the content picker with request code 100. The host activity must pass
 * its results to onActivityResult, which hands the picked URI through addImage to the adapter. The
 * adapter keeps images in front and the add tile last.
 */
package com.yj.zbsdk.z_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.event.bean.ActivityResultData
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.smartrefresh.util.DensityUtil
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

class NineRecylerView : RecyclerView {
    //  最多上传图片数
    var maxNum = 9

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Property initialisers run right after the super call, so this is ready before the
     * constructor body calls initView. It starts with only the add tile (type 0).
     */
    val mImgADapter = ZB_TaskValidateStepAdapter(context, mutableListOf(ImageItem("", 0)))

    /**
     * Recomputed on each read as a new list of image items only, leaving out the add tile.
     */
    val datas: List<ImageItem>
        get() = mImgADapter.datas.filter { it.type == 1 }


    private fun initView() {
        layoutManager = CofferGridLayoutManager(context, 3)
        addItemDecoration(GridItemDecoration())
        adapter = mImgADapter
    }

    fun addImage(url: Uri) {
        mImgADapter.addUrl(url.toString())
    }

    fun onActivityResult(result: ActivityResultData) {
        result.data?.let {
            val requestCode: Int = result.requestCode
            val resultCode: Int = result.resultCode

            // Only code 100 matches the request made in startImageChooser. Other requests and
            // cancelled picks are ignored.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                val uri: Uri? = it.data
                uri?.let { picUri ->
                    addImage(picUri)
                }
            }
        }
    }

    inner class ZB_TaskValidateStepAdapter(var context: Context, var datas: MutableList<ImageItem>) : RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {
        val addViewType = 0
        val contentViewType = 1

        private fun startImageChooser() {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
            }
            (context as Activity).startActivityForResult(intent, 100)
        }

        /**
         * New images go in at index 0, so the add tile stays last. With maxNum 9, eight images
         * plus the tile plus one new image make ten entries, and take(9) drops the tile, leaving
         * nine images and no add button.
         */
        fun addUrl(url: String) {
            datas.add(0, ImageItem(url))
            if (datas.size > maxNum) {
                datas = datas.take(maxNum).toMutableList()
            }
            notifyDataSetChanged()
        }

        /**
         * 绑定视图
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            bindItem(holder, position)
        }

        /**
         * 创建一个ViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        // 创建ViewHolder
        fun createItemViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            var view: View? = null
            if (viewType == addViewType) {
                view = LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_add, parent, false)
            } else if (viewType == contentViewType) {
                view = LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_content, parent, false)
            }
            // Only types 0 and 1 inflate a layout; any other type leaves view null and throws
            // here.
            return MyViewHolder(view!!)
        }

        override fun getItemViewType(position: Int): Int {
            // The type selects the layout: 0 for the add tile, 1 for an image.
            return datas[position].type!!
        }

        // 绑定ViewHolder
        fun bindItem(holder: MyViewHolder, position: Int) {
            val item: ImageItem = datas[position]
            val itemView = holder.itemView
            when (datas[position].type) {
                addViewType -> {
                    itemView.setOnClickListener {
                        if (item.type == addViewType) {
                            startImageChooser()
                        }
                    }
                }
                contentViewType -> {
                    ImageLoader.getInstance().displayImage(item.url, itemView.findViewById<RoundedImageView>(R.id.item_img))
                    itemView.findViewById<ImageView>(R.id.item_del).setOnClickListener {
                        // This position was captured at bind time. The full-range refresh below
                        // rebinds every item so the remaining delete buttons pick up their new
                        // positions.
                        datas.removeAt(position)
                        notifyItemRemoved(position)
                        // Deleting from a full grid, which has no add tile, appends the tile again
                        // at the end.
                        if (datas.find { it.type == addViewType } == null) {
                            datas.add(ImageItem("", addViewType))
                            notifyItemInserted(datas.size - 1)
                        }
                        notifyItemRangeChanged(0, datas.size)
                    }
                }
            }
        }

        // 元素个数
        override fun getItemCount(): Int {
            return datas.size
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    // type：0 添加按钮，1 图片
    data class ImageItem(val url: String, var type: Int? = 1) {
        override fun toString(): String {
            return "NineImgData(url=$url, type=$type)"
        }
    }

    class CofferGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean {
            //重写canScrollVertically方法，返回false，禁止垂直滚动
            return false
        }
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * The 10dp gap is converted to pixels and used between columns and above rows.
         */
        var spacing: Int = DensityUtil.dpToPx(10f) // 间距（分割线宽度）

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager as GridLayoutManager?
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            // Items spanning all columns get no side gaps. Other items get half the spacing on
            // each side; at density 3 that is 15px left and right, so neighbours sit 30px apart.
            val spanCount: Int = layoutManager!!.spanCount
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

            // check if the item spanSize = spanCount, avoid full span item
            if (lp.spanSize != spanCount) {
                // 如果item的spanSize小于recyclerView的spanCount，则自动平分多余的空间
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
            // Only rows after the first get a top gap. With three spans, positions 0 to 2 get none
            // and positions 3 onward get the full spacing.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }


}
