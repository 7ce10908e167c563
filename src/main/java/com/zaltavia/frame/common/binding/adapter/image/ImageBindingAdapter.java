/*
 * Binds image attributes in layouts. URLs load through Glide, either plain or circle-cropped, and
 * resource ids are set directly. A null view or URL, or a zero id, leaves the image unchanged.
 */
package com.zaltavia.frame.common.binding.adapter.image;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

/** Data-binding adapters for images (the generated binding classes call these directly). */
public class ImageBindingAdapter {
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, String url) {
        if (view == null || url == null) return;
        // Glide.with throws IllegalArgumentException when the view's activity is already
        // destroyed; the failure is dropped so that binding carries on.
        try {
            Glide.with(view).load(url).into(view);
        } catch (RuntimeException ignored) {
        }
    }

    @BindingAdapter("circleImageUrl")
    public static void loadCircleImage(ImageView view, String url) {
        if (view == null || url == null) return;
        try {
            Glide.with(view).load(url).circleCrop().into(view);
        } catch (RuntimeException ignored) {
        }
    }

    @BindingAdapter("imageRes")
    public static void setImageRes(ImageView view, int resId) {
        if (view != null && resId != 0) {
            view.setImageResource(resId);
        }
    }
}
