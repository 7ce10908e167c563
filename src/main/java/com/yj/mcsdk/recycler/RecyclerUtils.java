/*
 * Turns a plain data list into RecyclerItem rows that pair each item with one shared binder. The
 * binder draws every row and the Row only supplies its own data, so a single binder instance holds
 * no per-row state.
 */
package com.yj.mcsdk.recycler;

import java.util.ArrayList;
import java.util.List;

public final class RecyclerUtils {
    private RecyclerUtils() {
    }

    /** One row per data item, each drawn by the binder; a row's getItem/getItemData is its data. */
    public static List<RecyclerItem> wrapItems(List<?> data, RecyclerItem binder) {
        List<RecyclerItem> rows = new ArrayList<>();
        // A null list gives an empty row list rather than an error.
        if (data != null) for (Object d : data) rows.add(new Row(d, binder));
        return rows;
    }

    /**
     * Overrides both names of every pair, so the defaults' mutual calls never run for a row. Both
     * layout names go to binder.getViewType and both bind names go to binder.bindView. A binder
     * that overrides only the other name of a pair is still reached through its own defaults.
     */
    static final class Row implements RecyclerItem {
        final Object data;
        final RecyclerItem binder;

        Row(Object data, RecyclerItem binder) {
            this.data = data;
            this.binder = binder;
        }

        @Override
        public int getViewType(int position, Object d, List<RecyclerItem> list) {
            return binder.getViewType(position, d, list);
        }

        @Override
        public int getItemLayout(int position, Object d, List<RecyclerItem> list) {
            return binder.getViewType(position, d, list);
        }

        @Override
        public void bindView(ItemViewHolder vh, IHolder h, Object d, int position, List<RecyclerItem> list) {
            binder.bindView(vh, h, d, position, list);
        }

        @Override
        public void bind(ItemViewHolder vh, IHolder h, Object d, int position, List<RecyclerItem> list) {
            binder.bindView(vh, h, d, position, list);
        }

        @Override
        public Object getItemData() {
            return data;
        }

        @Override
        public Object getItem() {
            return data;
        }
    }
}
