/*
 * Binds an ASO task into the CPA row layout and opens the ASO detail screen on a tap. The binder
 * keeps no per-row state and is shared by every ASO row. TaskListAdapter passes it each row's data
 * together with the whole row list, and the click handler reads that list to hand the detail
 * screen every ASO task in display order.
 */
package com.yj.mcsdk.module.hall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.ItemViewHolder;
import com.yj.mcsdk.recycler.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

/** An ASO task row of the hall (the CPA row's layout: icon, name, store search tag, left count, reward). */
public class AsoTaskItemBinder implements RecyclerItem {
    @Override
    public int getViewType(int position, Object data, List<RecyclerItem> list) {
        return R.layout.mc_item_cpa_task;
    }

    @Override
    public void bindView(ItemViewHolder viewHolder, IHolder holder, Object data, int position, final List<RecyclerItem> list) {
        // Data of any other type leaves the row unbound.
        if (!(data instanceof AsoTaskInfo)) return;
        final AsoTaskInfo task = (AsoTaskInfo) data;
        ImageLoader.getInstance().load(task.getAppIcon(), (ImageView) holder.getView(R.id.iv_icon));
        ((TextView) holder.getView(R.id.tv_title)).setText(task.getAppName());
        TextView tag = (TextView) holder.getView(R.id.download);
        tag.setVisibility(View.VISIBLE);
        tag.setText(task.getAppMarketName() + "搜索");
        // The realname, attention and tv_sign views belong to the CPA use of this layout and are
        // hidden here.
        holder.getView(R.id.realname).setVisibility(View.GONE);
        holder.getView(R.id.attention).setVisibility(View.GONE);
        holder.getView(R.id.tv_sign).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space, so rows stay aligned; a count of 0 hides the
        // block.
        holder.getView(R.id.ll_remain).setVisibility(task.getSurplusCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        ((TextView) holder.getView(R.id.tv_remain_num)).setText(String.valueOf(task.getSurplusCount()));
        // isUnderway is a Boolean, and null counts as not underway.
        boolean underway = Boolean.TRUE.equals(task.isUnderway());
        // An underway task shows its status view in place of the price, so exactly one of the two
        // is visible.
        holder.getView(R.id.tv_status).setVisibility(underway ? View.VISIBLE : View.GONE);
        TextView price = (TextView) holder.getView(R.id.tv_price);
        price.setVisibility(underway ? View.GONE : View.VISIBLE);
        price.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        price.setText(task.getPriceDes());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time from the current list, so it reflects any reload. Rows of
                // other types, such as the hall's sign-in and CPA rows, are skipped.
                ArrayList<AsoTaskInfo> all = new ArrayList<>();
                for (RecyclerItem r : list) if (r.getItemData() instanceof AsoTaskInfo) all.add((AsoTaskInfo) r.getItemData());
                SDKManager.get().openAsoTaskDetail(v.getContext(), task, all);
            }
        });
    }
}
