/*
 * Row-binder contract with two interchangeable name sets whose defaults call each other. A caller
 * using either name reaches whichever one the implementation overrides. If an implementation
 * overrides neither name of a pair, each default calls the other until the stack overflows.
 */
package com.yj.mcsdk.recycler;

import java.util.List;

/**
 * A row binder of TaskListAdapter. The rows are written against two name sets
 * (getViewType/bindView/getItemData and getItemLayout/bind/getItem); each pair calls the other, so
 * an implementation overrides one name of each pair.
 */
public interface RecyclerItem {
    /**
     * TaskListAdapter calls this name and uses the result as a layout id to inflate.
     */
    default int getViewType(int position, Object data, List<RecyclerItem> list) {
        return getItemLayout(position, data, list);
    }

    default int getItemLayout(int position, Object data, List<RecyclerItem> list) {
        return getViewType(position, data, list);
    }

    default void bindView(ItemViewHolder viewHolder, IHolder holder, Object data, int position, List<RecyclerItem> list) {
        bind(viewHolder, holder, data, position, list);
    }

    default void bind(ItemViewHolder viewHolder, IHolder holder, Object data, int position, List<RecyclerItem> list) {
        bindView(viewHolder, holder, data, position, list);
    }

    default Object getItemData() {
        return getItem();
    }

    default Object getItem() {
        return getItemData();
    }
}
