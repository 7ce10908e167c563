/*
 * Adapter for RecyclerItem rows. Each row's view type is its layout id, which is inflated as is,
 * and binding hands the row its own data, its position and the whole row list.
 */
package com.yj.mcsdk.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Rows of RecyclerItems; the view type is the row's layout id. */
public class TaskListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private List<RecyclerItem> items = new ArrayList<>();

    public void setItems(List<RecyclerItem> items) {
        // The list is kept, not copied, and null becomes an empty list; every row is redrawn.
        this.items = items == null ? new ArrayList<RecyclerItem>() : items;
        notifyDataSetChanged();
    }

    public List<RecyclerItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerItem item = items.get(position);
        // Because the type is the layout id, rows with the same layout share recycled holders; for
        // example, every ASO row returns mc_item_cpa_task.
        return item.getViewType(position, item.getItemData(), items);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        // layout is the view type returned above, so it is a layout resource id.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RecyclerItem item = items.get(position);
        // The same holder is passed both as ItemViewHolder and as IHolder.
        item.bindView(holder, holder, item.getItemData(), position, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
