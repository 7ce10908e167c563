/*
 * Caches each looked-up view by id, so repeated binds of a recycled row skip findViewById.
 */
package com.yj.mcsdk.recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row's holder; finds and keeps the row's views by id. */
public class ItemViewHolder extends RecyclerView.ViewHolder implements IHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public View getView(int id) {
        View v = views.get(id);
        // A null result is stored too, but null reads as not cached, so an id the row lacks is
        // searched again on every call.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    @Override
    public View getItemView() {
        return itemView;
    }
}
