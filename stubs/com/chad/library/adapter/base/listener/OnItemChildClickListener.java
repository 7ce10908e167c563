// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.listener.OnItemChildClickListener (not served).
package com.chad.library.adapter.base.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    /** Called for clicks on the child views registered with addChildClickViewIds. */
    @SuppressWarnings("rawtypes")
    void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position);
}
