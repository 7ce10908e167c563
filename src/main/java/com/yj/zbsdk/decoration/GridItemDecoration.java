/*
 * Adds spacing around grid items in a RecyclerView; it works only with a GridLayoutManager, since
 * both the manager and each item's layout params are cast to grid types.
 */
package com.yj.zbsdk.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.zbsdk.util.LogUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GridItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int aSpanCount = layoutManager.getSpanCount();

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        LogUtil.error("ItemOffsets", params.getSpanSize() + "<-------->" + aSpanCount + "------>" + position);
        // 不占满整行的格子左右各留一半间距
        if (params.getSpanSize() != aSpanCount) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
        // 第一行以外的格子设顶部间距
        if (position >= aSpanCount) {
            outRect.top = spacing;
        }
    }

}
