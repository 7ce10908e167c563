package com.yj.mcsdk.module.mytask.list;

import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.ItemViewHolder;
import com.yj.mcsdk.recycler.RecyclerItem;

import java.util.List;

/**
 * Binds a MyTaskInfo row in the recycler list.
 * Uses the mc_item_mine_task layout if no custom item is set.
 */
public class MyTaskListItem implements RecyclerItem {

    /**
     * Never assigned in this class, so the default layout and binding path are the ones that run
     * unless it is set elsewhere.
     */
    private AbsMyTaskItem customItem;

    @Override
    public int getViewType(int position, Object itemData, List<RecyclerItem> list) {
        if (customItem != null && itemData instanceof MyTaskInfo) {
            return customItem.getLayout(position, (MyTaskInfo) itemData);
        }
        return R.layout.mc_item_mine_task;
    }

    @Override
    public void bindView(ItemViewHolder holder, IHolder iHolder, Object itemData, int position, List<RecyclerItem> list) {
        if (!(itemData instanceof MyTaskInfo)) return;
        final MyTaskInfo taskInfo = (MyTaskInfo) itemData;

        // A custom item replaces all default binding, so none of the default views below are
        // touched.
        if (customItem != null) {
            customItem.bindData(position, taskInfo, iHolder);
            return;
        }

        ImageLoader.getInstance().load(taskInfo.getAppIcon(), (ImageView) iHolder.getView(R.id.iv_icon));

        String appName = taskInfo.getAppName();
        // Titles longer than five chars are cut to five plus "...", e.g. "ABCDEFG" shows as
        // "ABCDE...".
        if (appName != null && appName.length() > 5) {
            appName = appName.substring(0, 5) + "...";
        }
        ((TextView) iHolder.getView(R.id.tv_title)).setText(appName);
        ((TextView) iHolder.getView(R.id.tv_notes)).setText(taskInfo.getNotes());

        // Splits on the full-width colon "：", not ASCII ":"; a tip without it gives a one-element
        // array and the time view is left empty.
        String[] timeTips = taskInfo.getTimeTip().split("：");
        ((TextView) iHolder.getView(R.id.tv_time_title)).setText(timeTips[0]);
        ((TextView) iHolder.getView(R.id.tv_time)).setText(timeTips.length > 1 ? timeTips[1] : "");
    }

    @Override
    public Object getItemData() {
        return this;
    }
}
