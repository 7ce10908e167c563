/*
 * Binds one sign-in task row in a list that is treated as three back-to-back groups: tasks for
 * today, for tomorrow and for the day after. The group sizes come from AsoCpaHelper on every bind.
 * The first row of each non-empty group shows a section header taken from the item view's first
 * child. Rows in today's group start the task through SDKManager when tapped, while later rows
 * show an overlay view, a grey price and a toast instead. A custom item, when set, takes over the
 * layout and content binding, but headers and tap handling still run.
 */
package com.yj.mcsdk.module.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.SdkContext;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.asoandcpa.AsoCpaHelper;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.ItemViewHolder;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsoSignTaskListItem implements RecyclerItem {

    /**
     * Source of the three group sizes. They are read again on each bind, so header placement
     * follows the helper's current counts.
     */
    private AsoCpaHelper asoCpaHelper = new AsoCpaHelper();
    private AbsSignTaskItem customItem;

    @Override
    public int getViewType(int position, Object data, List<RecyclerItem> list) {
        if (customItem != null && data instanceof SignTaskInfo) {
            return customItem.getLayout(position, (SignTaskInfo) data);
        }
        return R.layout.mc_item_sign_task;
    }

    @Override
    public void bindView(ItemViewHolder itemViewHolder, IHolder iHolder, Object data, int position, List<RecyclerItem> list) {
        if (data instanceof SignTaskInfo) {
            final SignTaskInfo task = (SignTaskInfo) data;

            // Position ranges follow from the sizes: today is [0, today), tomorrow is [today,
            // today+tomorrow), and the rest is the day after. With sizes 2, 3 and 1, headers land
            // on positions 0, 2 and 5.
            int todaySize = asoCpaHelper.getTodaySignCount();
            int tomorrowSize = asoCpaHelper.getTomorrowSignCount();
            int afterTomorrowSize = asoCpaHelper.getAfterTomorrowSignCount();
            // The item view's first child is cast to TextView, so every layout used here must
            // start with the header text.
            ViewGroup viewGroup = (ViewGroup) iHolder.getItemView();
            // Section header shown on the first row of each day's group
            TextView textView = (TextView) viewGroup.getChildAt(0);
            // Hidden first because a recycled view may still show a header from its earlier
            // position. Only a group's first row turns it back on.
            textView.setVisibility(View.GONE);
            // The seven branches cover every mix of empty and non-empty groups, and each places a
            // header only at the start index of a group that has rows. With all three sizes zero,
            // no branch matches and no header shows.
            if (todaySize != 0 && tomorrowSize != 0 && afterTomorrowSize != 0) {
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }
                if (position == todaySize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }
                if (position == todaySize + tomorrowSize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }
            }
            if (todaySize != 0 && tomorrowSize != 0 && afterTomorrowSize == 0) {
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }
                if (position == todaySize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }
            }
            if (todaySize != 0 && tomorrowSize == 0 && afterTomorrowSize != 0) {
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }
                if (position == todaySize + tomorrowSize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }

            }
            if (todaySize == 0 && tomorrowSize != 0 && afterTomorrowSize != 0) {
                if (position == todaySize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }
                if (position == todaySize + tomorrowSize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }

            }
            if (todaySize != 0 && tomorrowSize == 0 && afterTomorrowSize == 0) {
                if (position == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("今日签到");
                }
            }
            // Both earlier groups are empty here, so the sum is 0 and the day-after header sits on
            // the first row.
            if (todaySize == 0 && tomorrowSize == 0 && afterTomorrowSize != 0) {
                if (position == todaySize + tomorrowSize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("后日签到");
                }
            }
            if (todaySize == 0 && tomorrowSize != 0 && afterTomorrowSize == 0) {
                if (position == todaySize) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("明日签到");
                }
            }

            // The header above and the tap handling below still run for a custom item, and they
            // look up R.id.view and tv_price in whatever layout it returns.
            if (customItem != null) {
                customItem.bindData(position, task, iHolder);
            } else {
                ImageLoader.getInstance().load(task.getTaskIcon(), (ImageView) iHolder.getView(R.id.iv_icon));

                String taskName = task.getTaskName();
                if (taskName != null) {
                    // Names longer than five characters keep their first five plus "...", so a
                    // seven-character name shows as five characters followed by "...". A null name
                    // is passed through as is.
                    if (taskName.length() > 5) {
                        taskName = taskName.substring(0, 5) + "...";
                    }
                }
                ((TextView) iHolder.getView(R.id.tv_title)).setText(taskName);
                ((TextView) iHolder.getView(R.id.tv_price)).setTextColor(ThemeStyleManager.getInstance().getThemeColor());
                JSONObject json = null;
                try {
                    // The reward is the ShowReward value of the CurrentSignInConfig JSON, shown
                    // with a plus sign: {"ShowReward":"0.5"} gives "+0.5". A parse error or
                    // missing key is caught and only printed, and the price text is not updated.
                    json = new JSONObject(task.getCurrentSignInConfig());
                    String showReward = json.getString("ShowReward");
                    ((TextView) iHolder.getView(R.id.tv_price)).setText("+" + showReward);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Today's rows are the only ones that start the task. For them the overlay view is
            // hidden and the price keeps whatever color the binding above gave it.
            if (position < todaySize) {
                iHolder.getView(R.id.view).setVisibility(View.GONE);
                iHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SDKManager.get().startSignTask(v.getContext(), task);
                    }
                });
            } else {
                iHolder.getView(R.id.view).setVisibility(View.VISIBLE);
                ((TextView) iHolder.getView(R.id.tv_price)).setTextColor(ContextCompat.getColor(SdkContext.getContext(), R.color.mine_task_unselected));
                // Each later row also gets a listener, because a recycled view would otherwise
                // keep the tap action of its previous position. These two ranges together cover
                // every position from today onward.
                if (position >= todaySize && position < todaySize + tomorrowSize) {
                    iHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.getInstance().show("签到任务明日开启");
                        }
                    });
                }
                if (position >= todaySize + tomorrowSize) {
                    iHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.getInstance().show("签到任务后日开启");
                        }
                    });
                }

            }


        }
    }

    @Override
    public Object getItemData() {
        // Returns the item itself rather than the bound task.
        return this;
    }

    /**
     * Linear search for the first item whose data id equals the given id. An id of zero or below,
     * or no match, gives null.
     */
    private SignTaskInfo findTaskById(int id, List<RecyclerItem> recyclerItems) {
        if (id > 0) {
            for (int i = 0; i < recyclerItems.size(); i++) {
                if (((SignTaskInfo) recyclerItems.get(i).getItemData()).getId() == id) {
                    return (SignTaskInfo) recyclerItems.get(i).getItemData();
                }
            }
        }

        return null;
    }


}
