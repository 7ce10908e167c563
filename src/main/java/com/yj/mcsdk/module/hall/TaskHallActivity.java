/*
 * Shows one scrolling list of sign-in, ASO and CPA tasks under a themed bar with back and my-tasks
 * buttons, all built in code with no layout file. Every onResume reloads the three lists one after
 * another, and each request starts in the previous one's callback. After each answer, show()
 * rebuilds the whole row list from the three stored lists, so rows appear in stages but always in
 * the order sign-in, ASO, CPA. An empty-state text sits above the list and shows only while all
 * three lists are empty.
 */
package com.yj.mcsdk.module.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskItemBinder;
import com.yj.mcsdk.module.mytask.list.MyTaskActivity;
import com.yj.mcsdk.module.sign.AsoSignTaskListItem;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.RecyclerUtils;
import com.yj.mcsdk.recycler.TaskListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's task hall (SDKManager.startAsoTaskWithUI): sign-in tasks first (today, tomorrow, the
 * day after), then ASO and CPA tasks; "我的任务" opens MyTaskActivity.
 */
public class TaskHallActivity extends BaseActivity2 {
    private final TaskListAdapter adapter = new TaskListAdapter();
    /**
     * These three lists hold the latest answer of each request. show() reads all three, so a list
     * whose answer has not come yet still shows the previous load's rows.
     */
    private final List<SignTaskInfo> signTasks = new ArrayList<>();
    private final List<AsoTaskInfo> asoTasks = new ArrayList<>();
    private final List<CpaTaskInfo> cpaTasks = new ArrayList<>();
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view is built, so the theme is in place when
        // the base class and the views below use it.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(ThemeStyleManager.getInstance().getThemeColor());
        // 12dp in pixels; at density 2.0 this is 24px, and the empty text gets four times that on
        // top.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("任务大厅");
        title.setGravity(Gravity.CENTER);
        TextView mine = new TextView(this);
        mine.setText("我的任务");
        mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaskHallActivity.this, MyTaskActivity.class));
            }
        });
        bar.addView(back);
        // Width 0 with weight 1 lets the title take all the space between the two buttons, which
        // pushes them to the ends of the bar.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mine);
        root.addView(bar);
        emptyView = new TextView(this);
        emptyView.setText("暂无任务");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(pad, pad * 4, pad, pad);
        // Added above the recycler, so when shown it pushes the list down rather than covering it.
        root.addView(emptyView);
        RecyclerView recycler = new RecyclerView(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Height 0 with weight 1 gives the list whatever height the bar and the empty text leave.
        root.addView(recycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the hall each time the user comes back,
        // for example from MyTaskActivity.
        load();
    }

    private void load() {
        SDKManager.get().getSignTaskList(new SDKManager.SignTaskListListener() {
            @Override
            public void onLoaded(ArrayList<SignTaskInfo> today, ArrayList<SignTaskInfo> tomorrow, ArrayList<SignTaskInfo> afterTomorrow) {
                // Clearing before adding keeps repeated loads from doubling rows.
                signTasks.clear();
                signTasks.addAll(today);
                signTasks.addAll(tomorrow);
                signTasks.addAll(afterTomorrow);
                show();
                // Nested rather than parallel: ASO tasks are asked for only after sign-in tasks
                // arrive, and CPA tasks only after ASO tasks.
                SDKManager.get().getAsoTaskList(new SDKManager.AsoTaskListListener() {
                    @Override
                    public void onLoaded(ArrayList<AsoTaskInfo> tasks) {
                        asoTasks.clear();
                        asoTasks.addAll(tasks);
                        show();
                        SDKManager.get().getCpaTaskList(new SDKManager.CpaTaskListListener() {
                            @Override
                            public void onLoaded(ArrayList<CpaTaskInfo> tasks) {
                                cpaTasks.clear();
                                cpaTasks.addAll(tasks);
                                show();
                            }
                        });
                    }
                });
            }
        });
    }

    private void show() {
        List<RecyclerItem> rows = new ArrayList<>();
        rows.addAll(RecyclerUtils.wrapItems(signTasks, new AsoSignTaskListItem()));
        rows.addAll(RecyclerUtils.wrapItems(asoTasks, new AsoTaskItemBinder()));
        rows.addAll(RecyclerUtils.wrapItems(cpaTasks, new CpaTaskItemBinder()));
        // The adapter takes this new list whole and redraws every row.
        adapter.setItems(rows);
        // Visible only when the sign-in, ASO and CPA lists are all empty.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public TaskListAdapter getAdapter() {
        return adapter;
    }
}
