/*
 * Extends the module provider with what a host list needs to show the recipe collection. Every
 * hook has a do-nothing default, so an implementation overrides only what it supplies, and callers
 * must handle a null adapter or decoration.
 */
package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** ARouter provider of the recipe module's collection list: its adapter and item decoration. */
public interface CollectProvider extends ModuleProvider {
    default BaseQuickAdapter<?, ?> getAdapter() {
        return null;
    }

    default RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    default void loadCommentInfo(Context context, String contentId, String threadId) {
    }

    default void release() {
    }
}
