/*
 * Shows a bottom-sheet dialog listing a fixed set of category labels and reports the one the user
 * taps. show builds the AnyLayer dialog and hands it a CategoryBinder. Once the layout is ready,
 * the binder fills its RecyclerView with a CategoryAdapter and attaches a
 * CategoryItemClickListener. That listener reads the label at the tapped position, passes it to
 * the caller's OnCategorySelectListener and then dismisses the layer. Closing by an outside tap or
 * by item_dismiss never calls the listener.
 */
package com.zaltavia.module_micro_mall.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.utils.decoration.RecycleViewDivider
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object CategoryDialog {
    /**
     * Returns the singleton itself, so CategoryDialog.instance.show(...) behaves the same as
     * CategoryDialog.show(...).
     */
    val instance: CategoryDialog get() = this

    /**
     * Each call builds and shows a new dialog, so onClick fires at most once per dialog, because
     * any item tap also closes it.
     */
    fun show(context: Context, onClick: OnCategorySelectListener) {
        AnyLayer.dialog(context)
                .contentView(R.layout.micro_mall_select_category)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(.05f)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(*intArrayOf(R.id.item_dismiss))
                .bindData(CategoryBinder(context, onClick))
                .show()

    }

    interface OnCategorySelectListener {
        fun onCategorySelected(category: String)
    }

    private class CategoryBinder constructor(private val context: Context, val onClick: OnCategorySelectListener) : Layer.DataBinder {
        override fun bindData(layer: Layer) {
            // The view with id mRecylerview is cast to RecyclerView; any other view type there
            // would throw ClassCastException.
            val view = layer.getView<View>(R.id.mRecylerview) as RecyclerView
            view.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.VERTICAL))
            // A new list is built on every bind in display order, and a row's position indexes
            // straight into it.
            val categoryAdapter = CategoryAdapter(R.layout.micro_mall_dialog_category_item, mutableListOf("服装", "运动鞋", "谢履", "箱包", "手表", "配饰", "其他"))
            categoryAdapter.setOnItemClickListener(CategoryItemClickListener(categoryAdapter, this, layer))
            view.adapter = categoryAdapter
        }

        class CategoryAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
            override fun convert(holder: BaseViewHolder, item: String) {
                convertCategory(holder, item)
            }

            /**
             * Fills only the item_name text of each row with the label.
             */
            protected fun convertCategory(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.item_name, item)
            }

        }

        class CategoryItemClickListener : OnItemClickListener {
            private val categoryAdapter: CategoryAdapter
            private val layer: Layer
            private val binder: CategoryBinder

            /**
             * Keeps the adapter for lookup, the binder for its callback and the layer so it can
             * close the dialog after a pick.
             */
            constructor(categoryAdapter: CategoryAdapter, binder: CategoryBinder, layer: Layer) {
                this.categoryAdapter = categoryAdapter
                this.binder = binder
                this.layer = layer
            }

            /**
             * The caller is notified before dismiss runs. For example, tapping the third row
             * passes data[2] and then closes the dialog.
             */
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                binder.onClick.onCategorySelected(categoryAdapter.data.get(position))
                layer.dismiss()
            }

        }


    }


}
