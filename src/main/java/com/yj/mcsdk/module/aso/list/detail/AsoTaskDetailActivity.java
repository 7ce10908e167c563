/*
 * Shows one ASO task from the "data" extra and starts its task chain. It lists the task's steps,
 * using the screenshot steps when the task needs screenshots and the optimization steps otherwise,
 * themes the start button, and initialises the controller with this activity as the screenshot
 * provider. Pressing start either asks for one more image, while the controller needs uploads and
 * too few are chosen, or starts the task. Each picked image counts toward the needed number, and
 * the task starts once the number is reached. onDestroy releases the controller only when a task
 * was loaded.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.detail.task.ScreenshotProvider;
import com.yj.mcsdk.util.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One ASO task (extra "data"): app, keyword, store, reward and steps; btnStart runs the task chain
 * of AsoTaskFloatingController (and picks screenshots when the task needs them).
 */
public class AsoTaskDetailActivity extends BaseActivity2 implements ScreenshotProvider {
    /**
     * This is the request code for the image picker, checked again in onActivityResult.
     */
    static final int PICK_SCREENSHOT = 0x51;

    /**
     * The controller is created with the activity and holds the window and chain until onDestroy
     * releases them.
     */
    private final AsoTaskFloatingController controller = new AsoTaskFloatingController();
    /**
     * Picked image URIs are kept as strings in pick order. Picking the same image twice counts
     * twice.
     */
    private final List<String> screenshots = new ArrayList<>();
    private AsoTaskInfo task;
    private TextView screenshotText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it takes effect.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        task = (AsoTaskInfo) getIntent().getSerializableExtra("data");
        // A missing task closes the screen before any layout or controller setup, and onDestroy's
        // check then skips releasing the controller.
        if (task == null) {
            finish();
            return;
        }
        setContentView(R.layout.mc_activity_aso_task_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageLoader.getInstance().display(task.getAppIcon(), (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(task.getAppName());
        ((TextView) findViewById(R.id.tv_keyword)).setText(String.format("在「%s」搜索：%s", task.getAppMarketName(), task.getKeyword()));
        TextView price = findViewById(R.id.tv_price);
        price.setText(task.getPriceDes());
        price.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        // A null isScreenshot counts as false, so the optimization steps are shown.
        List<String> steps = Boolean.TRUE.equals(task.isScreenshot()) ? task.getScreenshotSteps() : task.getOptimizationSteps();
        StringBuilder sb = new StringBuilder();
        // Steps are numbered from 1. For example, steps "A" and "B" become "1. A\n2. B", with the
        // final newline removed by trim.
        for (int i = 0; steps != null && i < steps.size(); i++) sb.append(i + 1).append(". ").append(ThemeStyleManager.applyTheme(steps.get(i))).append('\n');
        ((TextView) findViewById(R.id.tv_steps)).setText(sb.toString().trim());
        screenshotText = findViewById(R.id.tv_screenshot);
        // The label is hidden for tasks without screenshots, but it is still filled in on the next
        // line.
        screenshotText.setVisibility(Boolean.TRUE.equals(task.isScreenshot()) ? View.VISIBLE : View.GONE);
        updateScreenshotText();
        Button start = findViewById(R.id.btnStart);
        start.setBackground(ShapeUtil.createRoundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 22));
        // Only an explicit TRUE from isUnderway shows the continue label.
        start.setText(Boolean.TRUE.equals(task.isUnderway()) ? "继续任务" : "开始任务");
        // The controller is initialised before the click listener exists, so startTask never runs
        // on an uninitialised controller.
        controller.init(this, task, this);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click asks for one image, and the chosen result comes back through
                // onActivityResult.
                if (controller.needsScreenshotUpload() && screenshots.size() < needed()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_SCREENSHOT);
                    return;
                }
                controller.startTask();
            }
        });
    }

    private int needed() {
        // This is the number of sample screenshots, with a minimum of 1. A null or empty list
        // gives 1, and three samples give 3.
        return Math.max(1, task.getScreenshotSimples() == null ? 1 : task.getScreenshotSimples().size());
    }

    private void updateScreenshotText() {
        // Example: one picked image of three needed shows "已选截图 1/3".
        screenshotText.setText(String.format("已选截图 %d/%d", screenshots.size(), needed()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data changes nothing.
        if (requestCode == PICK_SCREENSHOT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            screenshots.add(data.getData().toString());
            updateScreenshotText();
            // Reaching the needed count starts the task without another click. For example, the
            // third pick of three starts it, and every later pick starts it again.
            if (screenshots.size() >= needed()) controller.startTask();
        }
    }

    @Override
    public List<String> getScreenshots() {
        // This returns a copy, so callers cannot change the list this screen counts.
        return new ArrayList<>(screenshots);
    }

    /**
     * Package-private access to the same controller instance.
     */
    AsoTaskFloatingController getController() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // only a screen that got its task built the controller's window and chain
        if (task != null) controller.releaseTask();
    }
}
