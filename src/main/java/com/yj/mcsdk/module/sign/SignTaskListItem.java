/*
 * Binds one sign-in task row for a list laid out as three consecutive groups (today, tomorrow and
 * the day after), with group sizes taken from CpaListHelper each time a row is bound. It mirrors
 * AsoSignTaskListItem. The first row of a non-empty group shows a section header, and today's rows
 * open the task through SDKManager on tap. Later rows are dimmed with an overlay, a grey price and
 * a toast. When a custom item is set it supplies the layout and the content, while headers and tap
 * handling are still applied here.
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
import com.yj.mcsdk.module.cpa.list.CpaListHelper;
import com.yj.mcsdk.recycler.IHolder;
import com.yj.mcsdk.recycler.ItemViewHolder;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignTaskListItem implements RecyclerItem {

    /**
     * Supplies the three group sizes that decide where headers go and which rows are tappable.
     */
    private CpaListHelper cpaHelper = new CpaListHelper();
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

            // Example: with sizes 4, 0 and 2, rows 0 to 3 are today and rows 4 and 5 are the day
            // after, so headers appear on rows 0 and 4.
            int todaySize = cpaHelper.getTodaySignCount();
            int tomorrowSize = cpaHelper.getTomorrowSignCount();
            int afterTomorrowSize = cpaHelper.getAfterTomorrowSignCount();
            // The header is the first child of the item view, cast to TextView, so each layout
            // must begin with it.
            ViewGroup viewGroup = (ViewGroup) iHolder.getItemView();
            // Section header shown on the first row of each day's group
            TextView textView = (TextView) viewGroup.getChildAt(0);
            // Reset on every bind so a reused view does not carry a stale header into a row that
            // starts no group.
            textView.setVisibility(View.GONE);
            // At most one of these branches matches a given set of sizes. Within it, a header goes
            // on index 0, today, or today + tomorrow for each group that has rows.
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
            // With today empty, both offsets shift down: tomorrow's header is on row 0 and the
            // day-after header is on row tomorrowSize.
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

            // Content binding is handed to the custom item here, yet the code after this block
            // still reads R.id.view and tv_price from its layout.
            if (customItem != null) {
                customItem.bindData(position, task, iHolder);
            } else {
                ImageLoader.getInstance().load(task.getTaskIcon(), (ImageView) iHolder.getView(R.id.iv_icon));

                String taskName = task.getTaskName();
                if (taskName != null) {
                    // Titles over five characters are cut to five plus "...", so "ABCDEFGH"
                    // becomes "ABCDE...".
                    if (taskName.length() > 5) {
                        taskName = taskName.substring(0, 5) + "...";
                    }
                }
                ((TextView) iHolder.getView(R.id.tv_title)).setText(taskName);
                ((TextView) iHolder.getView(R.id.tv_price)).setTextColor(ThemeStyleManager.getInstance().getThemeColor());
                JSONObject json = null;
                try {
                    // The price is "+" followed by the config's ShowReward string. When the config
                    // cannot be parsed or lacks the key, the exception is printed and the price
                    // view is not updated.
                    json = new JSONObject(task.getCurrentSignInConfig());
                    String showReward = json.getString("ShowReward");
                    ((TextView) iHolder.getView(R.id.tv_price)).setText("+" + showReward);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Only today's rows launch the task. For them the overlay view stays hidden and the
            // price color is left as set during binding.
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
                // Every row from today onward falls into exactly one of the two ranges below, so
                // each one gets a toast listener that replaces any action left from an earlier
                // bind.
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
                            ToastUtil.getInstance().show("签到任务后天开启");
                        }
                    });
                }

            }


        }
    }

    @Override
    public Object getItemData() {
        return this;
    }

    /**
     * Returns the first item whose data has the given id, or null when the id is not positive or
     * nothing matches.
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
