/*
 * Shows the user's tasks on three swipeable pages, under review, completed and failed, each
 * showing either a vertical list or an empty-state view. onCreate builds the three pages from one
 * layout, subscribes each page to its own EventCenter result key, then sets up the tab indicator
 * and the pager; onPostCreate starts the presenter's load only after all of that exists, and
 * onDestroy releases the presenter and drops the subscriptions. Tab taps and swipes both end in
 * onPageSelected, which marks the selected tab and slides the underline from its last offset to
 * the new tab. The underline positions come from the screen width split into thirds, computed once
 * in initTabs.
 */
package com.yj.mcsdk.module.mytask.list;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity2;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.TaskListAdapter;
import com.yj.mcsdk.util.EventCenter;
import com.yj.mcsdk.util.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务页面
 */


public class MyTaskActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView backButton;
    /**
     * Tab labels; their selected state follows the current page.
     */
    private TextView auditingTab, completeTab, failTab;
    private View underline;
    /**
     * Underline width in pixels, read once the view has been laid out.
     */
    private int underlineWidth;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    /**
     * Left margin that centres the underline inside one third of the screen.
     */
    private int tabOffset;
    /**
     * Distance between matching points of neighbouring tabs, one third of the screen width up to
     * integer rounding.
     */
    private int tabSpacing;

    private ViewPager viewPager;
    private TextView auditingNoDataText;
    private ImageView auditingNoDataIcon;
    private TextView completeNoDataText;
    private ImageView completeNoDataIcon;
    private TextView failNoDataText;
    private ImageView failNoDataIcon;
    /**
     * The three inflated pages in tab order; the pager adapter serves views from this list by
     * position.
     */
    private ArrayList<View> pages;

    private LinearLayout auditingEmpty, completeEmpty, failEmpty;
    private RecyclerView auditingRecycler, completeRecycler, failRecycler;

    /**
     * One adapter per page, created with the activity so the subscriptions can fill them.
     */
    private TaskListAdapter auditingAdapter = new TaskListAdapter();
    private TaskListAdapter completeAdapter = new TaskListAdapter();
    private TaskListAdapter failAdapter = new TaskListAdapter();

    /**
     * Animation currently set on the underline; replaced on every page change.
     */
    private Animation underlineAnimation = null;

    private MyTaskListPresenter presenter = new MyTaskListPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the theme is in place when the layout
        // is inflated.
        ThemeStyleManager.getInstance().applyTheme(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mc_activity_mine_task);
        backButton = findViewById(R.id.iv_back);
        auditingTab = findViewById(R.id.tv_auditing);
        completeTab = findViewById(R.id.tv_complete);
        failTab = findViewById(R.id.tv_fail);
        underline = findViewById(R.id.iv_underline);
        viewPager = findViewById(R.id.viewPager);

        backButton.setOnClickListener(this);
        auditingTab.setOnClickListener(this);
        completeTab.setOnClickListener(this);
        failTab.setOnClickListener(this);

        // 设置底部指示线的背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // View.setBackground exists only from API 16, so older devices keep the layout's own
            // underline background.
            underline.setBackground(ShapeUtil.createRoundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 20));
        }

        LayoutInflater inflater = getLayoutInflater();

        // Inflated without a parent because the pager adapter attaches and detaches each page
        // itself.
        View auditingView = inflater.inflate(R.layout.mc_layout_mine_task_fragment, null);

        //初始化"暂无任务"相关的视图
        auditingEmpty = auditingView.findViewById(R.id.ll_empty);
        auditingNoDataIcon = auditingView.findViewById(R.id.iv_nodata);
        auditingNoDataText = auditingView.findViewById(R.id.tv_nodata);
        auditingRecycler = auditingView.findViewById(R.id.recycler);
        auditingRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        auditingRecycler.setAdapter(auditingAdapter);
        auditingNoDataText.setOnClickListener(this);


        View completeView = inflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        completeEmpty = completeView.findViewById(R.id.ll_empty);
        completeNoDataIcon = completeView.findViewById(R.id.iv_nodata);
        completeNoDataText = completeView.findViewById(R.id.tv_nodata);
        completeRecycler = completeView.findViewById(R.id.recycler);
        completeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        completeRecycler.setAdapter(completeAdapter);
        completeNoDataText.setOnClickListener(this);

        View failView = inflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        failEmpty = failView.findViewById(R.id.ll_empty);
        failNoDataIcon = failView.findViewById(R.id.iv_nodata);
        failNoDataText = failView.findViewById(R.id.tv_nodata);
        failRecycler = failView.findViewById(R.id.recycler);
        failRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        failRecycler.setAdapter(failAdapter);
        failNoDataText.setOnClickListener(this);

        //设置"暂无任务"按钮背景.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置背景
            auditingNoDataText.setBackground(ShapeUtil.createRoundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 25));
            // Every page's empty-state button gets the same rounded theme-colour background.
            completeNoDataText.setBackground(ShapeUtil.createRoundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 25));
            failNoDataText.setBackground(ShapeUtil.createRoundRect(this, ThemeStyleManager.getInstance().getThemeColor(), 25));
        }


        //设置viewPager adapter
        pages = new ArrayList<>();
        pages.add(auditingView);
        pages.add(completeView);
        pages.add(failView);
        // Subscriptions are registered here, before the pager gets its adapter and before the
        // presenter starts loading in onPostCreate.
        refreshAll();
        initTabs();
        // The adapter hands out the three prebuilt views instead of creating a view per position.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages stay in the list, so removing one only detaches it and instantiateItem can
                // add the same view back later.
                container.removeView(pages.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // The key returned by instantiateItem is the page view itself, so an identity
                // check is enough.
                return view == o;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case slides from the previous underlineOffset to the new tab's x position
                // and stores it; a 1080-pixel screen with a 60-pixel underline gives tabOffset 150
                // and tabSpacing 360, so the targets are 150, 510 and 870.
                switch (position) {
                    case 0:
                        auditingTab.setSelected(true);
                        completeTab.setSelected(false);
                        failTab.setSelected(false);
                        underlineAnimation = new TranslateAnimation(underlineOffset, 0 + tabOffset, 0, 0);
                        underlineOffset = 0 + tabOffset;
                        break;
                    case 1:
                        auditingTab.setSelected(false);
                        completeTab.setSelected(true);
                        failTab.setSelected(false);
                        underlineAnimation = new TranslateAnimation(underlineOffset, tabSpacing + tabOffset, 0, 0);
                        underlineOffset = tabSpacing + tabOffset;
                        break;
                    case 2:
                        auditingTab.setSelected(false);
                        completeTab.setSelected(false);
                        failTab.setSelected(true);
                        underlineAnimation = new TranslateAnimation(underlineOffset, 2 * tabSpacing + tabOffset, 0, 0);
                        underlineOffset = 2 * tabSpacing + tabOffset;
                        break;
                }
                // setFillAfter keeps the underline at the end position after the 200 ms slide
                // instead of snapping back.
                underlineAnimation.setFillAfter(true);
                underlineAnimation.setDuration(200);
                underline.setAnimation(underlineAnimation);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only subscribes; loading is started by presenter.loadTasks in onPostCreate.
     */
    private void refreshAll() {
        subscribeLists();
    }

    /**
     * 订阅各列表的刷新结果
     */
    private void subscribeLists() {

        // The key string ties this callback to the under-review list; bind(this) links the
        // subscription to this activity, the same object onDestroy passes to unregister.
        EventCenter.getInstance().register("MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY", new ArrayList(), new EventCenter.Callback<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                showItems(items);
            }

            public void showItems(List<RecyclerItem> items) {

                // items must be non-null. An empty list hides the recycler and shows the empty
                // view without clearing the adapter, so earlier items stay in it but out of sight.
                if (items.isEmpty()) {
                    auditingRecycler.setVisibility(View.GONE);
                    auditingEmpty.setVisibility(View.VISIBLE);
                } else {
                    auditingRecycler.setVisibility(View.VISIBLE);
                    auditingEmpty.setVisibility(View.GONE);
                    auditingAdapter.setItems(items);
                    auditingAdapter.notifyDataSetChanged();
                }
            }

        }).bind(this);

        // Same pattern for the completed list under its own key.
        EventCenter.getInstance().register("MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY", new ArrayList(), new EventCenter.Callback<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                showItems(items);
            }

            public void showItems(List<RecyclerItem> items) {

                if (items.isEmpty()) {
                    completeRecycler.setVisibility(View.GONE);
                    completeEmpty.setVisibility(View.VISIBLE);
                } else {
                    completeRecycler.setVisibility(View.VISIBLE);
                    completeEmpty.setVisibility(View.GONE);
                    completeAdapter.setItems(items);
                    completeAdapter.notifyDataSetChanged();
                }
            }

        }).bind(this);

        // Same pattern for the failed list under its own key.
        EventCenter.getInstance().register("MYTASK_FAIL_LIST_REFRESH_RESULT_KEY", new ArrayList(), new EventCenter.Callback<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                showItems(items);
            }

            public void showItems(List<RecyclerItem> items) {

                if (items.isEmpty()) {
                    failRecycler.setVisibility(View.GONE);
                    failEmpty.setVisibility(View.VISIBLE);
                } else {
                    failRecycler.setVisibility(View.VISIBLE);
                    failEmpty.setVisibility(View.GONE);
                    failAdapter.setItems(items);
                    failAdapter.notifyDataSetChanged();
                }
            }

        }).bind(this);
    }

    /**
     * X offset the underline was last animated to, used as the start of the next slide; starts at
     * 0.
     */
    int underlineOffset = 0;
    /**
     * 设置底部指示线的偏移量
     */
    private void initTabs() {
        //通过post()回调获取tab的布局参数
        underline.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the underline's queue so it runs after onCreate returns and the view
                // has had a chance to lay out, when getWidth gives its real width rather than 0.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                underline.measure(widthMeasureSpec, heightMeasureSpec);
                underlineWidth = underline.getWidth();

                WindowManager wm = getWindowManager();
                displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                // Centres the underline in one third: a 1080-pixel screen and a 60-pixel underline
                // give (360 - 60) / 2 = 150.
                tabOffset = (screenWidth / 3 - underlineWidth) / 2;
                // Integer division can leave tabSpacing a pixel or two short of a third, e.g. a
                // 1079-pixel screen and a 100-pixel underline give 358.
                tabSpacing = tabOffset * 2 + underlineWidth;

                // Start and end are both tabOffset, which places the underline under the first tab
                // with no visible slide.
                underlineAnimation = new TranslateAnimation(tabOffset, 0 + tabOffset, 0, 0);
                underlineAnimation.setFillAfter(true);
                underlineAnimation.setDuration(200);
                underline.setAnimation(underlineAnimation);

            }
        });

        // Tab states are set directly because the pager does not call onPageSelected for the page
        // it starts on.
        viewPager.setCurrentItem(0);
        auditingTab.setSelected(true);
        completeTab.setSelected(false);
        failTab.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // The back button and each page's empty-state button all close the activity.
        if (v == backButton || v == auditingNoDataText || v == completeNoDataText || v == failNoDataText) {
            finish();
        } else if(v == auditingTab) {
            // Switching to another page fires onPageSelected, which updates the tabs and the
            // underline.
            viewPager.setCurrentItem(0);
        } else if(v == completeTab) {
            viewPager.setCurrentItem(1);
        } else if(v == failTab) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after onCreate, so the pages, adapters and result subscriptions already exist.
        presenter.loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering by this activity removes all three subscriptions that were bound to it.
        presenter.release();
        EventCenter.getInstance().unregister(this);
    }

}
