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
import per.goweii.anylayer.d_2
import per.goweii.anylayer.g

object CategoryDialog {
    fun show(context: Context, onClick: OnCategorySelectListener) {
        d_2.b(context)
                .a(R.layout.micro_mall_select_category)
                .c(true)
                .b(.05f)
                .a(DialogLayer.a_2.BOTTOM)
                .c(Gravity.BOTTOM)
                .e(Color.parseColor("#33000000"))
                .a(*intArrayOf(R.id.item_dismiss))
                .a(CategoryBinder(context, onClick))
                .P_()

    }

    interface OnCategorySelectListener {
        fun onCategorySelected(category: String)
    }

    private class CategoryBinder constructor(private val context: Context, val onClick: OnCategorySelectListener) : g.c_2 {
        override fun bindData(layer: g) {
            val view = layer.g<View>(R.id.mRecylerview) as RecyclerView
            view.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.VERTICAL))
            val categoryAdapter = CategoryAdapter(R.layout.micro_mall_dialog_category_item, mutableListOf("服装", "运动鞋", "谢履", "箱包", "手表", "配饰", "其他"))
            categoryAdapter.setOnItemClickListener(CategoryItemClickListener(categoryAdapter, this, layer))
            view.adapter = categoryAdapter
        }

        class CategoryAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
            override fun convert(holder: BaseViewHolder, item: String) {
                convertCategory(holder, item)
            }

            protected fun convertCategory(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.item_name, item)
            }

        }

        class CategoryItemClickListener : OnItemClickListener {
            private val categoryAdapter: CategoryAdapter
            private val layer: g
            private val binder: CategoryBinder

            constructor(categoryAdapter: CategoryAdapter, binder: CategoryBinder, layer: g) {
                this.categoryAdapter = categoryAdapter
                this.binder = binder
                this.layer = layer
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                binder.onClick.onCategorySelected(categoryAdapter.data.get(position))
                layer.F()
            }

        }


    }


}
