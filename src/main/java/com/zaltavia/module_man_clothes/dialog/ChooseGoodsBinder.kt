/*
 * Builds the bottom-sheet picker where a buyer chooses a colour, a size and a quantity before
 * ordering. bindData looks up the layout's views, shows the image and price, and attaches click
 * listeners. The listeners share three fields: the colour and size chips write `color` and `size`,
 * and the quantity buttons change `sum`. On confirm the choices are checked, copied into the
 * caller's data object, and that object is passed to ClothesConfirmOrderActivity. No listener
 * exists until the layer calls bindData, so the fields only change after that call.
 */
package com.zaltavia.module_man_clothes.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesConfirmOrderActivity
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine
import per.goweii.anylayer.Layer

/**
 * Binds one goods-choice dialog. The `data` passed in belongs to the caller and is changed in
 * place on confirm, so every other holder of that object also sees the new colour, size and count.
 */
class ChooseGoodsBinder(
    private val context: Context,
    private val img: String,
    private val data: ManClothesStoreGoodsDetailData.Data,
) : Layer.DataBinder {

    /**
     * Quantity to order. It starts at 1 and the reduce button never takes it below 1. The add
     * button has no upper limit.
     */
    private var sum: Int = 1

    /**
     * An empty string means no colour has been chosen. The confirm checks test only for emptiness,
     * so a chip whose text is empty would also count as unchosen.
     */
    private var color: String = ""
    private var size: String = ""

    /**
     * Called by the layer once its content view exists, so every getView lookup below can find the
     * inflated layout. The method returns nothing; all further behaviour lives in the listeners it
     * installs.
     */
    override fun bindData(layer: Layer) {
        // Each view is force-cast to a concrete type. If an id is missing from dialog_choose_goods
        // or has a different view type, the cast throws and the dialog fails to bind.
        val iv_icon = layer.getView(R.id.iv_icon) as ImageView
        val tv_price = layer.getView(R.id.tv_price) as TextView
        val tv_parameter = layer.getView(R.id.tv_parameter) as TextView
        val tv_color1 = layer.getView(R.id.tv_color1) as TextView
        val tv_color2 = layer.getView(R.id.tv_color2) as TextView
        val tv_color3 = layer.getView(R.id.tv_color3) as TextView
        val tv_color4 = layer.getView(R.id.tv_color4) as TextView
        val tv_color5 = layer.getView(R.id.tv_color5) as TextView
        val tv_color6 = layer.getView(R.id.tv_color6) as TextView
        val tv_size1 = layer.getView(R.id.tv_size1) as TextView
        val tv_size2 = layer.getView(R.id.tv_size2) as TextView
        val tv_size3 = layer.getView(R.id.tv_size3) as TextView
        // The reduce control is cast as a FrameLayout, not an ImageView, so the layout must keep
        // that type for this id.
        val iv_reduce = layer.getView(R.id.iv_reduce) as FrameLayout
        val tv_sum = layer.getView(R.id.tv_sum) as TextView
        val iv_add = layer.getView(R.id.iv_add) as ImageView
        val iv_close = layer.getView(R.id.iv_close) as ImageView
        val tv_confirm = layer.getView(R.id.tv_confirm) as TextView

        GlideEngine.createGlideEngine().loadImage(context, img, iv_icon)
        // The price string is shown as given, with no formatting. The quantity text starts from
        // `sum`, which is 1.
        tv_price.text = data.price
        tv_sum.text = sum.toString()

        // Each colour chip sets `color` to its own label, rebuilds the summary and paints itself
        // black with white text. It resets the other five chips to gray with black text, so
        // exactly one colour is highlighted. Example: with size "L" already chosen, tapping
        // tv_color3 gives "已选： <tv_color3 text> L". Before any size is chosen, the summary ends
        // with a trailing space. Adding a seventh chip means editing every colour listener.
        tv_color1.setOnClickListener {
            color = tv_color1.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_color1.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_color1.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_color2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color4.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color4.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color5.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color5.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color6.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color6.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        // Same pattern as the first chip, with tv_color2 as the highlighted chip.
        tv_color2.setOnClickListener {
            color = tv_color2.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_color1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color2.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_color2.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_color3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color4.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color4.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color5.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color5.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color6.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color6.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        tv_color3.setOnClickListener {
            color = tv_color3.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_color1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color3.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_color3.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_color4.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color4.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color5.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color5.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color6.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color6.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        tv_color4.setOnClickListener {
            color = tv_color4.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_color1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color4.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_color4.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_color5.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color5.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color6.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color6.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        tv_color5.setOnClickListener {
            color = tv_color5.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_color1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color4.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color4.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color5.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_color5.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_color6.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color6.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        // The last colour chip; it highlights tv_color6 and grays out tv_color1 to tv_color5.
        tv_color6.setOnClickListener {
            color = tv_color6.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_color1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color4.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color4.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color5.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_color5.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_color6.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_color6.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
        }

        // Size chips follow the colour pattern over three chips. They write only `size`, so an
        // earlier colour choice stays in the summary. Example: colour "Red" then tv_size2 "M"
        // gives "已选： Red M".
        tv_size1.setOnClickListener {
            size = tv_size1.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_size1.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_size1.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_size2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_size2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_size3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_size3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        tv_size2.setOnClickListener {
            size = tv_size2.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_size1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_size1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_size2.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_size2.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
            tv_size3.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_size3.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
        }

        tv_size3.setOnClickListener {
            size = tv_size3.text.toString()
            tv_parameter.text = "已选： $color $size"
            tv_size1.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_size1.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_size2.setBackgroundResource(R.drawable.shape_choose_goods_gray)
            tv_size2.setTextColor(ContextCompat.getColor(context, R.color.choose_black))
            tv_size3.setBackgroundResource(R.drawable.shape_choose_goods_black)
            tv_size3.setTextColor(ContextCompat.getColor(context, R.color.choose_white))
        }

        // Decrements only while sum is above 1. For example, 2 becomes 1, and at 1 the tap changes
        // neither the count nor the text.
        iv_reduce.setOnClickListener {
            if (sum > 1) {
                sum -= 1
                tv_sum.text = sum.toString()
            }
        }

        // Increments with no cap and updates the label each time.
        iv_add.setOnClickListener {
            sum += 1
            tv_sum.text = sum.toString()
        }

        // The close button gets a separate listener that is handed this layer.
        iv_close.setOnClickListener(ChooseGoodsCloseListener(layer))

        // Validates before ordering. Both empty asks for a specification ("请选择规格"), a missing
        // colour asks for a colour ("请选择颜色") and a missing size asks for a size ("请选择尺码").
        // Example: size "M" with no colour shows the colour prompt and the dialog stays open.
        tv_confirm.setOnClickListener {
            if (color.isEmpty() && size.isEmpty()) {
                ToastUtil.showToast("请选择规格")
            } else if (color.isEmpty() && size.isNotEmpty()) {
                ToastUtil.showToast("请选择颜色")
            } else if (color.isNotEmpty() && size.isEmpty()) {
                ToastUtil.showToast("请选择尺码")
            } else {
                // Only when both are set is the dialog dismissed and the selection written into
                // `data`. The writes must come before startActivityWithObject, because that call
                // receives this same object for the confirm-order screen.
                layer.dismiss()
                data.color = color
                data.size = size
                data.sum = sum
                RouterUtils.startActivityWithObject(
                        context,
                        ClothesConfirmOrderActivity::class.java,
                        data
                )
            }
        }

    }

}
