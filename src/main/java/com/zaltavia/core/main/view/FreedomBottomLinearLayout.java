/*
 * Builds a row of equal-width bottom tabs from the navigation JSON saved in ConfigManager and
 * tracks which tab is selected. The constructor parses that JSON and passes it to setItems, which
 * creates one icon-and-label cell per item. Taps and setOnClickBottomListener both go through
 * setSelectorPosition, which repaints cells with showState and reports to the listener. items,
 * cells and selected share one index, and setItems resets all three together.
 */
package com.zaltavia.core.main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.frame.api.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home shell's bottom bar. Its items are the navigation items of the server's navigation
 * config (ConfigManager.config_navigation, saved by the splash): one cell per item with its icon
 * (icon_choose / icon_lose) and name (color / color_lose). A tap, or setSelectorPosition, calls the
 * listener with the cell and its position; an item with status 2 runs an action and does not
 * become the selected cell.
 */
public class FreedomBottomLinearLayout extends LinearLayout {

    /** Called with the tapped cell and its position in getItems(). */
    public interface OnClickBottomListener {
        void onClick(View view, int position);
    }

    /**
     * Prefixed to icon values that do not start with http; for example, nav/home.png becomes this
     * host followed by nav/home.png.
     */
    private static final String IMAGE_HOST = "https://files.example/";

    private final List<NavigationData.Item> items = new ArrayList<>();
    /**
     * cells.get(i) is the cell of items.get(i).
     */
    private final List<View> cells = new ArrayList<>();
    private OnClickBottomListener listener;
    private int selected = -1;

    public FreedomBottomLinearLayout(Context context) {
        this(context, null);
    }

    public FreedomBottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The config is read only here, so a config saved later shows only after setItems is
        // called.
        setItems(parse(ConfigManager.INSTANCE.getConfig_navigation()));
    }

    private static List<NavigationData.Item> parse(String json) {
        // A null or empty string, JSON null (for which Gson returns null) and malformed JSON (for
        // which Gson throws) all give no tabs, so parsing never throws.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<NavigationData.Item> list = new Gson().fromJson(json, new TypeToken<List<NavigationData.Item>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** The navigation items, in tab order. */
    public List<NavigationData.Item> getItems() {
        // Returns the live list, not a copy; changing it does not rebuild the cells.
        return items;
    }

    /** Rebuilds the cells from the given items. */
    public void setItems(List<NavigationData.Item> list) {
        items.clear();
        // The items are copied, so later changes to the caller's list do not reach the bar; a null
        // list makes addAll throw.
        items.addAll(list);
        removeAllViews();
        cells.clear();
        selected = -1;
        for (int i = 0; i < items.size(); i++) {
            View cell = createCell(items.get(i));
            final int position = i;
            cell.setOnClickListener(v -> setSelectorPosition(position));
            // A width of 0 with weight 1 splits the bar evenly; for example, four items on 1080
            // pixels get 270 pixels each.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            cells.add(cell);
            showState(i, false);
        }
    }

    /**
     * Sets the listener and, while no cell is selected yet, selects the first item that is a page
     * (not an action), so the shell shows a tab even when no item is the configured first one.
     */
    public void setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        // This runs only while nothing is selected, so a later listener keeps the current tab. For
        // example, statuses 2, 1, 1 select position 1, while all-action or empty items select
        // nothing.
        if (selected < 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getStatus() != 2) {
                    setSelectorPosition(i);
                    break;
                }
            }
        }
    }

    /** The position of the selected cell, -1 before the first selection. */
    public int getSelectorPosition() {
        return selected;
    }

    /** Selects the cell at position (unless its item is an action, status 2) and tells the listener. */
    public void setSelectorPosition(int position) {
        // Out-of-range positions return without calling the listener.
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (items.get(position).getStatus() != 2) {
            // The old cell is unpainted first; choosing the same position again repaints it and
            // calls the listener again.
            if (selected >= 0 && selected < cells.size()) {
                showState(selected, false);
            }
            selected = position;
            showState(position, true);
        }
        if (listener != null) {
            listener.onClick(cells.get(position), position);
        }
    }

    private View createCell(NavigationData.Item item) {
        Context context = getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int icon = dp(24);
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // showState finds the icon as child 0 and the label as child 1.
        cell.addView(iv, new LayoutParams(icon, icon));
        TextView tv = new TextView(context);
        tv.setText(item.getName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setGravity(Gravity.CENTER);
        cell.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return cell;
    }

    private void showState(int position, boolean chosen) {
        NavigationData.Item item = items.get(position);
        LinearLayout cell = (LinearLayout) cells.get(position);
        ImageView iv = (ImageView) cell.getChildAt(0);
        TextView tv = (TextView) cell.getChildAt(1);
        cell.setSelected(chosen);
        // A missing or unparsable color falls back to a built-in color, which differs for chosen
        // and not chosen.
        tv.setTextColor(color(chosen ? item.getColor() : item.getColor_lose(), chosen ? 0xFFE53935 : 0xFF999999));
        String icon = chosen ? item.getIcon_choose() : item.getIcon_lose();
        // An empty icon value leaves the image that is already shown.
        if (!TextUtils.isEmpty(icon)) {
            try {
                Glide.with(iv).load(icon.startsWith("http") ? icon : IMAGE_HOST + icon).into(iv);
            } catch (RuntimeException ignored) {
                // no image loader (e.g. the activity is finishing): the cell keeps its text
            }
        }
    }

    private static int color(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            // A missing # is added, so FF0000 parses as #FF0000; a name such as red becomes #red,
            // fails to parse and gives the fallback.
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private int dp(int value) {
        // The result is truncated to int; for example, 24 dp at density 1.33 is 31.92, which is
        // cut to 31 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
