/*
 * Builds the CPA task detail screen in code from the task passed as the "data" extra: title and
 * price, HTML introduction, numbered steps, optional phone and ID card fields, a status line and
 * one button. The applied flag decides what the button does. Before applying, it runs a one-step
 * task chain with CpaTaskApplyAction and turns applied on when that chain yields task details.
 * Afterwards it submits on a background thread through CpaTaskSubmitter and shows the result on
 * the main thread.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaTaskApplyAction;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaTaskDetail;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaTaskItem;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaTaskSubmitter;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskResponseResult2;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskBuilder;
import com.yj.mcsdk.task.TaskChain;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskNode;
import com.yj.mcsdk.util.ShapeUtil;
import com.yj.mcsdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One CPA try-play task (extra "data"): its introduction and steps; the button applies for it
 * (CpaTaskApplyAction), then submits it (with phone / ID card when the task asks for them).
 */
public class CpaTaskDetailActivity extends BaseActivity2 {
    private CpaTaskInfo task;
    private Button button;
    private TextView status;
    private EditText phone;
    private EditText idCard;
    /**
     * Starts from the task's underway flag, so a task already taken opens straight in submit mode.
     */
    private boolean applied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        task = (CpaTaskInfo) getIntent().getSerializableExtra("data");
        if (task == null) {
            finish();
            return;
        }
        applied = Boolean.TRUE.equals(task.isUnderway());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, e.g. a density of 2.0 gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(task.getTaskName() + "  " + task.getPriceDes());
        root.addView(title);
        TextView intro = new TextView(this);
        // A null introduction is shown as empty text instead of passing null to Html.fromHtml.
        intro.setText(Html.fromHtml(task.getTaskIntroduce() == null ? "" : task.getTaskIntroduce()));
        root.addView(intro);
        List<String> steps = new ArrayList<>();
        if (task.getCpaTaskInitialSteps() != null) steps.addAll(task.getCpaTaskInitialSteps());
        if (task.getCpaTaskCustomSteps() != null) steps.addAll(task.getCpaTaskCustomSteps());
        StringBuilder sb = new StringBuilder();
        // Initial steps come before custom ones and are numbered from 1, e.g. [A] plus [B, C]
        // gives "1. A\n2. B\n3. C" once trim removes the last newline.
        for (int i = 0; i < steps.size(); i++) sb.append(i + 1).append(". ").append(steps.get(i)).append('\n');
        TextView stepView = new TextView(this);
        stepView.setText(sb.toString().trim());
        root.addView(stepView);
        phone = new EditText(this);
        phone.setHint("手机号");
        idCard = new EditText(this);
        idCard.setHint("身份证号");
        // The phone and ID card fields appear only when the task asks for identity; submit checks
        // the same flag.
        boolean identity = Boolean.TRUE.equals(task.isSubmitIdentity());
        phone.setVisibility(identity ? View.VISIBLE : View.GONE);
        idCard.setVisibility(identity ? View.VISIBLE : View.GONE);
        root.addView(phone);
        root.addView(idCard);
        status = new TextView(this);
        root.addView(status);
        button = new Button(this);
        button.setGravity(Gravity.CENTER);
        button.setBackground(ShapeUtil.createRoundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 22));
        button.setText(applied ? "提交任务" : "申请任务");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applied) submit();
                else apply();
            }
        });
        root.addView(button);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    public Button getButton() {
        return button;
    }

    public TextView getStatusView() {
        return status;
    }

    private void apply() {
        // Disabled until the chain calls onComplete or onFail, so a second tap cannot start
        // another chain.
        button.setEnabled(false);
        // The chain is named from the task id, e.g. "CPA_42", and has only the apply step, with a
        // CpaTaskItem as its data.
        TaskBuilder.create("CPA_" + task.getId(), new CpaTaskItem(task))
                .addStep(new CpaTaskApplyAction())
                .build()
                .setListener(new TaskListener() {
                    @Override
                    public void onStatusUpdate(TaskChain chain, TaskNode node, StepStatus s, int index, int size, boolean async) {
                        // The status line always shows the newest step name, and an ERROR status
                        // is also toasted; onComplete later reads this same text.
                        status.setText(s.getName());
                        if (s.getStatus() == StepStatus.Status.ERROR) ToastUtil.getInstance().show(String.valueOf(s.getName()));
                    }

                    @Override
                    public void onComplete(TaskChain chain, TaskNode node, int index, int size, boolean success, boolean async) {
                        button.setEnabled(true);
                        Object r = chain.getResult();
                        // Applied only when the result is a CpaTaskDetail with task info and the
                        // last status text is not "申请任务失败", so a step that reported that failure
                        // but still returned details leaves the button in apply mode.
                        if (r instanceof CpaTaskDetail && ((CpaTaskDetail) r).getTaskInfo() != null
                                && !"申请任务失败".contentEquals(status.getText())) {
                            applied = true;
                            button.setText("提交任务");
                        }
                    }

                    @Override
                    public void onFail(TaskChain chain, TaskNode node, int index, int size, boolean async) {
                        button.setEnabled(true);
                    }
                })
                .start();
    }

    private void submit() {
        final String p = phone.getText().toString().trim();
        final String id = idCard.getText().toString().trim();
        // The fields are required only for identity tasks; otherwise whatever they hold, empty or
        // not, is sent.
        if (Boolean.TRUE.equals(task.isSubmitIdentity()) && (p.isEmpty() || id.isEmpty())) {
            ToastUtil.getInstance().show("请填写手机号和身份证号");
            return;
        }
        button.setEnabled(false);
        // CpaTaskSubmitter.submit runs on the cached pool, off the main thread, and its result is
        // posted back to the main thread for the views.
        ThreadManager.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // No screenshots are sent from this screen: an empty list and an empty last
                // argument.
                final TaskResponseResult2 r = CpaTaskSubmitter.submit(task.getId(), new ArrayList<String>(), p, id, "");
                ThreadManager.getGroup(CpaTaskDetailActivity.this).postToMain(new Runnable() {
                    @Override
                    public void run() {
                        button.setEnabled(true);
                        // On success the button is disabled again and stays that way, showing
                        // "待审核", since the task now waits for review.
                        if (r != null && r.isSuccess()) {
                            status.setText("任务已提交，等待审核");
                            button.setText("待审核");
                            button.setEnabled(false);
                        } else {
                            // The server's message is shown when present, else the fixed retry
                            // text; a null result also takes the fallback.
                            String msg = r != null && r.getMsg() != null && !r.getMsg().isEmpty() ? r.getMsg() : "提交失败，请稍候重试";
                            status.setText(msg);
                            ToastUtil.getInstance().show(msg);
                        }
                    }
                });
            }
        });
    }
}
