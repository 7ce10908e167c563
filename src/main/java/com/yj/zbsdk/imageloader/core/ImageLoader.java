/*
 * One shared instance, created eagerly. displayImage chooses between an immediate grey fill and an
 * asynchronous Glide load; display is only a second name for it.
 */
package com.yj.zbsdk.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yj.zbsdk.R;

/**
 * The SDK's image loader: shows a URL in an ImageView (through Glide), grey while loading and on
 * failure; null or empty URLs show the grey placeholder.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView view) {
        if (view == null) return;
        if (url == null || url.isEmpty()) {
            view.setImageResource(R.color.zb_gray);
            return;
        }
        try {
            Glide.with(view.getContext()).load(url).placeholder(R.color.zb_gray).error(R.color.zb_gray).into(view);
        } catch (RuntimeException e) {
            view.setImageResource(R.color.zb_gray);
        }
    }

    public void display(String url, ImageView view) {
        displayImage(url, view);
    }
}
